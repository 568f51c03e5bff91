/* Stand-in for M3G (see Object3D): Group.pick fills none, so nothing is ever hit. */
package javax.microedition.m3g;

public class RayIntersection {
	public float getDistance() {
		return 0;
	}
}
