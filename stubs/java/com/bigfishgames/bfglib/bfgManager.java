/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the SDK's manager. It keeps the current activity, answers for the
 * network and opens the SDK's pages in a browser.
 */
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class bfgManager {
	private static final String TAG = "bfgManager";
	public static final String PRIVACY_URL = "https://example.com/privacy";
	public static final String TERMS_URL = "https://example.com/terms";
	public static final String SUPPORT_URL = "https://example.com/support";
	public static final String MORE_GAMES_URL = "https://example.com/moregames";

	private static final bfgManager sInstance = new bfgManager();
	private static Activity sActivity = null;
	private static boolean sInitialized = false;

	public static bfgManager sharedInstance() {
		return sInstance;
	}

	/**
	 * Initializes the SDK for the activity, then posts "BFUDID_NOTIFICATION_UPDATED".
	 */
	public static void activityCreated(Activity activity) {
		Log.d(TAG, "activityCreated");
		sActivity = activity;
		sInitialized = true;
		NSNotificationCenter.defaultCenter().postNotification(new NSNotification("BFUDID_NOTIFICATION_UPDATED", null));
	}

	public static void resume(Activity activity) {
		Log.d(TAG, "resume");
		sActivity = activity;
	}

	public static void pause(Activity activity) {
		Log.d(TAG, "pause");
	}

	public static void stop(Activity activity) {
		Log.d(TAG, "stop");
	}

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static Activity getParentViewController() {
		return sActivity;
	}

	public static Context getBaseContext() {
		return sActivity.getBaseContext();
	}

	/**
	 * Answers from the device's active network; the flag is not used by this stand-in.
	 */
	public boolean checkForInternetConnection(boolean showAlert) {
		return bfgReachability.reachabilityForInternetConnection().currentReachabilityStatus() != bfgReachability.NOT_REACHABLE;
	}

	public void showWebBrowser(String url) {
		Log.d(TAG, "showWebBrowser url = " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sActivity.startActivity(intent);
	}

	public void showPrivacy() {
		showWebBrowser(PRIVACY_URL);
	}

	public void showTerms() {
		showWebBrowser(TERMS_URL);
	}

	public void showSupport() {
		showWebBrowser(SUPPORT_URL);
	}

	public void showMoreGames() {
		showWebBrowser(MORE_GAMES_URL);
	}
}
