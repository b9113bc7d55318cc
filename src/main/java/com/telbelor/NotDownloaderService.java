package com.telbelor;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's download service for the expansion file, which NeActivity hands to the downloader.
 */
public class NotDownloaderService extends DownloaderService {
}
