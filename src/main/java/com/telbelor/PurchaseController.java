/*
 * Wraps the SDK's purchase singleton for one activity at a time. setupService stores the activity
 * and the two sku lists and subscribes to the success, failure and restore notifications.
 * startUsingService hands the store every sku, and buy or restorePurchase start requests whose
 * outcome arrives in the matching notification method. Each outcome ends the native game's wait
 * through Callback.fullHideWait. A failure first shows an alert on the stored activity, so
 * setupService has to run before any outcome can arrive.
 */
package com.telbelor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgpurchase.bfgPurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchases through the SDK's store. Each outcome comes back as one of the SDK's notifications.
 */
public class PurchaseController {
	private final String TAG = "PurchaseController";
	private static PurchaseController instance = null;

	private Activity activity;
	/**
	 * Empty until setupService swaps in the caller's own list objects for both fields.
	 */
	private List<String> consumables = new ArrayList<String>();
	private List<String> nonconsumables = new ArrayList<String>();

	public static PurchaseController getInstance() {
		if (null == instance) {
			instance = new PurchaseController();
		}
		return instance;
	}

	/**
	 * Run again by a new activity, it takes over from the last one.
	 */
	public void setupService(Activity activity, List<String> consumables, List<String> nonconsumables) {
		Log.d(TAG, "setupService consumables = " + consumables + "; nonconsumables = " + nonconsumables);
		this.activity = activity;
		this.consumables = consumables;
		this.nonconsumables = nonconsumables;

		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		// Drops this object's subscriptions from an earlier setupService before the three are
		// added again.
		center.removeObserver(this);
		center.addObserver(this, "purchaseSucceeded", bfgPurchase.NOTIFICATION_PURCHASE_SUCCEEDED, null);
		center.addObserver(this, "purchaseFailed", bfgPurchase.NOTIFICATION_PURCHASE_FAILED, null);
		center.addObserver(this, "restoreCompleted", bfgPurchase.NOTIFICATION_RESTORE_COMPLETED, null);
	}

	public void startUsingService() {
		Log.d(TAG, "startUsingService");
		// Consumables come first, then non-consumables: [a] and [b] give [a, b]. The new list
		// leaves the stored lists unchanged.
		List<String> skus = new ArrayList<String>(consumables);
		skus.addAll(nonconsumables);
		bfgPurchase.sharedInstance().startUsingService(skus);
	}

	/**
	 * The non-consumable that the pay wall sells.
	 */
	public String getBuyWallSku() {
		// The first non-consumable. An empty list, as before setupService, makes get(0) throw
		// IndexOutOfBoundsException.
		return nonconsumables.get(0);
	}

	public void buy(String sku) {
		Log.d(TAG, "buy sku = " + sku);
		bfgPurchase.sharedInstance().startPurchase(sku);
	}

	public void purchaseFailedDialog() {
		AlertDialogBuilder.operationFailedDialog(
				activity,
				Callback.getStringById("str_inapp_purchase"),
				Callback.getStringById("str_purchase_failed"),
				Callback.getStringById("common_cancel"));
	}

	public void restorePurchase() {
		Log.d(TAG, "restorePurchase");
		bfgPurchase.sharedInstance().restorePurchases();
	}

	/**
	 * Asks the store again for what the user owns.
	 */
	public void requestPurchaseStateUpdate() {
		Log.d(TAG, "requestPurchaseStateUpdate");
		// Makes the same SDK call as restorePurchase; only the log line differs.
		bfgPurchase.sharedInstance().restorePurchases();
	}

	/**
	 * The store's purchases open no activity of their own, so no result is theirs.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "handleActivityResult requestCode = " + requestCode + "; resultCode = " + resultCode);
	}

	public void consumeAllPurchases() {
		Log.d(TAG, "consumeAllPurchases");
		// Only consumables are consumed; the non-consumables, including the pay-wall sku, are left
		// alone.
		for (String sku : consumables) {
			bfgPurchase.sharedInstance().consumePurchase(sku);
		}
	}

	public void purchaseSucceeded(NSNotification notification) {
		Log.d(TAG, "purchaseSucceeded " + notification.getObject());
		Callback.fullHideWait();
	}

	public void purchaseFailed(NSNotification notification) {
		Log.d(TAG, "purchaseFailed " + notification.getObject());
		// The alert is shown on the stored activity before the native wait is ended.
		purchaseFailedDialog();
		Callback.fullHideWait();
	}

	public void restoreCompleted(NSNotification notification) {
		Log.d(TAG, "restoreCompleted restored = " + notification.getObject());
		Callback.fullHideWait();
	}
}
