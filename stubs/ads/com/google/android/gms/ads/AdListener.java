/* Stand-in for the Google Mobile Ads SDK, which is not served here: no ads are fetched or drawn. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
