package com.telbelor;

import android.content.Context;
import android.util.Log;

import com.bigfishgames.bfglib.bfgutils.bfgUtils;

/**
 * Calls between the Java half and the native game. The native methods are implemented by the
 * native game (libnotgame); getStringById serves the Java side's dialogs.
 */
public class Callback {
	private static final String TAG = "Callback";

	/**
	 * The app's string resource of that name, looked up by name.
	 */
	public static String getStringById(String name) {
		Log.d(TAG, "getStringById name = " + name);
		// The instance is dereferenced directly, so an NeActivity must exist before this is
		// called.
		Context context = NeActivity.getInstance();
		return context.getString(bfgUtils.getResourceId(context, "string", name));
	}

	/**
	 * Ends the game's wait. Success, failure, restore and the debug buy all call it.
	 */
	public static native void fullHideWait();

	public static native void cleanResource();

	public static native void onObbDownloadStateChanged(int newState);

	public static native void onObbDownloadCompleted();

	public static native void onObbDownloadProgress(long total, long progress, long timeRemaining, float speed);
}
