/*
 * Stand-in for Google's expansion downloader library, which is not in this source and which no
 * registry serves; the Play download and licensing servers behind it can't be had here.
 * The client's proxy for the download service: its calls go to the service as messages.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
	public static final int MSG_REQUEST_CLIENT_UPDATE = 1;

	public static IDownloaderService CreateProxy(final Messenger serviceMessenger) {
		return new IDownloaderService() {
			public void onClientUpdated(Messenger clientMessenger) {
				Message message = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
				message.replyTo = clientMessenger;
				try {
					serviceMessenger.send(message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
