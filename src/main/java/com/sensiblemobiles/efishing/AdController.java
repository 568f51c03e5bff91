package com.sensiblemobiles.efishing;

import unnamed.AdStatusFetcher;

/**
 * The ad settings: the app ID, the ad server's URL (the app property Ad-Server-URL) and whether
 * ads are on. Run in its own thread, it asks the ad server; with no URL or on an error ads stay
 * off.
 */
public final class AdController implements Runnable {
	public static final String APP_ID = "efishing";
	public static String url;
	public static boolean adsEnabled;

	public void run() {
		try {
			adsEnabled = url != null && "true".equals(AdStatusFetcher.fetchAdsEnabled(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
