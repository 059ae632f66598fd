package com.zenvenix.fasttouch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zenvenix.easytouch.R;
import com.zenvenix.service.EasyTouchDeviceAdminReceiver;
import com.zenvenix.service.EasyTouchService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class EasyTouchTest {
	private MainActivity main;

	private EasyTouchApplication app;

	private ServiceController<EasyTouchService> service;

	@Before
	public void launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (EasyTouchApplication) main.getApplication();
	}

	// Runs the service intents sent so far, as the system would, and returns the overlays.
	private List<View> serve() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (service == null) {
				service = Robolectric.buildService(EasyTouchService.class).create();
			}
			service.withIntent(intent).startCommand(0, 1);
		}
		return overlays();
	}

	private List<View> overlays() {
		List<View> overlays = new ArrayList<>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) {
				overlays.add(view);
			}
		}
		return overlays;
	}

	private String label() {
		TextSwitcher label = main.findViewById(R.id.main_activity_tv_switch);
		// Robolectric's ViewAnimator shadow keeps its own index, so the text set last is the next view's.
		return ((TextView) label.getNextView()).getText().toString();
	}

	private void pick(View button, int item) {
		button.performClick();
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(item).performClick();
	}

	private void assertIcon(int theme, int color) {
		ImageView icon = (ImageView) serve().get(0);
		assertEquals(theme, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(color, ((ColorDrawable) icon.getBackground()).getColor());
	}

	private AlertDialog answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private Intent runPanelAction(int action) {
		serve().get(0).performClick();
		((ViewGroup) overlays().get(1)).getChildAt(action).performClick();
		assertEquals(action == 3 ? 0 : 1, overlays().size());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void switchStopsAndStartsTheFloatingTouch() {
		assertEquals(1, serve().size());
		assertEquals("ENABLED", label());
		main.findViewById(R.id.main_activity_start_button).performClick();
		assertEquals(0, serve().size());
		assertEquals("DISABLED", label());
		main.findViewById(R.id.main_activity_tv_switch).performClick();
		assertEquals(1, serve().size());
		assertEquals("ENABLED", label());
	}
}
