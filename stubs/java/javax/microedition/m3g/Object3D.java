/*
 * Stand-in for M3G (JSR 184), a renderer that no registry serves: it keeps user IDs,
 * translations, the rendering and picking flags and the scene's children; it draws no geometry
 * and picks nothing.
 */
package javax.microedition.m3g;

public abstract class Object3D implements Cloneable {
	private int userID;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public Object3D find(int userID) {
		return this.userID == userID ? this : null;
	}

	public Object3D duplicate() {
		try {
			return (Object3D) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
