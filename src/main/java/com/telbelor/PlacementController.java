package com.telbelor;

import android.util.Log;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgreporting.bfgGameReporting;

/**
 * Listens for the SDK's placement notifications and hands them on to the activity. While content
 * is open, isPlacementContentOpened is set and ExternalTools queues its reports.
 */
public class PlacementController {
	private final String TAG = "PlacementController";

	/**
	 * Static and shared by every controller, so the latest open or close notification decides its
	 * value.
	 */
	public static boolean isPlacementContentOpened = false;

	/**
	 * The controller of the newest activity; an earlier one stops listening when it is replaced.
	 */
	private static PlacementController sInstance = null;

	private IPlacementActivity activity;
	private String name;

	public PlacementController(IPlacementActivity activity, String name) {
		Log.d(TAG, "PlacementController name = " + name);
		this.activity = activity;
		this.name = name;

		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		// Only the newest controller stays registered, so each notification reaches only the
		// newest activity.
		if (null != sInstance) {
			center.removeObserver(sInstance);
		}
		sInstance = this;
		// These strings name the handler methods below. Renaming a method without its string stops
		// delivery.
		center.addObserver(this, "placementContentOpened", bfgGameReporting.NOTIFICATION_PLACEMENT_CONTENT_OPENED, null);
		center.addObserver(this, "placementContentClosed", bfgGameReporting.NOTIFICATION_PLACEMENT_CONTENT_CLOSED, null);
	}

	public void placementContentOpened(NSNotification notification) {
		Log.d(TAG, "placementContentOpened " + name);
		isPlacementContentOpened = true;
		activity.onPlacementContentLoaded();
	}

	public void placementContentClosed(NSNotification notification) {
		Log.d(TAG, "placementContentClosed " + name);
		isPlacementContentOpened = false;
		activity.onPlacementContentClosed();
	}
}
