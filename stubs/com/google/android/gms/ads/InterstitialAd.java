/* Stand-in for Google Mobile Ads (ad service): no ad ever loads on this device. */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads: isLoaded() stays false and show() does nothing. */
public class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * No unit ID is needed here, unlike the SDK, whose loadAd throws without one.
	 */
	public void loadAd(AdRequest request) {
		AdListener.noFill(adListener);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
