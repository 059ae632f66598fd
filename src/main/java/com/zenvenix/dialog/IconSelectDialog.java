/*
 * Shows at once a horizontal row of 96-pixel tiles, one per int in the given array, and reports a
 * tap as that tile's index to the listener. Subclasses change only how a value is drawn, by
 * overriding showItem. By default the values are drawable resources (THEME_ICONS).
 */
package com.zenvenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvenix.datamodel.DialogSelectListener;
import com.zenvenix.fasttouch.EasyTouchApplication;

public class IconSelectDialog extends Dialog implements View.OnClickListener {
	private DialogSelectListener listener;

	public IconSelectDialog(Context context, int theme) {
		this(context, theme, EasyTouchApplication.THEME_ICONS);
	}

	protected IconSelectDialog(Context context, int theme, int[] items) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		for (int i = 0; i < items.length; i++) {
			ImageView item = new ImageView(context);
			// showItem runs from this constructor, before a subclass's own constructor body, so
			// overrides must not rely on subclass fields.
			showItem(item, items[i]);
			item.setTag(i);
			item.setOnClickListener(this);
			layout.addView(item, 96, 96);
		}
		setContentView(layout);
		// The dialog is already showing when the constructor returns, so callers must call
		// setDialogSelectListener right away; onClick always calls the listener.
		show();
	}

	protected void showItem(ImageView item, int value) {
		item.setImageResource(value);
	}

	public void setDialogSelectListener(DialogSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		dismiss();
		// The tag set in the constructor is the tile's index; for example, the third tile reports
		// 2.
		listener.onSelected((Integer) view.getTag());
	}
}
