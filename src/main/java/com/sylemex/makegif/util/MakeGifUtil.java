/*
 * Static helpers for an image-composition app: freeing Bitmaps, mapping a gather size to template
 * arrays from Constants, switching the app locale, restarting the app, and sending a request body
 * over HTTP. requestJsonData builds on getUrlConnection, which hands back a configured POST
 * connection or null, then writes the body and reads the whole reply into one string. The other
 * methods stand alone and keep no state between calls.
 */
package com.sylemex.makegif.util;

import com.sylemex.module.utils.LOG;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class MakeGifUtil {
	private static final String TAG = "###" + MakeGifUtil.class.getSimpleName() + "###";
	
	private static String Registration_ID;
	private static String UUID;
	private static final Random random = new Random();
    
    private static final int MAX_ATTEMPTS = 1;	// 최대 재시도횟수
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    
    /**
     * description 버퍼 정리. 
     * @param value 메모리 해제하고자 하는 객체 
     * @return boolean 성공여부
     * **/
    public static boolean ClearBuffer(Object value) {
    	// Any other type, and null, is ignored, and the method returns true whether or not
    	// anything was recycled.
    	if(value instanceof Bitmap) {
    		Bitmap tmpBitmap = (Bitmap) value;
    		if(tmpBitmap != null && !tmpBitmap.isRecycled()) {
    			tmpBitmap.recycle();
    		}
    	}
		return true;
    }
    
    /**
     * @param imageList 카메라/갤러리에서 가져온 이미지 list
     * @return null
     * 
     * @description 카메라/갤러리에서 가져온 이미지 모두 해제하는 메서드
     * **/
    public static ArrayList<?> clearCaptureList(ArrayList<?> imageList) {
    	
    	if(imageList == null) return imageList;
    	
    	// Each Bitmap not already recycled is recycled. Other elements are left as they are and
    	// are only dropped from the list by the clear below.
    	for(Object value : imageList) {
    		if(value instanceof Bitmap) {
        		Bitmap tmpBitmap = (Bitmap) value;
        		if(tmpBitmap != null && !tmpBitmap.isRecycled()) {
        			tmpBitmap.recycle();
        		}
        	}
    	}
    	// The caller's list object is emptied in place. The return value is always null, so a
    	// caller that assigns the result back also drops its own reference.
    	imageList.clear();
    	imageList = null;
    	LOG.i(TAG, "clearCaptureList()");
		return imageList;
    }

    

	/**
     * 템플릿 사용자 설정 배열에서의 위치를 계산한다.
     * index와 order 값과는 1이 작음
     */
    public static int checkOrder(int gatherSize, int index) {
		// Each gather size owns three consecutive slots and index is 1-based: gatherSize 4 with
		// index 2 gives 4*3 + 1 = 13.
		return gatherSize * 3 + (index-1);
	}
    
    /**
     * 현재 합성 이미지에 사용중인 템플릿을 리턴
     */
    public static int[] getTemplet(int currentGatherSize) {
    	int[] templetArray = null;
		// Only sizes 2 to 9 have a template, and any other size returns null. The returned array
		// is the shared Constants array itself, so writing into it changes it for every caller.
		switch (currentGatherSize) {
		
		case 2 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_ARRAY_02;
			break;
		case 3 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_ARRAY_03;
			break;
		case 4 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_ARRAY_04;
			break;
		case 5 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_ARRAY_05;
			break;
		case 6 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_ARRAY_06;
			break;
		case 7 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_ARRAY_07;
			break;
		case 8 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_ARRAY_08;
			break;
		case 9 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_ARRAY_09;
			break;
		}
		return templetArray;
    }
    
    /**
     * 현재 합성 이미지에 사용중인 템플릿 이미지 리소스를 전달
     * 썸네일 용도
     */
    public static int[] getTempletImgResource(int currentGatherSize) {
    	int[] templetArray = null;
		// Same size-to-array mapping as getTemplet but for thumbnail resource IDs, and sizes
		// outside 2 to 9 return null.
		switch (currentGatherSize) {
		
		case 2 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_02;
			break;
		case 3 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_03;
			break;
		case 4 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_04;
			break;
		case 5 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_05;
			break;
		case 6 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_06;
			break;
		case 7 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_07;
			break;
		case 8 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_08;
			break;
		case 9 :
			templetArray = Constants.GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_09;
			break;
		}
		return templetArray;
    }
    
    /**
     * @param Activity activity, String locale
     * @return void
     * @description 언어를 변경하여 설정합니다.
     * **/
    public static void changeLocale(Activity activity, String locale) {
		Configuration config = new Configuration();
		Locale loc = null;
		
		// locale must be non-null. A "zh" tag has to match "zh_CN" or "zh_TW" exactly; anything
		// else beginning with "zh", such as "zh_HK", falls back to English.
		if(locale.startsWith("zh")) {
			if(locale.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
				LOG.d(TAG, "간체!!");
				loc = Locale.SIMPLIFIED_CHINESE;	//간체zh_CN
			} else if(locale.equals(Locale.TRADITIONAL_CHINESE.toString())) {
				LOG.d(TAG, "번체!!");
				loc = Locale.TRADITIONAL_CHINESE;	//번체zh_TW
			} else loc = Locale.ENGLISH;
		} else {
			// The whole string is passed as the language, with no split on an underscore, so
			// "en_US" does not become language en with country US.
			loc = new Locale(locale);
		}
		
		config.locale = loc;	// 설정한 언어로 변경하기 위해..
		// The new Configuration carries only the locale and is applied to the base context's
		// resources, keeping the current display metrics.
		activity.getBaseContext().getResources().updateConfiguration(config,activity.getBaseContext().getResources().getDisplayMetrics()); 
	}
    
    /**
     * @param Activity act
     * @return void
     * @description 액티비티 정보로 앱을 재시작한다.
     * **/
	public static void restartApp(Activity act) {
		PackageManager packageManager = act.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(act.getPackageName());
		PendingIntent mPendingIntent = PendingIntent.getActivity(act.getBaseContext(), 0, intent, 0);
		AlarmManager mgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
		// The launch intent is scheduled 2000 ms ahead through AlarmManager, which keeps the alarm
		// after this process exits. It has to be set before System.exit below, which ends the
		// process at once.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, mPendingIntent);

		// 연관 태스크 종료
		act.finish();
		
		// 현재 액티비티 종료(프로세스 자체를 종료시켜버림)
		System.exit(0);
	}
	
	/**
	 * @param hostUrl
	 * @param connectTimerOutValue
	 * @return POST용으로 설정된 커넥션, 실패시 null
	 * @description 지정한 URL로 커넥션을 생성합니다.
	 */
	public static HttpURLConnection getUrlConnection(String hostUrl, int connectTimerOutValue) {
		HttpURLConnection conn = null;
		try {
			// URL 설정
			URL url = new URL(hostUrl);
			
			// 커넥션 생성
			conn = (HttpURLConnection) url.openConnection();
			
			// 커넥션 설정
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// POST with doOutput enabled lets requestJsonData write a body. openConnection and
			// these setters do not contact the server, so no network traffic happens in this
			// method.
			conn.setRequestMethod("POST");
			// The same millisecond value limits both the connect and each read, and 0 means wait
			// without limit.
			conn.setConnectTimeout(connectTimerOutValue);                                                 
	        conn.setReadTimeout(connectTimerOutValue);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("Content-Language", "utf-8");
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			CommonUtil.e(TAG, "잘못된 URL정보 입니다.");
			return null;
			
		} catch (ProtocolException e) {
			e.printStackTrace();
			CommonUtil.e(TAG, "커넥션 옵션 설정실패.");
			return null;
			
		} catch (IOException e) {
			e.printStackTrace();
			CommonUtil.e(TAG, hostUrl + "으로 커넥션을 생성할 수 없습니다.");
			return null;
			
		} finally {
			
			// finally runs on every path. Each catch already returns null, and when conn was never
			// assigned this return hands back that same null.
			if(conn == null) {
				CommonUtil.e(TAG, "url openconnection failed.");
				return conn;
			}
			CommonUtil.i(TAG, "url openconnection success.");
		}
		
		CommonUtil.i(TAG, "정상적으로 커넥션을 생성하였습니다.");
		
		return conn;
	}
	
	/**
	 * 단순 커넥션 관련하여 공통적으로 사용하는 부분 통합
	 * @param hostUrl
	 * @param jsonString
	 * @param connectTimerOutValue
	 * @return 수신한 문자열, 실패시 null
	 */
	public static String requestJsonData(String hostUrl, String jsonString, int connectTimerOutValue) {
		
		boolean bRecvSuccess = false;
		boolean bSendSuccess = false;
		String resultJsonString = null;
		
		// A null connection makes the first use of conn below throw, so the catch logs it and null
		// is returned.
		HttpURLConnection conn = MakeGifUtil.getUrlConnection(hostUrl, connectTimerOutValue);
		try {
			// 송신부
			if(jsonString != null) {
				// postData 문자열을 UTF-8 형식으로 전환하여 바이트 형식으로 저장
				byte[] jsondata;
				// Content-Length counts UTF-8 bytes, not characters: a body holding the single
				// Korean character "한" has length 1 but sends 3 bytes.
				jsondata = jsonString.getBytes("UTF-8");
				// JSON 문자열 byte 길이를 전달
				conn.setRequestProperty("Content-Length", Integer.toString(jsondata.length));

				CommonUtil.i(TAG, "전송데이터 : " + jsonString);
				
				// 전송
				OutputStream os = conn.getOutputStream();
				os.write(jsondata);
				os.close();

				bSendSuccess = true;
				CommonUtil.i(TAG, "전송완료!");
			}

			// 수신부
			StringBuffer buffer = new StringBuffer();
			// When jsonString is null no body is written and this call alone sends the request. An
			// HTTP error status makes getInputStream throw, which ends in the null return.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream())); 
			
			// readLine strips line terminators, so a multi-line reply is joined into one string
			// with no newlines.
			while(true) {
				String s = in.readLine(); 
				if(s == null) break;
				buffer.append(s);
			}
			in.close();

			CommonUtil.i(TAG, "respone code : " + conn.getResponseCode());
			conn.disconnect();

			CommonUtil.i(TAG, "수신완료 :" + buffer.length());
			bRecvSuccess = true;
			
			resultJsonString = buffer.toString();
			
			CommonUtil.i(TAG, "수신완료 :" + resultJsonString.length());

		} catch(Exception e) {
			CommonUtil.e(TAG, "Exception..");
			e.printStackTrace();
			if(conn != null) conn.disconnect();
			
			// The two flags only choose which failure message is logged.
			if(!bRecvSuccess && !bSendSuccess) CommonUtil.e(TAG, "송/수신 실패.");
			else if(!bRecvSuccess) CommonUtil.e(TAG, "수신 실패.");
			else if(!bSendSuccess) CommonUtil.e(TAG, "송신 실패.");
		} 
		
		return resultJsonString;
	}
}
