/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: reachability, answered from the device's active network.
 */
package com.bigfishgames.bfglib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class bfgReachability {
	public static final int NOT_REACHABLE = 0;
	public static final int REACHABLE = 1;

	public static bfgReachability reachabilityForInternetConnection() {
		return new bfgReachability();
	}

	/**
	 * NOT_REACHABLE with no active connected network, REACHABLE with one.
	 */
	public int currentReachabilityStatus() {
		ConnectivityManager manager = (ConnectivityManager) bfgManager.getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return (null != network && network.isConnected()) ? REACHABLE : NOT_REACHABLE;
	}
}
