/*
 * Stand-in for Google's expansion downloader library, which is not in this source and which no
 * registry serves; the Play download and licensing servers behind it can't be had here.
 * The service's side, as the client sees it.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The library's interface also has pause, abort, continue and status requests; this one has only
 * onClientUpdated.
 */
public interface IDownloaderService {
	/**
	 * Hands the service the messenger through which it reaches the client.
	 */
	void onClientUpdated(Messenger clientMessenger);
}
