/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the analytics session, which this stand-in only logs.
 */
package com.bigfishgames.bfglib.bfgreporting;

import android.util.Log;

public class bfgKontagent {
	private static final String TAG = "bfgKontagent";

	public static void initialize() {
		Log.d(TAG, "initialize");
	}

	public static void destroy() {
		Log.d(TAG, "destroy");
	}
}
