/*
 * Static helpers for an Android app: string and int preference storage, package name and version
 * lookup, Wi-Fi and CPU wake locks held in static fields, phone number and carrier lookups cached
 * in preferences, search keyword parsing from web URLs, a connectivity check, date and time
 * strings, and small string formatting. WifiLock and CpuLock acquire only while their static field
 * is null, and the matching release method releases and clears it, so each acquire pairs with one
 * release. getPhoneNumber and getNetworkName cache their results through setKeyValue and
 * getKeyValue.
 */
package com.sylemex.module.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.sylemex.makegif.util.CommonUtil;

import java.net.URLDecoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final  class CommonUtilities {

	private static final String TAG = "###" + CommonUtilities.class.getSimpleName() + "###";
	private static Context context;

	private static WifiManager.WifiLock wifilock = null;
	private static PowerManager.WakeLock sCpuWakeLock = null;

	public static void setKeyValue(Context ctx, String key, String value) {
		SharedPreferences shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		SharedPreferences.Editor editor = shrdPref.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns only after the preference file is saved.
		editor.commit();	
	}

	public static void setKeyValue(Context ctx, String key, int value) {
		SharedPreferences shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		SharedPreferences.Editor editor = shrdPref.edit();
		editor.putInt(key, value);
		editor.commit();	
	}

	public static String getKeyValue(Context ctx, String key) {
		// Returns null for a missing key; a key stored through the int overload makes getString
		// throw ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, null);
	}
	
	/**
	 * Returns null when the package lookup fails; PackageVersion returns 0 and PackageVersionName
	 * an empty string in the same case.
	 */
	public static String PackageName(Context context) {
		String packageName = null;
		try {
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		CommonUtil.w(TAG, "GetPackage Name : "+packageName);
		return packageName;
	}

	public static int PackageVersion(Context context) {
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}

		CommonUtil.w(TAG, "GetPackage Version : "+String.valueOf(version));
		return version;
	}

	public static String PackageVersionName(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		CommonUtil.w(TAG, "GetPackage Version : "+version);
		return version;
	}
	
	@SuppressWarnings("deprecation")
	public static PowerManager.WakeLock getPowerManager(Context context) {
		PowerManager.WakeLock sCpuWakeLock;
		PowerManager pm = (PowerManager) context.getSystemService(
							Context.POWER_SERVICE);
		// The lock is created but not acquired; the caller acquires and releases it, and it is
		// separate from the static lock used by CpuLock.
		sCpuWakeLock = pm.newWakeLock(
							PowerManager.PARTIAL_WAKE_LOCK |
							PowerManager.ACQUIRE_CAUSES_WAKEUP |
							PowerManager.ON_AFTER_RELEASE,
							"hello");		
		return sCpuWakeLock;
	} 	
	
	public static String getDate() {
			Calendar temp = Calendar.getInstance();
			// Builds yyyyMMdd by hand with zero padding, so month 3 and day 5 give a string ending
			// in 0305; Calendar months start at 0, hence the +1.
			StringBuffer sbDate = new StringBuffer();
			int nYear = temp.get(Calendar.YEAR);
			int nMonth = (temp.get(Calendar.MONTH) + 1);
			int nDay = temp.get(Calendar.DATE);
			sbDate.append(nYear);
			if (nMonth < 10) sbDate.append(0);
			sbDate.append(nMonth);
			if (nDay < 10) sbDate.append(0);
			sbDate.append(nDay);

			CommonUtil.w(TAG, "current Date:" + sbDate.toString());
			return sbDate.toString();
	}
	
	public static void WifiLock(Context context) {
		if(wifilock == null) {
			WifiManager wManager;
			wManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wifilock = wManager.createWifiLock("wifilock");	
			// The lock is reference counted but acquired only once here, since a later call finds
			// the field set and does nothing; WifiLockRelease releases that single count.
			wifilock.setReferenceCounted(true);
			wifilock.acquire();
		}
	}
	
	public static void WifiLockRelease(Context context) {
		if(wifilock != null)
			wifilock.release();
		
		wifilock = null;
	}
	
	public static void CpuLock(Context context) {
		// Same once-only pattern as WifiLock: the static lock is created and acquired only while
		// the field is null, and CpuLockRelease releases and clears it.
		if(sCpuWakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(
					Context.POWER_SERVICE);
			sCpuWakeLock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK |
					PowerManager.ACQUIRE_CAUSES_WAKEUP |
					PowerManager.ON_AFTER_RELEASE,
					"hello");		
			sCpuWakeLock.acquire();
		}
	}

	public static void CpuLockRelease() {
		
		if(sCpuWakeLock != null)
			sCpuWakeLock.release();
		sCpuWakeLock = null;
	}

	public static String getPhoneNumber(Context context) {
		// The cached value is used unless it is null or empty, so an empty cached value triggers
		// the lookup again.
		String phoneNumber = getKeyValue(context, "PHONE_NUMBER");
		if( phoneNumber == null || "".equals(phoneNumber))
		{			
			try {
				TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				// getLine1Number can return null, which throws here; like any failure in this
				// block it returns an empty string without caching.
				phoneNumber = telManager.getLine1Number().toString();
				
				// Turns a leading +82 or 82 into 0 and then strips spaces and dashes: +82 12-345
				// becomes 0 12-345 and then 012345.
				if (phoneNumber.startsWith("+82")) {
					phoneNumber = phoneNumber.replace("+82", "0");
				} else if (phoneNumber.startsWith("82")) {
					phoneNumber = "0" + phoneNumber.substring(2);
				}

				phoneNumber = phoneNumber.replace(" ", "").replace("-", "");
				
				setKeyValue(context, "PHONE_NUMBER", phoneNumber);
			} catch (Exception e) {
				return "";
			}
		}
		
		return phoneNumber;
	}
	
	/**
	 * 네트워크 사업자 이름을 기초로 사용자의 통신사를 확인한다.
	 * @return	SK, KT, LG 3가지 타입 / 그외는 확인실패
	 */
	public static String getNetworkName(Context context) {
		String phoneNetwork = getKeyValue(context, "PHONE_NETWORK");
		
		if( phoneNetwork == null || "".equals(phoneNetwork))
		{
			try {
				TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				phoneNetwork = ""; 
				String network = telManager.getNetworkOperatorName();
	
				// Operator names map by prefix to one of three codes; anything else stays empty
				// and is cached as empty, so it is looked up again on the next call because an
				// empty cache counts as missing.
				if (network.startsWith("SK")) {
					phoneNetwork = "SK";
				} else if (network.startsWith("LG")) {
					phoneNetwork = "LG";
				} else if (network.startsWith("KT") || network.startsWith("oll") ) {
					phoneNetwork = "KT";
				}
				
				setKeyValue(context, "PHONE_NETWORK", phoneNetwork);
			} catch (Exception e) {
				CommonUtil.e(TAG, "통신사 정보를 가져오는데 실패.");
				return "";
			}
			
		}
		
		return phoneNetwork;
		
		
	}

	/**
	 * Strings.xml 에 정의한 Url 값을 Return 하는 함수 
	 * @param id
	 * @return url
	 */
	public static String GetUrlString(Context context, int id) {
		return context.getString(id);
	}

	/**
	 * 전달 받은 url 에서 Domain Name 추출
	 * @param url
	 * @return domainName
	 */
	public static String GetDomainNameFromUrl(String url) {
		String domainName = null;
		
		if ( url.startsWith("http://") ) {
			String urlSplit=url.substring(7);
			domainName = urlSplit.split("/")[0];
		} else if( url.startsWith("https://") ) {
			String urlSplit=url.substring(8);
			domainName = urlSplit.split("/")[0];
		}
		
		return domainName;
	}

	/**
	 * 전달 받은 url 에서 접속 시작한 Site 의 검색창과 연결된 검색어 추출 
	 * @param url
	 * @return Search Keyword
	 */
	public static String GetKeywordFromUrl(String url) {
		String keyword = null;

		try {
			String domain = "", str = "";
			String[] strlist;
			int pos = 0;

			// After the scheme is removed, splitting on slash puts the host first and the last
			// path segment with its query string last; a URL with no slash after the host returns
			// null.
			if ( url.startsWith("http://") ) {
				domain = url.substring(7).split("/")[0];
				str = url.substring(7);
			} else if( url.startsWith("https://") ){
				domain = url.substring(8).split("/")[0];
				str = url.substring(8);
			} else {
				return keyword;
			}
			
			strlist = str.split("/");
			if ( strlist.length > 1 ) {
				String[] engineList = {
						"google.com",
						"m.search.naver.com",
						"naver.com",
						"m.search.nate.com",
						"search.nate.com",
						"kr.search.yahoo.com",
						"m.search.daum.net",
						"search.daum.net",
						"google.co.kr"
						};
				String[] engineQueryParam = {
						"q=",
						"query=",
						"query=",
						"q=",
						"q=",
						"p=",
						"q=",
						"q=",
						"q="
						};

				// Engines are tried in list order and the first non-null keyword wins, so a host
				// matching two fragments uses the earlier entry's query parameter.
				for (pos = 0; pos < engineList.length; ++pos) {
					// Example: a host containing the first fragment with last segment
					// search?q=cats&hl=en yields cats after URL decoding; each call gets its own
					// copy of the pieces.
					keyword = GetKeywordFromUrlSub(domain, engineList[pos], strlist.clone(), engineQueryParam[pos]);
					
					if ( keyword != null ) {
						CommonUtil.w(TAG, "받은 키워드 값 : " + keyword);
						return keyword;
					}
				}
			} else {
				return null;
			}

		} catch (Exception e) {
			return keyword;
		}

		return null;
	}
	
	/**
	 * Returns null unless the domain contains the engine fragment and the last segment contains
	 * the parameter. The text after the first parameter match, up to the next & or next match, is
	 * URL-decoded as EUC-KR for one listed host and as UTF-8 otherwise. A decoding failure, or a
	 * segment ending right at the parameter so split leaves no second piece, yields null.
	 */
	private static String GetKeywordFromUrlSub(String domain, String searchEngine, String[] splits, String queryParam) {
		String keyword = null;
		
		if ( domain.contains(searchEngine) ) {
			CommonUtil.i(TAG, searchEngine + " 키워드 분석 , param : " + queryParam
					+ ", splits[last]:" + splits[splits.length-1]);
			if ( splits[splits.length - 1].contains(queryParam) ) {
				try {
					String[] totalKeyword = splits[splits.length - 1].split(queryParam);
					CommonUtil.i(TAG, "splits : " + totalKeyword[1]);
					keyword = splits[splits.length - 1].split(queryParam)[1].split("&")[0];
					CommonUtil.i(TAG, "추출한 키워드 : " + keyword);
	
					if ( "search.nate.com".equals(searchEngine)
							|| "nate.search.empas.com".equals(searchEngine) ) {
						keyword = URLDecoder.decode(keyword, "EUC-KR");
					} else {
						keyword = URLDecoder.decode(keyword, "utf-8");
					}
	
					CommonUtil.i(TAG, "디코딩한 키워드 : " + keyword);
				} catch (Exception e) {
					CommonUtil.e(TAG, "키워드 분석실패.");
					keyword = null;	 
				}
			}
		}
		
		return keyword;
	}

	public static boolean NetworkCheck(Context context) {

		boolean wifiConn = false;
		boolean lte3gConn = false;
		boolean lte4gConn = false;
		CommonUtil.i(TAG, "1");
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		CommonUtil.i(TAG, "2");

		NetworkInfo ni;
		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
		// A missing NetworkInfo counts as not connected; the result is true when any of Wi-Fi,
		// mobile or WiMAX reports connected.
		if(ni != null) {
			ni.isAvailable();
			wifiConn = ni.isConnected();
		}
		CommonUtil.i(TAG, "Wifi Conn:" + wifiConn);

		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(ni != null) {
			ni.isAvailable();
			lte3gConn = ni.isConnected();
		}
		CommonUtil.i(TAG, "3G Conn:" + lte3gConn);

		ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		if(ni != null) {
			ni.isAvailable();
			lte4gConn = ni.isConnected();
		}
		CommonUtil.i(TAG, "LTE Conn:" + lte4gConn);
		
		if(wifiConn || lte3gConn || lte4gConn)
			return true;
		else
			return false;
		
	}
	
	public static String getDateTime () {
		Calendar calendar = Calendar.getInstance();
		// Formats with the default locale and time zone, as getToday and getTime do; getTime gives
		// six digits HHmmss with no separators.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String date = dateFormat.format(calendar.getTime());

		return date;
		//calendar 를 사용해서 현재 시간이 들어감
		//날짜 포맷 변경 
	}
	
	public static String getToday () {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		String date = dateFormat.format(calendar.getTime());

		return date;
		//calendar 를 사용해서 현재 시간이 들어감
		//날짜 포맷 변경 
	}
	
	public static String getTime () {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");

		String date = dateFormat.format(calendar.getTime());

		return date;
		//calendar 를 사용해서 현재 시간이 들어감
		//날짜 포맷 변경 
	}

	public static String getNumberOfDay() {
		Calendar cal = Calendar.getInstance();
		int num = cal.get(Calendar.DAY_OF_WEEK); // calendar 를 사용해 요일을 가져옴 

		// Calendar numbers Sunday 1 through Saturday 7; this remaps to Monday 1 through Sunday 7,
		// so Sunday gives 7.
		switch (num) {
		case Calendar.MONDAY:
			num = 1;
			break;
		case Calendar.TUESDAY:
			num = 2;
			break;
		case Calendar.WEDNESDAY:
			num = 3;
			break;
		case Calendar.THURSDAY:
			num = 4;
			break;
		case Calendar.FRIDAY:
			num = 5;
			break;
		case Calendar.SATURDAY:
			num = 6;
			break;
		case Calendar.SUNDAY:
			num = 7;
			break;
		default:
			num = 1;
			break;
		}

		return String.valueOf(num);
	}
    
    public static String getCommaData(int num) {

        // Uses the default locale's grouping, so 1234567 becomes 1,234,567 in a locale with comma
        // separators.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(3);
        return (nf.format(num));

    }
    
    public static String getDecodePasswordString(String ps) {
		
    	String decodeString = "";
    	
		// Keeps the first two characters and masks the rest, so secret becomes se****; one or two
		// characters stay unmasked, and null or empty input returns an empty string.
		if ( ps != null && ps.length() > 0  ) {
			StringBuffer sb = new StringBuffer();
			
			for( int i =0; i < ps.length(); i ++ ) {
				
				if( i == 0 ||  i == 1 )
					sb.append(ps.charAt(i));
				else
					sb.append("*");
			}
			decodeString = sb.toString(); 
		}else {
			decodeString = "";
		}
		
		
		return decodeString;
	}
	
	public static String getUTF8String(String str) {
		String utf8Str = "" ;
		
		if ( str != null && str.length() > 0  ) {
			try {
				// Treats each character as a Latin-1 byte and decodes the bytes as UTF-8,
				// rebuilding text that was decoded as Latin-1; characters above U+00FF become
				// question marks in the first step.
				byte[] arr = str.getBytes("iso-8859-1");
				utf8Str = new String(arr, "UTF-8");
			}catch(Exception e) {
				CommonUtil.e(TAG, "Character UTF8 Encoding failed.");
				utf8Str = "";
			}
			
		}
		return utf8Str;
	}
	
	public static String getLastFileName( String url) {
		String fileName = "";
		
		try {
		
			// split drops trailing empty pieces, so a/b/ gives b; a lone slash leaves no pieces
			// and the index error returns an empty string, as does a null url.
			String[] arr= url.split("[/]");
			fileName = arr[arr.length-1];

		}catch(Exception e) {
			e.printStackTrace();
			return fileName;
		}
		
		return fileName;
	}
	
	public static boolean availableSDCard() {
		// Only the fully mounted read-write state counts; MEDIA_MOUNTED_READ_ONLY returns false.
		return Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED );
	}
	
}
