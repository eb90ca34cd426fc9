// Stand-in for the AdBuddiz SDK: there is no ad network, so cacheAds caches one blank ad
// and showAd shows it as one log line.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public final class AdBuddiz {

	public static final String TAG = "AdBuddiz";
	private static String publisherKey;
	private static boolean adCached;

	public static void setPublisherKey(String key) {
		publisherKey = key;
	}

	public static void cacheAds(Activity activity) {
		adCached = true;
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return adCached;
	}

	public static void showAd(Activity activity) {
		Log.i(TAG, "blank ad shown for " + publisherKey);
		adCached = false;
	}
}
