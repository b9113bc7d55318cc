/*
 * Tests the buy and restore paths that NeActivity drives through PurchaseController. Results are
 * read from the alert shown, from the logs of the purchase classes and from stored preferences.
 * assertAlert idles the main looper first, because the alerts are posted there, and then checks
 * the latest alert's title and message. Game.setNetwork switches the network on and off, and
 * passing on the network it returns brings the old one back.
 */
package com.telbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Purchases through the SDK's store stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private static void assertAlert(String message) {
		Game.idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("In-app purchase", shadowOf(alert).getTitle().toString());
		assertEquals(message, shadowOf(alert).getMessage().toString());
	}

	@Test
	public void buyingWithNoNetworkSaysSo() {
		Game.start();
		// With no active network, buyPress stops at the no-connection alert.
		Game.setNetwork(null);
		NeActivity.buyPress();
		assertAlert("No internet connection. Please try again later.");
	}

	@Test
	public void buyingIsAnsweredUnpaid() {
		Game.start();
		NeActivity.buyPress();
		// ceunlock is the sku that buyPress buys, and the store's failed answer raises the
		// purchase-failed alert.
		assertTrue(Game.logs("bfgPurchase").contains("startPurchase sku = ceunlock"));
		assertAlert("The purchase failed.");
	}

	@Test
	public void buyingStopsWhenTheStoreCannotStart() {
		// Starting with no network keeps the store from starting. With the network back, buyPress
		// reports that the purchase could not be started instead of the no-connection alert.
		NetworkInfo network = Game.setNetwork(null);
		Game.start();
		Game.setNetwork(network);
		NeActivity.buyPress();
		assertAlert("The purchase could not be started.");

		// With app_store set in the SDK's bfgSettings preferences, the same press shows the
		// sign-in alert instead, and neither press reaches startPurchase.
		Game.app().getSharedPreferences("bfgSettings", Context.MODE_PRIVATE).edit().putString("app_store", "Amazon").commit();
		NeActivity.buyPress();
		assertAlert("Please sign in to the Amazon Appstore to make a purchase.");
		assertFalse(Game.logs("bfgPurchase").contains("startPurchase sku = ceunlock"));
	}

	@Test
	public void restoresOnlyWithANetwork() {
		Game.start();
		Game.idle();
		NetworkInfo network = Game.setNetwork(null);
		// Clearing the log first means the empty check covers only this restorePurchase call, made
		// with no network.
		ShadowLog.clear();
		NeActivity.restorePurchase();
		Game.idle();
		assertTrue(Game.logs("PurchaseController").isEmpty());

		Game.setNetwork(network);
		// With the network back, the restore runs and the completion notification logs an empty
		// restored list.
		NeActivity.restorePurchase();
		Game.idle();
		assertEquals(Arrays.asList("restorePurchase", "restoreCompleted restored = []"), Game.logs("PurchaseController"));
	}

	@Test
	public void updatesThePurchaseStateOnStartAndActivityResult() {
		NeActivity activity = Game.start().get();
		// requestPurchaseStateUpdate is logged during the start, and onActivityResult passes its
		// codes on; RESULT_OK logs as -1.
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(Game.logs("PurchaseController").contains("requestPurchaseStateUpdate"));
		assertTrue(Game.logs("PurchaseController").contains("handleActivityResult requestCode = 1; resultCode = -1"));
		Game.assertNothingFailed();
	}

	@Test
	public void testBuyRecordsTheSku() {
		NeActivity activity = Game.start().get();
		NeActivity.testBuyPress();
		// testBuyPress goes through DebugPurchase, which stores true under the sku in the
		// preferences named DebugPurchase.
		assertTrue(activity.getSharedPreferences("DebugPurchase", Context.MODE_PRIVATE).getBoolean("ceunlock", false));
	}
}
