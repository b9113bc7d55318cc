/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the Google store's purchase verification. No purchase is ever made
 * through the stand-in store, so none waits to be verified.
 */
package com.bigfishgames.bfglib.bfgpurchase;

public class bfgGoogleVerification {
	private static final bfgGoogleVerification sInstance = new bfgGoogleVerification();

	public static bfgGoogleVerification sharedInstance() {
		return sInstance;
	}

	public boolean isVerificationQueueEmpty() {
		return true;
	}
}
