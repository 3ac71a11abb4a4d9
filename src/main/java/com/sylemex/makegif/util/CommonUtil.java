/*
 * Static helpers for an Android GIF-making app: they cover preference storage, unit and string
 * conversions, bitmap decoding, scaling, rotation and cropping, HTTP image loading and multipart
 * upload, dialogs and toasts, and device and package queries. Most methods are independent and
 * take their Context as an argument. The shared state is all static: a list of registered
 * activities, a cached ActivityManager, and one Wi-Fi lock and one CPU wake lock, each of which
 * must be released by its matching unlock call. The weekly cache purge runs through
 * deleteLockNWidgetCache, which stores a date under the "make_gif" preferences, measures the gap
 * with checkDateGap, and clears the cache directory through deleteFolder. Uploads pair
 * getUploadUrlConnection, which declares the multipart boundary, with SendFile, which writes parts
 * delimited by that same boundary.
 */
package com.sylemex.makegif.util;

import cn.Ragnarok.BitmapFilter;
import com.sylemex.module.utils.LOG;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrilin.maker.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

/**
 * All members are static except the constructor and its context field, so callers normally use the
 * class without creating an instance.
 */
@SuppressWarnings("unused")
public class CommonUtil {

	/**
	 * Pixel thresholds on the longer decoded side, used by getScaledBitmapForGather to pick
	 * inSampleSize 4, 3, 2 or 1.
	 */
	private static final int MAX_IMAGE_SIZE_LARGE = 3000;
	private static final int MAX_IMAGE_SIZE_MEDIUM = 2000;
	private static final int MAX_IMAGE_SIZE_REGULAR = 1024;
	/**
	 * Applies only below the regular threshold: an image whose width and height are both at least
	 * this value is still halved.
	 */
	private static final int MIN_IMAGE_SIZE = 800;

	private static final String TAG = "###" + CommonUtil.class.getSimpleName() + "###";

	/**
	 * Strong references to activities registered by addDummyActivity; they stay reachable until
	 * clearDummyActivity finishes them and empties the list.
	 */
	private static ArrayList<Activity> arrActivity = new ArrayList<Activity>();

	/**
	 * Created lazily from the first Context passed to a task or service check, then reused for
	 * every later call.
	 */
	private static ActivityManager activityManager = null;

	/**
	 * A non-null manager and lock mean the Wi-Fi lock is currently held; wifiUnLock resets both to
	 * null.
	 */
	private static WifiManager wifiManager = null;
	private static WifiManager.WifiLock wifiLock = null;

	/**
	 * Same pairing as the Wi-Fi fields, for the partial CPU wake lock held between cpuLock and
	 * cpuUnLock.
	 */
	private static PowerManager powerManager = null;
	private static PowerManager.WakeLock wakeLock = null;

	private Context context;

	public CommonUtil(Context con) {
		context = con;
	}

	/**
	 * The logging helpers have empty bodies, so every log line in this file that goes through i,
	 * v, w, d or e produces no output; only the LOG calls and printStackTrace write anything.
	 */
	public static void i(String TAG, String msg) {
	}

	public static void v(String TAG, String msg) {
	}

	public static void w(String TAG, String msg) {
	}

	public static void d(String TAG, String msg) {
	}

	public static void e(String TAG, String msg) {
	}

	public static void e(String TAG, String msg, Throwable tr) {
	}

	/**
	 * Writes synchronously with commit(), so the value is on disk when the call returns. A null
	 * context is ignored silently, and nothing is written.
	 */
	public static void setKeyValue(Context context, String preference,
			String keyValue, String value) {
		if (context != null) {
			SharedPreferences shrdPref = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shrdPref.edit();
			editor.putString(keyValue, value);
			editor.commit();
		}
	}

	public static void setKeyValue(Context context, String preference,
			String keyValue, int value) {
		if (context != null) {
			SharedPreferences shrdPref = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shrdPref.edit();
			editor.putInt(keyValue, value);
			editor.commit();
		}
	}

	public static void setKeyValue(Context context, String preference,
			String keyValue, long value) {
		if (context != null) {
			SharedPreferences shrdPref = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shrdPref.edit();
			editor.putLong(keyValue, value);
			editor.commit();
		}
	}

	public static void setKeyValue(Context context, String preference,
			String keyValue, boolean value) {
		if (context != null) {
			SharedPreferences shrdPref = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shrdPref.edit();
			editor.putBoolean(keyValue, value);
			editor.commit();
		}
	}

	/**
	 * The four getters share one contract: a null context returns defValue without touching
	 * storage, and so does a missing key.
	 */
	public static String getStringKeyValue(Context context, String preference,
			String keyValue, String defValue) {
		String value = defValue;
		if (context != null) {
			SharedPreferences shrdPref = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			value = shrdPref.getString(keyValue, defValue);
		}
		return value;
	}

	public static int getIntKeyValue(Context context, String preference,
			String keyValue, int defValue) {
		int value = defValue;
		if (context != null) {
			SharedPreferences shrdPref = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			value = shrdPref.getInt(keyValue, defValue);
		}
		return value;
	}

	public static long getLongKeyValue(Context context, String preference,
			String keyValue, long defValue) {
		long value = defValue;
		if (context != null) {
			SharedPreferences shrdPref = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			value = shrdPref.getLong(keyValue, defValue);
		}
		return value;
	}

	public static boolean getBooleanKeyValue(Context context,
			String preference, String keyValue, boolean defValue) {
		boolean value = defValue;
		if (context != null) {
			SharedPreferences shrdPref = context.getSharedPreferences(
					preference, Context.MODE_PRIVATE);
			value = shrdPref.getBoolean(keyValue, defValue);
		}
		return value;
	}

	/**
	 * Converts density-independent pixels to whole pixels by truncation. For example, 10.6 dp at
	 * density 2.0 gives 21.2, which is cast down to 21.
	 */
	public static int dipToint(Context context, float number) {
		int num = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, number, context.getResources()
						.getDisplayMetrics());
		return num;
	}

	public static int dipToint(Context context, int number) {
		int num = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, number, context.getResources()
						.getDisplayMetrics());
		return num;
	}

	/**
	 * Packs the context and exception into a Bundle under the key "EXCEPTION", inside a freshly
	 * created Message.
	 */
	@SuppressWarnings("static-access")
	public static void exceptionToastOtherThread(Context context, Exception ex,
			boolean finishFlag) {
		Message msg = new Message();

		Bundle bundle = new Bundle();
		ExceptionParcelable exceptionParcelble = new ExceptionParcelable();

		exceptionParcelble.setContext(context);
		exceptionParcelble.setException(ex);
		bundle.putParcelable("EXCEPTION", exceptionParcelble);

		msg.setData(bundle);		
	}

	//=== 예외처리 핸들러 연계
	public static void exceptionAlertOtherThread(Context context, Exception ex) {
		exceptionAlertOtherThread(context, ex, 0);		
	}
	
	/**
	 * Does the same packing as the toast variant, but also records finishFlag in the parcelable so
	 * a receiver can see it.
	 */
	@SuppressWarnings("static-access")
        public static void exceptionAlertOtherThread(Context context, Exception ex, int finishFlag) {
        Message msg = new Message();

        Bundle bundle = new Bundle();
        ExceptionParcelable exceptionParcelble = new ExceptionParcelable();

        exceptionParcelble.setContext(context);
        exceptionParcelble.setException(ex);
        exceptionParcelble.setFinishFlag(finishFlag);
        bundle.putParcelable("EXCEPTION", exceptionParcelble);

        msg.setData(bundle);
    }
	
	public static void exceptionToastOtherThread(Context context, Exception ex) {
		exceptionToastOtherThread(context, ex, false);
	}
	
	/**
	 * Carries a Context, an exception and an int flag (0 by default) through a Bundle. Its
	 * writeToParcel writes no fields.
	 */
	public static class ExceptionParcelable implements Parcelable {

		private Context context;
		private Exception exception;
		private int finishFlag = 0;

		public int getFinishFlag() {
                return finishFlag;
        }

        public void setFinishFlag(int finishFlag) {
                this.finishFlag = finishFlag;
        }

        public Exception getException() {
			return exception;
		}

		public void setException(Exception exception) {
			this.exception = exception;
		}

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

	}
	
	

	/**
	 * Returns the map's values as strings in key iteration order, which for a LinkedHashMap is
	 * insertion order. An empty map yields null rather than an empty array.
	 */
	public static String[] MapToArrString(LinkedHashMap<String, Object> map) {
		String[] str = null;
		Iterator<String> itrt = map.keySet().iterator();
		if (map.keySet().size() > 0) {
			str = new String[map.keySet().size()];

			int i = 0;
			while (itrt.hasNext()) {
				String temp = itrt.next().toString();
				// A null value reaches toString() here and throws NullPointerException.
				str[i] = (map.get(temp) == "" ? "" : map.get(temp).toString());
				i++;
			}
		}
		return str;
	}

	/**
	 * Copies each entry into ContentValues as a string under the same key, in insertion order. An
	 * empty map gives an empty ContentValues.
	 */
	public static ContentValues MapToContentValues(
			LinkedHashMap<String, Object> map) {
		ContentValues values = new ContentValues();
		Iterator<String> itrt = map.keySet().iterator();
		if (map.keySet().size() > 0) {

			while (itrt.hasNext()) {
				String temp = itrt.next().toString();
				values.put(
						temp,
						map.get(temp) == "" ? "" : map.get(temp).toString());
			}
		}
		return values;
	}

	/**
	 * Snapshots the group's direct children in index order. Later changes to the group do not
	 * alter the returned array.
	 */
	public static View[] getChildrenViews(ViewGroup group) {
		int childCount = group.getChildCount();
		View[] childViews = new View[childCount];
		for (int index = 0; index < childCount; index++) {
			childViews[index] = group.getChildAt(index);
		}
		return childViews;
	}

	/**
	 * Makes the first totalPlayer child slots visible and hides the rest. The parent view must be
	 * a LinearLayout, or the cast fails.
	 */
	public static void initList(Activity activity, int parentsId, int totalPlayer) {
		ViewGroup group = (LinearLayout) activity.findViewById(parentsId);
		View[] LinearLayoutViews = getChildrenViews(group);

		for (int i = 0; i < LinearLayoutViews.length; i++) {
			if (LinearLayoutViews[i] instanceof LinearLayout) {
				LinearLayout tempLl = (LinearLayout) LinearLayoutViews[i];
				// The index counts every child, including children that are not LinearLayouts, so
				// those still use up a slot even though their visibility is left alone.
				if (i >= totalPlayer) {
					tempLl.setVisibility(View.GONE);
				} else {
					tempLl.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 리소스List
	public static String getResString(Activity activity, int id) {
		// The three overloads differ only in where they get Resources; each throws if the id is
		// not a string resource.
		return activity.getResources().getString(id);
	}

	public static String getResString(Context context, int id) {
		return context.getResources().getString(id);
	}

	public static String getResString(View view, int id) {
		return view.getResources().getString(id);
	}

	public static Drawable getResDrawable(Activity activity, int id) {
		return activity.getResources().getDrawable(id);
	}

	public static Drawable getResDrawable(Context context, int id) {
		return context.getResources().getDrawable(id);
	}

	public static Drawable getResDrawable(View view, int id) {
		return view.getResources().getDrawable(id);
	}

	/**
	 * Looks up a resource id by name and type, such as "drawable", in this app's own package. It
	 * returns 0 when there is no match.
	 */
	public static int getResByName(Context context, String name, String resType) {
		return context.getResources().getIdentifier(name, resType,
				context.getPackageName());
	}

	/**
	 * Rounds a random value in 0..100 and takes it modulo limit. For example, 0.537 rounds to 54,
	 * and 54 % 7 gives 5. A limit of 0 throws ArithmeticException.
	 */
	public static int getRandom(int limit) {
		return (int) Math.round(Math.random() * 100) % limit;
	}

	// 액티비티 넘길시
	public static void goActivity(Activity activity, Class<?> className) {
		// The new activity starts before the current one finishes, so the caller's activity leaves
		// the back stack.
		Intent intent = new Intent(activity.getApplicationContext(), className);
		activity.startActivity(intent);
		activity.finish();
	}

	// 토스트 띄우기
	public static void viewToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void viewToast(Context context, String msg, int duration) {
		Toast toast = Toast.makeText(context, msg, duration);
		toast.show();
	}

	/**
	 * When isCenter is true, only the vertical gravity is set, with no offsets.
	 */
	public static void viewToast(Context context, String msg, int duration,
			boolean isCenter) {
		Toast toast = Toast.makeText(context, msg, duration);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		}
		toast.show();
	}

	// Alert창 띄우기
	public static void commonAlert(final Context context, String message) {
		// Shows an alert whose OK button does nothing beyond dismissing it.
		commonAlert(context, message, 0);
	}

	/**
	 * finishFlag selects the OK action: 1 finishes the context, which must then be an Activity, 2
	 * ends the whole process, and any other value leaves the listener null so the button only
	 * dismisses.
	 */
	public static void commonAlert(final Context context, String message, int finishFlag) {
		DialogInterface.OnClickListener okListener = null;

		if (finishFlag == 1) {
			okListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((Activity) context).finish();
				}
			};
		} else if (finishFlag == 2) {
			okListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(-1);
				}
			};
		}

		// The same literal serves as both the dialog title and the button label.
		commonAlert(
				context,
				"\u022e\ufffd\ufffd",
				message,
				"\u022e\ufffd\ufffd",
				okListener);
	}

	/**
	 * A null okListener is accepted, and the positive button then just closes the dialog.
	 */
	public static void commonAlert(Context context, String title,
			String message, String btn1,
			DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);

		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton(btn1, okListener);
		ad.show();
	}

	// 종료할지 Alert띄우기
	@SuppressWarnings("deprecation")
	public static void closeApp(final Activity activity) {
		// Asks for confirmation before quitting. The positive button finishes the activity, and
		// the negative button only dismisses the dialog.
		String ad_title = "확인";
		String ad_message = "프로그램을\n종료하시겠습니까?";
		String ad_btn1Str = "확인";
		String ad_btn2Str = "취소";
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(ad_title);
		ad.setMessage(ad_message);
		ad.setPositiveButton(ad_btn1Str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		ad.setNegativeButton(ad_btn2Str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}

	// 중복 없는 랜덤 번호 뽑기
	public static int[] randomNumber(int length, int maxNum, boolean zeroFlag) {
		// Returns length distinct values in 0..maxNum-1 when zeroFlag is true, otherwise in
		// 1..maxNum. length must not exceed maxNum, or the do-while never finds a duplicate-free
		// array and never ends.
		int[] lnb = new int[length];
		int loginCnt = 0;
    boolean sameFlag;

		for (int x = 0; x < length; x++) {
			if (zeroFlag) {
				lnb[x] = (int) (Math.random() * maxNum); // 0 ~ maxNum-1
			} else {
				lnb[x] = (int) (Math.random() * maxNum) + 1; // 1 ~ maxNum
			}
		}

		// Each pass re-rolls the first clashing value it finds and starts the whole scan again. It
		// stops after a full pass finds no equal pair.
		do {
			sameFlag = false;
			for (int i = 0; i < lnb.length; i++) {
				if (sameFlag)
					break;

				for (int j = i + 1; j < lnb.length; j++) {
					int temp;

					if (zeroFlag) {
						temp = (int) (Math.random() * maxNum);
						if (lnb[i] == lnb[j]) {
							lnb[i] = temp;
							sameFlag = true;
							break;
						}
					} else {
						temp = (int) (Math.random() * maxNum) + 1;

						// Without zeroFlag, a 0 is also treated as a clash and re-rolled, which
						// keeps every value inside 1..maxNum.
						if (lnb[i] == lnb[j] || lnb[i] == 0 || lnb[j] == 0) {
							if (lnb[j] == 0)
								lnb[j] = temp;
							else
								lnb[i] = temp;

							sameFlag = true;
							break;
						}
					}
					loginCnt++;
				}
			}
		} while (sameFlag);
		return lnb;
	}

	// 영문/숫자 자리수 지정
	public static String cutString(String str, int length, char flag) {
		// Measures in bytes of the platform default charset, not in chars. A string shorter than
		// or equal to length is padded with spaces to length bytes, for example "ab" with length 5
		// becomes "ab   ".
		byte[] bytes = str.getBytes();
		int len = bytes.length;
		int counter = 0;
		String s = null;
		if (length >= len) {
			StringBuffer sb = new StringBuffer();
			sb.append(str);
			for (int i = 0; i < length - len; i++) {
				sb.append(' ');
			}
			s = sb.toString();
		} else {
			// Counts the high-bit bytes among the first length bytes and treats them as halves of
			// two-byte characters, so an odd count means the cut would split a character.
			for (int i = length - 1; i >= 0; i--) {
				if ((bytes[i] & 0x80) != 0)
					counter++;
			}
			// With an odd count, '+' keeps one extra byte and any other flag drops one. For
			// example, length 3 with 3 high-bit bytes gives 4 bytes for '+' and 2 otherwise.
			if (flag == '+') {
				s = new String(bytes, 0, counter % 2 + length);
			} else if (flag == '-') {
				s = new String(bytes, 0, length - counter % 2);
			} else {
				s = new String(bytes, 0, length - counter % 2);
			}
		}
		return s;
	}

	// 한글 자리수 지정
	public static String cutString(String s, int len, int len_by_kor) {
		// Truncates to len bytes of the default charset, backing off so the cut does not split a
		// multibyte character of len_by_kor bytes.
		byte[] by = s.getBytes();
		int count = 0;
		try {
			for (int i = 0; i < len; i++)
				if ((by[i] & 0x80) == 0x80) {
					count++;
				}
			// The length is shortened only when the last kept byte has its high bit set. For
			// example, len 5 with 4 high-bit bytes and len_by_kor 3 gives 4 % 3 = 1, so 4 bytes
			// are kept.
			if (((by[len - 1] & 0x80) == 0x80) && (count % len_by_kor > 0)) {
				len = len - count % len_by_kor;
			}
			s = new String(by, 0, len);
		} catch (ArrayIndexOutOfBoundsException e) {
			s = "";
		}
		return s;

	}

	/**
	 * Sets the window's alpha, which fades the whole window: 1.0 is opaque and 0.0 is invisible.
	 */
	public static void setDimmedBackground(Window win, float dimAmount) {
		WindowManager.LayoutParams lp = win.getAttributes();

		lp.alpha = dimAmount;
		win.setAttributes(lp);
	}

	/**
	 * Schedules a one-shot alarm through AlarmManager.set. setTime is read against the clock that
	 * type selects, elapsed time or wall clock.
	 */
	public static void setAlarm(Context context, int type,
			PendingIntent m_sender, long setTime) {
		AlarmManager m_am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP, ELAPSED_REALTIME
		// RTC_WAKEUP , RTC
		m_am.set(type, setTime, m_sender);

	}

	/**
	 * Cancels alarms whose PendingIntent matches m_sender.
	 */
	public static void cancelAlarm(Context context, PendingIntent m_sender) {
		AlarmManager m_am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		m_am.cancel(m_sender);

	}

	/**
	 * Issues a GET request and returns the body stream only on HTTP 200. Any other status, and any
	 * exception, returns null.
	 */
	public static InputStream openHttpConnection(String imagePath) {
		InputStream in = null;
		int response = -1;
		try {
			URL url = new URL(imagePath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			response = conn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
			}
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (SocketTimeoutException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (in == null)
			d(TAG, "Stream is null!!!!!!!!!!!");
		return in;
	}

	/**
	 * Downloads and decodes in one step through openHttpConnection. A null stream means no image
	 * is available.
	 */
	public static Bitmap loadImage(String imagePath) {
		Bitmap bm;
		InputStream inputStream;

		inputStream = openHttpConnection(imagePath);
		bm = BitmapFactory.decodeStream(inputStream);

		return bm;
	}

	/**
	 * Runs exactly the same network path as loadImage, and no cache is consulted.
	 */
	public static Bitmap loadImageFromCache(String imagePath) {
		Bitmap bm;
		InputStream inputStream;

		inputStream = openHttpConnection(imagePath);
		bm = BitmapFactory.decodeStream(inputStream);

		return bm;
	}

	/**
	 * Each child fades in over 100 ms while it slides vertically from from to to, measured as
	 * fractions of its own height over duration ms.
	 */
	public static void setLayoutAnim_slidedownFromTop(ViewGroup panel,
			Context ctx, float from, float to, int duration) {

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				from, Animation.RELATIVE_TO_SELF, to);
		animation.setDuration(duration);
		set.addAnimation(animation);

		// A delay of 0.25 staggers each child's start by a quarter of the animation duration after
		// the previous child.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);

		panel.setLayoutAnimation(controller);

	}

	/**
	 * Builds exactly the same animation as the slide-down variant, so the direction comes only
	 * from the from and to values.
	 */
	public static void setLayoutAnim_slideupFromBottom(ViewGroup panel,
			Context ctx, float from, float to, int duration) {

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				from, Animation.RELATIVE_TO_SELF, to);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.25f);
		panel.setLayoutAnimation(controller);

	}

	/**
	 * Deletes the contents depth-first and then the folder itself. It returns true only if the
	 * target was a readable directory and no longer exists afterwards. A plain file or a missing
	 * path makes listFiles return null, so it returns false and deletes nothing.
	 */
	public static boolean deleteFolder(File targetFolder) {
		boolean result = false;
		File[] childFile = targetFolder.listFiles();

		if (childFile != null) {
			int size = childFile.length;
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					if (childFile[i].isFile()) {
						childFile[i].delete();
					} else {
						deleteFolder(childFile[i]);
					}
				}
			}
			// The directory can only be removed once it is empty, so the children must be deleted
			// before this call.
			targetFolder.delete();

			if (!targetFolder.exists()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * inJustDecodeBounds reads only the image header, so no pixel memory is allocated. The width
	 * and height getters each decode the header separately.
	 */
	public static int getBitmapOfWidth(String fileName) {
		int outWidth = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			outWidth = options.outWidth;
		} catch (Exception e) {
		}

		return outWidth;
	}

	public static int getBitmapOfHeight(String fileName) {
		int outHeight = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			outHeight = options.outHeight;
		} catch (Exception e) {
		}

		return outHeight;
	}

	/**
	 * Returns the size of the default display in pixels, as reported for the activity's window.
	 */
	@SuppressWarnings("deprecation")
	public static int getDeviceWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	@SuppressWarnings("deprecation")
	public static int getDeviceHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	// 유효한 url인지 체크
	public static boolean isValidUrl(String url) {
		// Checks only that java.net.URL accepts the syntax and protocol. No connection is made.
		boolean result;

		try {
			@SuppressWarnings("unused")
			URL tempUrl = new URL(url);
			result = true;
		} catch (Exception e) {
			e(TAG, "MalformedURI!!!!");
			result = false;
		}
		return result;
	}

	/**
	 * True for null, an empty ArrayList, an empty Map, Boolean false, or an empty String. Any
	 * other object, including other List types, bitmaps and activities, counts as non-empty.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isEmpty(Object obj) {
		return (null == obj) ? true : ((obj instanceof java.util.ArrayList && ((java.util.ArrayList) obj).size() == 0) ? true
				: ((obj instanceof Map && ((Map) obj).size() == 0) ? true
						: ((obj instanceof Boolean && !((Boolean) obj)
								.booleanValue()) ? true : ((obj instanceof String && ((String) obj)
								.length() == 0) ? true : false))));
	}

	// ACT dummy
	public static void addDummyActivity(Activity act) {
		// The activity stays in the static list until clearDummyActivity runs.
		arrActivity.add(act);
	}

	/**
	 * Finishes every registered activity, empties the list, and then requests garbage collection.
	 */
	public static void clearDummyActivity() {
		for (Activity activity : arrActivity) {
			d(TAG, "clearDummyActivity >> activity : " + activity.getClass().getSimpleName());
			if (!isEmpty(activity)) {
				activity.finish();
			}
		}
		arrActivity.clear();
		System.gc();
	}

	/*
	 * 유효 문자 체크
	 */
	public static boolean checkFormValid(String s) {
		// Accepts 1 to 10 characters from the Hangul compatibility jamo, the Hangul syllable
		// range, and ASCII letters and digits. Any other character, including a space, fails. A
		// null string throws.
		boolean result = false;
		result = Pattern.matches("[\u3131-\u314e\u314f-\u3163\uac00-\ud750a-zA-Z0-9]{1,10}", s);

		return (s.length() > 0 && result);
	}

	/*
	 * 공백 체크
	 */
	public static boolean checkSpace(String s) {
		// True if the string contains any whitespace character anywhere.
		Pattern p = Pattern.compile("\\s", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(s);
		return m.find();
	}

	/*
	 * 현재 수행중인 Task확인
	 */
	public static boolean checkRunningTask(Context context) {
		// Logs the top activity, the activity count and the base activity of up to 50 tasks. It
		// returns false in every case.
		if (activityManager == null) {
			activityManager = (ActivityManager) context
					.getSystemService(Activity.ACTIVITY_SERVICE);
		}
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(50);

		boolean isRunning = false;
		for (int i = 0; i < taskInfo.size(); i++) {
			i(TAG, "RunningTask : "
					+ taskInfo.get(i).topActivity.getPackageName());
			i(TAG, "RunningTask Num : " + taskInfo.get(i).numActivities);
			i(TAG,
					"RunningTask BaseActivity : "
							+ taskInfo.get(i).baseActivity);
		}

		return isRunning;
	}

	/**
	 * True when the top activity of one of up to 50 running tasks has exactly task's package and
	 * fully qualified class name.
	 */
	public static boolean checkRunningTask(Context context, Class<?> task) {
		if (activityManager == null) {
			activityManager = (ActivityManager) context
					.getSystemService(Activity.ACTIVITY_SERVICE);
		}

		List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(50);
		for (ActivityManager.RunningTaskInfo runningTaskInfo : info) {
			String pkgName = runningTaskInfo.topActivity.getPackageName();
			String className = runningTaskInfo.topActivity.getClassName();
			i("MYLOG", "pkgName : " + pkgName);
			i("MYLOG", "className : " + className);
			if (pkgName.equals(task.getPackage().getName())
					&& className.equals(task.getName())) {
				i("MYLOG", task.getSimpleName() + " is running");
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches on the service class name only, across at most 50 running services.
	 */
	public static boolean checkServiceTask(Context context, Class<?> serviceCls) {

		if (activityManager == null) {
			activityManager = (ActivityManager) context
					.getSystemService(Activity.ACTIVITY_SERVICE);
		}

		List<ActivityManager.RunningServiceInfo> info = activityManager.getRunningServices(50);
		for (ActivityManager.RunningServiceInfo runningTaskInfo : info) {
			i(TAG, "Service name : "
					+ runningTaskInfo.service.getClassName());
			if (runningTaskInfo.service.getClassName().equals(
					serviceCls.getName())) {
				i(TAG, "Service is.... : true");
				return true;
			}
		}

		return false;
	}

	/**
	 * 리사이즈
	 *
	 * @param bm
	 *            디코드 된 원본 이미지
	 * @param newWidth
	 *            리사이즈할 가로길이
	 * @param newHeight
	 *            리사이즈할 세로길이
	 * @param rotateAngle
	 *            회전할 각도
	 * @return 리사이즈 된 비트 맵 이미지
	 */
	public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight,
			int rotateAngle) {
		// The bitmap is left untouched when it already has the requested size, even if rotateAngle
		// is non-zero. Otherwise it scales by the size ratio per axis, for example 400x300 to
		// 200x150 gives 0.5 and 0.5, and then rotates.
		if (!isEmpty(bm)) {
			int width = bm.getWidth();
			int height = bm.getHeight();

			if (!(width == newWidth && height == newHeight)) {
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				// CREATE A MATRIX FOR THE MANIPULATION
				Matrix matrix = new Matrix();
				// RESIZE THE BIT MAP
				matrix.postScale(scaleWidth, scaleHeight);
				// 회전 각도 조절
				if (rotateAngle != 0)
					matrix.postRotate(rotateAngle);

				// "RECREATE" THE NEW BITMAP
				bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
			}
		}
		return bm;
	}
	
	//Max 사이즈에 따라 Bitmap 을 Resize
    public static Bitmap resizeBitmap( Bitmap source, int maxResolution )

    {

        // Caps the longer side at maxResolution and scales the other side by the same rate. For
        // example, 4000x3000 with a cap of 1024 gives a rate of 0.256, so the result is 1024x768.
        // Images already within the cap keep their size.
        int width = source.getWidth();

        int height = source.getHeight();

        int newWidth = width;

        int newHeight = height;

        float rate = 0.0f;

        // A square image takes the height branch, which scales it the same way.
        if(width > height)

        {

            if(maxResolution < width)

            {

                rate = maxResolution / (float) width;

                newHeight = (int) (height * rate);

                newWidth = maxResolution;

            }

        }

        else

        {

            if(maxResolution < height)

            {

                rate = maxResolution / (float) height;

                newWidth = (int) (width * rate);

                newHeight = maxResolution;

            }

        }

        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);

    }


	 /**
     * <PRE>
     * 높이기준 사이즈 조절
     *
     * 비트 맵 이미지를 리사이즈 한다.
     * </PRE>
     *
     * @param bitmap 디코드 된 원본 이미지
     * @param baseSize 고정시킬 사이즈
     * @return 리사이즈 된 비트 맵 이미지
     */
	public static Bitmap resizeBitmapByHeight(Bitmap bitmap, int baseSize)
	{
		// Fixes the height at baseSize and scales the width by the same ratio. For example,
		// 800x600 with baseSize 300 gives a rate of 0.5, so the result is 400x300.
		float rate = (float)baseSize / (float)bitmap.getHeight();
		int xWidth = (int) ((float)bitmap.getWidth() * rate);
		int yHeight = baseSize;


		//CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		//RESIZE THE BIT MAP
	    	float scaleW = (float) xWidth / bitmap.getWidth();
	    	float scaleH = (float)yHeight / bitmap.getHeight();

		matrix.postScale( scaleW, scaleH );

		LOG.w("bitmap width : " + bitmap.getWidth() + " bitmap height : " + bitmap.getHeight() + " baseSize : " + baseSize);

		//"RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
      	}


	 /**
         * <PRE>
         * 높이기준 사이즈 조절 V2
         *
         * 비트 맵 이미지를 리사이즈 한다. (리사이즈가 아닌 비율로직)
         * </PRE>
         *
         * @param bitmap 디코드 된 원본 이미지
         * @param baseSize 고정시킬 사이즈
         * @return 리사이즈 된 비트 맵 이미지
         */

	public static Bitmap resizeBitmapByHeight2(Bitmap bitmap, int baseSize)
    {
        // Sets the longer side to baseSize and keeps the aspect ratio. For example, 1200x800 with
        // baseSize 600 becomes 600x400. A square image falls to the portrait branch and becomes
        // baseSize on both sides.
        boolean isHorizon = false;
        float rate = 0.0f;
        int xWidth = 0;
        int yHeight = 0;

        if (bitmap.getWidth() > bitmap.getHeight())
        {
            isHorizon = true;
        }

        else if (bitmap.getHeight() > bitmap.getWidth())
        {
            isHorizon = false;
        }

        LOG.w("bitmap width : " + bitmap.getWidth() + " bitmap height : " + bitmap.getHeight() + " baseSize : " + baseSize + " isHorizon : " + isHorizon);

        if (isHorizon) {//가로형사진
            rate = (float)bitmap.getHeight() / (float)bitmap.getWidth();
            xWidth = baseSize;
            yHeight = (int)(xWidth * rate);
        }
        else {//세로형 사진
            rate = (float)bitmap.getWidth() / (float)bitmap.getHeight();
            xWidth = (int) (baseSize * rate);
            yHeight = baseSize;
        }

        //CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        //RESIZE THE BIT MAP
        float scaleW = (float) xWidth / bitmap.getWidth();
        float scaleH = (float)yHeight / bitmap.getHeight();

        matrix.postScale( scaleW, scaleH );

        //"RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

	/**
	 * 이미지를 지정한 크기로 늘이거나 줄여 그리는 함수
	 */
	public static Bitmap imgResize(Bitmap bitmap,int xWidth, int yHeight) {
		//원하는 크기의 가로 세로 (w=가로길이, h=세로길이)
		int w = xWidth;
		// Stretches the image to exactly xWidth x yHeight without keeping the aspect ratio. For
		// example, 100x50 into 200x200 scales 2x horizontally and 4x vertically.
		int h = yHeight;

		Bitmap output = Bitmap
				.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(bitmap, 0, 0, null);

		//원본 이미지의 가로 세로 (bw=가로길이, bh=세로길이)
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();

		Rect src = new Rect(0, 0, bw, bh);//원본이미지를 잘라 표시 할 영역 설정합니다.
		Rect dst = new Rect(0, 0, w, h);

		// This scaled draw covers the whole output, so it replaces the unscaled draw made above.
		canvas.drawBitmap(bitmap, src, dst, null);

		return output;
	}

	/**
	 * Only the three pure rotation codes map to degrees. Flipped, transposed, normal and undefined
	 * orientations all return 0.
	 */
	public static int exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * Returns the input unchanged for 0 degrees. Otherwise it rotates about the centre and
	 * recycles the input once a new bitmap exists, so callers must use only the returned bitmap.
	 * Running out of memory returns null.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		Bitmap converted = null;

		if (degree == 0) return bitmap;

		if (bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

			try {
				converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != converted) {
					if (!bitmap.isRecycled()) bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) {
				LOG.e(TAG, "bitmap rotate OutOfMemoryError = " + ex.getLocalizedMessage());
				bitmap = null;
			}
		}

		return bitmap;
	}

	/**
	 * 이미지를 가운데 위치에서 사이즈(w,h) 만큼 자르는 함수
	 *
	 * @param src bitmap 원본 이미지
	 * @param w    원하는 가로길이
	 * @param h    원하는 세로길이
	 * @return Bitmap
	 */

	public static Bitmap cropCenterBitmap(Bitmap src, int w, int h){
	    // Crops a w x h region centred on the image, clamped to the image bounds. For example,
	    // 1000x600 cropped to 500x800 gives x 250, y 0 and a 500x600 result. When both sides are
	    // already smaller than the target, the source is returned as is.
	    if(src == null) return null;

	    int width = src.getWidth();
	    int height = src.getHeight();

	    if(width < w && height < h){
	        return src;
	    }

	    int x = 0;
	    int y = 0;

	    if(width > w){
	        x = (width - w)/2;
	    }

	    if(height > h){
	        y = (height - h)/2;
	    }

	    int cw = w; // 넓이 길이
	    int ch = h; // 높이 길이

	    if(w > width){
	        cw = width;
	    }

	    if(h > height){
	        ch = height;
	    }

	    src = Bitmap.createBitmap(src, x, y, cw, ch);

	    return src;
	}

	/**
	 * <PRE>
	 * 이미지 캐쉬 지우기
	 *
	 * 이미지 캐쉬를 제거하는 메소드
	 *
	 * [사용예]
	 * CommonUtil.deleteCacheDirectory();
	 * </PRE>
	 */
	public static void deleteCacheDirectory() {
		// Deletes the cache folder and everything under it. The folder itself is removed too, so
		// later writers must recreate it.
		CommonUtil.deleteFolder(new File(Constants.CACHE_PATH));
	}


	/**
	 * <PRE>
	 * 해당 경로에 저장되어있는 이미지 판별
	 *
	 * CACHE PATH 에 저장된 이미지 판별
	 * </PRE>
	 *
	 * @param url 저장경로
	 * @return Bitmap 비트맵 이미지
	 */
	public static Bitmap checkCacheImage(String url) {

		URL uUrl = null;

		Bitmap bitmap = null;
		try {
			uUrl = new URL(url);
		} catch (MalformedURLException e1) {
			return bitmap;
		}

		File cacheFile = new File(Constants.CACHE_PATH + uUrl.getPath());

		if(cacheFile.exists()) {
			try {
				FileInputStream is = new FileInputStream(cacheFile);

				bitmap = BitmapFactory.decodeStream(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}


	/**
	 * When free internal storage falls below 10 * 1024 * 1024 bytes (10 MiB), the image cache is
	 * purged before downloading.
	 */
	public static Bitmap readBitmapFromNetwork(URL url) throws Exception {

		i(TAG, "getAvailableInternalMemorySize : " + MemoryUtil.formatSize(MemoryUtil.getAvailableInternalMemorySize()));

		if(MemoryUtil.getAvailableInternalMemorySize() < 10 * 1024 * 1024) {

			deleteCacheDirectory();
			e(TAG, "### Memory left under " + MemoryUtil.formatSize(10 * 1024 * 1024) + " >> " +
					MemoryUtil.formatSize(MemoryUtil.getAvailableInternalMemorySize()));
		}

		InputStream is = null;
		BufferedInputStream bis = null;
		Bitmap bmp = null;

		// The connect and read timeouts are 15 s each, and the stream is buffered in 16 KiB. Every
		// failure is logged and leads to a null result rather than an exception.
		try {
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.connect();

			is = conn.getInputStream();

			bis = new BufferedInputStream(is, 16384);

			bmp = BitmapFactory.decodeStream(bis);

		} catch (MalformedURLException urlError) {
			e(TAG, "Bad ad URL", urlError);
		} catch (IOException networkError) {
			e(TAG, "Could not get remote ad image", networkError);
		} catch (Exception unknownError) {
			e(TAG, "UnknownException", unknownError);
		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				w(TAG, "Error closing stream.");
			}
		}
		return bmp;
	}

	/**
	 * netType is a ConnectivityManager network type. The result is true while that network is
	 * connected or connecting, and false when the device has no such network.
	 */
	public static boolean checkNetwork(Context context, int netType)
	{
		boolean bFlag;
		ConnectivityManager cm =
			(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getNetworkInfo(netType);
		if(networkInfo != null){
			bFlag = networkInfo.isConnectedOrConnecting();
		}
		else
			bFlag = false;

		return bFlag;

	}

	/**
	 * Acquires at most one Wi-Fi lock. Further calls do nothing while it is held, and each
	 * acquisition must be released once by wifiUnLock.
	 */
	public static void wifiLock(Context context)
	{
		if(wifiManager == null && wifiLock == null)
		{
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiLock = wifiManager.createWifiLock("makegif_wifi_lock");
			wifiLock.setReferenceCounted(true);
			wifiLock.acquire();
		}
	}

	/**
	 * Releases the lock and clears both fields, so the next wifiLock call creates a new lock.
	 */
	public static void wifiUnLock()
	{
		if(wifiManager != null && wifiLock != null)
		{
			wifiLock.release();
			wifiLock = null;
			wifiManager = null;
		}
	}

	/**
	 * Holds a partial wake lock, which keeps the CPU running while the screen may turn off. Calls
	 * are ignored while the lock is already held.
	 */
	public static void cpuLock(Context context)
	{
		if(powerManager == null && wakeLock == null)
		{
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "makegif_cpu_lock");
			wakeLock.acquire();
		}
	}

	/**
	 * Releases the wake lock and resets both fields, so cpuLock can acquire a new one later.
	 */
	public static void cpuUnLock()
	{
		if(powerManager != null && wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
			powerManager = null;
		}
	}

	/**
	 * Today's date as yyyy-MM-dd in the default time zone; this is the format checkDateGap parses.
	 */
	public static String checkDate()
	{
		SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd", Locale.getDefault() );
		Date currentDate = new Date();		
		return formatter.format(currentDate);		
	}
	
	
	/**
	 * Returns whole days between a yyyy-MM-dd date and now, or -1 when the string is shorter than
	 * 10 characters. For example, a date 8 days ago gives 8 * 86400 s / 86400 = 8.
	 */
	public static long checkDateGap(String date)
	{
		long dateGap = -1l;
		int length = date.length();
		d(TAG, "checkDateGap date length = " + length);
		if(length >= 10)
		{
			Calendar oldCal = Calendar.getInstance();	
			try
			{
				// Calendar months start at 0, hence the -1. Only the date fields are set, so the
				// old time keeps the current time of day and the gap counts exact whole days. If
				// parsing fails, oldCal stays at now and the gap is 0.
				oldCal.set(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1])-1, Integer.parseInt(date.split("-")[2]));
			}
			catch(Exception e)
			{				
			}
			
			//현재 시간을 가져오기 위한 객체
			Calendar nowCal = Calendar.getInstance();
			long nowTime = nowCal.getTimeInMillis();
			long oldTime = oldCal.getTimeInMillis();
			
			//두 날짜를 뺀후 초 단위로 환산
			dateGap = (nowTime - oldTime)/1000;	
			//일자 단위로 환산
			dateGap = dateGap/86400;
		}
		return dateGap;
	}

	/**
	 * type selects the stored kind: 100 string, 101 boolean, 102 long and 103 int. Any other code
	 * commits an unchanged file. A non-numeric value throws NumberFormatException for 102 and 103,
	 * while 101 stores false for anything but "true".
	 */
	public static void setMakeGifPreferences(Context context, int type, String keyValue, String value)
	{
		SharedPreferences preferences = context.getSharedPreferences("make_gif", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if(type == 100)
		{
			editor.putString(keyValue, value);
		}
		else if(type == 101)
		{
			editor.putBoolean(keyValue, Boolean.parseBoolean(value));
		}
		else if(type == 102)
		{
			editor.putLong(keyValue, Long.parseLong(value));
		}
		else if(type == 103)
		{
			editor.putInt(keyValue, Integer.parseInt(value));
		}
		editor.commit();
	}


	/**
	 * Reads types 100 to 102 with defaults "", false and 0. Type 103 and any other code return
	 * null.
	 */
	public static Object getMakeGifPreferences(Context context, int type, String keyValue)
	{
		Object result = null;
		SharedPreferences preferences = context.getSharedPreferences("make_gif", Context.MODE_PRIVATE);
		if(type == 100)
		{
			result = preferences.getString(keyValue, "");
		}
		else if(type == 101)
		{
			result = preferences.getBoolean(keyValue, false);
		}
		else if(type == 102)
		{
			result = preferences.getLong(keyValue, 0);
		}
		return result;
	}

	/**
	 * These three overloads read the same "make_gif" file that setMakeGifPreferences writes, and
	 * use the caller's default for a missing key.
	 */
	public static boolean getKeyValue(Context context, String keyValue, boolean defaultValue)
	{
		SharedPreferences preferences = context.getSharedPreferences("make_gif", Context.MODE_PRIVATE);
		return preferences.getBoolean(keyValue, defaultValue);
	}

	public static long getKeyValue(Context context, String keyValue, long defaultValue)
	{
		SharedPreferences preferences = context.getSharedPreferences("make_gif", Context.MODE_PRIVATE);
		return preferences.getLong(keyValue, defaultValue);
	}

	public static String getKeyValue(Context context, String keyValue, String defaultValue)
	{
		SharedPreferences preferences = context.getSharedPreferences("make_gif", Context.MODE_PRIVATE);
		return preferences.getString(keyValue, defaultValue);
	}

	public static void setMakeGifCacheDate(Context context, String date)
	{
		SharedPreferences preferences = context.getSharedPreferences("make_gif", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("makeGifCacheDate", date);
		editor.commit();
	}

	/**
	 * The first call only records today's date. Later calls purge the image cache and reset the
	 * date once 7 or more days have passed since the recorded date.
	 */
	public static void deleteLockNWidgetCache(Context context)
	{
		//widget 캐쉬 삭제를 위해 Preference에 날짜 기록
		if(CommonUtil.getMakeGifPreferences(context, 100, "makeGifCacheDate").equals(""))
		{
			CommonUtil.setMakeGifCacheDate(context, CommonUtil.checkDate());
		}
		else
		{
			// A stored date that is too short gives a gap of -1, so the cache is left alone.
			long gap   = CommonUtil.checkDateGap((String)getMakeGifPreferences(context, 100, "makeGifCacheDate"));
			//7일 단위로 이미지 캐쉬를 삭제
			if(gap >= 7)
			{
				CommonUtil.deleteCacheDirectory();
				CommonUtil.setMakeGifCacheDate(context, CommonUtil.checkDate());
				d(TAG, "delete Image Cache!!");
			}	
		}
	}
	
	
	/**
	 * Inclusive at both ends. For example, min 3 and max 5 gives floor(random * 3) in 0..2 plus 3,
	 * so a value from 3 to 5.
	 */
	public static int randomRange(int min, int max){
		return (int) (Math.random() * (max - min + 1)) + min;
	}
	
	
	/**
	 * Deletes the MediaStore image rows whose DATA column equals one of paths. A null or empty
	 * array returns before querying.
	 */
	public static void removeAllForPaths(String[] paths,  Context context){
		String[]  FIELDS = { 
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE }; 
				String select ="";
				if(paths==null || paths.length==0)return;
				// Builds one placeholder per path, for example "_data=? OR _data=?" for two paths,
				// so that paths can serve directly as the selection arguments.
				for(String path: paths){
					if(!select.equals(""))
						select+=" OR ";
					select +=(MediaStore.Images.Media.DATA+"=?");
				}
				Uri tempUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;  
				// Each matching row is deleted by its own content URI, built from the row's ID.
				Cursor ca = context.getContentResolver().query(tempUri,  FIELDS, select ,paths, null); 
		  		ca.moveToFirst(); 
		  			while(!ca.isAfterLast()){
		  				final int id = ca.getInt(ca.getColumnIndex(MediaStore.Images.Media._ID)); 
		  				tempUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);        
		  				context.getContentResolver().delete(tempUri, null, null); 
		  				ca.moveToNext(); 
		  			}
		ca.close(); 
  			
		}
	
	
	 /**
     * <PRE>
     * 파일 수정시간순 정렬
     *
     * ASC가 true면 오름차순, false면 내림차순(최신순)으로 정렬하는 메소드
     *
     * [사용예]
     * File[] fileArr = new File(Constants.CACHE_PATH).listFiles();
     * fileArr = CommonUtil.sortFileList(fileArr, false);
     * </PRE>
     *
     * @param fileArr 파일 배열
     * @param ASC 오름차순 여부
     * @return File[] 정렬된 파일 배열
     */
    public static File[] sortFileList(File[] fileArr, final boolean ASC) {
        // Sorts the array in place by lastModified, turned into decimal text and compared as
        // strings. It returns the same array it was given.
        Arrays.sort(fileArr, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
        		String v1 = "" + ((File) o1).lastModified();
        		String v2 = "" + ((File) o2).lastModified();

        		if (ASC) {
        			return v1.compareTo(v2);
        		} else {
        			return v2.compareTo(v1);
        		}
            }
        });
        return fileArr;
    }



    /**
     * <PRE>
     * SD card 판별
     *
     * SDCard 장착) true, 미장착) false 반환
     *
     * [사용예]
     * boolean checkSdCard = CommonUtil.availableSDCard();
     * </PRE>
     *
     * @return boolean
     */
    public static boolean availableSDCard()
    {
        // True only in the MEDIA_MOUNTED state, that is, readable and writable. A read-only mount
        // counts as unavailable.
        return Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED );
    }


    /**
     * Reads the line number, replaces a leading "+82" or "82" prefix with "0", and removes spaces
     * and hyphens. Any exception, including a null number, returns "".
     */
    public static String getPhoneNumber(Context context) {
    	String rtnPhoneNo = "";
    	try {
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
	    	String temp=telManager.getLine1Number().toString();  
	    	if(temp.startsWith("+82")){  
	    		temp=temp.replace("+82", "0");  
	    	}else if(temp.startsWith("82")){  
	    		temp=temp.replace("82", "0");  
	    	}  
	    	temp= temp.replace(" ","").replace("-","");  
	    	rtnPhoneNo = temp;
		} catch (Exception e) {
			return "";
		}

    	return rtnPhoneNo;
    }


    /**
     * <PRE>
     * 통신망 구분
     * </PRE>
     * @param context
     * @return int SK 11, KT 12, LGT 13, etc 14
     */
    public static int getOperator(Context context)
    {
    	// Compares the SIM operator string with fixed codes and returns 11, 12 or 13 for the
    	// listed codes and 14 for anything else, including an empty string.
    	int operator;

    	TelephonyManager telManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        String m_strMCCMNC = telManager.getSimOperator();

        if (m_strMCCMNC.compareTo("45005" ) == 0)
        	operator =  11;
        else if ( m_strMCCMNC.compareTo("45002" ) == 0 || m_strMCCMNC.compareTo("45004" ) == 0 || m_strMCCMNC.compareTo("45008" ) == 0 )
        	operator =  12;
        else if ( m_strMCCMNC.compareTo("45006" ) == 0 )
        	operator = 13;
        else
        	operator = 14;

    	return operator;
    }


    /**
     * 이미지를 1/2 크기로 디코드하는 메소드 (decodeType 1은 원본 크기)
     *
     * @param imageUri 이미지 경로
     * @param decodeType 0: from byteArray, 1: from Cache, else from newFile
     * @param out 이미지 바이트 스트림
     * @return Bitmap Scaled Bitmap
     */
	public static Bitmap getScaledBitmap(String imageUri, int decodeType, ByteArrayOutputStream out) {
		// Type 1 decodes the file at full size at once. Type 0 decodes the bytes in out, and any
		// other type decodes the file at imageUri, both at half size (inSampleSize 2). Running out
		// of memory returns null.
		Bitmap bm = null;
		int scale = 1;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();

			opts.inJustDecodeBounds = true;

			// For type 0, out must be non-null, since its bytes are both measured and decoded.
			if (decodeType == 0) {				
				BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(),opts);
			} else if (decodeType == 1) {
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = scale;
				bm = BitmapFactory.decodeFile(imageUri, opts);
				
				return bm;
			} else {
				BitmapFactory.decodeFile(imageUri, opts);
			}

			scale = 2;

			opts.inJustDecodeBounds = false;
			opts.inSampleSize = scale;
			
			if (decodeType == 0) {
				bm = BitmapFactory.decodeByteArray(out.toByteArray(), 0,	out.size(), opts);
			} else {
				bm = BitmapFactory.decodeFile(imageUri, opts);
			}
		}catch (OutOfMemoryError e) {
			LOG.e(TAG, "bitmap getScaledBitmap OutOfMemoryError = " + e.getLocalizedMessage());
			bm = null;
		} catch (Exception e) {
			LOG.printStackTrace(e);			
		}
		
		return bm;
	}
	
	

	/**
     * <PRE>
     * 이미지 해상도별 디코드 사이즈 셋팅
     * </PRE>
     *
     * @param imageUri 이미지 경로
     * @param decodeType 이미지 종류
     * @param out 이미지 바이트 스트림
     * @return Bitmap
     */
    public static Bitmap getScaledBitmapForGather(String imageUri, int decodeType, ByteArrayOutputStream out) {
        // Decodes the image's size first and picks a sample size from the longer side. For
        // example, 3200x2400 gives 4, 2100x1500 gives 3, 1100x700 gives 2, 900x850 gives 2 because
        // both sides are at least 800, and 900x700 gives 1.
        Bitmap bm = null;
        int scale = 1;

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            if (decodeType == 0) {
                BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(),opts);
            } else if (decodeType == 1) {
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = scale;
                BitmapFactory.decodeFile(imageUri, opts);
            } else {
                BitmapFactory.decodeFile(imageUri, opts);
            }

			if (opts.outHeight >= MAX_IMAGE_SIZE_LARGE || opts.outWidth >= MAX_IMAGE_SIZE_LARGE) {
				scale = 4;
				d(TAG, "scale large!!");
			} else if (opts.outHeight >= MAX_IMAGE_SIZE_MEDIUM || opts.outWidth >= MAX_IMAGE_SIZE_MEDIUM) {
				scale = 3;
				d(TAG, "scale medium!!");
			} else if (opts.outHeight >= MAX_IMAGE_SIZE_REGULAR || opts.outWidth >= MAX_IMAGE_SIZE_REGULAR) {
				scale = 2;
				d(TAG, "scale regualar!!");
			} else {
				if (opts.outHeight >= MIN_IMAGE_SIZE && opts.outWidth >= MIN_IMAGE_SIZE) {
					scale = 2;
				} else {
					scale = 1;
				}
				d(TAG, "scale etc!!");
			}

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;

            if (decodeType == 0) {
                bm = BitmapFactory.decodeByteArray(out.toByteArray(), 0,	out.size(), opts);
            } else {
                bm = BitmapFactory.decodeFile(imageUri, opts);

            }
        } catch (OutOfMemoryError e) {
            LOG.e(TAG, "bitmap getScaledBitmap OutOfMemoryError = " + e.getLocalizedMessage());
            bm = null;
        } catch (Exception e) {
            LOG.printStackTrace(e);
            bm = null;
        }

        return bm;
    }



    /**
     * url의 마지막 파일이름만 가져오는 메소드
     *
     * @param url 파일이름 문자열
     * @return 파일이름
     */
    public static String getLastFileName(String url) {
        // Returns the text after the last '/'. Trailing empty pieces are dropped by split, so
        // "a/b/" gives "b". A null url is caught and gives "".
        String fileName = "";

        try {
            String[] args = url.split("[/]");
            fileName = args[args.length-1];
        } catch (Exception e) {           
            fileName = "";

            LOG.printStackTrace(e);
        }

        return fileName;
    }



    /**
     * tablet 검사 하는 메소드
     * android code size에 따라
     *
     * @param context
     * @return isTablet
     */
    public static boolean isTablet(Context context)
    {
        // Tests the xlarge size bit of screenLayout. Among the size classes small, normal, large
        // and xlarge, only xlarge has this bit set, so large screens count as not tablets.
        int xlargeBit = Configuration.SCREENLAYOUT_SIZE_XLARGE;
        Configuration config = context.getResources().getConfiguration();
        return ( (config.screenLayout & xlargeBit) == xlargeBit);
    }



    /**
     * Unique ID값을 생성 하는 메소드
        Device 구분에 따라 다른 번호를 생성
     *
     * @param context
     * @return uniqueId
     */
    public static String getUniqueID( Context context )
    {
        // Derives a stable-looking UUID from hashes of device identifiers. Tablets use the Android
        // ID and the Wi-Fi MAC, while other devices use the Android ID, the telephony device ID
        // and the SIM serial. Any exception leaves "".
        if( context == null )
            return "";

        String uniqueId = "";
        if( isTablet( context ) )
        {
            try
            {
                WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String macAddr = wifiInfo.getMacAddress();

                // Prepending "" turns a null identifier into the text "null" before hashing.
                String androidId = "" + Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );

                UUID deviceUuid = new UUID( androidId.hashCode(), macAddr.hashCode() );
                uniqueId = deviceUuid.toString();
            }
            catch( Exception e ){}
        }
        else
        {
            try
            {
                TelephonyManager tm = ( TelephonyManager )context.getSystemService(Context.TELEPHONY_SERVICE);
                String tmDevice, tmSerial, androidId;

                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();
                androidId = "" + Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );

                // The device ID hash fills the high 32 bits and the SIM serial hash is ORed into
                // the low bits to form the second UUID word.
                UUID deviceUuid = new UUID( androidId.hashCode(), ( ( long )tmDevice.hashCode() << 32 | tmSerial.hashCode() ) );
                uniqueId = deviceUuid.toString();
            }
            catch( Exception e ){}
        }

        return uniqueId;
    }



    /**
     * 앱의 버전코드를 가져오는 메서드
     *
     * @param context
     * @return apk버전코드
     */
    public static int getAppVersionCode(Context context)
    {
        // A null context or a package that cannot be found gives 0.
        int versionCode = 0;
        if( context == null )
            return versionCode;

        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LOG.printStackTrace(e);

            versionCode = 0;
        }

        return versionCode;
    }



    /**
     * 앱의 버전명을 가져오는 메소드
     *
     * @param context
     * @return 앱 버전명
     */
    public static String getAppVersionName(Context context)
    {
        // A null context or a package that cannot be found gives "".
        String versionName = "";
        if( context == null )
            return versionName;

        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LOG.printStackTrace(e);

            versionName = "";
        }

        return versionName;
    }


    /**
     * Sums getLeft and getTop up the parent chain until it reaches the root view, giving the
     * offset inside the root. point_type 0 returns X, 1 returns Y, and any other value returns 0.
     * The view must sit below its root view, because every parent is cast to View.
     */
    public static int toViewRawXY(View view, int point_type){
        int viewX = 0;
        int viewY = 0;

        int totalX = 0;
        int totalY = 0;
        View parent = view.getRootView();
        boolean isLastParent = false;

        while ( ! isLastParent ){

          totalX += view.getLeft();
          totalY += view.getTop();

          view = (View)view.getParent();
          if( parent == view){
            isLastParent = true;
          }
        }

        switch (point_type) {
      case 0 :
         viewX = totalX;
         break;
      case 1 :
        viewY = totalY;
            default :
                break;
           }

        return  (0 == point_type) ? viewX : viewY;
     }


    /**
     *
     * @param text
     * @return base64Encoded string
     */
    public static String base64Encoding(String text)
    {
        // Encodes the default-charset bytes as Base64 and then swaps the characters '+', '/' and
        // '=' for '-', '_' and ','. For example, "ab" becomes "YWI=" and then "YWI,". Null, empty
        // input and failures give "".
        if( text == null || text.equals("") )
            return "";

        String encodeKey = "";
        try
        {
            Base64 coder = new Base64();
            encodeKey = new String( coder.encodeBase64( text.getBytes() ) );

            encodeKey = encodeKey.replace( '+', '-' ).replace( '/', '_' ).replace( '=', ',' );
        }
        catch( Exception e ){encodeKey = "";}

        return encodeKey;
    }
    

    
    /**
     * <PRE>
     * 외장 저장장치검사
     * 
     * 외장 저장장치가 있으면 true를, 없으면 false를 반환
     * 
     * [사용예]
     * boolean is_usable = CommonUtil.availableSDCard(context);
     * </PRE>
     * 
     * @param context 사용하지 않음
     * @return boolean 외장 저장장치가 있으면 true를, 없으면 false를 반환
     */        
    public static boolean availableSDCard(Context context)
    {
        // Behaves exactly like the no-argument availableSDCard, and context is not read.
        return Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED );
    }
    
    
    
    /**
     * Context to Activity
     * 
     * @param context
     * @return Activity
     */
    public static Activity getActivityFromContext(Context context)
    {
        // A plain cast: the context must really be an Activity, or ClassCastException is thrown.
        // The install, uninstall and store helpers all depend on this.
        return (Activity)context;
    }



    /**
     * 앱 패키지를 설치하는 메소드
     *
     * @param context Activity context
     * @param apkFile ex) /sdcard/download/aaaa.apk
     * @param reqCode 요청코드
     * @return void
     * @exception ActivityNotFoundException, NullPointerException
     */
    public static void installPackage( Context context, String apkFile, int reqCode )
    {
        // Asks the system package installer to open the APK file. The result arrives in the
        // activity's onActivityResult with reqCode.
        if( context == null )
            return;

        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");

        getActivityFromContext(context).startActivityForResult( intent, reqCode );
    }

    /**
     * Starts the system uninstall screen for packageId, with the outcome reported under reqCode.
     */
    public static void uninstallPackage( Context context, String packageId, int reqCode )
    {
        if( context == null )
            return;

        Uri packageURI = Uri.parse( "package:" + packageId );
        Intent intent = new Intent( Intent.ACTION_DELETE, packageURI );

        getActivityFromContext(context).startActivityForResult( intent, reqCode );
    }


    /**
     * marketplace 상점호출 메소드
     *
     * @param context
     * @param packageId ex) com.sylemex.aaa
     * @param reqCode
     * @return void
     */
    public static void openMarket( Context context, String packageId, int reqCode )
    {
        if( context == null )
            return;

        String url = "market://details?id=" + packageId;
        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );

        try{
            getActivityFromContext(context).startActivityForResult( intent, reqCode );
        }catch( Exception e ){
            Toast.makeText(context, context.getString( R.string.toast_error_text_not_valid_google_play_store ), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * T store application  (Launch by product ID)
     *
     * @param context
     * @param PID T store product ID
     * @param reqCode
     * @return void
     */
    public static void openTStoreMarket( Context context, String PID, int reqCode )
    {
        // Launches a specific store app by its explicit component. The product is passed as the
        // bytes of the text "PRODUCT_VIEW/" + PID + "/0", together with the requester extra that
        // the app reads.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
        intent.setAction("COLLAB_ACTION");
        intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/"+PID+"/0").getBytes());
        intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

        try{
            getActivityFromContext(context).startActivityForResult( intent, reqCode );
        }catch(Exception e){
            Toast.makeText(context, context.getString( R.string.toast_error_text_not_valid_tstore ), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * olleh market application  (Launch by product ID)
     *
     * @param context
     * @param PID olleh store product ID
     * @param reqCode
     * @return void
     */
    public static void openOlleMarket( Context context, String PID, int reqCode )
    {
        // Addresses the store by MIME type, not by component, and passes the product ID and fixed
        // extras. A failed launch shows a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
        intent.putExtra("CONTENT_TYPE", "APPLICATION");
        intent.putExtra("P_TYPE", "c");

        intent.putExtra("P_ID", PID);

        intent.putExtra("IS_ADULT", "");
        intent.putExtra("CAT_TYPE", "");
        intent.putExtra("IS_UPDATE", true);

        try {
            getActivityFromContext(context).startActivityForResult(intent, reqCode);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.toast_error_text_not_valid_olleh_market), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * U plus store application  (Launch by product ID)
     *
     * @param context
     * @param PID U plus store product ID
     * @param reqCode
     * @return void
     */
    public static void openUPlusMarket( Context context, String PID, int reqCode )
    {
        // Starts the store's update activity by its explicit component, with PID as the only
        // extra.
        Intent intent = new Intent();
        intent.setClassName("android.lgt.appstore",  "android.lgt.appstore.ExternalUpdate");
        intent.putExtra("PID", PID);

        try{
            getActivityFromContext(context).startActivityForResult( intent, reqCode );
        }catch(Exception e){
            Toast.makeText(context, context.getString( R.string.toast_error_text_not_valid_u_plus_store ), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * null and "" both give "". Other input is trimmed and upper-cased using the default locale.
     */
    public static String getUpperTrimString( String str ){
        String return_string = "";

        if( str != null && ! str.equals("") ){
            return_string = str.trim().toUpperCase();
        }

        return return_string;
    }



    public static boolean strIsEmpty( String str ){
        return ( str == null || "".equals(str) ) ? true : false;
    }



    /**
     * Configures a POST connection for a multipart upload with the boundary "*****". SendFile
     * writes its parts with this exact boundary, so the two must change together. Any exception
     * gives null.
     */
    public static HttpURLConnection getUploadUrlConnection( String host, int timeOut ){
        HttpURLConnection conn = null;

        try {
            if( conn != null ){
              conn.disconnect();
            }

            URL url = new URL( host );
            conn = (HttpURLConnection) url.openConnection();
            if(conn != null) {
                i(TAG, "url 객체 생성 및 커넥션 생성 완료");

                conn.setDoInput(true); // 입력 스트림 사용
                conn.setDoOutput(true); // 출력 스트림 사용
                conn.setUseCaches(false); // 캐쉬 사용 안함
                conn.setInstanceFollowRedirects(false); // 리다이렉션되지않게

                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(timeOut);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");

                i(TAG, "파일 업로드 커넥션 옵션 설정 완료");
            }
            else {
                conn = null;
            }
        }catch(Exception e){
            e.printStackTrace();

            i(TAG, "커넥션 생성 실패.");
            conn = null;
        }

        return conn;
    }

    /**
     * Posts form fields and optional files as multipart data, making at most 3 attempts. It
     * returns the response body with line breaks removed, or "" after the last failed attempt.
     */
    public static String SendFile(String targetUrl, Map<String, Object> info_params, Map<String, Object> file_params, boolean bFileInclude, int timeOut, int returnCode ){
        HttpURLConnection conn;
        DataOutputStream dos = null;
        InputStream mFileInputStream = null;
        BufferedReader bin = null;

        boolean isSendDone = false;
        boolean isRecvDone = false;

        String result = null;

        // max attempts
        final int MAX_ATTEMPT = 3;
        int cur_attempt = 0;

        // An attempt that fails before its response is fully read moves on to the next pass, and
        // only a successful read breaks out of the loop.
        for( int i = 0; i < MAX_ATTEMPT; ++i )
        {
            ++cur_attempt;

            i( TAG, cur_attempt + "번째 서버접속시도" );

            // make connection with server.
            conn = CommonUtil.getUploadUrlConnection( targetUrl, timeOut );

            if( conn == null ){
                if( cur_attempt >= MAX_ATTEMPT ){
                    return "";
                }
                else{
                    continue;
                }
            }

            // sending file data to server.
            try
            {
                dos = new DataOutputStream( conn.getOutputStream() );

                // requested parameters
                {
                    // Each field becomes its own part: a boundary line, a Content-Disposition
                    // header naming the key, a blank line, then the value as text.
                    Iterator<String> itor = info_params.keySet().iterator();
                    String key;

                    while( itor.hasNext() ){
                        key = itor.next();

                        i(TAG, "받아온 변수 파라미터 값 : key:" + key + " value:" + String.valueOf(info_params.get(key)));

                        dos.writeBytes( "--*****\r\n" );
                        dos.writeBytes( "Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n" );
                        dos.writeBytes("\r\n");
                        dos.writeBytes( String.valueOf( info_params.get( key ) ) );
                        dos.writeBytes("\r\n");
                    }
                }


                //==========================
                // make file packet
                //==========================
                if( bFileInclude )
                {
                    i(TAG, "이미지 파일을 전달합니다.");

                    // file_params maps a form field name to a local file path, and the last path
                    // segment is sent as the file name.
                    Iterator<String> itor = file_params.keySet().iterator();

                    while( itor.hasNext() ){
                        String key = itor.next();
                        String filePath = String.valueOf( file_params.get(key) );
                        String fileName = CommonUtil.getLastFileName( filePath );

                        i(TAG, "받아온 파일전송 파라미터 값 : key = " + key + " filename = " + fileName + " filepath= " + filePath );

                        mFileInputStream = new FileInputStream(filePath);
                        dos.writeBytes("--*****\r\n");
                        dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\";filename=\"" + fileName +"\"" + "\r\n");
                        dos.writeBytes("\r\n");

                        // create a buffer of maximum size
                        int bytesAvailable = mFileInputStream.available();
                        // The file is copied in chunks of at most 1024 bytes, each sized from what
                        // available() reports.
                        int maxBufferSize = 1024;
                        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        byte[] buffer = new byte[bufferSize];

                        int bytesRead = mFileInputStream.read( buffer, 0, bufferSize );

                        // read file and write it into form...
                        while( bytesRead > 0 ){
                            dos.write( buffer, 0, bytesRead );
                            bytesAvailable = mFileInputStream.available();
                            bufferSize = Math.min( bytesAvailable, maxBufferSize );
                            bytesRead = mFileInputStream.read( buffer, 0, bufferSize );
                        }

                        // send multipart form data necesssary after file data...
                        dos.writeBytes("\r\n");

                        mFileInputStream.close();
                    }
                    // The closing boundary follows the last file part.
                    dos.writeBytes("--*****--\r\n");
                }
                else
                {
                    e(TAG, "이미지 파일은 전달하지 않습니다.");

                    // With no files, an empty file part named "my_pimg" is still sent before the
                    // closing boundary.
                    dos.writeBytes("--*****\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + "my_pimg" + "\";filename=\"" + "" +"\"" + "\r\n");
                    dos.writeBytes("\r\n");
                    dos.writeBytes("--*****--\r\n");
                }

                // responses from the server(code and message)
                dos.flush();
                // The request body has to be closed before reading the response, since reading the
                // input stream completes the request.
                dos.close();

                isSendDone = true;

                i(TAG, "전송완료!");

                //===== 리턴메세지 받기
                StringBuffer buffer = new StringBuffer();
                bin = new BufferedReader( new InputStreamReader( conn.getInputStream())) ;

                String line;
                while( ( line = bin.readLine() ) != null )
                {
                    buffer.append( line );
                }
                bin.close();
                i(TAG, "respone code : " + conn.getResponseCode() );

                conn.disconnect();

                i(TAG, "수신완료 :"+buffer.length());
                i(TAG, "리턴 msg : "+buffer.toString());


                isRecvDone = true;
                result = buffer.toString();

                break;
            }
            catch( Exception e )
            {
                e(TAG, "Exception..");
                e.printStackTrace();

                // On the third failure, the flags pick which half is reported as failed before ""
                // is returned.
                if( cur_attempt >= MAX_ATTEMPT ){
                  if( isRecvDone == false && isSendDone == false ){
                    e(TAG, "송/수신 실패.");
                  }
                  else if( isRecvDone == false ){
                    e(TAG, "수신 실패.");
                  }
                  else if( isSendDone == false ){
                    e(TAG, "송신 실패.");
                  }

                  return "";
                }
            }
        }

        return result;
    }


    /**
     * 파일이름으로 부터 확장자만 추출
     *
     * @param filename ex) aaa.png
     * @return (점을)제외한 파일 확장자
     */
    public static String getFileExtension(String filename) {
        // Splits at the last dot that is followed by at least one non-dot character. "a.b.png"
        // gives "png", ".bashrc" gives "bashrc", and "file", "name." and empty input give "".
        String ext = "";

        if( isEmpty(filename) )
            return ext;

        String value = filename;
        String delimiter = "\\.(?=[^\\.]+$)";
        String[] splitValue = value.split(delimiter);

        if(splitValue.length != 2) {
            return ext;
        }

        ext = splitValue[1];

        return ext;
    }



    /**
     * 파일이름으로 부터 마지막 .(점) 뒤의 확장자 추출
     *
     * @param filename ex) aaa.png
     * @return (점을)제외한 파일 확장자, 점이 없으면 빈 문자열
     */
    public static String getFileExtension2( String filename ) {
       // Returns everything after the last dot. "name." gives "", no dot gives "", and null gives
       // null.
       if (filename == null)
          return null;

       int dot = filename.lastIndexOf(".");

       return ( dot >= 0 ) ? filename.substring(dot + 1) : "";
    }


    /**
     * Joins every path segment except the last, each with a leading slash. For example,
     * "/a/b/c.png" gives "/a/b", and a single segment gives "". A parse failure gives null.
     */
    public static String getDirPathOnly(String fullPath) {
		String dir = null;

		try {
			Uri uri = Uri.parse(fullPath);
			List<String> pathSegment = uri.getPathSegments();

			StringBuffer pathBuffer = new StringBuffer();
			for(int i=0; i < (pathSegment.size() -1); i++) {
				pathBuffer.append("/"+pathSegment.get(i));
			}
			dir = pathBuffer.toString();
		} catch (Exception e) {
			LOG.printStackTrace(e);
			dir = null;
		}

		return dir;
    }





    /**
     * time millis 값을 formatted string값으로 변환하는 메소드
     *
     * @param dateTime 변환할 millis값
     * @return 파일명으로 쓸수있는 시간값 (yyyyMMdd_HHmmss)
     */
    public static String getDateTimeForFileName(long dateTime) {
    	// Formats in the default time zone as yyyyMMdd_HHmmss, a form with no characters that are
    	// awkward in file names.
    	Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formatDate = dateFormat.format(new Date(dateTime));

        return formatDate;
    }



    /**
     * time millis 값을 formatted string값으로 변환하는 메소드
     *
     * @param dateTime 변환할 millis값
     * @return yyyy-MM-dd HH:mm:ss 형태의 시간값
     */
    public static String getDateTime(long dateTime) {
    	// Formats a millisecond timestamp in the default time zone.
    	Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        String formatDate = dateFormat.format(new Date(dateTime));

        return formatDate;
    }



    /**
     * 현재시간 가져오는 메소드
     *
     * @return yyyy-MM-dd HH:mm:ss 형태의 현재 시간값
     */
    public static String getDateTime() {
        // Current local time in the same pattern, which getDateTime(String) parses.
        String formatDate = "";

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        formatDate = dateFormat.format( calendar.getTime() );

        return formatDate;
    }



    /**
     * 시간문자열을 조합하여 millis 값으로 변환하는 메소드
     *
     * @param format 변환할 시간문자열
     * @return millis time
     */
    public static long getDateTime(String format) {
        // Parses yyyy-MM-dd HH:mm:ss in the default time zone. Null, empty or unparseable text
        // gives -1.
        long time = -1;

        if( format == null || "".equals(format) )
        	return time;

        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

        try {
            time = dateFormat.parse(format).getTime();
        } catch(Exception e) {
            time = -1;
        }

        return time;
    }


    /**
     * Returns the new cumulative angle, prevDegree plus or minus rotateAngle, which the caller
     * passes back as prevDegree next time. For example, 90 with 90 and direction +1 gives 180.
     */
    public static float rotateButton( View button, float prevDegree, float rotateAngle, int direction, Animation.AnimationListener listener ) {
      float moveDegree = prevDegree;

      float toDegree  = 0.0f;
      float fromDegree = 0.0f;

      if( direction < 0 ){
        moveDegree -= rotateAngle;
      }
      else if( direction > 0 ){
        moveDegree += rotateAngle;
      }

      // On newer SDKs the view is rotated to its final angle first, and the animation then only
      // plays the relative move from -rotateAngle or +rotateAngle back to 0, so the view appears
      // to turn from the old angle to the new one.
      if( android.os.Build.VERSION.SDK_INT > 11){
        button.setRotation( moveDegree );
      }

      RotateAnimation rotateAnim = null;


      // On newer SDKs direction must be non-zero, because direction 0 leaves rotateAnim null.
      if( android.os.Build.VERSION.SDK_INT > 11){
        if( direction < 0 ){
          fromDegree = rotateAngle;
          toDegree   = 0.0f;
          rotateAnim = new RotateAnimation(
                    fromDegree,
                    toDegree,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
          );
        }
        else if( direction > 0 ){
          fromDegree = -rotateAngle;
          toDegree   = 0.0f;
          rotateAnim = new RotateAnimation(
                    fromDegree,
                    toDegree,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
          );
        }
      }
      else{
        // Older SDKs have no setRotation, so the animation runs from prevDegree to moveDegree and
        // fillAfter holds the final angle.
        rotateAnim = new RotateAnimation(
                  prevDegree,
                  moveDegree,
                  Animation.RELATIVE_TO_SELF, 0.5f,
                  Animation.RELATIVE_TO_SELF, 0.5f
        );
      }


      rotateAnim.setInterpolator(new LinearInterpolator());
      rotateAnim.setRepeatCount(0);
      rotateAnim.setDuration(300);
      rotateAnim.setFillAfter(true);
      rotateAnim.setAnimationListener( listener );

      button.startAnimation( rotateAnim );

      return moveDegree;
    }


    /**
     * 설치된 App 패키지목록에서 현재 앱 패키지 검색
     *
     * @param  context 패키지명을 가져올 context
     * @param  getSysPackages versionName이 없는 패키지도 검색할지 여부
     * @return boolean 패키지 유무 true false
     */
    public static boolean isInstalledApps(Context context, boolean getSysPackages) throws Exception {
        // Searches the installed package list for this app's own package name, ignoring case. When
        // getSysPackages is false, packages with a null versionName are skipped.
        String strPackageName = context.getPackageName();

        if(isEmpty(strPackageName))
            return false;

        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!getSysPackages && p.versionName == null) {
                continue ;
            }

            if (strPackageName.equalsIgnoreCase(p.packageName) ){
                return true;
            }
        }

        return false;
    }


    /**
     * Maps the system language to the app's codes: "ko" to "kr", "ja" to "jp", and "zh" to "cn".
     * Every other language falls back to "en".
     */
    public static String getLanguage(Context context) {
        String strLanguage = "";
        Locale sysLoc = context.getResources().getConfiguration().locale;
        strLanguage = sysLoc.getLanguage();
          LOG.i(TAG, "strLanguage :" + strLanguage);
        if("ko".equalsIgnoreCase(strLanguage)){
            strLanguage = "kr";
        }else if("ja".equalsIgnoreCase(strLanguage)){
            strLanguage = "jp";
        }else if("zh".equalsIgnoreCase(strLanguage) || Locale.SIMPLIFIED_CHINESE.toString().equalsIgnoreCase(strLanguage)){
            strLanguage = "cn";
        }else{
            strLanguage = "en";
        }
        return strLanguage;
    }


    /**
     * Today's date as yyyy-MM-dd in the default time zone.
     */
    public static String getToday(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String formatDate = dateFormat.format(calendar.getTime());

        return formatDate;
    }


    /**
     * Returns the SHA-256 hash as 64 lowercase hex characters. The digest used is the one taken
     * over the default-charset bytes of input. A null input throws.
     */
    public static String encryptHash(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            return null;
        }

        md.reset();
        try {
            md.update(input.getBytes("UTF-8"));
            md.digest();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // digest() also resets the object, so the earlier update and digest do not affect this
        // result.
        byte[] byteData = md.digest(input.getBytes());

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces three hex digits, and dropping the first one keeps two with a
            // leading zero. For example, byte 0x0a gives 266, which is "10a", so "0a" is kept.
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }


  /**
   * Covers API levels 6 to 22. Any other level gives "Unknown_" plus the number, for example
   * "Unknown_23".
   */
  public static String getAndroidCodeName(int sdkInt)
  {
    String codeName;
    switch (sdkInt) {
      case 6:
        codeName = "ECLAIR_0_1";
        break;
      case 7:
        codeName = "ECLAIR_MR1";
        break;
      case 8:
        codeName = "FROYO";
        break;
      case 9:
        codeName = "GINGERBREAD";
        break;
      case 10:
        codeName = "GINGERBREAD";
        break;
      case 11:
        codeName = "HONEYCOMB";
        break;
      case 12:
        codeName = "HONEYCOMB";
        break;
      case 13:
        codeName = "HONEYCOMB";
        break;
      case 14:
        codeName = "ICS";
        break;
      case 15:
        codeName = "ICS";
        break;
      case 16:
        codeName = "JELLY_BEAN";
        break;
      case 17:
        codeName = "JELLY_BEAN";
        break;
      case 18:
        codeName = "JELLY_BEAN";
        break;
      case 19:
        codeName = "KITKAT";
        break;
      case 20:
        codeName = "KITKAT";
        break;
      case 21:
        codeName = "LOLLIPOP";
        break;
      case 22:
        codeName = "LOLLIPOP";
        break;
      default:
        codeName = "Unknown_" + sdkInt;
        break;
    }

    return codeName;
  }


	/**
	 * On API 11 and above, the holo dark or light theme follows isDark. Older versions use the
	 * default dialog, and every dialog can be cancelled.
	 */
	public static ProgressDialog getProgressDialog(Context context, boolean isDark)
    {
        ProgressDialog diag = null;

        if( android.os.Build.VERSION.SDK_INT >= 11 )
        {
	        if( isDark )
	          diag = new ProgressDialog(context, AlertDialog.THEME_HOLO_DARK);
	        else
	          diag = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);

            diag.setCancelable( true );
        }
        else
        {
            diag = new ProgressDialog(context);
            diag.setCancelable( true );
        }

        return diag;
    }


	/**
	 * Returns the localized name of a BitmapFilter style. 99 stands for no filter, and an unknown
	 * type gives the literal "unkown". Java rejects duplicate case labels, so 99 cannot equal any
	 * listed filter constant.
	 */
	public static String getFilterName(Context context, int iType) {
		String filterName;
		switch(iType){
			case BitmapFilter.GRAY_STYLE:
				filterName = context.getString(R.string.text_filter_name_gray);
				break;
			case BitmapFilter.RELIEF_STYLE:
				filterName = context.getString(R.string.text_filter_name_relief);
				break;
			case BitmapFilter.AVERAGE_BLUR_STYLE:
				filterName = context.getString(R.string.text_filter_name_blur);
				break;
			case BitmapFilter.OIL_STYLE:
				filterName = context.getString(R.string.text_filter_name_oil);
				break;
			case BitmapFilter.NEON_STYLE:
				filterName = context.getString(R.string.text_filter_name_neon);
				break;
			case BitmapFilter.PIXELATE_STYLE:
				filterName = context.getString(R.string.text_filter_name_pixelate);
				break;
			case BitmapFilter.TV_STYLE:
				filterName = context.getString(R.string.text_filter_name_tv);
				break;
			case BitmapFilter.INVERT_STYLE:
				filterName = context.getString(R.string.text_filter_name_invert);
				break;
			case BitmapFilter.BLOCK_STYLE:
				filterName = context.getString(R.string.text_filter_name_block);
				break;
			case BitmapFilter.OLD_STYLE:
				filterName = context.getString(R.string.text_filter_name_old);
				break;
			case BitmapFilter.SHARPEN_STYLE:
				filterName = context.getString(R.string.text_filter_name_sharpen);
				break;
			case BitmapFilter.LIGHT_STYLE:
				filterName = context.getString(R.string.text_filter_name_light);
				break;
			case BitmapFilter.LOMO_STYLE:
				filterName = context.getString(R.string.text_filter_name_lomo);
				break;
			case BitmapFilter.HDR_STYLE:
				filterName = context.getString(R.string.text_filter_name_hdr);
				break;
			case BitmapFilter.GAUSSIAN_BLUR_STYLE:
				filterName = context.getString(R.string.text_filter_name_gaussian);
				break;
			case BitmapFilter.SOFT_GLOW_STYLE:
				filterName = context.getString(R.string.text_filter_name_glow);
				break;
			case BitmapFilter.SKETCH_STYLE:
				filterName = context.getString(R.string.text_filter_name_sketch);
				break;
			case BitmapFilter.MOTION_BLUR_STYLE:
				filterName = context.getString(R.string.text_filter_name_motion_blur);
				break;
			case BitmapFilter.GOTHAM_STYLE:
				filterName = context.getString(R.string.text_filter_name_gotham);
				break;
			case 99:
				filterName = context.getString(R.string.text_filter_name_normal);
				break;
			default:
				filterName = "unkown";
				break;
		}
		return filterName;
	}


    /**
     * Uses the same theme choice as getProgressDialog: holo dark or light from API 11, and the
     * default builder before that.
     */
    public static AlertDialog.Builder getAlertDialogBuilder(Context context, boolean isDark)
    {
        return ( Build.VERSION.SDK_INT >= 11 ) ? (isDark) ? new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK) : new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT) : new AlertDialog.Builder(context);
    }

	/**
	 * Places imgname directly under the app's external cache directory. The result is null when
	 * the context is null or any step throws.
	 */
	public static String getMyCachePath(Context context, String imgname){
		String fullPath_cache = null;
		
		try {
			if(context != null) {
				fullPath_cache = context.getExternalCacheDir().getAbsolutePath();
				if ( fullPath_cache != null ) {
					fullPath_cache = fullPath_cache + "/" + imgname;
				} else {
					fullPath_cache = Environment.getExternalStorageDirectory().getAbsolutePath();
					if(fullPath_cache == null){
						fullPath_cache = null;	
					}else{
						fullPath_cache = fullPath_cache + "/Android/data/" + context.getPackageName() + "/cache/" + imgname;	
					}				
				}
			}
		} catch (Exception e) {
		}

		return fullPath_cache;
		
	}
	
	
	
}
