/*
 * Acts as a menu that opens the panel settings and display settings screens, each with a slide-in
 * transition. The back key and the on-screen back control both close it with a slide-out
 * transition. On creation it also starts loading an interstitial and a banner, and shows the
 * banner once it has loaded.
 */
package com.zenvenix.fasttouch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvenix.animation.ActivityAnim;
import com.zenvenix.easytouch.R;

public class SettingActivity extends Activity {
	public InterstitialAd interstitial;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityAnim.slideOut(SettingActivity.this);
	}

	/**
	 * One listener serves the three menu views and dispatches on the view id.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.bt_panel_setting_container:
				Intent settingIntent = new Intent(SettingActivity.this,
						PanelSettingActivity.class);
				SettingActivity.this.startActivity(settingIntent);
				ActivityAnim.slideIn(SettingActivity.this);
				break;
			case R.id.bt_display_setting_container:
				Intent intent = new Intent(SettingActivity.this,
						DisplaySettingActivity.class);
				SettingActivity.this.startActivity(intent);
				ActivityAnim.slideIn(SettingActivity.this);
				break;
			case R.id.setting_layout_back_container: {
				// finish comes before slideOut, the same order as in onBackPressed, so both ways
				// out animate alike.
				finish();
				ActivityAnim.slideOut(SettingActivity.this);
				break;
			}
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_layout);
		findViewById(R.id.bt_panel_setting_container).setOnClickListener(
				onClick);
		findViewById(R.id.bt_display_setting_container).setOnClickListener(
				onClick);
		findViewById(R.id.setting_layout_back_container).setOnClickListener(
				onClick);
		
		// A single AdRequest is built once and passed to both the interstitial and the banner
		// loads.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.admob_full));
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		final AdView adView = findViewById(R.id.adsView1);
		adView.loadAd(adRequest);
		// The banner becomes visible only when its load succeeds.
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

	}

	
}
