/* Stand-in for M3G (see Object3D): keeps its children; pick finds nothing. */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
	private Vector children = new Vector();

	public void addChild(Node child) {
		children.addElement(child);
	}

	public void removeChild(Node child) {
		children.removeElement(child);
	}

	/**
	 * Unlike M3G, which casts the ray at the descendants and fills ri on a hit.
	 */
	public boolean pick(int scope, float x, float y, Camera camera, RayIntersection ri) {
		return false;
	}

	public Object3D find(int userID) {
		Object3D found = super.find(userID);
		for (int i = 0; found == null && i < children.size(); i++) {
			found = ((Object3D) children.elementAt(i)).find(userID);
		}
		return found;
	}

	public Object3D duplicate() {
		Group copy = (Group) super.duplicate();
		copy.children = new Vector();
		for (int i = 0; i < children.size(); i++) {
			copy.addChild((Node) ((Node) children.elementAt(i)).duplicate());
		}
		return copy;
	}
}
