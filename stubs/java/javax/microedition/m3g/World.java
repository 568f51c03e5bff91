/* Stand-in for M3G (see Object3D). */
package javax.microedition.m3g;

public class World extends Group {
}
