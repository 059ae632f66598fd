/*
 * Settings screen where the user picks the floating icon's theme image or its background colour. A
 * tap on either row opens the matching selection dialog with this activity as its listener. The
 * field background records which kind was opened, so onSelected stores the chosen index under the
 * right preference. If the service is running, a fresh start command makes it reread the settings
 * and restyle the icon it already shows.
 */
package com.zenvenix.fasttouch;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.zenvenix.animation.ActivityAnim;
import com.zenvenix.datamodel.DialogSelectListener;
import com.zenvenix.dialog.BackgoundSelectDialog;
import com.zenvenix.dialog.IconSelectDialog;
import com.zenvenix.easytouch.R;
import com.zenvenix.service.EasyTouchService;

public class DisplaySettingActivity extends Activity implements View.OnClickListener,
		DialogSelectListener {
	/**
	 * Set on every click before any dialog opens; onSelected relies on it still naming the dialog
	 * opened last.
	 */
	private boolean background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_setting_activity_layout);
		findViewById(R.id.bt_theme_container).setOnClickListener(this);
		findViewById(R.id.bt_background_container).setOnClickListener(this);
		findViewById(R.id.display_setting_layout_back_container).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Uses the Holo dialog theme on API 11 and above; on older versions 0 lets Dialog fall
		// back to its default theme.
		int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.style.Theme_Holo_Dialog_NoActionBar : 0;
		background = view.getId() == R.id.bt_background_container;
		if (view.getId() == R.id.display_setting_layout_back_container) {
			finish();
			ActivityAnim.slideOut(this);
		} else if (background) {
			new BackgoundSelectDialog(this, theme).setDialogSelectListener(this);
		} else {
			new IconSelectDialog(this, theme).setDialogSelectListener(this);
		}
	}

	@Override
	public void onSelected(int selectId) {
		EasyTouchApplication app = (EasyTouchApplication) getApplication();
		if (background) {
			// The dialog reports an index, so the colour is looked up here; for example, index 2
			// stores getColorList()[2].
			app.setDisplayBackground(app.getColorList()[selectId]);
		} else {
			app.setDisplayTheme(selectId);
		}
		// Only a running service is sent a start. Otherwise the new look is just stored, and
		// onStartCommand reads it at the next start.
		if (EasyTouchService.started) {
			startService(new Intent(this, EasyTouchService.class).setAction(EasyTouchService.ACTION_START));
		}
	}
}
