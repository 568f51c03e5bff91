/* Stand-in for the ad SDK's listener (package smapps), which can't be had here. */
package smapps;

public interface AdListener {
	void advertisementsCallBack(int type);
}
