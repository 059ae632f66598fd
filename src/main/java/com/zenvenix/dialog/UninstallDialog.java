/*
 * Shows itself at once, and its OK button calls the activity's uninstallApp. Cancel carries a null
 * listener and only closes the dialog.
 */
package com.zenvenix.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvenix.fasttouch.MainActivity;

public class UninstallDialog extends AlertDialog {
	public UninstallDialog(final MainActivity activity, int theme) {
		super(activity, theme);
		setMessage("Uninstall the app?");
		setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.uninstallApp();
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
		show();
	}
}
