// Stand-in for AdMob's InterstitialAd (Google Mobile Ads SDK): there is no ad network,
// so loadAd loads a blank ad on the main thread's next turn, as an answer from the network
// would come, and show shows it as one log line.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	public static final String TAG = "InterstitialAd";
	private String adUnitId;
	private AdListener adListener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i(TAG, "blank interstitial shown for " + adUnitId);
		loaded = false;
		adListener.onAdClosed();
	}
}
