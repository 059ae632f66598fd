/*
 * Sends the service's start action and finishes at once without setting a layout, so launching it
 * only starts or re-signals the service with no visible screen.
 */
package com.zenvenix.fasttouch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvenix.service.EasyTouchService;

public class ShowIconActivity extends Activity {
	@Override public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent startIntent = new Intent(ShowIconActivity.this, EasyTouchService.class);
		startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
		startService(startIntent);
		finish();
	}
}
