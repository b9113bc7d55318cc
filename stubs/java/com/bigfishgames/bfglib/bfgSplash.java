/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the newsletter sign-up, recorded in the SDK's settings.
 */
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.util.Log;

public class bfgSplash {
	private static final String TAG = "bfgSplash";

	public static void displayNewsletter(Activity activity) {
		Log.d(TAG, "displayNewsletter");
		bfgSettings.set("newsletter_sent", true);
	}

	public static boolean getNewsletterSent() {
		return bfgSettings.getBoolean("newsletter_sent", false);
	}
}
