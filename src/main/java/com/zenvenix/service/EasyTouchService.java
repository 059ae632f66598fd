/*
 * Runs the floating overlay. A start command (ACTION_START) puts the service in the foreground
 * with a notification that opens ShowIconActivity, adds the icon window once, and restyles it from
 * the saved theme and background; any other command removes the panel and the icon and stops the
 * service. Dragging reuses the icon window's params. onClick toggles a vertical panel window of
 * the enabled actions, and each button's tag picks what it does. The icon and panel fields are
 * null whenever their windows are not attached, and the hide methods and onClick rely on that.
 */
package com.zenvenix.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvenix.easytouch.R;
import com.zenvenix.fasttouch.EasyTouchApplication;
import com.zenvenix.fasttouch.MainActivity;
import com.zenvenix.fasttouch.ShowIconActivity;

/**
 * Shows the floating icon as an overlay while it runs in the foreground; a tap on the icon opens
 * or closes the panel of actions, and dragging moves the icon.
 */
public class EasyTouchService extends Service implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Any intent with a different action, including one with no action, is taken as a stop
	 * command.
	 */
	public static final String ACTION_START = "com.truiton.foregroundservice.action.startforeground";

	/** Whether the last command started the service rather than stopped it. */
	public static boolean started;

	private WindowManager windowManager;

	private ImageView icon;

	private LinearLayout panel;

	/**
	 * Layout of the icon window; dragging edits x and y in place and pushes them with
	 * updateViewLayout.
	 */
	private WindowManager.LayoutParams params;

	/**
	 * Raw touch point and window position saved at ACTION_DOWN. Each move is measured from these
	 * rather than added up step by step.
	 */
	private int downX, downY, startX, startY;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Needs a non-null intent. Both paths return START_NOT_STICKY, so the system does not
		// restart the service with a null one.
		started = ACTION_START.equals(intent.getAction());
		if (!started) {
			// The panel is removed before the icon, and both hide methods do nothing when nothing
			// is shown, so a second stop is harmless.
			hidePanel();
			hideIcon();
			stopForeground(true);
			stopSelf();
			return START_NOT_STICKY;
		}
		PendingIntent showIcon = PendingIntent.getActivity(this, 0, new Intent(this,
				ShowIconActivity.class), 0);
		// Notification id 1 is reused, so repeated starts replace the same notification instead of
		// adding another.
		startForeground(1, new Notification.Builder(this).setContentTitle(getText(R.string.app_name))
				.setSmallIcon(R.drawable.theme_0).setContentIntent(showIcon).build());
		EasyTouchApplication app = (EasyTouchApplication) getApplication();
		// Later start commands reuse the existing window, so only one icon exists at a time; only
		// its image and colour are refreshed.
		if (icon == null) {
			icon = new ImageView(this);
			icon.setOnClickListener(this);
			icon.setOnTouchListener(this);
			params = newParams();
			windowManager.addView(icon, params);
		}
		// The stored theme is used as an array index, so it must lie in 0 to 3.
		icon.setImageResource(EasyTouchApplication.THEME_ICONS[app.getDisplayTheme()]);
		icon.setBackgroundColor(app.getDisplayBackground());
		return START_NOT_STICKY;
	}

	private WindowManager.LayoutParams newParams() {
		// TYPE_PHONE places the window above other apps. FLAG_NOT_FOCUSABLE keeps key input going
		// to the app underneath.
		return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
	}

	private void hideIcon() {
		if (icon != null) {
			windowManager.removeView(icon);
			icon = null;
		}
	}

	private void hidePanel() {
		if (panel != null) {
			windowManager.removeView(panel);
			panel = null;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Computed from the saved down point for every event; on ACTION_DOWN it uses the previous
		// gesture's point, but the value is not used there.
		int dx = (int) event.getRawX() - downX, dy = (int) event.getRawY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			startX = params.x;
			startY = params.y;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a press at (10, 10) and a move to (60, 40) on a window at (0, 0) put
			// the window at (50, 30).
			params.x = startX + dx;
			params.y = startY + dy;
			windowManager.updateViewLayout(icon, params);
			break;
		case MotionEvent.ACTION_UP:
			// A drag ends as a cancel, so that it is not taken for a tap.
			if (Math.abs(dx) + Math.abs(dy) > 10) {
				// Moves of up to 10 pixels in total still count as a tap. A move of 6 by 4 sums to
				// 10 and stays a click, while 50 by 30 sums to 80.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		// Returning false lets the view's own touch handling run, and that is what turns a press
		// without a drag into onClick.
		return false;
	}

	@Override
	public void onClick(View view) {
		// Whether the panel was open is read before hidePanel. So a tap on the icon toggles the
		// panel, and a press on any button also closes it.
		boolean open = panel != null;
		hidePanel();
		if (view == icon) {
			if (!open) {
				showPanel();
			}
			return;
		}
		// Buttons carry their index in PANEL_ACTIONS; 0 matches no branch and keeps the home
		// intent below.
		int action = (Integer) view.getTag();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		if (action == 1) {
			ComponentName admin = new ComponentName(this, EasyTouchDeviceAdminReceiver.class);
			DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
			// Locks at once when admin rights are granted; otherwise it opens the system screen
			// that asks to enable this app's admin receiver.
			if (dpm.isAdminActive(admin)) {
				dpm.lockNow();
				return;
			}
			intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).putExtra(
					DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
		} else if (action == 2) {
			intent = new Intent(this, MainActivity.class);
		} else if (action == 3) {
			// Only the icon is removed. The service and its notification stay, and the
			// notification's intent opens ShowIconActivity.
			hideIcon();
			return;
		}
		// The service has no activity task of its own, so every activity is started with
		// FLAG_ACTIVITY_NEW_TASK.
		startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private void showPanel() {
		EasyTouchApplication app = (EasyTouchApplication) getApplication();
		panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		// Disabled actions are skipped, but the rest keep their index as tag; with Home off, the
		// first button still reports 1.
		for (int i = 0; i < EasyTouchApplication.PANEL_ACTIONS.length; i++) {
			if (app.isPanelActionOn(i)) {
				Button button = new Button(this);
				button.setText(EasyTouchApplication.PANEL_ACTIONS[i]);
				button.setTag(i);
				button.setOnClickListener(this);
				panel.addView(button);
			}
		}
		// The panel gets fresh params rather than the icon's, so its placement does not follow a
		// dragged icon.
		windowManager.addView(panel, newParams());
	}
}
