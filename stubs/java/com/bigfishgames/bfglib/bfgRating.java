/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the rating prompt, answered at once. Rating opens the app's store
 * page, feedback the support page; either stores "rating_happened".
 */
package com.bigfishgames.bfglib;

import android.util.Log;

public class bfgRating {
	private static final String TAG = "bfgRating";
	private static final bfgRating sInstance = new bfgRating();

	public static bfgRating sharedInstance() {
		return sInstance;
	}

	public boolean canShowMainMenuRateButton() {
		return !bfgSettings.getBoolean("rating_happened", false);
	}

	public void mainMenuRateApp() {
		Log.d(TAG, "mainMenuRateApp");
		rate();
	}

	public void userDidSignificantEvent() {
		Log.d(TAG, "userDidSignificantEvent");
		rate();
	}

	public void mainMenuGiveFeedback() {
		Log.d(TAG, "mainMenuGiveFeedback");
		bfgManager.sharedInstance().showSupport();
		bfgSettings.set("rating_happened", true);
	}

	private void rate() {
		bfgManager.sharedInstance().showWebBrowser("market://details?id=" + bfgManager.getBaseContext().getPackageName());
		bfgSettings.set("rating_happened", true);
	}
}
