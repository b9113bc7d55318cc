/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the store. There is no billing service behind it, so it answers
 * unpaid: a purchase ends in NOTIFICATION_PURCHASE_FAILED and a restore finds nothing. The store
 * is the Amazon one when the setting "app_store" is "amazon" (any case), else the Google one.
 */
package com.bigfishgames.bfglib.bfgpurchase;

import android.util.Log;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgSettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class bfgPurchase {
	private static final String TAG = "bfgPurchase";
	public static final String NOTIFICATION_PURCHASE_SUCCEEDED = "bfgPurchaseSucceeded";
	public static final String NOTIFICATION_PURCHASE_FAILED = "bfgPurchaseFailed";
	public static final String NOTIFICATION_RESTORE_COMPLETED = "bfgRestoreCompleted";

	private static final bfgPurchase sGoogle = new bfgPurchaseGoogle();
	private static final bfgPurchase sAmazon = new bfgPurchaseAmazon();

	private final Hashtable<String, Hashtable<String, Object>> products = new Hashtable<String, Hashtable<String, Object>>();

	public static bfgPurchase sharedInstance() {
		return bfgSettings.getString("app_store", "google").equalsIgnoreCase("amazon") ? sAmazon : sGoogle;
	}

	/**
	 * Fetches the products' information from the store; with no network the store has none.
	 */
	public void startUsingService(List<String> skus) {
		Log.d(TAG, "startUsingService skus = " + skus);
		products.clear();
		if (bfgManager.sharedInstance().checkForInternetConnection(false)) {
			for (String sku : skus) {
				Hashtable<String, Object> information = new Hashtable<String, Object>();
				information.put("productId", sku);
				products.put(sku, information);
			}
		}
	}

	/**
	 * The product's information, or null when the store has none for the sku.
	 */
	public Hashtable<String, Object> productInformation(String sku) {
		return products.get(sku);
	}

	public boolean canStartPurchase(String sku) {
		return null != productInformation(sku);
	}

	public void startPurchase(String sku) {
		Log.d(TAG, "startPurchase sku = " + sku);
		NSNotificationCenter.defaultCenter().postNotification(new NSNotification(NOTIFICATION_PURCHASE_FAILED, sku));
	}

	public void restorePurchases() {
		Log.d(TAG, "restorePurchases");
		NSNotificationCenter.defaultCenter().postNotification(new NSNotification(NOTIFICATION_RESTORE_COMPLETED, new ArrayList<String>()));
	}

	public void consumePurchase(String sku) {
		Log.d(TAG, "consumePurchase sku = " + sku);
	}
}
