/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the Google store, as bfgPurchase describes.
 */
package com.bigfishgames.bfglib.bfgpurchase;

public class bfgPurchaseGoogle extends bfgPurchase {
}
