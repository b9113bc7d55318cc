package com.telbelor;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The alerts that the purchase flows show.
 */
public class AlertDialogBuilder {
	/**
	 * Shows an alert with the title, the message and one button that closes it.
	 */
	public static void operationFailedDialog(Context context, String title, String message, String buttonText) {
		// A null listener still closes the dialog when the button is tapped, so the one button
		// needs no handler.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(buttonText, null)
				.show();
	}
}
