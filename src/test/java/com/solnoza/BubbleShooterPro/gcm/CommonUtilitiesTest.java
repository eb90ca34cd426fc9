/*
 * Exercises the CommonUtilities helpers under Robolectric, giving each one the test Application
 * and using Robolectric shadows to set or read the platform state it touches: sent broadcasts,
 * AccountManager accounts, installed packages and the network country. Each test sets up its own
 * state, so its expected values follow from that state alone.
 */
package com.solnoza.BubbleShooterPro.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void displayMessageBroadcastsTheMessage() {
		CommonUtilities.displayMessage(app, "hello");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Exactly one broadcast means displayMessage sends a single intent, with the text in the
		// EXTRA_MESSAGE extra.
		assertEquals(1, sent.size());
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, sent.get(0).getAction());
		assertEquals("hello", sent.get(0).getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}

	@Test
	public void getAccountsGivesTheFirstGoogleEmail() {
		// With no accounts, getAccounts returns the empty string, not null.
		assertEquals("", CommonUtilities.getAccounts(app));

		AccountManager accounts = AccountManager.get(app);
		shadowOf(accounts).addAccount(new Account("player", "com.google"));
		shadowOf(accounts).addAccount(new Account("other@example.org", "com.example"));
		shadowOf(accounts).addAccount(new Account("player@example.org", "com.google"));
		// Of the three accounts, "player" has type com.google but no email form, and the second
		// has another type; both are passed over, so the third is returned.
		assertEquals("player@example.org", CommonUtilities.getAccounts(app));
	}

	@Test
	public void generateStringGivesLowercaseLetters() {
		// The pattern demands exactly 12 characters, each one from a to z.
		assertTrue(CommonUtilities.generateString(12).matches("[a-z]{12}"));
	}

	@Test
	public void packageHelpersTellInstalledAndVersion() {
		String self = app.getPackageName();
		assertTrue(CommonUtilities.isInstalled(app, self));
		assertEquals("1.0", CommonUtilities.getVersionName(app, self));
		// getVersionCode gives the version code as a String, not an int.
		assertEquals("1", CommonUtilities.getVersionCode(app, self));

		assertFalse(CommonUtilities.isInstalled(app, "com.example.missing"));
		// For a package that isn't installed, both version helpers return null rather than an
		// empty string.
		assertNull(CommonUtilities.getVersionName(app, "com.example.missing"));
		assertNull(CommonUtilities.getVersionCode(app, "com.example.missing"));
	}

	@Test
	public void getExactCountryGivesTheNetworkCountry() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setNetworkCountryIso("fr");
		assertEquals("fr", CommonUtilities.getExactCountry(app));
	}
}
