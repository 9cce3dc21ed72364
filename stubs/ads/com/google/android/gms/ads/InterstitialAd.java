/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ads are fetched or drawn. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null || adUnitId.isEmpty()) {
			listener.onAdFailedToLoad(1); // invalid request
		} else {
			listener.onAdLoaded();
		}
	}

	public void show() {
		listener.onAdOpened();
	}
}
