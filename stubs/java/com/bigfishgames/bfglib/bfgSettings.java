/*
 * Stand-in for the publisher's SDK (com.bigfishgames.bfglib), which is not in this source and
 * which no registry serves: the SDK's settings, kept in the app's SharedPreferences.
 */
package com.bigfishgames.bfglib;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

public class bfgSettings {
	private static SharedPreferences preferences() {
		return bfgManager.getBaseContext().getSharedPreferences("bfgSettings", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue) {
		return preferences().getString(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return preferences().getBoolean(key, defaultValue);
	}

	public static void set(String key, boolean value) {
		preferences().edit().putBoolean(key, value).apply();
	}

	/**
	 * The JSON object's members as a table; the fallback for null or malformed text.
	 */
	public static Hashtable<String, Object> readFromJSON(String json, Hashtable<String, Object> fallback) {
		try {
			JSONObject object = new JSONObject(json);
			Hashtable<String, Object> table = new Hashtable<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				table.put(key, object.get(key));
			}
			return table;
		} catch (Exception e) {
			return fallback;
		}
	}
}
