/*
 * Application object that holds process-wide state for the app's screens. It keeps a static
 * reference to itself, set in onCreate and cleared in onTerminate, and a current activity that
 * other code sets through setCurrentActivity. At startup it initializes the Facebook and Kakao
 * SDKs, gets the full-screen ad helper, restores the last login id and type from stored
 * key-values, and creates the shared image list that gallery screens read and fill. The Kakao
 * adapter reaches this state only through the static accessors, so getGlobalApplicationContext
 * must not be called before onCreate has run.
 */
package com.belrilin.maker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.AdsFull;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.ImageDownloader;
import com.sylemex.makegif.util.LocaleHelper;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;

import java.util.ArrayList;
import java.util.Locale;

public class MakeGIFApplication extends MultiDexApplication {
    /**
     * volatile so that a write from one thread is seen by any thread that later calls the static
     * accessors.
     */
    private static volatile MakeGIFApplication instance = null;
    private static volatile Activity currentActivity = null;
    /**
     * Stays LOGIN_TYPE_OF_NONE until onCreate finds a stored type or setSumzzalIdType is called.
     */
    private int         sumzzalIdType = BaseActivity.LOGIN_TYPE_OF_NONE;
    private String      sumzzalId = "";
    private String      facebookId = "";
    private String      googleId = "";
    private String      kakaoId = "";

    private AdsFull admobFull                   = null;
    private AdmobFullTask admob                 = null;

    private ArrayList<UploadMediaItem>      arrImageList;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Sets the current {@link Activity}.
     */
    public static void setCurrentActivity(Activity currentActivity) {
        MakeGIFApplication.currentActivity = currentActivity;
    }

    public static MakeGIFApplication getGlobalApplicationContext() {
        // Fails loudly instead of returning null, so callers never get a null application before
        // onCreate or after onTerminate.
        if(instance == null)
            throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");
        return instance;
    }
    public String getApplicationID() {
        return "YOUR_APPLICATION_ID";
    }
    public String getClientID() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before KakaoSDK.init, so if the SDK asks the adapter for the application
        // context during init, getGlobalApplicationContext finds an instance and does not throw.
        instance = this;
        FacebookSdk.sdkInitialize(this);
        KakaoSDK.init(new KakaoSDKAdapter());
        if(!AdsFull.isAbsFull()) {
            admobFull = AdsFull.getInstance(MakeGIFApplication.this);
        } else {
            admobFull = AdsFull.getInstance(MakeGIFApplication.this);
        }
        // A missing key gives null, and a null or empty id leaves sumzzalId at its initial "".
        String lastloginid = CommonUtil.getStringKeyValue(getApplicationContext(),"make_gif","make_gif_last_login_id",null);
        int lastLoginFrom = CommonUtil.getIntKeyValue(getApplicationContext(),"make_gif","make_gif_login_id_from",BaseActivity.LOGIN_TYPE_OF_NONE);
        if (!CommonUtil.isEmpty(lastloginid)) {
            sumzzalId = lastloginid;
        }
        // Only a stored type other than LOGIN_TYPE_OF_NONE replaces the default, so a missing key
        // leaves the field unchanged.
        if (lastLoginFrom != BaseActivity.LOGIN_TYPE_OF_NONE) {
            sumzzalIdType = lastLoginFrom;
        }
        // The list exists only from here on; getArrImageList returns null before onCreate, and
        // clearArrImageList throws if setArrImageList was given null.
        arrImageList = new ArrayList<>();
        // The returned loader is discarded; only the call's effect of setting the loader up with
        // the application context is used.
        ImageDownloader.getImageLoader(getApplicationContext());
    }
    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied before super runs, so every resource lookup through this context
        // uses Constants.g_strlocale from the first use.
        super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    private static Locale getSystemLocale(Configuration config) {
        // On API 24 and up the first entry of the locale list is the primary locale; older
        // versions only have the single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? config.getLocales().get(0)
                : config.locale;
    }

    private static void setSystemLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
    }

    private void updateConfiguration(Configuration config) {
        // On API 17 and up a separate configured context is created from the base context; below
        // that, the base resources are updated in place, using the current display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getBaseContext().createConfigurationContext(config);
        } else {
            getBaseContext().getResources().updateConfiguration(
                    config, getBaseContext().getResources().getDisplayMetrics()
            );
        }
    }

    public ArrayList<UploadMediaItem> getArrImageList() {
		// Returns the shared instance itself, so any screen that changes it changes what every
		// other screen sees.
		return arrImageList;
	}

	public void setArrImageList(ArrayList<UploadMediaItem> arrImageList) {
		this.arrImageList = arrImageList;
	}
	public void clearArrImageList() {
		// Empties the list in place, so references already handed out see the same empty list.
		arrImageList.clear();
	}

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }

    public boolean AdmobFullView(AdListener adListener) {
        // Returns whatever AdsFull.Reshow reports for this listener.
        return admobFull.Reshow(adListener);
    }

    public void AdmobFullViewLoadAD() {
        admobFull.AdmobFullViewLoadAD();
    }

    /**
     * Runs the full-screen ad load off the main thread; the result is always Boolean true.
     */
    class AdmobFullTask extends AsyncTask<AdsFull, Void, Object>	{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(AdsFull... params) {
            // Only the first argument is used; executing the task with no arguments throws
            // ArrayIndexOutOfBoundsException.
            AdsFull admobFull = params[0];
            admobFull.AdmobFullViewLoadAD();

            return true;
        }
    }

    public String getSumzzalId() {
        return sumzzalId;
    }

    public void setSumzzalId(String sumzzalId) {
        this.sumzzalId = sumzzalId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public int getSumzzalIdType() {
        return sumzzalIdType;
    }

    public void setSumzzalIdType(int sumzzalIdType) {
        this.sumzzalIdType = sumzzalIdType;
    }
    public String getKakaoId() {
        return kakaoId;
    }

    public void setKakaoId(String kakaoId) {
        this.kakaoId = kakaoId;
    }
    /**
     * Static, so it keeps no reference to the application; it reads everything through
     * MakeGIFApplication's static accessors.
     */
    private static class KakaoSDKAdapter extends KakaoAdapter {
        /**
         * Session Config에 대해서는 default값이 존재한다.
         * 필요한 상황에서만 override해서 사용하면 됨.
         * @return Session 설정값.
         */
        @Override
        public ISessionConfig getSessionConfig() {
            // Login allows all Kakao auth types, turns off the web view timer, uses individual
            // approval and saves form data.
            return new ISessionConfig() {
                @Override
                public AuthType[] getAuthTypes() {
                    return new AuthType[]{AuthType.KAKAO_LOGIN_ALL};
                }
                @Override
                public boolean isUsingWebviewTimer() {
                    return false;
                }
                @Override
                public ApprovalType getApprovalType() {
                    return ApprovalType.INDIVIDUAL;
                }
                @Override
                public boolean isSaveFormData() {
                    return true;
                }
            };
        }

        @Override
        public IApplicationConfig getApplicationConfig() {
            return new IApplicationConfig() {
                @Override
                public Activity getTopActivity() {
                    // Null until some code calls setCurrentActivity.
                    return MakeGIFApplication.getCurrentActivity();
                }
                @Override
                public Context getApplicationContext() {
                    return MakeGIFApplication.getGlobalApplicationContext();
                }
            };
        }

    }
}
