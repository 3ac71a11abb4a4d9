/*
 * Holds one process-wide interstitial ad: AdmobFullViewLoadAD starts a load, and Reshow shows the
 * ad only once that load has finished.
 */
package com.sylemex.makegif.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * 앱 전체에서 쓰는 전면 광고. 미리 불러 두었다가 Reshow 로 보여준다.
 */
public class AdsFull {

	private static AdsFull instance = null;

	private final InterstitialAd interstitialAd;

	private AdsFull(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(AdmobManager.getAdmobInterstitialId());
	}

	/**
	 * Only the first call's context is used to build the ad; contexts passed later are ignored.
	 */
	public static synchronized AdsFull getInstance(Context context) {
		if (instance == null) {
			instance = new AdsFull(context);
		}
		return instance;
	}

	public static boolean isAbsFull() {
		return instance != null;
	}

	public void AdmobFullViewLoadAD() {
		interstitialAd.loadAd(AdmobManager.getAdRequest());
	}

	// 불러온 광고가 있으면 보여주고 true, 없으면 false
	public boolean Reshow(AdListener adListener) {
		// When no ad has finished loading, nothing is shown and the listener is not attached.
		if (!interstitialAd.isLoaded()) {
			return false;
		}
		interstitialAd.setAdListener(adListener);
		interstitialAd.show();
		return true;
	}
}
