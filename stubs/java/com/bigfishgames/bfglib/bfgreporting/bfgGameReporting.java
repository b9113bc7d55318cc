/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: game reporting. Each report is logged with its values. A report may
 * open placement content; this stand-in has none to show, so after each report it posts
 * NOTIFICATION_PLACEMENT_CONTENT_CLOSED.
 */
package com.bigfishgames.bfglib.bfgreporting;

import android.util.Log;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;

import java.util.Arrays;
import java.util.Hashtable;

public class bfgGameReporting {
	private static final String TAG = "bfgGameReporting";
	public static final String NOTIFICATION_PLACEMENT_CONTENT_OPENED = "bfgPlacementContentOpened";
	public static final String NOTIFICATION_PLACEMENT_CONTENT_CLOSED = "bfgPlacementContentClosed";

	private static final bfgGameReporting sInstance = new bfgGameReporting();

	public static bfgGameReporting sharedInstance() {
		return sInstance;
	}

	private void report(String event, Object... values) {
		Log.d(TAG, event + " " + Arrays.toString(values));
		NSNotificationCenter.defaultCenter().postNotification(new NSNotification(NOTIFICATION_PLACEMENT_CONTENT_CLOSED, event));
	}

	public void logCustomEvent(String name, int value, int level, String details1, String details2, String details3,
			Hashtable<String, Object> data) {
		report("logCustomEvent", name, value, level, details1, details2, details3, data);
	}

	public void logAchievementEarned(String achievementId) {
		report("logAchievementEarned", achievementId);
	}

	public void logGameCompleted() {
		report("logGameCompleted");
	}

	public void logRateMainMenuCanceled() {
		report("logRateMainMenuCanceled");
	}

	public void logPurchasePayWallShown(String payWallId) {
		report("logPurchasePayWallShown", payWallId);
	}

	public void logPurchasePayWallClosed(String payWallId) {
		report("logPurchasePayWallClosed", payWallId);
	}

	public void logMainMenuShown() {
		report("logMainMenuShown");
	}

	public void logOptionsShown() {
		report("logOptionsShown");
	}

	public void logPurchaseMainMenuShown() {
		report("logPurchaseMainMenuShown");
	}

	public void logPurchaseMainMenuClosed() {
		report("logPurchaseMainMenuClosed");
	}

	public void logGameHintRequested() {
		report("logGameHintRequested");
	}

	public void logMiniGameStart(String miniGameId) {
		report("logMiniGameStart", miniGameId);
	}

	public void logMiniGameFinished(String miniGameId) {
		report("logMiniGameFinished", miniGameId);
	}

	public void logMiniGameSkipped(String miniGameId) {
		report("logMiniGameSkipped", miniGameId);
	}

	public void logLevelStart(String levelId) {
		report("logLevelStart", levelId);
	}

	public void logLevelFinished(String levelId) {
		report("logLevelFinished", levelId);
	}

	public void logCustomPlacement(String placementName) {
		report("logCustomPlacement", placementName);
	}
}
