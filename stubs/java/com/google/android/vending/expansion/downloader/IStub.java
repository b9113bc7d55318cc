/*
 * Stand-in for Google's expansion downloader library, which is not in this source and which no
 * registry serves; the Play download and licensing servers behind it can't be had here.
 * The client's connection to the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	void connect(Context c);

	void disconnect(Context c);

	Messenger getMessenger();
}
