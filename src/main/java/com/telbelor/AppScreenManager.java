package com.telbelor;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

/**
 * Full-screen setup of the activity's window and the device facts that the game asks for.
 */
public class AppScreenManager implements Runnable {
	private final String TAG = "AppScreenManager";
	private Activity activity;
	private boolean uiFlagLayoutHideNavigation = false;

	public AppScreenManager(Activity activity) {
		this.activity = activity;
	}

	public void setUiFlagLayoutHideNavigation(boolean value) {
		uiFlagLayoutHideNavigation = value;
	}

	/**
	 * Applies the full-screen system UI flags to the decor view.
	 */
	public void run() {
		Log.d(TAG, "run uiFlagLayoutHideNavigation = " + uiFlagLayoutHideNavigation);
		// With IMMERSIVE_STICKY a swipe shows the bars only for a moment, and they hide again
		// without run being called again.
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// Off by default, so the layout keeps room where the navigation bar sits. Set it to draw
		// under the bar as well.
		if (uiFlagLayoutHideNavigation) {
			flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		}
		activity.getWindow().getDecorView().setSystemUiVisibility(flags);
	}

	/**
	 * A large or extra-large screen counts as a tablet.
	 */
	public boolean isTablet() {
		// The masked size values rise from SMALL through NORMAL and LARGE to XLARGE, so ">= LARGE"
		// also takes extra-large screens.
		int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public String getParadigm() {
		return isTablet() ? "tablet" : "phone";
	}

	public String getOrientation() {
		int orientation = activity.getResources().getConfiguration().orientation;
		// Any value other than portrait, undefined included, reads as landscape.
		return orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape";
	}
}
