/* Stand-in for M3G (see Object3D): keeps the rendering and picking flags. */
package javax.microedition.m3g;

public abstract class Node extends Transformable {
	private boolean rendering = true;
	private boolean picking = true;

	public void setRenderingEnable(boolean enable) {
		rendering = enable;
	}

	public boolean isRenderingEnabled() {
		return rendering;
	}

	public void setPickingEnable(boolean enable) {
		picking = enable;
	}
}
