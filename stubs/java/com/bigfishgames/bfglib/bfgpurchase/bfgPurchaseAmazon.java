/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the Amazon store. There is no sign-in service behind it, so no one is
 * signed in and no purchase can start.
 */
package com.bigfishgames.bfglib.bfgpurchase;

public class bfgPurchaseAmazon extends bfgPurchase {
	/**
	 * The signed-in user, "" when no one is signed in.
	 */
	public String getCurrentUser() {
		return "";
	}

	public boolean isPurchaseActive(String sku) {
		return false;
	}

	@Override
	public boolean canStartPurchase(String sku) {
		return !getCurrentUser().isEmpty() && super.canStartPurchase(sku);
	}
}
