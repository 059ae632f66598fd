// Stand-in for the ad service's interstitial: it never has an ad loaded or loading.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoading() {
		return false;
	}

	public boolean isLoaded() {
		// Always false here, unlike the library's once an ad loads.
		return false;
	}

	public void show() {
	}
}
