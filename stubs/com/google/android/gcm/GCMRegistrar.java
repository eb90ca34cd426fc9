// Stand-in for Google's GCM client library (com.google.android.gcm), which no registry serves.
// Nothing here registers with GCM: it hands on the registration id that the app keeps.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	public static final String PREFERENCES = "gcm";
	public static final String PROPERTY_REG_ID = "regId";

	/** The registration id kept in the app's SharedPreferences, "" when it keeps none. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(PROPERTY_REG_ID, "");
	}
}
