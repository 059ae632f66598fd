/*
 * Robolectric tests that drive MainActivity and the settings screens through their buttons and
 * dialogs, then check the overlay windows, the started intents and the device policy. Robolectric
 * only queues service intents, so serve replays them on one lazily built EasyTouchService
 * controller before each check. overlays picks the TYPE_PHONE windows from the shadow window
 * manager, with the icon first and the panel second. launch builds a fresh MainActivity for each
 * test, and that start alone already shows one icon.
 */
package com.zenvenix.fasttouch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.view.WindowManager.LayoutParams;
import android.widget.*;

import com.google.android.gms.ads.AdView;
import com.zenvenix.easytouch.R;
import com.zenvenix.service.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class EasyTouchTest {
	private MainActivity main;

	private EasyTouchApplication app;

	/**
	 * Built on the first replayed intent and then reused, so every command reaches the same
	 * service instance, as on a device.
	 */
	private ServiceController<EasyTouchService> service;

	@Before
	public void launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (EasyTouchApplication) main.getApplication();
	}

	// Runs the service intents sent so far, as the system would, and returns the overlays.
	private List<View> serve() {
		// Drains the queue, so no intent is replayed twice; with nothing queued it just reports
		// the current windows.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (service == null) {
				service = Robolectric.buildService(EasyTouchService.class).create();
			}
			// startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
			service.withIntent(intent).startCommand(0, 1);
		}
		return overlays();
	}

	private List<View> overlays() {
		List<View> overlays = new ArrayList<>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			// Only TYPE_PHONE windows count, which leaves out any other windows the shadow tracks.
			if (((LayoutParams) view.getLayoutParams()).type == LayoutParams.TYPE_PHONE) {
				overlays.add(view);
			}
		}
		return overlays;
	}

	private void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private Intent next() {
		// Pops the next started activity intent, or gives null when no activity was started since
		// the last call.
		return shadowOf(app).getNextStartedActivity();
	}

	private <T extends Activity> T open(Class<T> screen, Activity from, int button) {
		click(from, button);
		Intent intent = next();
		// Checks that the button really targets this screen, then builds the screen from the same
		// intent so any extras reach it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private Activity openSetting() {
		return open(SettingActivity.class, main, R.id.main_activity_button_setting);
	}

	private String label() {
		TextSwitcher label = main.findViewById(R.id.main_activity_tv_switch);
		// Robolectric's ViewAnimator shadow keeps its own index, so the text set last is the next view's.
		return ((TextView) label.getNextView()).getText().toString();
	}

	private void pick(Activity activity, int id, int item) {
		click(activity, id);
		// The content view's first child is IconSelectDialog's row of tiles, so item is the tile
		// index that the listener receives.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(item).performClick();
	}

	private void assertIcon(int theme, int color) {
		// serve first applies any start command that the pick queued, so the icon already reflects
		// the new settings.
		ImageView icon = (ImageView) serve().get(0);
		// getCreatedFromResId gives the resource that the image was loaded from.
		assertEquals(theme, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(color, ((ColorDrawable) icon.getBackground()).getColor());
	}

	private AlertDialog answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work posted by the click, including the dismissal,
		// before the test checks the state.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private Intent runPanelAction(int action) {
		// Opens the panel by tapping the icon, then taps the button at the given child index; that
		// index equals the action only while all actions are enabled.
		serve().get(0).performClick();
		((ViewGroup) overlays().get(1)).getChildAt(action).performClick();
		// Every action closes the panel; only action 3 also removes the icon, which leaves no
		// overlay.
		assertEquals(action == 3 ? 0 : 1, overlays().size());
		return next();
	}

	@Test
	public void switchStopsAndStartsTheFloatingTouch() {
		// MainActivity starts the service on launch, so one icon is up without any click.
		assertEquals(1, serve().size());
		assertEquals("ENABLED", label());
		click(main, R.id.main_activity_start_button);
		assertEquals(0, serve().size());
		assertEquals("DISABLED", label());
		// Picks made while stopped are stored but must not start the service again, as the next
		// check shows.
		pick(main, R.id.main_activity_button_theme, 1);
		pick(open(DisplaySettingActivity.class, openSetting(), R.id.bt_display_setting_container), R.id.bt_background_container, 1);
		assertEquals(0, serve().size());
		click(main, R.id.main_activity_tv_switch);
		assertEquals(1, serve().size());
		assertEquals("ENABLED", label());
	}

	@Test
	public void themePickShowsTheNewIcon() {
		pick(main, R.id.main_activity_button_theme, 2);
		// The background stays at its default, the first colour.
		assertIcon(R.drawable.theme_2, app.getColorList()[0]);
	}

	@Test
	public void backgroundPickColoursTheIcon() {
		pick(main, R.id.main_activity_button_background, 3);
		// The theme stays at its default, theme_0.
		assertIcon(R.drawable.theme_0, app.getColorList()[3]);
	}

	@Test
	public void settingsOpenTheSettingScreens() {
		Activity setting = openSetting();
		open(PanelSettingActivity.class, setting, R.id.bt_panel_setting_container);
		open(DisplaySettingActivity.class, setting, R.id.bt_display_setting_container);
		click(setting, R.id.setting_layout_back_container);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void rateAndMoreOpenTheStore() {
		click(main, R.id.main_activity_button_rate);
		// Only the query tail is checked, which is the package id in the store link.
		assertTrue(next().getDataString().endsWith("?id=com.zenvenix.easytouch"));
		click(main, R.id.main_activity_button_more);
		assertTrue(next().getDataString().endsWith("?id=com.zenvenix.wifihotspot"));
	}

	@Test
	public void uninstallDropsTheAdminThenAsks() {
		ComponentName admin = new ComponentName(main, EasyTouchDeviceAdminReceiver.class);
		DevicePolicyManager dpm = (DevicePolicyManager) main.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// With admin rights active, uninstall first asks to drop them.
		shadowOf(dpm).setActiveAdmin(admin);
		click(main, R.id.main_activity_button_uninstall);
		assertFalse(answer(AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertTrue(dpm.isAdminActive(admin));
		click(main, R.id.main_activity_button_uninstall);
		// OK on the first dialog removes the admin rights and brings up the uninstall dialog,
		// whose OK fires the delete intent.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dpm.isAdminActive(admin));
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent delete = next();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.zenvenix.easytouch", delete.getDataString());
	}

	@Test
	public void backAsksBeforeItExits() {
		main.onBackPressed();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void bannersStayHiddenWithoutAnAd() {
		assertTrue(main.findViewById(R.id.adsView) instanceof AdView);
		// No ad ever loads, so the setting screen's banner stays GONE.
		assertEquals(View.GONE, openSetting().findViewById(R.id.adsView1).getVisibility());
	}

	@Test
	public void startShowsOneIconInTheForegroundThatDrags() {
		// Calling startService again while the service runs must still leave exactly one icon.
		main.startService();
		List<View> overlays = serve();
		assertEquals(1, overlays.size());
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals(ShowIconActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		View icon = overlays.get(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// ACTION_DOWN is 0, so the press lands at (10, 10) and both the move and the release
			// land at (60, 40).
			icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 10 : 60, action == 0 ? 10 : 40, 0));
		}
		ShadowLooper.idleMainLooper();
		LayoutParams params = (LayoutParams) icon.getLayoutParams();
		// The window moved by the drag offset: 60 - 10 and 40 - 10.
		assertEquals(50, params.x);
		assertEquals(30, params.y);
		// The 80-pixel drag ended as a cancel, so no panel opened.
		assertEquals(1, overlays().size());
	}

	@Test
	public void stopRemovesIconAndPanel() {
		// Opening the panel first shows that stopping removes both windows.
		serve().get(0).performClick();
		assertEquals(2, overlays().size());
		main.stopService();
		assertEquals(0, serve().size());
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void panelRunsItsActions() {
		View icon = serve().get(0);
		icon.performClick();
		// All four actions are enabled by default.
		assertEquals(4, ((ViewGroup) overlays().get(1)).getChildCount());
		// A second tap on the icon closes the panel.
		icon.performClick();
		assertEquals(1, overlays().size());
		assertTrue(runPanelAction(0).hasCategory(Intent.CATEGORY_HOME));
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, runPanelAction(1).getAction());
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(new ComponentName(app, EasyTouchDeviceAdminReceiver.class));
		// With admin active, Lock screen locks the device and starts no activity.
		assertNull(runPanelAction(1));
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		assertEquals(MainActivity.class.getName(), runPanelAction(2).getComponent().getClassName());
		assertNull(runPanelAction(3));
		// Hiding the icon leaves the service running.
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void showIconActivityBringsTheIconBack() {
		serve();
		runPanelAction(3);
		// Expects ShowIconActivity to finish straight away, and the start it queues to bring back
		// exactly one icon.
		assertTrue(Robolectric.buildActivity(ShowIconActivity.class).setup().get().isFinishing());
		assertEquals(1, serve().size());
	}

	@Test
	public void panelSettingTakesAnActionOut() {
		Activity panelSetting = open(PanelSettingActivity.class, openSetting(), R.id.bt_panel_setting_container);
		ViewPager pager = panelSetting.findViewById(R.id.setting_layout_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		CheckBox home = (CheckBox) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		assertEquals("Home", home.getText());
		// Unchecking Home stores panel_0 as false, so the next panel has three buttons.
		home.performClick();
		serve().get(0).performClick();
		assertEquals(3, ((ViewGroup) overlays().get(1)).getChildCount());
		click(panelSetting, R.id.panel_setting_layout_back_container);
		assertTrue(panelSetting.isFinishing());
	}

	@Test
	public void displaySettingRestylesTheIcon() {
		Activity display = open(DisplaySettingActivity.class, openSetting(), R.id.bt_display_setting_container);
		pick(display, R.id.bt_theme_container, 1);
		pick(display, R.id.bt_background_container, 2);
		// The service has been running since launch, so both picks restyle the icon it already
		// shows.
		assertIcon(R.drawable.theme_1, app.getColorList()[2]);
		click(display, R.id.display_setting_layout_back_container);
		assertTrue(display.isFinishing());
	}
}
