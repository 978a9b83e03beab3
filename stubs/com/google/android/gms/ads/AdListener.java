/* Stand-in for the AdMob ad service (com.google.android.gms.ads): it loads no ad and shows none. */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}
}
