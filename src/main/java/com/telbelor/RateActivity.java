package com.telbelor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bigfishgames.bfglib.bfgRating;

/**
 * Runs the SDK's rating flow named by the extra ExternalTools.EXTRA_MESSAGE ("mainMenuGiveFeedback"
 * or "userDidSignificantEvent") and finishes.
 */
public class RateActivity extends Activity {
	private static final String TAG = "RateActivity";

	/**
	 * True while a RateActivity exists that has not been destroyed; OnStartActivity brings it up to
	 * date.
	 */
	public static boolean IsActive = false;
	/**
	 * Counts instances between onCreate and onDestroy. An instance that finishes in onCreate still
	 * counts until its onDestroy.
	 */
	private static int sAliveCount = 0;

	public static void OnStartActivity() {
		IsActive = sAliveCount > 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sAliveCount++;
		OnStartActivity();
		String flow = getIntent().getStringExtra(ExternalTools.EXTRA_MESSAGE);
		Log.d(TAG, "onCreate flow = " + flow);
		try {
			// Calls bfgRating's public no-argument method named by the extra. A null, unknown or
			// failing name is caught and logged, and the activity still finishes.
			bfgRating.class.getMethod(flow).invoke(bfgRating.sharedInstance());
		} catch (Exception e) {
			Log.e(TAG, "onCreate:" + (e.getMessage() == null ? "rating flow failed!" : e.getMessage()));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		sAliveCount--;
		OnStartActivity();
		// The count drops before super, so IsActive is false by the time the last instance is
		// destroyed.
		super.onDestroy();
	}
}
