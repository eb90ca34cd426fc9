/*
 * Opens the target of a tapped push notification, reports the tap to the log endpoint, and closes
 * itself. onCreate reads the notification extras, builds an Intent chosen by typeIndex, and starts
 * it. It then hands the registration id and push type to postLogTask, which calls postLog off the
 * main thread. postLog also reads the static package and version fields, so onCreate sets them
 * before the task starts.
 */
package com.solnoza.BubbleShooterPro.gcm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.solnoza.BubbleShooterPro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PushNotifRouterActivity extends Activity {

	/**
	 * Static so the static postLog can send them from the background thread; they hold the values
	 * from the most recent onCreate.
	 */
	public static String app_package_id;
	public static String app_version_name;
	public static String app_version_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ad_layout);

		app_package_id = getPackageName().trim();
		app_version_name = CommonUtilities.getVersionName(this, app_package_id);
		app_version_code = CommonUtilities.getVersionCode(this, app_package_id);

		// getExtras must not be null here, or the launch throws. A missing string extra reads as
		// null, and a missing typeIndex reads as 0. Cases that trim appId or youtubeId throw if
		// that extra is absent.
		String pushNotifType = getIntent().getExtras().getString("pushNotifType");
		String url = getIntent().getExtras().getString("url");
		String appId = (String) getIntent().getExtras().get("appId");
		String youtubeId = (String) getIntent().getExtras().get("youtubeId");
		int typeIndex = getIntent().getExtras().getInt("typeIndex");
		// GCMRegistrar gives an empty string when no registration is stored, and that empty id is
		// still logged.
		String regId = GCMRegistrar.getRegistrationId(this);
		Intent routerIntent;
		switch (typeIndex) {
		case 0:
			Uri uri = Uri.parse(url);
			routerIntent = new Intent(Intent.ACTION_VIEW, uri);
			break;
		case 1:
			routerIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("vnd.youtube:" + youtubeId.trim()));
			routerIntent.putExtra("force_fullscreen", true);
			break;
		case 2:
			routerIntent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("market://details?id=" + appId.trim()));
			break;
		case 3:
			Uri offMarket = Uri.parse(url);
			routerIntent = new Intent(Intent.ACTION_VIEW, offMarket);
			break;
		case 4:
			routerIntent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("market://details?id=" + appId.trim()));
			break;
		case 5:
			Uri offMarketDownload = Uri.parse(url);
			routerIntent = new Intent(Intent.ACTION_VIEW, offMarketDownload);
			break;
		case 6:
			routerIntent = new Intent(this, PushAdActivity.class);
			routerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		case 7:
			Uri packageUri = Uri.parse("package:" + appId.trim());
			routerIntent = new Intent(Intent.ACTION_DELETE, packageUri);
			routerIntent.setAction(Intent.ACTION_DELETE);
			break;
		// This is the only case that can leave routerIntent null, since the other cases build
		// their Intent directly.
		case 8:  
			routerIntent = getPackageManager()
					.getLaunchIntentForPackage(appId.trim());
			break;

		default:
			Uri defaultUri = Uri.parse(url);
			routerIntent = new Intent(Intent.ACTION_VIEW, defaultUri);
			break;
		}

		// no launch intent exists when the target app is not installed
		if (routerIntent != null) {
			try {
				// Catching ActivityNotFoundException lets the log still be sent when no installed
				// app handles the intent, for example a market URI on a device without a store.
				startActivity(routerIntent);
			} catch (ActivityNotFoundException e) {
				Log.e("exception :", e.toString());
			}
		}
		try {
			// The task is a static nested class holding no activity reference, so it keeps running
			// after the finish calls below close this activity.
			postLogTask task = new postLogTask();
			task.regId = regId;
			task.pushNotifType = pushNotifType;
			task.execute();
		} catch (Exception e) {
			Toast.makeText(this, "error!", Toast.LENGTH_LONG).show();
			Log.e("exception :", e.toString());
			finish();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Posts the five fields as a URL-encoded form to the insert-log endpoint and discards the
	 * response body. It logs protocol or I/O failures instead of throwing them, and the finally
	 * block shuts down the client's connection manager in every case. The call blocks on the
	 * network, so it must run off the main thread.
	 */
	public static void postLog(String regID, String pushType) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(CommonUtilities.GCM_INSERT_LOG_PATH);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("regId", regID));
			nameValuePairs.add(new BasicNameValuePair("pushType", pushType));
			nameValuePairs.add(new BasicNameValuePair("app_package_id",
					app_package_id));
			nameValuePairs.add(new BasicNameValuePair("app_version_name",
					app_version_name));
			nameValuePairs.add(new BasicNameValuePair("app_version_code",
					app_version_code));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			httpclient.execute(httppost, responseHandler);
		} catch (ClientProtocolException e) {
			Log.i("ClientProtocolException :", e.toString());
		} catch (IOException e) {
			Log.i("IOException :", e.toString());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	static class postLogTask extends AsyncTask<Void, Void, Void> {
		private Exception exception;
		private String regId;
		private String pushNotifType;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A runtime exception from postLog is stored in the exception field instead of
				// propagating out of the background thread.
				postLog(regId, pushNotifType);
			} catch (Exception e) {
				this.exception = e;

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

}
