package com.sylemex.module.popup;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 응용프로그램 종료 처리와 관련하여 Toast를 통한 메세지 및 시간처리
 * 2번 날려야 해당 프로그램이 종료될 수 있도록 처리한다.
 */
public class FinishUtil {
	private static long lWaitTime = 5000;
	
	private static boolean bPressBackKey;
	private static long lPressBackKeyTime;
	
	/**
	 * 클래스 초기화 함수.
	 * Back 키가 눌렸던 초기값과 시간을 초기화한다.
	 */
	public static void Init()
	{
		bPressBackKey = false;
		lPressBackKeyTime = 0;
	}	
	/**
	 * 타이머를 설정하고 Back키를 눌렀을 경우 처리할 작업을 적어준다.
	 */
	public static boolean Finish(Context context, int keyCode, KeyEvent event) {
		
		// After the first press is armed, a press within lWaitTime (5000 ms) finishes the
		// activity. A later press only shows the toast again and restarts the window from that
		// press.
		if(bPressBackKey) {
			if(System.currentTimeMillis() - lPressBackKeyTime > lWaitTime) {
				lPressBackKeyTime = System.currentTimeMillis();
				Toast.makeText(context, 
						context.getString(R.string.cypopup_backkey_toast), 
						Toast.LENGTH_SHORT).show();
				return true;
			}
			((Activity)context).finish();
			return true;
		}
		// With lPressBackKeyTime at 0, the first press always arms the window, since the current
		// time is far beyond 5000 ms.
		if (System.currentTimeMillis() - lPressBackKeyTime >= lWaitTime) {
			bPressBackKey = true;
			lPressBackKeyTime = System.currentTimeMillis();
		}
		Toast.makeText(context, 
				context.getString(R.string.cypopup_backkey_toast), 
				Toast.LENGTH_SHORT).show();
		
		return true;
	}
}
