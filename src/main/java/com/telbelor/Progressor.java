/*
 * Holds two non-cancelable progress dialogs built on one activity: a loading screen in the style
 * the caller picks, and an expansion-file dialog whose title and message are set apart from
 * showing it. The show, hide and set calls touch the dialogs directly, so they run on the UI
 * thread; showLoadingAsync posts there for callers on other threads. isDialogShow is true while
 * either dialog is up.
 */
package com.telbelor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

/**
 * The loading screen and the expansion file's progress dialog.
 */
public class Progressor {
	private final String TAG = "Progressor";
	private Activity activity;
	/**
	 * Used only in log lines, to tell instances apart.
	 */
	private String name;
	private ProgressDialog loadingDialog;
	private ProgressDialog obbDialog;

	/**
	 * @param style the loading screen's ProgressDialog style (0 is STYLE_SPINNER)
	 */
	public Progressor(Activity activity, String name, int style) {
		Log.d(TAG, "Progressor name = " + name);
		this.activity = activity;
		this.name = name;
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setProgressStyle(style);
		loadingDialog.setCancelable(false);
		obbDialog = new ProgressDialog(activity);
		// Both dialogs are built once and reused for every show and hide. Because they are not
		// cancelable, the back key does not close them, and only the hide methods do.
		obbDialog.setCancelable(false);
	}

	public void showLoading() {
		Log.d(TAG, "showLoading " + name);
		loadingDialog.show();
	}

	public void showLoadingAsync() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showLoading();
			}
		});
	}

	public void hideLoading() {
		Log.d(TAG, "hideLoading " + name);
		loadingDialog.dismiss();
	}

	public void setObbProgressTitle() {
		obbDialog.setTitle(activity.getString(R.string.str_obb_progress_title));
	}

	public void obbProgressShow() {
		Log.d(TAG, "obbProgressShow " + name);
		obbDialog.show();
	}

	public void setObbProgress(String message) {
		obbDialog.setMessage(message);
	}

	public void obbProgressHide() {
		Log.d(TAG, "obbProgressHide " + name);
		obbDialog.dismiss();
	}

	/**
	 * Either dialog counts, so this stays true while the expansion dialog is up even after
	 * hideLoading.
	 */
	public boolean isDialogShow() {
		return loadingDialog.isShowing() || obbDialog.isShowing();
	}
}
