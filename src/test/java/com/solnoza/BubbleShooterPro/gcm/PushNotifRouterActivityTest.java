/*
 * Feeds PushNotifRouterActivity a tapped-push Intent for each typeIndex and checks the one Intent
 * it starts. route builds the Intent, runs only onCreate, asserts that the router finishes, and
 * returns the next started Intent, or null when none was started. The last test starts a local
 * PushLogServer and checks the form fields that the router posts for the opened push.
 */
package com.solnoza.BubbleShooterPro.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.android.gcm.GCMRegistrar;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushlog.PushLogServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotifRouterActivityTest {

	private static final String URL = "http://127.0.0.1/offer";
	private static final String APP_ID = "com.example.other";
	/** Where surefire's base_path points the push log. */
	private static final int LOG_PORT = 18080;

	/** Opens the router as a tapped push does and gives the intent that it started. */
	private Intent route(int typeIndex) {
		// pushNotifType carries "type" plus the index, so the logging test can tell which push was
		// reported.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PushNotifRouterActivity.class)
				.putExtra("pushNotifType", "type" + typeIndex)
				.putExtra("url", URL)
				.putExtra("appId", APP_ID)
				.putExtra("youtubeId", "abc123")
				.putExtra("typeIndex", typeIndex);
		// Only create() runs, so the router has to route and finish inside onCreate.
		PushNotifRouterActivity router = Robolectric.buildActivity(PushNotifRouterActivity.class, push).create().get();
		assertTrue(router.isFinishing());
		return shadowOf(router).getNextStartedActivity();
	}

	@Test
	public void urlCasesOpenTheUrl() {
		// 42 matches no other case here, so the assertions show that unknown indexes also open the
		// URL.
		for (int typeIndex : new int[] { 0, 3, 5, 42 }) {
			Intent opened = route(typeIndex);
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(URL, opened.getDataString());
		}
	}

	@Test
	public void videoOpensFullScreen() {
		Intent opened = route(1);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The data is "vnd.youtube:" followed by the youtubeId extra.
		assertEquals("vnd.youtube:abc123", opened.getDataString());
		assertTrue(opened.getBooleanExtra("force_fullscreen", false));
	}

	@Test
	public void storeCasesOpenTheStorePage() {
		for (int typeIndex : new int[] { 2, 4 }) {
			Intent opened = route(typeIndex);
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals("market://details?id=" + APP_ID, opened.getDataString());
		}
	}

	@Test
	public void adCaseOpensTheAdScreenInANewTask() {
		Intent opened = route(6);
		assertEquals(PushAdActivity.class.getName(), opened.getComponent().getClassName());
		// Masking with the flag checks that the NEW_TASK bit is set, whatever other flags are
		// present.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void uninstallCaseAsksToDeleteTheApp() {
		Intent opened = route(7);
		assertEquals(Intent.ACTION_DELETE, opened.getAction());
		assertEquals("package:" + APP_ID, opened.getDataString());
	}

	@Test
	public void launchCaseStartsTheAppOnlyWhenInstalled() {
		// No launcher activity is registered for APP_ID yet, so the router starts nothing and
		// route gives null.
		assertNull(route(8));

		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = APP_ID;
		launcher.activityInfo.name = APP_ID + ".MainActivity";
		// Registers MainActivity as APP_ID's launcher activity, so the second route(8) finds it
		// and starts it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(APP_ID), launcher);
		Intent opened = route(8);
		assertEquals(APP_ID + ".MainActivity", opened.getComponent().getClassName());
	}

	@Test
	public void logsTheOpenedPushToTheServer() throws Exception {
		// The server has to be listening before route runs so that it receives the post, and
		// finally stops it so the port is freed even when an assertion fails.
		PushLogServer server = new PushLogServer(LOG_PORT);
		try {
			Context app = RuntimeEnvironment.getApplication();
			// Stores the id under the preferences name and key that GCMRegistrar.getRegistrationId
			// reads; commit writes it synchronously, before routing begins.
			app.getSharedPreferences(GCMRegistrar.PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(GCMRegistrar.PROPERTY_REG_ID, "reg-1").commit();
			route(0);
			// The post arrives on the server's thread, so poll waits up to 10 seconds and returns
			// null on a timeout, which fails the assertion.
			Map<String, String> log = server.logs.poll(10, TimeUnit.SECONDS);
			// Map equality ignores order but requires exactly these seven entries, path included.
			assertEquals(Map.of("path", CommonUtilities.INSERT_LOG_SUFFIXE_PATH, "regId", "reg-1",
					"pushType", "type0", "app_package_id", app.getPackageName(),
					"app_version_name", "1.0", "app_version_code", "1"), log);

			// From here on, starting an activity that nothing resolves throws; route(1) starts
			// nothing, yet its log still arrives, so the report does not depend on the start
			// succeeding.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			assertNull(route(1)); // no app here plays the video
			assertEquals("type1", server.logs.poll(10, TimeUnit.SECONDS).get("pushType"));
		} finally {
			server.stop();
		}
	}
}
