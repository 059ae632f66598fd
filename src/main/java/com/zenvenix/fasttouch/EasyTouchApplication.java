/*
 * Holds the app-wide settings in the private "settings" preferences file, which is opened once in
 * onCreate. It also holds the fixed lists of theme icons, background colours and panel labels that
 * other classes index into. Every setter commits synchronously, so a value written by a settings
 * screen is already there when the service next reads it.
 */
package com.zenvenix.fasttouch;

import android.app.Application;
import android.content.SharedPreferences;

import com.zenvenix.easytouch.R;

/**
 * Keeps the settings in SharedPreferences: the floating icon's theme and background, and which
 * panel actions are on.
 */
public class EasyTouchApplication extends Application {
	/**
	 * The stored theme value is a tile index and is used to index this array, so the order here
	 * decides which icon each index means.
	 */
	public static final int[] THEME_ICONS = { R.drawable.theme_0, R.drawable.theme_1,
			R.drawable.theme_2, R.drawable.theme_3 };

	/**
	 * A label's index is also its action code in EasyTouchService.onClick and its "panel_"
	 * preference key, so reordering this array changes behaviour.
	 */
	public static final String[] PANEL_ACTIONS = { "Home", "Lock screen", "Open app", "Hide icon" };

	private SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("settings", MODE_PRIVATE);
	}

	public void setLaunchTime() {
		preferences.edit().putLong("launch_time", System.currentTimeMillis()).commit();
	}

	public int getDisplayTheme() {
		return preferences.getInt("theme", 0);
	}

	public void setDisplayTheme(int theme) {
		preferences.edit().putInt("theme", theme).commit();
	}

	public int getDisplayBackground() {
		// With nothing stored, the background is the first colour in getColorList.
		return preferences.getInt("background", getColorList()[0]);
	}

	public void setDisplayBackground(int color) {
		preferences.edit().putInt("background", color).commit();
	}

	public int[] getColorList() {
		// Returns a new array on each call, so no caller can change the list that others see.
		return new int[] { 0xFF000000, 0xFF0D47A1, 0xFFB71C1C, 0xFF1B5E20 };
	}

	public boolean isPanelActionOn(int action) {
		// The keys run from "panel_0" to "panel_3", and an action that was never set counts as on.
		return preferences.getBoolean("panel_" + action, true);
	}

	public void setPanelActionOn(int action, boolean on) {
		preferences.edit().putBoolean("panel_" + action, on).commit();
	}
}
