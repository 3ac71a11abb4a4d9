/*
 * Static helpers for an Android app: device and app details, preference storage, hashing, and
 * launching browsers, app stores and the package installer. String preference values are encrypted
 * with CryptUtil.encryptData on write and decrypted with CryptUtil.decryptData on read. Int,
 * boolean and long values are stored in plain form. getBadgeCount and setBadgeCount build on the
 * String accessors, so a badge count is kept as encrypted decimal text. Every preference method is
 * static synchronized, so calls from threads of one process run one at a time on the class lock.
 * The launch helpers that take a request code cast the context to Activity and need one.
 */
package com.sylemex.module.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Browser;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;

/**
 * Holds no fields, so each method depends only on its arguments, the clock, system services and
 * stored preferences.
 */
@SuppressLint("DefaultLocale")
public class CommonUtil {

    public static boolean isTablet(Context ctx) {
        Configuration config = ctx.getResources().getConfiguration();

        int tabletchk = Configuration.SCREENLAYOUT_SIZE_XLARGE;
        // Tests the size bits against XLARGE. A layout of size XLARGE (4) gives 4 & 4 == 4 and
        // returns true, while LARGE (3) gives 3 & 4 == 0 and returns false.
        if ((config.screenLayout & tabletchk) == tabletchk) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a UUID string from hash codes of device identifiers, picking its sources by form
     * factor. Returns "" for a null context or when any step in the chosen branch throws.
     */
    @SuppressLint("DefaultLocale")
    public static String getUniqueID(Context c) {
        String deviceId = "";
        String serialNumber = "";
        UUID uuid = null;

        if (c == null) {
            return "";
        } else {

            // The tablet branch uses the ANDROID_ID hash as the high half and the Wi-Fi MAC hash
            // as the low half. If it throws, the method returns "" without trying the phone
            // branch.
            if (CommonUtil.isTablet(c)) {
                try {
                    final WifiManager manager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
                    final WifiInfo wifiInfo = manager.getConnectionInfo();
                    String macAddr = wifiInfo.getMacAddress();

                    deviceId += Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
                    uuid = new UUID(deviceId.hashCode(), macAddr.hashCode());
                    return uuid.toString();
                } catch (Exception e) {
                }
            } else {
                try {
                    final TelephonyManager tm = (TelephonyManager) c
                        .getSystemService(Context.TELEPHONY_SERVICE);

                    // Without access to the phone's ids the ID rests on ANDROID_ID alone.
                    try {
                        // String concatenation turns a null id into the text "null", so hashCode
                        // never sees null. A SecurityException on the second call keeps the device
                        // id but leaves the serial empty.
                        deviceId += tm.getDeviceId();
                        serialNumber += tm.getSimSerialNumber();
                    } catch (SecurityException e) {
                    }
                    // The leading "" + yields a non-null String even when ANDROID_ID is missing.
                    String androidId = "" + Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // High 64 bits are the ANDROID_ID hash; low 64 bits put the device id hash in
                    // the upper 32 bits and OR in the SIM serial hash.
                    uuid = new UUID(androidId.hashCode(),
                        ((long)deviceId.hashCode() << 32) | serialNumber.hashCode());
                    return uuid.toString();
                } catch (Exception e) {
                }
            }
        }

        return "";
    }

    /**
     * Returns 0 for a null context or when the app's own package is not found. Flag 0 asks for no
     * extra package details.
     */
    public static int getAppVersionCode(Context pContext) {
        int versionCode = 0;
        if (pContext != null) {
            try {
                PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LOG.printStackTrace(e);
            }
        }
        return versionCode;
    }

    /**
     * Returns "" for a null context or an unknown package; otherwise returns versionName as
     * PackageInfo holds it.
     */
    public static String getAppVersionName(Context pContext) {
        String versionName = "";
        if (pContext != null) {
            try {
                PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LOG.printStackTrace(e);
                versionName = "";
            }
        }
        return versionName;
    }

    /**
     * Unlike the version helpers there is no null check, so a null context throws
     * NullPointerException. A failed lookup returns null.
     */
    public static String getAppPackageName(Context pContext) {
        String packageName = null;
        try {
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(
                pContext.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageName;
    }

    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        // Uses the default time zone; the pattern gives a four-digit year, two-digit month and
        // two-digit day joined by hyphens.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(calendar.getTime());
        return date;
    }

    /**
     * Only null or zero-length strings count as empty; whitespace such as " " returns false.
     */
    public static boolean isEmpty(String s) {
        if (s == null || "".equals(s) || s.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Encrypts non-empty values before storing. A null or empty value, or a failed encryption
     * (encryptData then returns ""), is saved as "", which getKeyValue reads back as "". Returns
     * the result of the synchronous commit.
     */
    public static synchronized boolean setKeyValue(Context ctx, String prefName, String key,
                                                   String value) {
        String encValue = "";
        SharedPreferences shrdPref;

        try {
            if (!isEmpty(value)) encValue = CryptUtil.encryptData(value);
        } catch (Exception e) {
        }

        shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = shrdPref.edit();
        editor.putString(key, encValue);
        return editor.commit();
    }

    /**
     * Unlike the String overload, this and the boolean and long setters store the value in plain
     * form, so it must be read back with the matching typed getKeyValue.
     */
    public static synchronized boolean setKeyValue(Context ctx, String prefName, String key,
                                                   int value) {
        SharedPreferences shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = shrdPref.edit();
        editor.putInt(key, value);
        return editor.commit();

    }

    public static synchronized boolean setKeyValue(Context ctx, String prefName, String key,
                                                   boolean value) {
        SharedPreferences shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = shrdPref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Returns nothing, so the result of commit is not reported to the caller.
     */
    public static synchronized void setKeyValue(Context ctx, String prefName, String key, long value) {

        SharedPreferences shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = shrdPref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A missing key gives null, which isEmpty treats as empty, so the method returns "" rather
     * than null. Otherwise it returns the decrypted text, which is "" when decryption fails.
     */
    public static synchronized String getKeyValue(Context ctx, String prefName, String key) {
        SharedPreferences shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);
        String value = shrdPref.getString(key, null);
        String decValue = "";

        try {
            if (!isEmpty(value)) decValue = CryptUtil.decryptData(value);
        } catch (Exception e) {
        }

        return decValue;
    }

    /**
     * defValue stands in for a missing entry but is decrypted like stored data. Any result of
     * decryptData, including "" on failure, replaces defValue, so a missing key with default ""
     * returns "".
     */
    public static synchronized String getKeyValue(Context ctx, String prefName, String key, String defValue) {
        SharedPreferences shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);

        String value = shrdPref.getString(key, defValue);
        String decValue = "";

        try {
            if (!isEmpty(value)) decValue = CryptUtil.decryptData(value);
            defValue = decValue;
        } catch (Exception e) {
        }
        return defValue;
    }

    public static synchronized int getKeyValue(Context ctx, String prefName, String key, int defValue) {

        SharedPreferences shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);

        return shrdPref.getInt(key, defValue);
    }

    public static synchronized Boolean getKeyValue(Context ctx, String prefName, String key,
                                                   boolean defValue) {

        SharedPreferences shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);

        return shrdPref.getBoolean(key, defValue);
    }

    public static synchronized long getKeyValue(Context ctx, String prefName, String key, long defValue) {

        SharedPreferences shrdPref = ctx.getSharedPreferences(prefName, Activity.MODE_PRIVATE
            | Context.MODE_MULTI_PROCESS);

        return shrdPref.getLong(key, defValue);
    }

    /**
     * Returns SHA-256 as 64 lowercase hex digits, or null if the algorithm is unavailable. A null
     * data throws NullPointerException.
     */
    public static String encryptHash(String data) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            return null;
        }

        digest.reset();
        try {
            digest.update(data.getBytes("UTF-8"));
            digest.digest();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // digest(byte[]) hashes these default-charset bytes from a fresh state, because the
        // earlier digest() call reset the object.
        byte[] byteData = digest.digest(data.getBytes());

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, which
            // keeps zero padding. Byte 0x0a gives 266, "10a", then "0a".
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    /**
     * Base64-encodes the default-charset bytes, then swaps + / = for - _ , (the same alphabet as
     * CryptUtil ciphertext). "ab" gives "YWI=" and then "YWI,". Null input or any failure returns
     * "".
     */
    public static String Base64Encoding(String text) {

        if (text == null) {
            return "";
        }

        try {
            return new String(Base64.encodeBase64(text.getBytes())).replace('+', '-').replace('/', '_')
                .replace('=', ',');
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Creates but does not acquire a partial wake lock with extra wakeup flags; the caller must
     * call acquire and release. Returns null for a null context or when creation throws.
     */
    public static PowerManager.WakeLock getPowerManager(Context pContext) {
        PowerManager.WakeLock sCpuWakeLock = null;

        if (pContext != null) {
            try {
                PowerManager pm = (PowerManager)pContext.getSystemService(Context.POWER_SERVICE);
                sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "hello");

            } catch (Exception e) {
                LOG.printStackTrace(e);
                sCpuWakeLock = null;
            }
        }

        return sCpuWakeLock;
    }

    /**
     * Tries a fixed browser package first. If that launch throws, for example when the package is
     * not installed, it retries with an intent that any handler of the URL can take. Returns true
     * once either launch succeeds, and false for a null context or when both fail.
     */
    public static boolean openBrowser(Context pContext, String url) {
        boolean isOpened = false;
        if (pContext != null) {
            try {

                Intent mBrowserIntent = new Intent(Intent.ACTION_VIEW);
                mBrowserIntent.setData(Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service, start the
                // activity.
                mBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_FROM_BACKGROUND);
                mBrowserIntent.setPackage("com.android.chrome");
                mBrowserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome");
                pContext.startActivity(mBrowserIntent);
                isOpened = true;

            } catch (Exception e) {
                LOG.printStackTrace(e);

                // Chrome으로 열 수 없으면 기본 브라우저로 시도
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    pContext.startActivity(intent);
                    isOpened = true;
                } catch (Exception e2) {
                }

            }
        }

        return isOpened;
    }

    public static void openMarket(Context pContext, String packageName, int requestCode) {

        try {
            // The result arrives in the Activity's onActivityResult under requestCode. A
            // non-Activity context or a missing handler is caught and only logged.
            String URI = "market://details?id=" + packageName;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URI));
            ((Activity)pContext).startActivityForResult(i, requestCode);
        } catch (Exception e) {
            LOG.printStackTrace(e);
        }
    }

    /**
     * Opens another store's product page by deep link. The cast and the launch share one try, so a
     * non-Activity context also ends in a toast asking the user to check that the store is
     * installed.
     */
    public static void openOneStoreMarket(Context pContext, String packageName, int requestCode) {

        Intent intent = new Intent();
        intent.setData(Uri.parse("onestore://common/product/" + packageName + "?view_type=3"));

        try {
            ((Activity)pContext).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(pContext, "OneStore가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as openOneStoreMarket but with an explicit action and a different product path;
     * failures show the same toast.
     */
    public static void openOneStoreMarketForLG(Context pContext, String packageName, int requestCode) {

        Intent intent = new Intent("ozstore.external.linked");
        intent.setData(Uri.parse("onestore://uplusstore/product/" + packageName + "?view_type=3"));

        try {
            ((Activity)pContext).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(pContext, "OneStore가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the product path as bytes in an extra rather than as intent data; failures show a
     * toast.
     */
    public static void openTStoreMarket(Context pContext, String packageName, int requestCode) {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClassName("", "");

        intent.setAction("COLLAB_ACTION");
        intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + packageName + "/0").getBytes());
        intent.putExtra("com.skt.skaf.COL.REQUESTER", "");
        try {
            ((Activity)pContext).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(pContext, "T Store가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Targets its store by MIME type rather than by URI, with the product details carried in
     * extras.
     */
    public static void openOlleMarket(Context pContext, String packageName, int requestCode) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
        intent.putExtra("CONTENT_TYPE", "APPLICATION");
        intent.putExtra("P_TYPE", "");
        intent.putExtra("", packageName);
        intent.putExtra("IS_ADULT", "");
        intent.putExtra("", "");
        intent.putExtra("IS_UPDATE", true);

        try {
            ((Activity)pContext).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(pContext, "Olleh 마켓이 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same action string as openOneStoreMarketForLG but with a PID-style URI.
     */
    public static void openUPlusMarket(Context pContext, String packageName, int requestCode) {

        Intent intent = new Intent("ozstore.external.linked");
        intent.setData(Uri.parse("ozstore://STORE/PID=" + packageName));
        try {
            ((Activity)pContext).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(pContext, "U+스토어가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openNaverMarket(Context pContext, String packageName, int requestCode) {
        Uri uri = Uri.parse("appstore://store?originalProductId=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            ((Activity)pContext).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(pContext, "네이버 앱스토어가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Trims and uppercases in the default locale, which the class-level lint suppression covers. "
     * ab " gives "AB"; null, "" or whitespace only gives "".
     */
    public static String getUpperTrimString(String str) {
        String result = "";
        if (str != null && !str.equals("")) {
            str = str.trim();
            result = str.toUpperCase();
        }
        return result;
    }

    public static boolean availableSDCard(Context pContext) {
        // Ignores the context and returns true only when primary external storage is MEDIA_MOUNTED
        // (read-write).
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static Activity getActivityFromContext(Context pContext) {
        // A plain cast, so a non-Activity context such as the application context throws
        // ClassCastException.
        return (Activity)pContext;
    }

    /**
     * No active network gives null and returns false; otherwise returns true while the network is
     * connected or still connecting.
     */
    public static boolean checkNetwork(Context pContext) {

        ConnectivityManager cm = (ConnectivityManager)pContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * 설치
     *
     * @param context
     * @param mFilePath
     */
    public static void installPackage(Context context, String mFilePath, int request) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(mFilePath)),
            "application/vnd.android.package-archive");
        ((Activity)context).startActivityForResult(i, request);
    }

    /**
     * 삭제
     *
     * @param context
     * @param pk_name
     */
    public static void uninstallPackage(Context context, String pk_name, int request) {

        // A package: URI with ACTION_DELETE asks the system to uninstall pk_name; the outcome
        // returns under the given request code.
        Uri packageURI = Uri.parse("package:" + pk_name);

        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        ((Activity)context).startActivityForResult(uninstallIntent, request);
    }

    /**
     * Reads a manifest meta-data entry and returns "" when the app has no meta-data bundle.
     * Bundle.getString yields null when the key is missing or is not a string.
     */
    public static String getStringMetaData(Context ctx, String key)  {
        String value = "";
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                PackageManager.GET_META_DATA);

            Bundle aBundle = ai.metaData;
            if (aBundle != null) {
                value = aBundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads the count as decrypted text and parses it. "12" gives 12, while "", a missing key or
     * non-numeric text such as "abc" gives 0. A null context or empty key also gives 0.
     */
    public static synchronized int getBadgeCount(Context ctx, String prefName, String badgeCountKey) {
        int badgeCount = 0;
        if (ctx == null || isEmpty(badgeCountKey)) {
            return  0;
        }

        try {
            String tmpBadgeCnt = CommonUtil.getKeyValue(ctx, prefName, badgeCountKey, "");
            if (CommonUtil.isEmpty(tmpBadgeCnt)) {
                return 0;
            }
            badgeCount = Integer.parseInt(tmpBadgeCnt);
        } catch (Exception e) {
        }
        return badgeCount;
    }

    /**
     * Stores badgeCnt as encrypted text through setKeyValue. Returns false only when an exception
     * escapes, because the commit result is not checked.
     */
    public static synchronized boolean setBadgeCount(Context ctx, String prefName, String badgeCountKey, String badgeCnt) {
        try {
            CommonUtil.setKeyValue(ctx, prefName, badgeCountKey, badgeCnt);
        } catch (Exception e) {
            LOG.printStackTrace(e);
            return false;
        }
        return  true;
    }
}
