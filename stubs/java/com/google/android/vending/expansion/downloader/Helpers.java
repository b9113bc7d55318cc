/*
 * Stand-in for Google's expansion downloader library, which is not in this source and which no
 * registry serves; the Play download and licensing servers behind it can't be had here.
 * Text for the download's progress.
 */
package com.google.android.vending.expansion.downloader;

import java.util.Locale;

public class Helpers {
	/**
	 * For example 1048576 of 4194304 bytes gives "1.00MB / 4.00MB (25%)".
	 */
	public static String getDownloadProgressStringNotification(long overallProgress, long overallTotal) {
		if (overallTotal == 0) {
			return "";
		}
		return getSize(overallProgress) + " / " + getSize(overallTotal) + " (" + overallProgress * 100 / overallTotal + "%)";
	}

	private static String getSize(long bytes) {
		return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
	}
}
