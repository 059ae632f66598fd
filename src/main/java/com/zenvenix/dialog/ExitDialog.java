/*
 * Shows itself at once and finishes the given activity on OK. Cancel passes a null listener, so it
 * just dismisses the dialog.
 */
package com.zenvenix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitDialog extends AlertDialog {
	public ExitDialog(final Activity activity, int theme) {
		super(activity, theme);
		setMessage("Exit?");
		setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
		show();
	}
}
