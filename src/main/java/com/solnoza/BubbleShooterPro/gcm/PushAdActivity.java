/*
 * Shows an interstitial ad when opened and again on back press, trying AdBuddiz first and falling
 * back to an AdMob interstitial. onCreate must set up both networks before displayInterstitial
 * runs, because the fallback uses the interstitialAd field that initAdmobInterstital creates.
 */
package com.solnoza.BubbleShooterPro.gcm;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solnoza.BubbleShooterPro.R;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

public class PushAdActivity extends Activity {

	private static final String AD_UNIT_ID_INTERSTITIAL_PX = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	private InterstitialAd interstitialAd;

	public void initAdmobInterstital() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL_PX);
		// Shows the ad as soon as a load completes, so a load started by showOrLoadInterstital is
		// still displayed after that method returns.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdClosed() {
				
			}

		});
	}

	public void initAdbuddiz() {
		AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
		AdBuddiz.cacheAds(this);
	}

	public void displayInterstitial() {
		if (AdBuddiz.isReadyToShowAd(this))
			AdBuddiz.showAd(this);
		else
			showOrLoadInterstital();
	}

	public void showOrLoadInterstital() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(interstitialRequest);
			// loadAd works asynchronously, so right after the request this check usually fails and
			// display relies on onAdLoaded.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAdmobInterstital();
		initAdbuddiz();
		setContentView(R.layout.ad_layout);
		displayInterstitial();
	}

	@Override
	public void onBackPressed() {
		// An ad is requested first; super.onBackPressed then closes this activity.
		displayInterstitial();
		super.onBackPressed();
	}
}
