package com.telbelor;

import android.util.Log;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * The game's expansion (OBB) file, a zip archive.
 */
public class NotObbReader {
	private final String TAG = "NotObbReader";
	private String path;

	public NotObbReader(String path) {
		Log.d(TAG, "NotObbReader path = " + path);
		this.path = path;
	}

	public boolean exists() {
		return new File(path).exists();
	}

	/**
	 * True when the file opens as a zip archive that holds at least one entry.
	 */
	public boolean isValid() {
		// try-with-resources closes the archive. A missing file, an unreadable file or one that is
		// not a zip throws here and counts as invalid.
		try (ZipFile zip = new ZipFile(path)) {
			return zip.size() > 0;
		} catch (Exception e) {
			// getMessage can be null, so fixed text is logged in its place.
			Log.e(TAG, "isValid:" + (e.getMessage() == null ? "isValid failed!" : e.getMessage()));
			return false;
		}
	}
}
