/*
 * Shows a settings screen of swipeable pages supplied by PanelSettingPagerAdapter, opening on the
 * first page. Leaving through either the back key or the on-screen back control plays the
 * slide-out transition. A banner ad is requested and made visible once it arrives.
 */
package com.zenvenix.fasttouch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvenix.adapter.PanelSettingPagerAdapter;
import com.zenvenix.animation.ActivityAnim;
import com.zenvenix.easytouch.R;

public class PanelSettingActivity extends FragmentActivity {
	private ViewPager viewPager;

	@Override
	public void onBackPressed() {
		// super finishes the activity first, and slideOut then applies the exit transition to it.
		super.onBackPressed();
		ActivityAnim.slideOut(this);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.panel_setting_layout_back_container: {
				finish();
				ActivityAnim.slideOut(PanelSettingActivity.this);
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
		setContentView(R.layout.panel_setting_activity_layout);
		Log.i("DEBUG ", "panelSetting activity");
		viewPager = findViewById(R.id.setting_layout_viewpager);
		// The adapter is given the support fragment manager, which is why this class extends
		// FragmentActivity.
		PanelSettingPagerAdapter adapter = new PanelSettingPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		findViewById(R.id.panel_setting_layout_back_container)
				.setOnClickListener(onClickListener);
		AdRequest adRequest = new AdRequest.Builder().build();
		final AdView adView = findViewById(R.id.adsView2);
		adView.loadAd(adRequest);
		// The banner becomes visible only after a successful load.
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d("load success", "load success");
				adView.setVisibility(View.VISIBLE);
			}
		});
	}
}
