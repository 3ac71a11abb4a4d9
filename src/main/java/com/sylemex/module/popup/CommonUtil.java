/*
 * Static helpers for the popup module. They post a form body over HTTP and return the reply text,
 * and they build the device and app values that ChkPopup sends. They also read and write
 * preference values and hash strings with SHA-256. requestJsonData gets a configured POST
 * connection from getUrlConnection and returns null when any step fails. The device and app
 * getters pass their values through Base64Encoding, so those values are already encoded when they
 * reach a request.
 */
package com.sylemex.module.popup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;

public class CommonUtil {

	/**
	 * Sends param as the UTF-8 request body and returns the reply with its lines joined without
	 * separators, or null on any failure; timeout is in milliseconds and applies separately to
	 * connecting and to reading.
	 */
	public static String requestJsonData(String serverUrl, String param, int timeout) {
		HttpURLConnection urlConn = null;
		String resultString = null;
		boolean isSendSuccess = false;
		boolean isReceiveSuccess = false;

		// If this returns null, the first call on urlConn throws inside the try below, so the
		// method returns null.
		urlConn = getUrlConnection(serverUrl, timeout);

		try {
			byte[] writeBytes = param.getBytes("UTF8");

			// Content-Length must count encoded bytes, not characters, so it is taken from
			// writeBytes.
			urlConn.setRequestProperty("Content-Length", Integer.toString(writeBytes.length));
			LOG.d("전송데이터 : " + param);

			// The body is written and closed before the reply is read; reading first would send
			// the request without it.
			OutputStream ops = urlConn.getOutputStream();
			ops.write(writeBytes);
			ops.close();

			isSendSuccess = true;
			LOG.d("전송완료!");

			StringBuffer recvBuffer = new StringBuffer();
			// For an HTTP error status getInputStream throws, so such replies end in the catch and
			// yield null; the reader decodes with the platform default charset.
			BufferedReader buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String wholeQueryString = null;
			// readLine strips line endings, so a reply sent as "{" and "}" on two lines comes back
			// as "{}".
			while ((wholeQueryString = buffer.readLine()) != null) {
				recvBuffer.append(wholeQueryString);
				LOG.d("수신데이터 :" + wholeQueryString);
			}
			buffer.close();
			LOG.d("respone code : " + urlConn.getResponseCode());
			urlConn.disconnect();
			LOG.d("수신완료 :" + recvBuffer.length());

			isReceiveSuccess = true;
			resultString = recvBuffer.toString();
			LOG.d("수신완료 :" + resultString.length());
		} catch (Exception e) {
			LOG.e("Exception..");
			if (urlConn != null) urlConn.disconnect();
			// The two flags only choose which failure message is logged; resultString stays null
			// in every branch.
			if (isReceiveSuccess == false && isSendSuccess == false) {
				LOG.e("송/수신 실패.");
			} else if (isReceiveSuccess == false) {
				LOG.e("수신 실패.");
			} else if (isSendSuccess == false) {
				LOG.e("송신 실패.");
			}
		}
		return resultString;
	}

	/**
	 * Opens a POST connection to host with a form-encoded UTF-8 content type, caching off and both
	 * timeouts set to timeout. It returns null when the URL cannot be parsed or opened. Every path
	 * through the loop ends in break, so the loop body runs once.
	 */
	public static HttpURLConnection getUrlConnection(String host, int timeout) {
		int retryCount = 0;
		HttpURLConnection urlConn = null;
		while (true) {

			try {
				if (retryCount != 0)
					urlConn.disconnect();

				URL url = new URL(host);

				urlConn = (HttpURLConnection) url.openConnection();
				if (urlConn == null) {
					urlConn = null;
					break;
				}

				LOG.d("url 객체 생성 및 커넥션 생성 완료");
				// Output must be enabled before requestJsonData calls getOutputStream, or that
				// call fails.
				urlConn.setDoOutput(true);
				urlConn.setUseCaches(false);
				urlConn.setRequestMethod("POST");
				urlConn.setConnectTimeout(timeout);
				urlConn.setReadTimeout(timeout);
				urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				urlConn.setRequestProperty("Content-Language", "utf-8");
				LOG.d("커넥션 옵션 설정 완료");

				break;

			} catch (Exception e) {
				LOG.e("커넥션 생성 실패.");
				urlConn = null;
				break;
			}
		}
		return urlConn;
	}

	/**
	 * Form-encodes with URLEncoder, so "a b&c" becomes "a+b%26c"; if the charset were rejected the
	 * result would stay "".
	 */
	public static String UTF8Encoding(String originalString) {
		String encodedString = "";

		try {
			encodedString = URLEncoder.encode(originalString, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedString;
	}

	/**
	 * Starts a link's activity; a link that no installed app opens is left alone.
	 */
	public static void startView(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * True when the page at pageUrl has the scheme, host and port of baseUrl.
	 */
	public static boolean isSameOrigin(String pageUrl, String baseUrl) {
		// An empty baseUrl never matches, not even an empty pageUrl.
		if (pageUrl == null || baseUrl == null || "".equals(baseUrl)) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(baseUrl);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
				&& (base.getHost() == null ? page.getHost() == null : base.getHost().equalsIgnoreCase(page.getHost()))
				&& base.getPort() == page.getPort();
	}

	/**
	 * True when any of Wi-Fi, mobile or WiMAX reports a connection; a type the device lacks yields
	 * null NetworkInfo and is skipped.
	 */
	public static boolean isNetworkCheck(Context context) {
		boolean bAvailable = false;
		boolean bWIFIConn = false, b3GConn = false, bLTEConn = false;

		ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager != null) {
			NetworkInfo ni = null;
			ni = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (ni != null) {
				bAvailable = ni.isAvailable();
				bWIFIConn = ni.isConnected();
			}

			ni = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (ni != null) {
				bAvailable = ni.isAvailable();
				b3GConn = ni.isConnected();
			}

			ni = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			if (ni != null) {
				bAvailable = ni.isAvailable();
				bLTEConn = ni.isConnected();
			}
		}
		if (bWIFIConn || b3GConn || bLTEConn) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTablet(Context context) {
		// Only the extra-large size class passes this mask test; large, normal and small screens
		// give false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Builds a UUID string from hashes of device identifiers, choosing the source with isTablet.
	 * It returns "" for a null context or when any lookup throws. The same identifiers always give
	 * the same string.
	 */
	public static String getUniqueID(Context context) {
		String uniqueID = "";
		if (context == null) {
			return uniqueID;
		}

		boolean bIsTablet = isTablet(context);
		if (bIsTablet) {
			// Tablets may lack telephony, so the Wi-Fi MAC address is used instead
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				String macAddress = wifiInfo.getMacAddress();

				// Concatenating with "" turns a null ANDROID_ID into the text "null", which still
				// hashes.
				final String szAndroidID = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// The ANDROID_ID hash fills the high 64 bits and the MAC hash the low 64; a null
				// MAC throws here and leaves uniqueID as "".
				UUID uuid = new UUID(szAndroidID.hashCode(), ((long) macAddress.hashCode()));
				uniqueID = uuid.toString();
			} catch (Exception e) {
			}
		} else {
			try {
				final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				String tmDevice = "", tmSerial = "";
				final String androidId;
				// Without access to the phone's ids the ID rests on ANDROID_ID alone.
				try {
					tmDevice = "" + tm.getDeviceId();
					tmSerial = "" + tm.getSimSerialNumber();
				} catch (SecurityException e) {
				}

				androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

				// The device id hash is shifted into the upper half of the low 64 bits and the SIM
				// serial hash is OR'd in; when the phone ids are denied, both strings stay "" and
				// hash to 0.
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

				uniqueID = deviceUuid.toString();

			} catch (Exception e) {
			}
		}
		return uniqueID;
	}

	public static String getModelName(Context ctx) {
		// Returns Build.MODEL already passed through Base64Encoding.
		return CommonUtil.Base64Encoding(Build.MODEL);
	}

	/**
	 * Maps an SDK level to its release family name, with maintenance releases sharing the base
	 * name (GINGERBREAD_MR1 gives "GINGERBREAD"); any level not listed gives "Unknown_" plus the
	 * number, so 23 gives "Unknown_23".
	 */
	public static String getAndroidCodeName(int SdkInt) {
		String strAndroidVer = "";

		switch (SdkInt) {
		case android.os.Build.VERSION_CODES.ECLAIR_0_1:
			strAndroidVer = "ECLAIR_0_1";
			break;
		case android.os.Build.VERSION_CODES.ECLAIR_MR1:
			strAndroidVer = "ECLAIR_MR1";
			break;
		case android.os.Build.VERSION_CODES.FROYO:
			strAndroidVer = "FROYO";
			break;
		case android.os.Build.VERSION_CODES.GINGERBREAD:
			strAndroidVer = "GINGERBREAD";
			break;
		case android.os.Build.VERSION_CODES.GINGERBREAD_MR1:
			strAndroidVer = "GINGERBREAD";
			break;
		case android.os.Build.VERSION_CODES.HONEYCOMB:
			strAndroidVer = "HONEYCOMB";
			break;
		case android.os.Build.VERSION_CODES.HONEYCOMB_MR1:
			strAndroidVer = "HONEYCOMB";
			break;
		case android.os.Build.VERSION_CODES.HONEYCOMB_MR2:
			strAndroidVer = "HONEYCOMB";
			break;
		case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH:
			strAndroidVer = "ICS";
			break;
		case android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
			strAndroidVer = "ICS";
			break;
		case android.os.Build.VERSION_CODES.JELLY_BEAN:
			strAndroidVer = "JELLY_BEAN";
			break;
		case android.os.Build.VERSION_CODES.JELLY_BEAN_MR1:
			strAndroidVer = "JELLY_BEAN";
			break;
		case android.os.Build.VERSION_CODES.JELLY_BEAN_MR2:
			strAndroidVer = "JELLY_BEAN";
			break;
		case android.os.Build.VERSION_CODES.KITKAT:
			strAndroidVer = "KITKAT";
			break;
		case android.os.Build.VERSION_CODES.KITKAT_WATCH:
			strAndroidVer = "KITKAT";
			break;
		case android.os.Build.VERSION_CODES.LOLLIPOP:
			strAndroidVer = "LOLLIPOP";
			break;
		case android.os.Build.VERSION_CODES.LOLLIPOP_MR1:
			strAndroidVer = "LOLLIPOP";
			break;
		default:
			strAndroidVer = "Unknown_" + SdkInt;
			break;
		}
		return strAndroidVer;
	}

	/**
	 * Returns the encoded versionName; "1.0.0" is used only if the package lookup fails, and a
	 * null versionName encodes to "".
	 */
	public static String getAppVersion(Context ctx) {
		String strVersion = "1.0.0";
		try {
			PackageInfo packageinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			strVersion = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return CommonUtil.Base64Encoding(strVersion);
	}

	/**
	 * Reduces the SIM operator string to 1, 2 or 3 for the listed values and 9 for any other
	 * string, then encodes the digit, so 9 is sent as "OQ,,".
	 */
	public static String getOperatorCode(Context ctx) {
		int sim_code = 9;
		String m_strMCCMNC;
		TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		m_strMCCMNC = telManager.getSimOperator();
		if (m_strMCCMNC.compareTo("45005") == 0) {
			sim_code = 1;
		} else if ((m_strMCCMNC.compareTo("45002") == 0) || (m_strMCCMNC.compareTo("45004") == 0) || (m_strMCCMNC.compareTo("45008") == 0)) {
			sim_code = 2;
		} else if (m_strMCCMNC.compareTo("45006") == 0) {
			sim_code = 3;
		} else {
			sim_code = 9;
		}
		return CommonUtil.Base64Encoding(String.valueOf(sim_code));
	}

	/**
	 * Returns the encoded package name, or "" when the lookup fails.
	 */
	public static String getAppPackageName(Context ctx) {
		String package_name = "";
		try {
			PackageInfo packageinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			package_name = packageinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return CommonUtil.Base64Encoding(package_name);
	}

	/**
	 * Gives the current date in the default time zone as a zero-padded year-month-day string, year
	 * first.
	 */
	public static String getToday() {
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strToday = dateFormat.format(calendar.getTime());
		return strToday;
	}

	/**
	 * Writes into the app's default preference file; commit writes synchronously, so the value can
	 * be read right after the call.
	 */
	public static void setKeyValue(Context ctx, String key, String value) {
		SharedPreferences shrdPref;
		SharedPreferences.Editor editor;

		shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);

		editor = shrdPref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void setKeyValue(Context ctx, String key, int value) {
		SharedPreferences shrdPref;
		SharedPreferences.Editor editor;

		shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);

		editor = shrdPref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setKeyValue(Context ctx, String key, boolean value) {
		SharedPreferences shrdPref;
		SharedPreferences.Editor editor;

		shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);

		editor = shrdPref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Unlike the other overloads, this one writes into the private preference file named by
	 * preKey, which the getKeyValue overloads do not read.
	 */
	public static void setKeyValue(Context ctx, String preKey, String key, boolean value) {
		SharedPreferences preferences;
		SharedPreferences.Editor editor;

		preferences = ctx.getSharedPreferences(preKey, Context.MODE_PRIVATE);

		editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Returns null when the key is absent.
	 */
	public static String getKeyValue(Context ctx, String key) {
		SharedPreferences shrdPref;
		String value;

		shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		value = shrdPref.getString(key, null);
		return value;
	}

	/**
	 * In each of these overloads the last argument is the value returned when the key is absent,
	 * and its type picks the overload.
	 */
	public static String getKeyValue(Context ctx, String key, String value) {
		SharedPreferences shrdPref;
		String rValue;

		shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		rValue = shrdPref.getString(key, value);
		return rValue;
	}

	/**
	 * The result is boxed, but it is never null because getBoolean returns a primitive.
	 */
	public static Boolean getKeyValue(Context ctx, String key, boolean value) {
		SharedPreferences shrdPref;
		boolean rValue;

		shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		rValue = shrdPref.getBoolean(key, value);
		return rValue;
	}

	public static int getKeyValue(Context ctx, String key, int value) {
		SharedPreferences shrdPref;

		shrdPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		return shrdPref.getInt(key, value);
	}

	/**
	 * Returns the SHA-256 of plainString as 64 lowercase hex digits, or null if the digest
	 * algorithm is unavailable.
	 */
	public static String encryptHash(String plainString) {

		String resultString = null;
		MessageDigest digest = null;

		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (Exception e) {
			return resultString;
		}

		digest.reset();
		try {
			digest.update(plainString.getBytes("UTF-8"));
			digest.digest();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] tempData = digest.digest(plainString.getBytes());
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tempData.length; i++) {
			// Adding 0x100 forces three hex digits, so dropping the first keeps any leading zero:
			// byte 0x0a gives "10a", then "0a".
			sb.append(Integer.toString((tempData[i] & 0xff) + 0x100, 16).substring(1));
		}
		resultString = sb.toString();

		return resultString;
	}

	/**
	 * Base64-encodes the string's default-charset bytes and swaps '+', '/' and '=' for '-', '_'
	 * and ','. For example, "9" becomes "OQ==" and then "OQ,,". A null input or a failure gives
	 * "".
	 */
	public static String Base64Encoding(String data) {
		String result = "";
		if (data == null) {
			return result;
		}
		try {
			result = new String(Base64.encodeBase64(data.getBytes()));
			// make the output safe to use as a form parameter
			result = result.replace('+', '-');
			result = result.replace('/', '_');
			result = result.replace('=', ',');
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
}
