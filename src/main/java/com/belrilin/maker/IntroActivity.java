/*
 * Splash screen that runs once per launch: it shows the app version, seeds first-run and upgrade
 * preferences, picks the UI language from a stored choice or the system language, then checks
 * storage and camera permissions before opening MainActivity. onCreate calls defaultInit, then
 * setting, then the permission check, in that order. setting() writes the chosen language into the
 * static Constants.g_strlocale and g_urlLan and may fill the context field, which the permission
 * check then uses. isAllGrantedPermissions is the gate: onStart opens the main screen only when it
 * is true, and otherwise the delayed permission-result callback either opens it or shows a dialog
 * that ends the activity.
 */
package com.belrilin.maker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.sylemex.makegif.updater.PackageUpdater;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.sylemex.module.gcm.CommonUtilities;
import com.facebook.appevents.AppEventsLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 인트로 화면
 *
 */

public class IntroActivity extends BaseActivity {

    /**
     * Log tag passed to LOG.i in the permission check.
     */
    public static final String TAG = "###IntroActivity###";
    /**
     * Intent extra key under which startMain passes its version argument to MainActivity.
     */
    public static final String UPDATE_VERSION = "update_version";
    /**
     * Only cancelled and cleared in onDestroy; nothing in this class assigns it, so it stays null
     * unless set elsewhere.
     */
    private PackageUpdater packageUpdater = null;
    private long startTime;
    /**
     * Holds the configuration context built by setting() on API 17 and above, and stays null
     * otherwise; CheckAndroidPermissions falls back to the activity when it is null.
     */
    public Context context = null;
    /**
     * Bare language code of the system locale, such as "ko" from getLanguage(), used to match
     * against the supported language list.
     */
    String strLanguage;
    Locale systemLocale;
    private TextView txAppVersionName;
    /**
     * Set by onCreate or by the permission callback, and read by onStart to decide whether to
     * leave for MainActivity right away.
     */
    boolean isAllGrantedPermissions = false;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    public static final int REQUEST_SUMRADIO_PERMISSION = 100;

    /**
     * 생성된다.
     *
     * @param savedInstanceState 인스턴스 상태
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        startTime = System.currentTimeMillis();
        txAppVersionName = (TextView) findViewById(R.id.txtIntroAppVersionName);
        // AppVersionName() is called twice here and never returns an empty result, since it falls
        // back to a fixed label when the package lookup throws.
        if(!CommonUtil.isEmpty(AppVersionName())) {
            txAppVersionName.setText(AppVersionName());
        }

        // Preferences are seeded before setting() reads the language and before any screen change.
        defaultInit();

        // Must run before the permission check, because it may set the context field that
        // CheckAndroidPermissions reads.
        setting();

        // Below API 23, permissions are granted at install time, so the flag is set to true
        // without asking.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> notGrantedList = CheckAndroidPermissions();

            // A non-empty list triggers the system dialog; the flag stays false, so onStart does
            // not navigate and the result callback decides instead.
            if (notGrantedList.size() > 0) {
                isAllGrantedPermissions = false;
                ActivityCompat.requestPermissions(this, notGrantedList.toArray(new String[notGrantedList.size()]), REQUEST_SUMRADIO_PERMISSION);
            } else {
                isAllGrantedPermissions = true;
            }
        } else {
            isAllGrantedPermissions = true;
        }
    }

    /**
     * Runs before onCreate, so the base context gets whatever locale the static
     * Constants.g_strlocale holds at attach time; the language chosen by setting() during this
     * launch reaches the activity through the configuration updates made there.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
    }

    /**
     * Returns the permissions still missing, in the fixed order write storage, read storage,
     * camera, or an empty list when all three are granted, and logs the rationale flag for each
     * missing one.
     */
    private ArrayList<String> CheckAndroidPermissions() {
        ArrayList<String> requestPermissionList = new ArrayList<String>();

        // 로케일 컨텍스트가 없으면 액티비티로 확인
        Context permissionContext = (context != null) ? context : this;

        // 1. 권한 확인
        // STORAGE Permission check
        int iPermissionWriteExternalStorage = ActivityCompat.checkSelfPermission(permissionContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int iPermissionReadExternalStorage = ActivityCompat.checkSelfPermission(permissionContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int iPermissionCamera = ActivityCompat.checkSelfPermission(permissionContext, Manifest.permission.CAMERA);

        // 2. 권한 요청이 필요한 부분 작성
        if (iPermissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            // 권한 없음
            requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (iPermissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
            // 권한 없음
            requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (iPermissionCamera != PackageManager.PERMISSION_GRANTED) {
            // 권한 없음
            requestPermissionList.add(Manifest.permission.CAMERA);
        }

        // Logging only; the rationale flag does not change what is returned.
        for(int i=0; i<requestPermissionList.size(); i++) {
            LOG.i(TAG, "권한 없는 퍼미션 : " + requestPermissionList.get(i) + " shouldShowRequestPermissionRationale : " + ActivityCompat.shouldShowRequestPermissionRationale(this, requestPermissionList.get(i)));
        }

        return requestPermissionList;
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of this package; lookup and algorithm
     * failures are swallowed, so nothing is logged in that case.
     */
    public void showKeystoreHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.belrilin.maker",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * 앱 자신의 버전명칭을 가져온다.
     *
     * @return 앱자신의 버전명칭
     */
    public String AppVersionName() {
        // Fallback label returned when the package lookup throws; otherwise the result is "Ver "
        // followed by the manifest versionName.
        String version = "Ver 1.0.0";
        try {
            version = "Ver " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 시작한다.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // When permissions were missing at creation, this stays false and navigation waits for
        // onRequestPermissionsResult.
        if (isAllGrantedPermissions) {
            startMain(-1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppEventsLogger 로깅
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // AppEventsLogger 로깅
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * 소멸한다.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running updater with interruption allowed and drops the reference so the
        // activity is not held after destruction.
        if (packageUpdater != null) {
            packageUpdater.cancel(true);
            packageUpdater = null;
        }
    }

    /**
     * 최초 실행에 따른 초기 셋팅
     */
    public void defaultInit() {
        // 최초 실행이면 푸시 사용을 켜고 최초 실행 여부를 저장
        if (!(boolean) CommonUtil.getMakeGifPreferences(getApplicationContext(), 101, "make_gif_pref_first_start")) {
            // First run only: push is switched on and the first-start flag is stored, so this
            // block never runs again once the flag reads true.
            CommonUtil.setMakeGifPreferences(getApplicationContext(), 101, "make_gif_use_push", Boolean.toString(true));
            CommonUtil.setMakeGifPreferences(getApplicationContext(), 101, "make_gif_pref_first_start", Boolean.toString(true));
        }

        // One-time defaults guarded by their own flag: encoding speed is 0 below API 15 and 1
        // otherwise, and the save key is set to 1.
        if (!(boolean) CommonUtil.getMakeGifPreferences(getApplicationContext(), 101, "make_gif_version_210")) {
            if (Build.VERSION.SDK_INT < 15) {
                CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", 0);
            } else {
                CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", 1);
            }

            CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_save_key", 1);
            CommonUtil.setMakeGifPreferences(getApplicationContext(), 101, "make_gif_version_210", Boolean.toString(true));
        }

        // Runs after the block above, so on a fresh install on API 14 the speed is first set to 0
        // and then overwritten with 1 here.
        if (!(boolean) CommonUtil.getMakeGifPreferences(getApplicationContext(), 101, "make_gif_version_215")) {
            CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", 1);
            CommonUtil.setMakeGifPreferences(getApplicationContext(), 101, "make_gif_version_215", Boolean.toString(true));
        }
    }

    /**
     * 메인 메뉴로 시작한다.
     */
    public void startMain(int version) {
        // Both branches build the same intent and differ only in the extra: a negative argument is
        // always passed on as -1, so startMain(-5) sends -1.
        if (version < 0) {
            // 액티비티 스택을 정리를 시킨다.
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on the stack, and finish()
            // below keeps the splash out of the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(UPDATE_VERSION, -1);
            startActivity(intent);
            finish();
        } else {
            // 액티비티 스택을 정리를 시킨다.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(UPDATE_VERSION, version);
            startActivity(intent);
            finish();
        }
    }

    public void CyAdInit() {
    }

    public void StartPackageUpdater() {
    }

    // 시스템 언어와 저장된 언어 설정에 따라 로케일을 설정
    public void setting() {
        // API 24 and above expose a locale list, whose first entry is used; older versions read
        // the single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            systemLocale = Resources.getSystem().getConfiguration().locale;
        }

        strLanguage = systemLocale.getLanguage();

        // The languageCode field is reset so a failed read leaves it null, and the exception is
        // swallowed.
        languageCode = null;
        try {
            languageCode = CommonUtilities.getKeyValue(getApplicationContext(), "make_gif_pref_language_code");
        } catch (Exception e) {

        }

        int itemIdx = -1;
        if (languageCode != null) {
            // A code not found in Constants.MAKE_GIF_LANGUAGE_CODE yields -1, which is treated the
            // same as having no saved code.
            itemIdx = Constants.MAKE_GIF_LANGUAGE_CODE.indexOf(languageCode);
        }

        long savedIntLocale = -1;
        // A known saved code wins and its list index is stored; otherwise the index saved earlier
        // is read, and -1 means none was stored.
        if (itemIdx >= 0) {
            savedIntLocale = itemIdx;
            CommonUtil.setMakeGifPreferences(getApplicationContext(), 102, "PREF_KEY_SELECTED_LANGUAGE", String.valueOf(savedIntLocale));
        } else {
            try {
                // Any read failure is swallowed, leaving savedIntLocale at -1 so the first-run
                // path below runs.
                savedIntLocale = CommonUtil.getKeyValue(getApplicationContext(), "PREF_KEY_SELECTED_LANGUAGE", -1L);

            } catch (Exception e) {

            }
        }

        //처음실행일때 ( 처음 구동)
        if (savedIntLocale == -1) {
            // The raw system language is recorded under FIRST_LOCALE before matching.
            CommonUtil.setMakeGifPreferences(getApplicationContext(), 100, "FIRST_LOCALE", strLanguage);
            // The loop body runs once; savedIntLocale counts list entries until one matches the
            // system language.
            for (int i = 0; i < 1; i++) {
                savedIntLocale = 0;
                for (String language_Code : Constants.MAKE_GIF_LANGUAGE_CODE) {
                    // An exact match, or one of the listed whole-locale strings, stops the scan at
                    // the current index; otherwise the parts before "_" are compared, so "pt"
                    // matches a "pt_BR" entry, while a mismatch or a split error moves to the next
                    // entry.
                    if (language_Code.equals(strLanguage) == true || strLanguage.equals(Locale.KOREA.toString()) || strLanguage.equals(Locale.JAPAN.toString()) || strLanguage.equals(Locale.FRANCE.toString()) || strLanguage.equals(Locale.GERMANY.toString()) || strLanguage.equals(Locale.ITALY.toString())) {
                    } else {
                        try {
                            String[] a_language = language_Code.split("_");
                            String[] a_strLanguage = strLanguage.split("_");
                            if (!a_language[0].equals(a_strLanguage[0])) {
                                savedIntLocale++;
                                continue;
                            }
                        } catch (Exception e) {
                            savedIntLocale++;
                            continue;
                        }
                    }
                    break;
                }
                // A count equal to the list size means nothing matched: English is applied
                // straight to the base resources, and index 1 is stored, while savedIntLocale goes
                // back to -1 so the switch below is skipped.
                if (savedIntLocale >= Constants.MAKE_GIF_LANGUAGE_CODE.size()) {
                    savedIntLocale = -1;
                    CommonUtil.setMakeGifPreferences(getApplicationContext(), 102, "PREF_KEY_SELECTED_LANGUAGE", String.valueOf(1));
                    Constants.g_urlLan = "lang=" + "en";
                    Constants.g_strlocale = Locale.ENGLISH.toString();
                    Locale locale = new Locale(Locale.ENGLISH.toString());
                    Locale.setDefault(locale);
                    Configuration c = getBaseContext().getResources().getConfiguration();
                    c.setLocale(locale);
                    getBaseContext().getResources().updateConfiguration(c, getBaseContext().getResources().getDisplayMetrics());
                } else {
                    // A match stores both the index and its language code, so later launches take
                    // the saved-code path at the top of this method.
                    CommonUtil.setMakeGifPreferences(getApplicationContext(), 102, "PREF_KEY_SELECTED_LANGUAGE", String.valueOf(savedIntLocale));
                    CommonUtilities.setKeyValue(getApplicationContext(), "make_gif_pref_language_code", Constants.MAKE_GIF_LANGUAGE_CODE.get((int) savedIntLocale));
                }
            }
        }

        if (savedIntLocale != -1) {
            Locale locale;

            // Each index maps to a fixed locale, so these cases depend on the order of
            // Constants.MAKE_GIF_LANGUAGE_CODE; for example, index 11 gives "de_DE" for both
            // g_strlocale and the lang= URL parameter.
            switch ((int) savedIntLocale) {
                case 0:
                    locale = new Locale(Locale.KOREAN.toString());
                    Constants.g_strlocale = Locale.KOREAN.toString();
                    Constants.g_urlLan = "lang=" + Locale.KOREAN.toString();
                    break;
                case 1:
                    locale = new Locale(Locale.ENGLISH.toString());
                    Constants.g_strlocale = Locale.ENGLISH.toString();
                    Constants.g_urlLan = "lang=" + Locale.ENGLISH.toString();
                    break;
                case 2:
                    locale = new Locale(Locale.JAPANESE.toString());
                    Constants.g_strlocale = Locale.JAPANESE.toString();
                    Constants.g_urlLan = "lang=" + Locale.JAPANESE.toString();
                    break;
                case 5:
                    locale = new Locale("ar");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 6:
                    locale = new Locale("bn");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 7:
                    locale = new Locale("da");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 8:
                    locale = new Locale("nl");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 9:
                    locale = new Locale("fa");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 10:
                    locale = new Locale(Locale.FRENCH.toString());
                    Constants.g_strlocale = Locale.FRENCH.toString();
                    Constants.g_urlLan = "lang=" + Locale.FRENCH.toString();
                    break;
                case 11:
                    locale = Locale.GERMANY;
                    Constants.g_strlocale = Locale.GERMANY.toString();
                    Constants.g_urlLan = "lang=" + Locale.GERMANY.toString();
                    break;
                case 12:
                    locale = new Locale("hi");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 13:
                    locale = new Locale(Locale.ITALIAN.toString());
                    Constants.g_strlocale = Locale.ITALIAN.toString();
                    Constants.g_urlLan = "lang=" + Locale.ITALIAN.toString();
                    break;
                case 15:
                    locale = new Locale("ms");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 16:
                    locale = new Locale("pl");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 17:
                    locale = new Locale("pt");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 18:
                    locale = new Locale("ru");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 20:
                    locale = new Locale("sv");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 21:
                    locale = new Locale("tr");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 22:
                    locale = new Locale("ur");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                case 23:
                    locale = new Locale("vi");
                    Constants.g_strlocale = locale.toString();
                    Constants.g_urlLan = "lang=" + locale.toString();
                    break;
                // Indexes without their own case, such as 3, 4, 14, 19 or 24 and above, build the
                // locale from the list entry's own code through LocaleHelper.
                default:
                    locale = LocaleHelper.toLocale(Constants.MAKE_GIF_LANGUAGE_CODE.get((int) savedIntLocale));
                    Constants.g_strlocale = Constants.MAKE_GIF_LANGUAGE_CODE.get((int) savedIntLocale);
                    Constants.g_urlLan = "lang=" + Constants.MAKE_GIF_LANGUAGE_CODE.get((int) savedIntLocale);
                    Locale.setDefault(locale);
                    break;
            }

            // The index is stored again even when it was just read from preferences, keeping the
            // stored value in step with what was applied.
            CommonUtil.setMakeGifPreferences(getApplicationContext(), 102, "PREF_KEY_SELECTED_LANGUAGE", String.valueOf(savedIntLocale));

            Locale.setDefault(locale);

            Resources res = getApplicationContext().getResources();
            Configuration config = new Configuration(res.getConfiguration());
            config.locale = locale;
            // On API 17 and above, a configuration context is created and kept in the context
            // field; older versions update the application resources in place.
            if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(locale);
                context = getBaseContext().createConfigurationContext(config);
            } else {
                config.setLocale(locale);
                res.updateConfiguration(config, res.getDisplayMetrics());
            }

            // Runs on every API level, so the activity's own resources also switch to the chosen
            // locale.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /*
     * 권한 요청에 따른 결과값 처리 (이미 설정해 놓은 권한 승/인에 따라서 결과값 들어옴)
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SUMRADIO_PERMISSION:
                // The handler is created on the main thread, so the 100 ms delayed check and any
                // dialog run on the UI thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isNotGranted = false;
                        // If the arrays come back empty, as when the request is interrupted,
                        // nothing is marked as denied and the flow continues to the main screen.
                        for (int i = 0; i < permissions.length; i++) {
                            String permission = permissions[i];
                            int grantResult = grantResults[i];
                            LOG.e("onRequestPermissionsResult() 퍼미션 상태값 들어옴 : " + permission + " : " + grantResult + " rationale : " + ActivityCompat.shouldShowRequestPermissionRationale(IntroActivity.this, permission));

                            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            } else {
                                if (!isNotGranted) {
                                    isNotGranted = true;
                                }
                            }
                        }

                        // A single denied permission is enough to block navigation; the dialog
                        // cannot be cancelled, so the user must choose one of its two buttons, and
                        // both end this activity.
                        if (isNotGranted) {
                            isAllGrantedPermissions = false;
                            AlertDialog.Builder diag = CommonUtil.getAlertDialogBuilder(IntroActivity.this, false);
                            diag.setTitle("퍼미션 확인");
                            diag.setCancelable(false);
                            diag.setMessage("앱의 원활한 동작을 위해서 퍼미션 허용이 필요합니다. 퍼미션 설정을 눌러 권한을 허용해 주세요.");
                            diag.setPositiveButton("퍼미션 설정", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        // Opens this app's details page in system settings; if no
                                        // activity handles it, the general application list is
                                        // opened instead.
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        LOG.printStackTrace(e);
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            });
                            diag.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            diag.show();
                        } else {
                            // Every requested permission was granted, so navigation proceeds just
                            // as onStart would have done.
                            isAllGrantedPermissions = true;
                            startMain(-1);
                        }
                    }
                }, 100);

                break;
            default:
                break;
        }
    }

}
