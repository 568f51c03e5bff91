/*
 * Stand-in for M3G (see Object3D): render clears the bound target to black, as a World with no
 * Background does, and draws no geometry.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
	private static final Graphics3D instance = new Graphics3D();
	private Graphics target;

	public static Graphics3D getInstance() {
		return instance;
	}

	public void bindTarget(Object target) {
		this.target = (Graphics) target;
	}

	public void render(World world) {
		target.setColor(0x000000);
		target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
	}

	public void releaseTarget() {
		target = null;
	}
}
