/*
 * Reports whether an active network is connected; a missing ConnectivityManager or no active
 * network both count as offline.
 */
package com.sylemex.makegif.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Device_Info {

	// 연결된 네트워크가 있는지 확인
	public static boolean IsNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
