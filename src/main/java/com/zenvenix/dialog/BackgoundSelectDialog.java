/*
 * Reuses IconSelectDialog's row of tiles for the colours from getColorList, painting each tile's
 * background instead of setting an image. The listener still gets the tile's index, not the
 * colour.
 */
package com.zenvenix.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.zenvenix.fasttouch.EasyTouchApplication;

public class BackgoundSelectDialog extends IconSelectDialog {
	public BackgoundSelectDialog(Context context, int theme) {
		super(context, theme, ((EasyTouchApplication) context.getApplicationContext()).getColorList());
	}

	@Override
	protected void showItem(ImageView item, int value) {
		item.setBackgroundColor(value);
	}
}
