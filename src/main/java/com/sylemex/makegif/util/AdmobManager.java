/*
 * Supplies the interstitial ad unit ID and builds a fresh default AdRequest with no extra options
 * on each call.
 */
package com.sylemex.makegif.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AdmobManager {

	// 전면 광고 단위 ID (발급받은 ID 로 교체)
	private static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

	public static void init(Context context) {
	}

	public static AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}

	public static String getAdmobInterstitialId() {
		return ADMOB_INTERSTITIAL_ID;
	}
}
