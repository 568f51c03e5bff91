/* Stand-in for M3G (see Object3D): holds no matrix. */
package javax.microedition.m3g;

public class Transform {
}
