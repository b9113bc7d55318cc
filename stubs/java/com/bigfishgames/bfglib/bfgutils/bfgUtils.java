/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: resource look-up by name.
 */
package com.bigfishgames.bfglib.bfgutils;

import android.content.Context;

public class bfgUtils {
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
