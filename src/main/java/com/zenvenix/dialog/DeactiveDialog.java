/*
 * Shows itself as soon as it is built, and its OK button calls the activity's deactiveApp. Cancel
 * has a null listener, so it only closes the dialog.
 */
package com.zenvenix.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvenix.fasttouch.MainActivity;

public class DeactiveDialog extends AlertDialog {
	public DeactiveDialog(final MainActivity activity, int theme) {
		super(activity, theme);
		setMessage("Deactivate the lock screen rights to uninstall?");
		setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.deactiveApp();
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
		show();
	}
}
