/*
 * Holds constants and static helpers shared by the push code: server endpoint URLs built from a
 * base path, broadcast action and extra names, and lookups for an account name, installed app
 * versions and the network country. The three endpoint URLs are computed once, when the class
 * loads, by trimming and reversing BASE_PATH and then appending a suffix, so a base_path system
 * property set before loading changes all of them. The helpers are independent of each other and
 * each takes a Context, except that getVersionName and getVersionCode check isInstalled first.
 */
package com.solnoza.BubbleShooterPro.gcm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public final class CommonUtilities extends Activity {

	/**
	 * Read from the base_path system property at class load, falling back to the literal; the
	 * value is reversed before use, so an override must also be supplied in reversed form.
	 */
	public static final String BASE_PATH = System.getProperty("base_path", "moc.ppatratsibom.www//:ptth");
	public static final String REGISTER_SUFFIXE_PATH = "/gcm_server_php/bubble_shooter/register.php";
	public static final String INSERT_LOG_SUFFIXE_PATH = "/gcm_server_php/bubble_shooter/gcm_log_bubble_shooter_rescue/bubble_shooter_log/insert_log.php";
	public static final String GCM_INSERT_PUSH_LOG_SUFFIXE_PATH = "/gcm_server_php/bubble_shooter/gcm_log_bubble_shooter_rescue/bubble_shooter_log/insert_push_log.php";
	// BASE_PATH is stored reversed
	public static final String GCM_INSERT_LOG_PATH = new StringBuilder(
			new StringBuilder(BASE_PATH.trim()).reverse().toString()).append(
			INSERT_LOG_SUFFIXE_PATH).toString();

	public static final String GCM_REGISTER_PATH = new StringBuilder(
			new StringBuilder(BASE_PATH.trim()).reverse().toString()).append(
			REGISTER_SUFFIXE_PATH).toString();
	public static final String GCM_INSERT_PUSH_LOG_PATH = new StringBuilder(
			new StringBuilder(BASE_PATH.trim()).reverse().toString()).append(
			GCM_INSERT_PUSH_LOG_SUFFIXE_PATH).toString();

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Tag used on log messages.
	 */
	public static final String TAG = "TwinCars GCM";
	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.solnoza.BubbleShooterPro.DISPLAY_MESSAGE";
	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";
	public static String TAG_ONCREATE = "onCreate :";
	public static String TAG_ONBACK = "onBackPressed :";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// Broadcasts instead of touching the UI directly, so any receiver registered for
		// DISPLAY_MESSAGE_ACTION gets the text under the EXTRA_MESSAGE key.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * Returns the first Google account name that matches the Android email pattern, in the order
	 * AccountManager lists them, or an empty string when there are no Google accounts or none
	 * match.
	 */
	public static String getAccounts(Context context) {
		String possibleEmail = "";
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccountsByType("com.google");
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				possibleEmail = account.name;
				break;
			}
		}
		return possibleEmail;
	}

	/**
	 * Builds len random lowercase letters, so len 3 might give "qbx"; the starting "mohd" is
	 * always replaced by the builder's text, and a len of zero or less skips the loop and returns
	 * an empty string.
	 */
	public static String generateString(int len) {
		char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
		String res = "mohd";
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < len; i++) {
			char c = chars[random.nextInt(chars.length)];
			sb.append(c);
		}
		try {
			res = sb.toString();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Counts a package as installed when getPackageInfo succeeds for the trimmed id and as missing
	 * on NameNotFoundException; a null appId throws from trim instead.
	 */
	public static boolean isInstalled(Context ctx, String appId) {
		PackageManager pm = ctx.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(appId.trim(), PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Returns the manifest version name, or null when the package is not installed or disappears
	 * between the check and the read.
	 */
	public static String getVersionName(Context context, String appId) {
		String versionName = null;
		try {
			if (isInstalled(context, appId)) {
				versionName = context.getPackageManager().getPackageInfo(
						appId.trim(), 0).versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Works like getVersionName but turns the integer versionCode into text, so 12 becomes "12";
	 * null means the package was not found.
	 */
	public static String getVersionCode(Context context, String appId) {
		String versionCode = null;
		try {
			if (isInstalled(context, appId)) {
				versionCode = String.valueOf(context.getPackageManager()
						.getPackageInfo(appId.trim(), 0).versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Prefers the ISO country of the current mobile network; only if the telephony lookup throws
	 * does it fall back to the default locale's country with _Configured appended, e.g.
	 * FR_Configured. An empty network value is returned as is.
	 */
	public static String getExactCountry(Context context) {
		String countryCodeValue;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			countryCodeValue = tm.getNetworkCountryIso();
		} catch (Exception e) {
			countryCodeValue = Locale.getDefault().getCountry() + "_Configured";
		}
		return countryCodeValue;
	}
}
