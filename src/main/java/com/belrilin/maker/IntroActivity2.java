/*
 * Shows a splash screen with the app's version name, runs one-time preference migrations and, from
 * API 23 on, asks for any phone-state, storage or accounts permissions still missing before
 * leaving the screen. Once permissions are settled, a network check decides the route: with a
 * connection a PackageUpdater async task runs, and its onStartMain callbacks call startMain,
 * delayed so the intro stays visible at least 2000 ms after onCreate; without one MainActivity
 * opens at once with update version -1. If any permission is refused, a dialog that cannot be
 * dismissed leads to the settings screen or just closes, and both choices finish the activity. The
 * layout uses the locale applied in attachBaseContext, and AppEventsLogger is activated in
 * onResume and deactivated in onPause.
 */
package com.belrilin.maker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.sylemex.makegif.updater.PackageUpdateListener;
import com.sylemex.makegif.updater.PackageUpdater;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.Device_Info;
import com.sylemex.makegif.util.LocaleHelper;
import com.facebook.appevents.AppEventsLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

public class IntroActivity2 extends BaseActivity {

    public final String TAG = "###" + this.getClass().getSimpleName() + "###";

    /**
     * Intent extra key for the version handed to MainActivity; every route out of this screen puts
     * it, with -1 when there is no version to pass.
     */
    public static final String  UPDATE_VERSION = "update_version";
    /**
     * Set in onCreate and read by the onStartMain callbacks to work out how much of the 2000 ms
     * minimum splash time is still left.
     */
    private long startTime;
    /**
     * Kept in a field so onDestroy can cancel a check that is still running; null until a network
     * connection has been found.
     */
    private PackageUpdater packageUpdater = null;
    /**
     * Set to this at the top of onCreate; CheckAndroidPermissions and the denial dialog read it,
     * so neither may run before that assignment.
     */
    public Context context = null;

    private TextView txAppVersionName;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on this
     * value and ignores any other.
     */
    public static final int REQUEST_SUMRADIO_PERMISSION = 100;
    boolean isAllGrantedPermissions = false;


    Locale systemLocale;
    String strLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.intro);
        // Captured after the layout is set, so the 2000 ms minimum counts from here rather than
        // from process start.
        startTime = System.currentTimeMillis();

        txAppVersionName = (TextView)findViewById(R.id.txtIntroAppVersionName);

        // The version name is fetched twice; when it is empty the TextView keeps the text given in
        // the layout.
        if(!CommonUtil.isEmpty(AppVersionName())) txAppVersionName.setText(AppVersionName());

        // Runs before the permission and update steps, so the stored preferences are migrated
        // before MainActivity can read them.
        defaultInit();


        // 마시멜로 버전 이상일 때만 동적 권한 요청
        if (Build.VERSION.SDK_INT >= 23) {

            // The update check and the move to MainActivity happen in onRequestPermissionsResult:
            // after the request when something is missing, straight away when all is granted.
            ArrayList<String> notGrantedList = CheckAndroidPermissions();
            // The list is empty only when all four permissions are already granted.
            if(notGrantedList.size()>0)
            {

                isAllGrantedPermissions = false;

                ActivityCompat.requestPermissions(this,
                        notGrantedList.toArray(new String[notGrantedList.size()]),
                        REQUEST_SUMRADIO_PERMISSION);

            }
            else
            {
                isAllGrantedPermissions = true;
                // Calls the result handler directly with empty arrays: its loop then runs zero
                // times, nothing counts as denied, and the network and update route runs as if the
                // user had granted everything.
                onRequestPermissionsResult(REQUEST_SUMRADIO_PERMISSION, new String[0], new int[0]);
            }
        }
        else
        {
            isAllGrantedPermissions = true;
            // Below API 23, permissions are granted at install time, so this branch goes straight
            // to the network check.
            if (Device_Info.IsNetworkAvailable(getApplicationContext())) {
                packageUpdater = new PackageUpdater(this, new PackageUpdateListener() {
                    @Override
                    public void onPreUpdate() {
                    }

                    @Override
                    public void onPostUpdate(int updateResult) {
                    }

                    @Override
                    public void onStartMain() {

                        // Example: if the update check returns after 700 ms, remainTime is 1300
                        // and startMain is posted 1300 ms later, for 2000 ms in total; if it takes
                        // 2500 ms, startMain runs at once. The no-arg Handler posts to the looper
                        // of the thread that calls onStartMain.
                        long runTime = System.currentTimeMillis() - startTime;
                        long remainTime = 2000 - runTime;
                        if (runTime < 2000) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startMain(-1);
                                }
                            }, remainTime);
                        } else {
                            startMain(-1);
                        }
                    }

                    @Override
                    public void onStartMain(final int version) {

                        // Same 2000 ms timing as the no-argument callback, but carries the version
                        // the updater supplies on to startMain.
                        long runTime = System.currentTimeMillis() - startTime;
                        long remainTime = 2000 - runTime;
                        if (runTime < 2000) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startMain(version);
                                }
                            }, remainTime);
                        } else {
                            startMain(version);
                        }
                    }
                });


                // From API 11, AsyncTask.execute runs tasks one at a time, so the thread pool lets
                // this check run alongside other tasks.
                if (Build.VERSION.SDK_INT >= 11) {
                    packageUpdater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    packageUpdater.execute();
                }
            } else {
                // With no network there is no update check and no minimum delay: MainActivity
                // opens at once with version -1.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(UPDATE_VERSION, -1);
                startActivity(intent);
                finish();
            }

        }
    }

    /**액티비티에 적용된 언어 설정*/
    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the layout and strings loaded in onCreate
        // already use the locale from Constants.g_strlocale.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
    }

    // Set Permission
    private ArrayList<String> CheckAndroidPermissions()
    {
        // Collects only the permissions not yet granted, in a fixed order, so requestPermissions
        // asks for just those.
        ArrayList<String> requestPermissionList = new ArrayList<String>();
        int iPermissionReadPhoneState = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE);
        int iPermissionWriteExternalStorage = ActivityCompat.checkSelfPermission(context,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int iPermissionReadExternalStorage = ActivityCompat.checkSelfPermission(context,android.Manifest.permission.READ_EXTERNAL_STORAGE);

        int iPermissionGetAccounts = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.GET_ACCOUNTS);

        if(iPermissionReadPhoneState != PackageManager.PERMISSION_GRANTED) requestPermissionList.add(android.Manifest.permission.READ_PHONE_STATE);
        if(iPermissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) requestPermissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(iPermissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) requestPermissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if(iPermissionGetAccounts != PackageManager.PERMISSION_GRANTED) requestPermissionList.add(android.Manifest.permission.GET_ACCOUNTS);

        return requestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_SUMRADIO_PERMISSION:
            {
                Handler handler = new Handler();
                // The check is posted to the main looper 100 ms later, so the dialog or the move
                // to MainActivity happens after this callback has returned, including when
                // onCreate called it directly.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isNotGranted = false;
                        // Any single non-granted entry marks the whole request as denied;
                        // permissions and grantResults are walked by the same index.
                        for (int i = 0; i < permissions.length; i++)
                        {
                            String p = permissions[i];
                            int g = grantResults[i];
                            if (g != PackageManager.PERMISSION_GRANTED)
                            {
                                if (isNotGranted == false)
                                    isNotGranted = true;
                            }
                        }

                        if (isNotGranted)
                        {
                            isAllGrantedPermissions = false;

                            // Because the dialog cannot be cancelled, the user must press one of
                            // its two buttons, and both finish this activity.
                            AlertDialog.Builder diag = CommonUtil.getAlertDialogBuilder(context, false);
                            diag.setTitle("퍼미션 확인");
                            diag.setCancelable(false);
                            diag.setMessage("앱의 원활한 동작을 위해서 퍼미션 허용이 필요합니다. 퍼미션 설정을 눌러 권한을 허용해 주세요.");
                            diag.setPositiveButton("퍼미션 설정", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try
                                    {
                                        // Opens this app's own details page in system settings,
                                        // where permissions can be turned on; the package URI
                                        // comes from getPackageName.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                .setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                    catch (android.content.ActivityNotFoundException anfe)
                                    {
                                        // Fallback when no activity handles the details page:
                                        // opens the general list of installed applications
                                        // instead.
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }

                                    // Runs after either settings intent, so the splash closes and
                                    // the permission check runs again only on the next launch.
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
                        }
                        else
                        {
                            // Every permission was granted, so control takes the same network and
                            // update route as the pre-API-23 path in onCreate.
                            isAllGrantedPermissions = true;

                            if(isAllGrantedPermissions)
                            {

                                if (Device_Info.IsNetworkAvailable(getApplicationContext())) {
                                    packageUpdater = new PackageUpdater(IntroActivity2.this, new PackageUpdateListener() {
                                        @Override
                                        public void onPreUpdate() {
                                        }

                                        @Override
                                        public void onPostUpdate(int updateResult) {
                                        }

                                        @Override
                                        public void onStartMain() {

                                            // Same 2000 ms minimum as in onCreate, still measured
                                            // from startTime, so the time the user spent in the
                                            // permission prompt counts toward it.
                                            long runTime = System.currentTimeMillis() - startTime;
                                            long remainTime = 2000 - runTime;
                                            if (runTime < 2000) {
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        startMain(-1);
                                                    }
                                                }, remainTime);
                                            } else {
                                                startMain(-1);
                                            }
                                        }

                                        @Override
                                        public void onStartMain(final int version) {

                                            long runTime = System.currentTimeMillis() - startTime;
                                            long remainTime = 2000 - runTime;
                                            if (runTime < 2000) {
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        startMain(version);
                                                    }
                                                }, remainTime);
                                            } else {
                                                startMain(version);
                                            }
                                        }
                                    });


                                    if (Build.VERSION.SDK_INT >= 11) {
                                        packageUpdater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        packageUpdater.execute();
                                    }
                                } else {
                                    // Offline route after permissions are granted: MainActivity
                                    // opens with version -1 and no waiting.
                                    Intent intent = new Intent(IntroActivity2.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra(UPDATE_VERSION, -1);

                                    startActivity(intent);
                                    finish();
                                }

                            }
                        }
                    }
                }, 100);
            }
            break;
        }
    }


    // 서명 키 해시를 로그로 출력하는 메서드
    public void showKeystoreHashKey() {
        // Logs a Base64 SHA digest of each signing certificate of the package named here; lookup
        // and digest errors are swallowed, so nothing is logged then.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.belrilin.maker", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the output with a line break, which appears in the logged
                // value.
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Returns "Ver " plus the installed versionName, read from the package manager for this app's
     * own package.
     */
    public String AppVersionName()
    {
        String strAppVerName = "Ver 1.0.0";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            strAppVerName = "Ver "+ info.versionName;
        }catch (Exception e){}
        return strAppVerName;
    }


    @Override
    protected void onResume(){
        super.onResume();
        // 앱 실행 시 페이스북 전송
        AppEventsLogger.activateApp(this);
    }
    // 페이스북 메트릭 해지
    @Override
    protected void onPause(){
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancelling with true lets the running update task be interrupted, and clearing the field
        // keeps the finished activity from holding on to it.
        if(packageUpdater != null)
        {
            packageUpdater.cancel(true);
            packageUpdater = null;
        }
    }

    public void defaultInit()
    {

        // Each block checks a flag stored under preference group 101 and sets it to true after its
        // writes, so each migration runs once per install.
        Boolean bPrefFirstStart = (Boolean) CommonUtil.getMakeGifPreferences(this.getApplicationContext(), 101, "make_gif_pref_first_start");
        if(bPrefFirstStart == false)
        {
            CommonUtil.setKeyValue(IntroActivity2.this.getApplicationContext(), "make_gif", "servicetime1", System.currentTimeMillis());
            CommonUtil.setMakeGifPreferences(this.getApplicationContext(), 101, "make_gif_use_push", Boolean.toString(true));	// 로컬 푸시 사용유무
            CommonUtil.setMakeGifPreferences(this.getApplicationContext(), 101, "make_gif_pref_first_start", Boolean.toString(true));	// 최초 실행 유무
        }

        Boolean bPrefVersion210 = (Boolean) CommonUtil.getMakeGifPreferences(this.getApplicationContext(), 101, "make_gif_version_210");
        if(bPrefVersion210 == false)
        {
            // Encoding speed starts at 0 below API 15 and at 1 otherwise; save_key is set to 1 in
            // both cases.
            if(Build.VERSION.SDK_INT < 15)
                CommonUtil.setKeyValue(IntroActivity2.this.getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", 0);
            else
                CommonUtil.setKeyValue(IntroActivity2.this.getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", 1);

            CommonUtil.setKeyValue(IntroActivity2.this.getApplicationContext(), "make_gif", "make_gif_pref_save_key", 1);
            CommonUtil.setMakeGifPreferences(IntroActivity2.this.getApplicationContext(), 101, "make_gif_version_210", Boolean.toString(true));
        }

        // Runs after the version 210 block and sets encoding speed to 1 on any API level. Example:
        // a fresh install on API 14 writes 0 in the block above, then 1 here, so it ends at 1.
        Boolean bPrefVersion215 = (Boolean) CommonUtil.getMakeGifPreferences(this.getApplicationContext(), 101, "make_gif_version_215");
        if(bPrefVersion215 == false)
        {
            CommonUtil.setKeyValue(IntroActivity2.this.getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", 1);
            CommonUtil.setMakeGifPreferences(IntroActivity2.this.getApplicationContext(), 101, "make_gif_version_215", Boolean.toString(true));
        }
    }

    public void startMain(int version)
    {
        // The user may have left the splash while the start was queued.
        if(isFinishing()) return;
        // Any negative version, for example -5, is sent as -1, while 0 and above pass through
        // unchanged, so MainActivity only ever sees -1 or a non-negative version.
        if(version < 0)
        {
            Intent intent = new Intent(IntroActivity2.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on the task and clears any
            // activities above it instead of stacking a second copy; finish then takes the splash
            // off the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(UPDATE_VERSION, -1);

            startActivity(intent);
            finish();
        }
        else
        {
            Intent intent = new Intent(IntroActivity2.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(UPDATE_VERSION, version);

            startActivity(intent);
            finish();
        }
    }
}
