/*
 * Checks the order in which PushAdActivity shows its two ads by counting the log lines that each
 * ad class writes under its TAG when it shows one. The AdBuddiz ad shows during setup, and the
 * AdMob interstitial shows only after back is pressed.
 */
package com.solnoza.BubbleShooterPro.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushAdActivityTest {

	@Test
	public void showsTheAdBuddizAdThenTheAdMobOneOnBack() {
		PushAdActivity screen = Robolectric.buildActivity(PushAdActivity.class).setup().get();
		assertEquals(1, ShadowLog.getLogsForTag(AdBuddiz.TAG).size());
		assertEquals(0, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());

		screen.onBackPressed();
		// Runs the tasks posted to the main looper, including the onAdLoaded callback that
		// InterstitialAd.loadAd posts, before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag(AdBuddiz.TAG).size());
		assertEquals(1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());
		assertTrue(screen.isFinishing());
	}
}
