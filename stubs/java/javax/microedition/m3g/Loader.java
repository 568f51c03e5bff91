/*
 * Stand-in for M3G (see Object3D): reads a placeholder scene, a text file whose lines each name
 * a node as "Type userID x y z" ('#' starts a comment), and returns one World holding those nodes.
 */
package javax.microedition.m3g;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class Loader {
	public static Object3D[] load(String name) throws IOException {
		InputStream in = Loader.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no such resource: " + name);
		}
		World world = new World();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			StringTokenizer words = new StringTokenizer(line);
			if (line.startsWith("#") || !words.hasMoreTokens()) {
				continue;
			}
			String type = words.nextToken();
			Node node = type.equals("Camera") ? new Camera() : type.equals("Mesh") ? (Node) new Mesh() : new Group();
			node.setUserID(Integer.parseInt(words.nextToken()));
			node.setTranslation(Float.parseFloat(words.nextToken()), Float.parseFloat(words.nextToken()),
					Float.parseFloat(words.nextToken()));
			world.addChild(node);
		}
		reader.close();
		return new Object3D[] { world };
	}
}
