/* Stand-in for M3G (see Object3D): keeps the translation; rotations are not kept. */
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	private float x, y, z;

	public void translate(float dx, float dy, float dz) {
		x += dx;
		y += dy;
		z += dz;
	}

	public void setTranslation(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void getTranslation(float[] xyz) {
		xyz[0] = x;
		xyz[1] = y;
		xyz[2] = z;
	}

	public void postRotate(float angle, float ax, float ay, float az) {
	}

	public void preRotate(float angle, float ax, float ay, float az) {
	}

	/** Always the identity: angle 0 about no axis. */
	public void getOrientation(float[] angleAxis) {
		angleAxis[0] = angleAxis[1] = angleAxis[2] = angleAxis[3] = 0;
	}
}
