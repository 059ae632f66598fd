/*
 * Plays a sideways slide when an activity opens (slideIn) or closes (slideOut). Each must be
 * called right after startActivity or finish to take effect.
 */
package com.zenvenix.animation;

import android.app.Activity;

import com.zenvenix.easytouch.R;

public class ActivityAnim {
	public static void slideIn(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public static void slideOut(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
