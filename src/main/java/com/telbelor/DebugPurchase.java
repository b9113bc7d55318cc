package com.telbelor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The test build's purchase: kept on the device in the app's SharedPreferences, without the store.
 */
public class DebugPurchase {
	private final String TAG = "DebugPurchase";
	private static DebugPurchase instance = null;

	public static DebugPurchase getInstance() {
		if (null == instance) {
			instance = new DebugPurchase();
		}
		return instance;
	}

	private SharedPreferences preferences(Context context) {
		// The file is named after TAG, "DebugPurchase", and the tests read it back under that
		// name.
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	/**
	 * Records the sku and ends as a successful purchase does.
	 */
	public void buy(Activity activity, String sku) {
		Log.d(TAG, "buy sku = " + sku);
		// apply writes to disk later, but readers of these preferences see the new value at once.
		preferences(activity).edit().putBoolean(sku, true).apply();
		Callback.fullHideWait();
	}

	/**
	 * Ends the wait whether or not the sku was recorded.
	 */
	public void restore(String sku) {
		// The stored flag is only logged. The game is told just that the wait is over.
		Log.d(TAG, "restore sku = " + sku + "; bought = " + preferences(NeActivity.getInstance()).getBoolean(sku, false));
		Callback.fullHideWait();
	}
}
