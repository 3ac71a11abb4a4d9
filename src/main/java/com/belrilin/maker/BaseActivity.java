/*
 * Base activity that hooks four social sign-in SDKs (Facebook, Google+, Kakao and Naver) into each
 * subclass's lifecycle and checks logins against a server. onCreate builds the Facebook callback
 * manager and then sets up the Google client, the Kakao session and Naver login in that order.
 * onStart and onStop connect and disconnect the Google client, and onActivityResult hands results
 * to Facebook, Google and Kakao in turn. SDK results arrive later through the implemented callback
 * interfaces; the flags isGoogleLoginCheck, isKakaoLoginCheck and isKakaoLogoutCheck mark a
 * request started here, so the matching callback shows one toast and clears its flag. CyLoginCheck
 * posts a JSON payload for one login type on a background task and maps the reply to one of three
 * listener methods.
 */
package com.belrilin.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sylemex.makegif.task.SendPostTask;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.CryptUtil;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.StoryProtocol;
import com.kakao.util.helper.TalkProtocol;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Each instance registers itself as the callback for the Google client, the Kakao session and the
 * Facebook login manager, so a subclass that overrides onCreate must call super before using any
 * Cy method.
 */
public abstract class BaseActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, ISessionCallback, FacebookCallback<LoginResult>
{
	private final static String TAG = "###" + BaseActivity.class.getSimpleName() + "###";

	/**
	 * Dialog id given to showDialog when Play Services is unavailable; onCreateDialog builds the
	 * matching dialog.
	 */
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	/**
	 * Request code of the Play Services error dialog; onActivityResult handles it the same way as
	 * REQUEST_CODE_SIGN_IN and reconnects on RESULT_OK.
	 */
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	/**
	 * CyLoginCheck switches on these values to choose the payload and reply keys;
	 * LOGIN_TYPE_OF_NONE matches no case, so it sends an empty JSON object and never calls the
	 * listener.
	 */
	public static final int LOGIN_TYPE_OF_NONE = -1;
	public static final int LOGIN_TYPE_OF_SUMZZAL = 100;
	public static final int LOGIN_TYPE_OF_FACEBOOK = 101;
	public static final int LOGIN_TYPE_OF_GOOGLE = 102;
	public static final int LOGIN_TYPE_OF_KAKAO = 103;

	/**
	 * Request code for the Google resolution screen. It shares the value 1 with the dialog id
	 * above, but dialog ids and request codes are separate namespaces.
	 */
	private static final int REQUEST_CODE_SIGN_IN = 1;
	protected GoogleApiClient mGoogleApiClient;
	/**
	 * Set only by onConnectionFailed. While it is non-null, CyGoogleLogin starts its resolution
	 * instead of connecting directly.
	 */
	protected ConnectionResult mConnectionResult;

	
	protected ProgressDialog mConnectionProgressDialog;
	private ProgressDialog mKakaoDialog;
	
	private static final String PUBLISH_ACTIONS_PERMISSION = "publish_actions";
	private static final String DEFAULT_PERMISSION = "email";
	/**
	 * Created in onCreate; onActivityResult forwards every result to it so that Facebook login
	 * results reach onSuccess, onCancel or onError.
	 */
	protected CallbackManager callbackManager;

	/**
	 * Set by CyGoogleLogin so that only a login started here, and not the automatic connect in
	 * onStart, makes onConnected show the login toast.
	 */
	protected boolean isGoogleLoginCheck;
	/**
	 * Set just before a Kakao session open; onSessionOpened shows the toast once and clears it.
	 */
	protected boolean isKakaoLoginCheck;
	/**
	 * Set by CyKakaoSessionLogout; whichever logout callback runs first shows the toast and clears
	 * it.
	 */
	protected boolean isKakaoLogoutCheck;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected String languageCode = "";
    /**
     * Shared Naver login instance assigned in CyNaverSessionInit; the Naver login and logout
     * methods skip their work while it is null.
     */
    protected OAuthLogin mNaverAuthLogin;
	
	/**
	 * Current Kakao session. This activity is added as its callback in CyKakaoSessionInit and
	 * removed in onDestroy.
	 */
	protected Session sessionKakao;

	private Dialog popupAgreeDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonUtil.d("com.belrilin.maker", TAG + " - onCreate()");
		
		// The manager has to exist before the first onActivityResult, which forwards results to it
		// only when it is non-null.
		callbackManager = CallbackManager.Factory.create();
	    LoginManager.getInstance().registerCallback(callbackManager, this);
		
		// GooglePlus 세션 초기화 
		CyGoogleSessionInit();
	    
		// Kakao 세션 초기화 
	    CyKakaoSessionInit();
	    
	    // Naver 세션 초기화
	    CyNaverSessionInit();
	}
	
	@Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context before any resource lookup, so getString in this class returns text in
        // the language of Constants.g_strlocale.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
    }
	
	@Override
	protected void onResume() {
		super.onResume();

		CommonUtil.d("com.belrilin.maker", TAG + " - onResume()");

		// Marks this activity as current; clearReferences undoes this in onDestroy only if no
		// other activity has taken the slot since.
		MakeGIFApplication.setCurrentActivity(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The client is built in onCreate, so it exists here; the outcome arrives through
		// onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onPause() {
		super.onPause();

		CommonUtil.d("com.belrilin.maker", TAG + " - onPause()");

	}
	
	/**
     * 액티비티가 화면에서 사라질 때 구글 플러스 접속을 끊는다(disconnect)
     */
	@Override
	protected void onStop() {
		// Disconnects before super.onStop so that no Google callback reaches an activity that is
		// no longer visible.
		mGoogleApiClient.disconnect();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		CommonUtil.d("com.belrilin.maker", TAG + " - onDestroy()");
		clearReferences();

		// The Kakao session outlives the activity, so removing the callback stops it calling into
		// a destroyed instance.
		sessionKakao.removeCallback(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		CommonUtil.d("com.belrilin.maker", TAG + " - onSaveInstanceState()");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		CommonUtil.d("com.belrilin.maker", TAG + " - onActivityResult()");

		// Facebook sees every result first; the SDK picks out its own request codes.
		if(callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, intent);

		// 구글로그인
		if (requestCode == REQUEST_CODE_SIGN_IN
				|| requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES) {
			// Reconnects only after a successful sign-in or Play Services screen, and only when no
			// connection exists or is already under way.
			if (resultCode == RESULT_OK && !mGoogleApiClient.isConnected()
					&& !mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
		// Results that Kakao does not claim, including Facebook and Google ones, still go on to
		// the default Activity handling.
		if (!sessionKakao.handleActivityResult(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/***
	 * 페이스북 로그인 가능여부 반환 (리턴: true=로그인상태/ false=로그인 해야될 상태)
	 */
	protected boolean CyFacebookIsLogin() {
		CommonUtil.w(TAG, "CyFacebookIsLogin()");
		
		// Returns true only when a current token exists and its token string is non-empty.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		if (accessToken != null && !CommonUtil.isEmpty(accessToken.getToken()))
			return true;
		else
			return false;
	}
	
	
	

	/***
	 * 페이스북 로그인
	 */
	protected void CyFacebookLogin() {
		 // Asks only for the "email" read permission; the result comes back through
		 // onActivityResult to the empty onSuccess, onCancel and onError below.
		 LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
	}
	
	 /**
     * 퍼블리쉬 액션에 관한 권한을 요청한다.
     */
    protected void CyFacebookRequestPublishActions() {
    	// Uses the same callback path as CyFacebookLogin, so the grant result also lands in the
    	// Facebook callbacks below.
    	LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
    }


	/***
	 * 페이스북 로그아웃
	 */
	protected void CyFacebookLogout() {
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	
    	 // 로그아웃 시 그래프 API로 부여된 권한을 명시적으로 철회한다
        
    	if(accessToken != null)
    	{
	        // For a user id of 123 these paths are "123/permissions", which revokes every grant,
	        // and "123/permissions/publish_actions", which revokes only publishing.
	        String reqRevokeLogin = accessToken.getUserId() + "/permissions";
	        String reqRevokePublishActions = accessToken.getUserId() + "/permissions/publish_actions";

	        LOG.e(TAG, "페이스북 로그아웃시 요청 URL : " + reqRevokePublishActions );
	        
	        ArrayList<GraphRequest> graphList = new ArrayList<GraphRequest>();
	        GraphRequest req = new GraphRequest(
	                AccessToken.getCurrentAccessToken(),
	                reqRevokePublishActions, 
	                null,
	                HttpMethod.DELETE,
	                new GraphRequest.Callback() {
	            public void onCompleted(GraphResponse response) {
	            	// Reading or logging the reply can throw, for example on an error response
	            	// with no JSON body; the exception is swallowed so logOut still runs.
	            	try
	            	{
	            		JSONObject json = response.getJSONObject();
	            		LOG.e(TAG, "Facebook 'publish_actions' permission revoke result : " + json.toString());
	            	}
	            	catch(Exception e)
	            	{
	            	}
	                LoginManager.getInstance().logOut();
	            }
	        });
	        // Both DELETE requests go into one batch, the publish_actions revoke first and then
	        // the full permission revoke, and each callback ends the local session.
	        graphList.add(req);
	        req = new GraphRequest(
	                AccessToken.getCurrentAccessToken(),
	                reqRevokeLogin, 
	                null,
	                HttpMethod.DELETE,
	                new GraphRequest.Callback() {
	            public void onCompleted(GraphResponse response) {
	            	try
	            	{
	            		JSONObject json = response.getJSONObject();
	            		LOG.e(TAG, "CyFacebook Logout result : " + json.toString());
	            	}
	            	catch(Exception e)
	            	{
	            	}
	            	try
	            	{
	            		JSONObject json = response.getJSONObject();
	            		LOG.e(TAG, "Facebook 'login' permission revoke result : " + json.toString());
	            	}
	            	catch(Exception e)
	            	{
	            	}
	                LoginManager.getInstance().logOut();
	            }
	        });
	        graphList.add(req);
	
	        // Blocks the calling thread until both requests and their callbacks have finished.
	        GraphRequest.executeBatchAndWait(graphList);
    	}else {
    		// With no token there is nothing to revoke on the server, so only the local login
    		// state is cleared.
    		LoginManager.getInstance().logOut();
    	}
	}

	/**
	 * 구글 세션 생성
	 */
	private void CyGoogleSessionInit() {
		CommonUtil.w(TAG, "CyGoogleSessionInit()");
		
		// Builds the client with the Plus API and its login scope; connect is not called here but
		// in onStart.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(
				Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// The checks keep this activity registered once, because CyGoogleLogin and CyGoogleLogout
		// also add and remove these listeners.
		if(!mGoogleApiClient.isConnectionCallbacksRegistered(this))
			mGoogleApiClient.registerConnectionCallbacks(this);
		if(!mGoogleApiClient.isConnectionFailedListenerRegistered(this))
			mGoogleApiClient.registerConnectionFailedListener(this);

		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Plases wait...");
	}

	/**
	 * 구글 로그인
	 * 
	 * 여기에선 인증 요청만 처리하고 로그인 결과는 onConnected 및 onConnectionFailed 콜백으로 전달
	 */
	public boolean CyGoogleLogin() {
		// Returns true only when the client is already connected. False means either that the Play
		// Services dialog was shown or that a login has started whose result comes later.
		boolean result = true;
		
		CommonUtil.w(TAG, "CyGoogleLogin()");
		LOG.i("###[MakeGIF]###", "mGoogleApiClient isConnected : " + mGoogleApiClient.isConnected());

		if (!mGoogleApiClient.isConnected()) {
			int available = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);
			if (available != ConnectionResult.SUCCESS) {
				// Goes through onCreateDialog with this id, which chooses between the Play
				// Services error dialog and a plain alert.
				showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
				result = false;
			} else {
				// Listeners that CyGoogleLogout removed are registered again.
				if(!mGoogleApiClient.isConnectionCallbacksRegistered(this))
					mGoogleApiClient.registerConnectionCallbacks(this);
				if(!mGoogleApiClient.isConnectionFailedListenerRegistered(this))
					mGoogleApiClient.registerConnectionFailedListener(this);
				// 저장된 연결 실패 결과가 있으면 해결 화면을 띄운다
				try {
					// A failure result is only present after onConnectionFailed. With none stored,
					// the client connects; the outcome arrives later through onConnected or
					// onConnectionFailed.
					if(mConnectionResult != null)
						mConnectionResult.startResolutionForResult(this, REQUEST_CODE_SIGN_IN);
					else
						mGoogleApiClient.connect();
				} catch (IntentSender.SendIntentException e) {
					// Try connecting again.
					mGoogleApiClient.connect();
				}
				
				// Set after the login attempt starts, so the toast in onConnected follows only an
				// explicit login.
				isGoogleLoginCheck = true;
				result = false;
			}
		}
		
		return result;
	}
	
  @Override
  protected Dialog onCreateDialog(int id) {
	  CommonUtil.w(TAG, "onCreateDialog(int) : " + id);
	  
	  Dialog dialog;
	  
      switch (id) {
          case DIALOG_GET_GOOGLE_PLAY_SERVICES:
              // Availability is checked again because the dialog is built after the check in
              // CyGoogleLogin; if services have become available, no dialog is created.
              int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
              if (available == ConnectionResult.SUCCESS) {
                  return null;
              }
              // A recoverable error gets the Play Services dialog, which reports back with
              // REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES; any other error gets a cancelable alert.
              if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
                  return GooglePlayServicesUtil.getErrorDialog(
                          available,
                          this,
                          REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
              }
              return new AlertDialog.Builder(this)
                      .setMessage("share error")
                      .setCancelable(true)
                      .create();
          default:
        	  // Any other id is passed to the default Activity handling.
        	  dialog = super.onCreateDialog(id);
      }
      
      return dialog;
  }

	@Override
	public void onConnected(Bundle bundle) {
		// Runs after every successful connect, including the one from onStart; the flag limits the
		// toast to logins started by CyGoogleLogin.
		CommonUtil.w(TAG, "onConnected() : " + mGoogleApiClient.isConnected());

		if (isGoogleLoginCheck) {
			CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_setting_sns_google_logined));
			isGoogleLoginCheck = false;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// 여기서 다이얼로그를 띄우지 않고 실패 결과만 저장해 두었다가 로그인 시 해결에 사용한다
		CommonUtil.w(TAG,"onConnectionFailed()");
		// No dialog is shown here; the stored result is resolved the next time CyGoogleLogin runs.
		mConnectionResult = result;
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * 구글 세션 로그인상태 반환 
	 */
	public boolean CyGoogleIsLogin() {
		// Reports false when the client has not been built yet.
		return (mGoogleApiClient != null ? mGoogleApiClient.isConnected() : false);
	}
	
	/**
	 * 구글 로그아웃
	 */
	public void CyGoogleLogout() {
		CommonUtil.w(TAG, "CyGoogleLogout()");
		if(mGoogleApiClient.isConnected()) {
			// Clears the chosen account and reconnects; the outcome of that reconnect goes to
			// callbacks that are unregistered just below.
			mGoogleApiClient.clearDefaultAccountAndReconnect();
		}
		else {
			CommonUtil.e("###[MakeGIF]###", "CyGoogleLogout is failed. is not connected.");
		}
		
		// Listeners are removed even if the logout was skipped, so this activity gets no further
		// Google callbacks until CyGoogleLogin registers them again.
		if(mGoogleApiClient.isConnectionCallbacksRegistered(this))
			mGoogleApiClient.unregisterConnectionCallbacks(this);
		if(mGoogleApiClient.isConnectionFailedListenerRegistered(this))
			mGoogleApiClient.unregisterConnectionFailedListener(this);
	}

	/**
	 * 네이버 세션 생성
	 */
	 public void CyNaverSessionInit() {
		 // Sets up the shared Naver instance with client credentials, the app name as the display
		 // name, and an intent action for the login callback.
		 this.mNaverAuthLogin = OAuthLogin.getInstance();
		 this.mNaverAuthLogin.init(
	                this
	                ,"YOUR_NAVER_CLIENT_ID"
	                ,"YOUR_NAVER_CLIENT_SECRET"
	                ,getString(R.string.app_name)
	                ,"com.belrilin.maker.action.OAUTH_LOGIN"
	        );
		 LOG.e(TAG, "네이버 SDK 버전 : " + OAuthLogin.getVersion());
	    }

	 /**
	  * 네이버 로그인
	  * @param oAuthLoginHandler
	  */
	 public void CyNaverLogin(OAuthLoginHandler oAuthLoginHandler){
		 if(mNaverAuthLogin != null){
	        // The handler passed in receives the login result; nothing happens if
	        // CyNaverSessionInit has not run.
	        mNaverAuthLogin.startOauthLoginActivity(this, oAuthLoginHandler);
		} 
	    }
	 
	 public void CyNaverSessionLogout(){
		 if(mNaverAuthLogin != null){
			mNaverAuthLogin.logout(this);
	 	}
	}

	/**
	 * 카카오 세션 생성
	 */
	public void CyKakaoSessionInit() {
		CommonUtil.w(TAG, "CyKakaoSessionInit()");
		// Registers this activity as current already in onCreate, before onResume does the same.
		MakeGIFApplication.setCurrentActivity(this);
		
        sessionKakao = Session.getCurrentSession();
        // Pairs with removeCallback in onDestroy; from here on, session changes call
        // onSessionOpened and onSessionOpenFailed.
        sessionKakao.addCallback(this); // add KAKAO callback
        
        // 우선 초기 세션 상태 LOG 
        if (sessionKakao.isOpened()) {
            CommonUtil.w(TAG, "Kakao Session is Opened()");
        } else if (sessionKakao.isClosed()) {
            CommonUtil.w(TAG, "Kakao Session is Closed()");
        } else if (sessionKakao.isOpenable()) {
        	CommonUtil.w(TAG, "Kakao Session is Openable");
        } else {
        	CommonUtil.w(TAG, "Kakao Session is Unkown");
        }
	}
	
	/***
	 * Kakao 로그인 
	 */
	public void CyKakaoSessionOpen() {
		CommonUtil.w(TAG, "CyKakaoSessionOpen()");
		// With one usable type, such as only KAKAO_ACCOUNT, the session opens directly; with more,
		// a chooser lets the user pick one first.
		List<AuthType> authTypes = getAuthTypes();

		if (authTypes.size() == 1) { 
			isKakaoLoginCheck = true;
			sessionKakao.open(authTypes.get(0), this);
        } else {
            onClickLoginButton(authTypes); // show all login available
        }		
	}

	/*****
	 * UserInfo Update 
	 */
	public void CyKakaoSessionUpdateProfile() {
		
        // For example "android_info" becomes MODEL|CODENAME|API23|1.2, built from the device
        // model, the code name, the SDK level and the app version name.
        HashMap<String, String> properties = new HashMap<String,String>();
        properties.put(	
        		"android_info", 
        			Build.MODEL + "|" + 
        			CommonUtil.getAndroidCodeName(Build.VERSION.SDK_INT) + "|" +
        			String.valueOf("API" + Build.VERSION.SDK_INT )  + "|" + 
        			CommonUtil.getAppVersionName(this) );
        
        properties.put("android_uuid", CommonUtil.getUniqueID(this));
		
		// Every callback is empty, so the result of the update is ignored.
		UserManagement.requestUpdateProfile(new ApiResponseCallback<Long>() {
		            @Override
		            public void onNotSignedUp() {
		            }

		            @Override
		            public void onSessionClosed(ErrorResult errorResult) {
		                
		            }

		            @Override
		            public void onSuccess(Long result) {
		            }
		        }, properties);		
	}

	/***
	 * Kakao 로그아웃 
	 */	
	public void CyKakaoSessionLogout() {
		CommonUtil.w(TAG, "CyKakaoSessionLogout()");
		// Set before requesting logout, so that whichever comes first of the completion and the
		// session-close callback (onSessionOpenFailed) shows the logout toast, once.
		isKakaoLogoutCheck = true;
		UserManagement.requestLogout(new LogoutResponseCallback() {
			@Override
			public void onCompleteLogout() {
				CommonUtil.w(TAG, "CyKakaoSessionLogout() onCompleteLogout");
				// The flag check makes sure only one of the two logout callbacks shows the toast.
				if(isKakaoLogoutCheck) {
					CommonUtil.viewToast(getApplicationContext(),
							getString(R.string.text_setting_sns_kakao_logouted));
					isKakaoLogoutCheck = false;
				}
			}
		});		
	}	
	
	/**
	 * Kakao 연결끊기 
	 */	
	public void CyKakaoSessionUnlink() {
		// Every outcome ends in a toast, and a successful unlink shows the same text as a logout.
		UserManagement.requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            	LOG.e("requestUnlink onSessionClosedFailure = " + errorResult.toString());
                CommonUtil.viewToast(getApplicationContext(),"Kakao session close fail");
            }

            @Override
            public void onNotSignedUp() {
            	LOG.e("requestUnlink onNotSignedUp = 가입되지 않은 사용자");
                CommonUtil.viewToast(getApplicationContext(),"NotSignedUp");
            }

            @Override
            public void onSuccess(Long result) {
            	LOG.e("requestUnlink onSuccess = " + result);
				CommonUtil.viewToast(getApplicationContext(),
						getString(R.string.text_setting_sns_kakao_logouted));
            }
			
        });

	}	
	
	
	/**
	 * Clears the shared slot only when it still holds this instance, so an activity that resumed
	 * later keeps its entry.
	 */
	private void clearReferences() {
		Activity currActivity = MakeGIFApplication.getCurrentActivity();
		if (currActivity != null && currActivity.equals(this))
			MakeGIFApplication.setCurrentActivity(null);
	}

	/****
	 * 썸짤 로그인 유무 반환 (결과: true=로그인 완료상태 false=로그인 필요 상태)
	 */
	public boolean CyIsSumzzalLogin() {
		// Reads the stored id from the application, decrypts it and returns true only for a
		// non-empty result; any exception along the way gives false.
		String loginedID;
		boolean result;

		try {
			loginedID = ((MakeGIFApplication) getApplicationContext())
					.getSumzzalId();

			loginedID = CryptUtil.decryptData(getApplicationContext(),
					loginedID);

			if (CommonUtil.isEmpty(loginedID))
				result = false;
			else {
				result = true;
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, "getLoginedID Method Exception.");

			result = false;
		}

		return result;
	}
	/******
	 * 썸짤 로그인 시도 후 ID 문자열 반환
	 */
	public String CyGetSumzzalLoginID() {
		// Uses the same read and decrypt as CyIsSumzzalLogin but returns the id, or null when it
		// is empty or an exception occurs.
		String loginedID ;
		
			try {

				loginedID = ((MakeGIFApplication) getApplicationContext())
						.getSumzzalId();
				
				loginedID = CryptUtil.decryptData(getApplicationContext(),
						loginedID);
				
				if (CommonUtil.isEmpty(loginedID))
					loginedID =null;

			} catch (Exception e) {
				LOG.printStackTrace(e);
				LOG.e(TAG, "getLoginedID Method Exception.");
				loginedID=null;
			}
		return loginedID;
	}
	
	/****
	 * 통합 썸짤 로그인 시도 요청 Interface
	 */
	public interface CyLoginCheckListener {
		void onConfirm(JSONObject result); // 썸짤에 등록된 아이디
		void onNotJoin(JSONObject result); // 썸짤에 등록되지 않은 아이디
		void onFail(JSONObject result); // 요청실패
	}
	
	/******************
	 * 통합 썸짤 로그인 시도 처리 
	 */
	public void CyLoginCheck(String id, String password, final int type, final CyLoginCheckListener listener) {
		
		// The request carries a single form field, "data", whose value is the JSON payload as
		// text.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject paramJsonObject ;
		try{
			// 서버측 통신 작업
			paramJsonObject = new JSONObject();
			// The id is URL-encoded before it goes into the JSON; "a b@x" becomes "a+b%40x". The
			// password slot carries the password, the Facebook id or the Google id, and the Kakao
			// case sends only the encoded id.
			switch (type) {
				case LOGIN_TYPE_OF_SUMZZAL:
					paramJsonObject.put("email", URLEncoder.encode(id,"utf-8"));
					paramJsonObject.put("pw", password);
					break;
				case LOGIN_TYPE_OF_FACEBOOK:
					paramJsonObject.put("email", URLEncoder.encode(id,"utf-8"));
					paramJsonObject.put("fid", password);
					break;
				case LOGIN_TYPE_OF_GOOGLE:
					paramJsonObject.put("email", URLEncoder.encode(id,"utf-8"));
					paramJsonObject.put("gid", password);
					break;
				case LOGIN_TYPE_OF_KAKAO:
					paramJsonObject.put("kkoid", URLEncoder.encode(id,"utf-8"));
					break;
				default:
					break;
			}
			
			params.add(new BasicNameValuePair("data", paramJsonObject.toString()));
		}catch(Exception e){
			// If building the payload fails, the listener is told at once and no request is sent.
			listener.onFail(null);
			return ;
		}

		// RecvData runs with the reply string once the post finishes; the anonymous subclass
		// captures type and listener for this.
		SendPostTask sendPostTask = new SendPostTask(this) {
			@Override
			public void RecvData(String result) {
				LOG.d(TAG, "result = " + result);

				// A null or empty response, a parse error or a missing key reports onFail(null).
				if ((result != null) && (!result.equals(""))) {
					LOG.d(TAG, "type = " + type);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String msg ;
						String leaveDate ;
						// Each type reads its own prefixed keys. For Facebook, "fb_msg" equal to
						// "fb_ok" calls onConfirm and "fb_no" calls onNotJoin; anything else calls
						// onFail. A missing msg or leaveDate key throws and ends in onFail(null).
						switch (type) {
						case LOGIN_TYPE_OF_SUMZZAL:
							msg = jsonObject.getString("msg");
							leaveDate = jsonObject.getString("leaveDate");
							LOG.d(TAG, "msg = " + msg);
							LOG.d(TAG, "leaveDate = " + leaveDate);
							// This type also treats "no_certfy" as not joined, alongside "no".
							if(msg.equals("ok")) 
								listener.onConfirm(jsonObject);
							else if(msg.equals("no") || msg.equals("no_certfy"))
								listener.onNotJoin(jsonObject);
							else
								listener.onFail(jsonObject);
							break;
						case LOGIN_TYPE_OF_FACEBOOK:
							msg = jsonObject.getString("fb_msg");
							leaveDate = jsonObject.getString("fb_leaveDate");
							LOG.d(TAG, "msg = " + msg);
							LOG.d(TAG, "leaveDate = " + leaveDate);
							if(msg.equals("fb_ok")) 
								listener.onConfirm(jsonObject);
							else if(msg.equals("fb_no"))
								listener.onNotJoin(jsonObject);
							else
								listener.onFail(jsonObject);
							break;
						case LOGIN_TYPE_OF_GOOGLE:
							msg = jsonObject.getString("gg_msg");
							leaveDate = jsonObject.getString("gg_leaveDate");
							LOG.d(TAG, "msg = " + msg);
							LOG.d(TAG, "leaveDate = " + leaveDate);
							if(msg.equals("gg_ok")) 
								listener.onConfirm(jsonObject);
							else if(msg.equals("gg_no"))
								listener.onNotJoin(jsonObject);
							else
								listener.onFail(jsonObject);
							break;
						case LOGIN_TYPE_OF_KAKAO:
							msg = jsonObject.getString("kko_msg");
							leaveDate = jsonObject.getString("kko_leaveDate");
							LOG.d(TAG, "msg = " + msg);
							LOG.d(TAG, "leaveDate = " + leaveDate);
							if(msg.equals("kko_ok")) 
								listener.onConfirm(jsonObject);
							else if(msg.equals("kko_no"))
								listener.onNotJoin(jsonObject);
							else
								listener.onFail(jsonObject);
							break;
						// An unknown type parses the reply but calls no listener method.
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						listener.onFail(null);
					}
				}
				else {
					listener.onFail(null);
				}
			}

		};
		// From API 11 the task runs on the thread pool, so it is not queued behind other tasks on
		// the serial default executor; older versions use plain execute.
		if (Build.VERSION.SDK_INT >= 11)
			sendPostTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "https://login.example/API/login_chk.php", params);
		else
			sendPostTask.execute("https://login.example/API/login_chk.php", params);
	}
	

	

	/**** 카카오 SNS ******/
	/****************************************************************
     * 	 KAKAO
     ****************************************************************/
	private List<AuthType> getAuthTypes() {
        // Talk and Story are offered only when their login activity is present; a Kakao account
        // login is always a candidate.
        List<AuthType> availableAuthTypes = new ArrayList<AuthType>();

        if (TalkProtocol.existCapriLoginActivityInTalk(this, Session.getCurrentSession().isProjectLogin()))
            availableAuthTypes.add(AuthType.KAKAO_TALK);
        if (StoryProtocol.existCapriLoginActivityInStory(this, Session.getCurrentSession().isProjectLogin()))
            availableAuthTypes.add(AuthType.KAKAO_STORY);
        availableAuthTypes.add(AuthType.KAKAO_ACCOUNT);

        AuthType [] selectedAuthTypes = Session.getCurrentSession().getAuthTypes();
        // Keeps only the types the session allows. If Talk is installed but the session allows
        // only KAKAO_ACCOUNT, the result is that one type.
        availableAuthTypes.retainAll(Arrays.asList(selectedAuthTypes));
        // If filtering leaves nothing, a Kakao account login is offered again, so the list always
        // has at least one entry.
        if (availableAuthTypes.size() == 0) {
        	availableAuthTypes.add(AuthType.KAKAO_ACCOUNT);
        }

        return availableAuthTypes;
    }

    /**
     * Shows a dialog with one row per available login type in a fixed order, followed by a cancel
     * row whose authType is null.
     */
    private void onClickLoginButton(List<AuthType> authTypes) {
        final List<Item> itemList = new ArrayList<Item>();
        if (authTypes.contains(AuthType.KAKAO_TALK))
            itemList.add(new Item(R.string.com_kakao_kakaotalk_account, R.drawable.kakaotalk_icon, AuthType.KAKAO_TALK));
        if (authTypes.contains(AuthType.KAKAO_STORY))
            itemList.add(new Item(R.string.com_kakao_kakaostory_account, R.drawable.kakaostory_icon, AuthType.KAKAO_STORY));
        if (authTypes.contains(AuthType.KAKAO_ACCOUNT))
            itemList.add(new Item(R.string.com_kakao_other_kakaoaccount, R.drawable.kakaoaccount_icon, AuthType.KAKAO_ACCOUNT));
        itemList.add(new Item(R.string.com_kakao_account_cancel, 0, null));

        final Item[] items = itemList.toArray(new Item[itemList.size()]);
        ListAdapter adapter = new ArrayAdapter<Item>(this,
		        android.R.layout.select_dialog_item,
		        android.R.id.text1,
		        items){
            // Text comes from each item's string resource instead of the adapter's default
            // toString; the last row, the cancel row, gets its own background.
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView)v.findViewById(android.R.id.text1);
                tv.setText(items[position].textId);
                tv.setTextSize(15f);
                tv.setGravity(Gravity.CENTER);
                if(position == itemList.size()-1){
                	tv.setBackgroundResource(R.drawable.kakao_cancel_button_background);
                } else {
                	tv.setBackgroundResource(R.drawable.kakao_account_button_background);
                }
                // The cancel row has icon 0, which draws no left icon.
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
                // Converts 5dp to pixels with rounding: at density 2.0, 5 * 2.0 + 0.5 = 10.5,
                // which truncates to 10.
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);
                return v;
            }
        };

        new AlertDialog.Builder(this)
        .setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                 dialog.dismiss();
                 // A null authType means the cancel row, so the dialog just closes.
                 AuthType authType = items[position].authType;

                 if (authType != null) {
                	 isKakaoLoginCheck = true;
                     sessionKakao.open(authType, BaseActivity.this);
                 }
            }
        }).create().show();
    }
	
	/**
	 * Facebook login results from CyFacebookLogin arrive here and are ignored unless a subclass
	 * overrides it.
	 */
	@Override
	public void onSuccess(LoginResult result) {
		
	}

	/**
	 * Cancelled Facebook logins are ignored here too.
	 */
	@Override
	public void onCancel() {
		
	}

	/**
	 * Facebook login errors are likewise ignored here.
	 */
	@Override
	public void onError(FacebookException error) {
		
	}
	
	@Override
	public void onSessionOpened() {
	    CommonUtil.w("com.belrilin.maker",TAG + " - KAKAO SDK onSessionOpened()");

        // Session opens from the SDK's own restore do not set the flag, so they show no toast.
        if (isKakaoLoginCheck) {
        	CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_setting_sns_kakao_logined));
        	isKakaoLoginCheck = false;
        }
	}
	
	@Override
	public void onSessionOpenFailed(KakaoException exception) {
		CommonUtil.e("com.belrilin.maker",TAG + " - KAKAO SDK onSessionOpenFailed()");
		
		// A logout closes the session and arrives here, so with the flag set this counts as a
		// finished logout and not a failed open.
		if(isKakaoLogoutCheck) {
			CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_setting_sns_kakao_logouted));
			isKakaoLogoutCheck = false;
		}
	}
	
	/**
	 * A chooser row: a string resource, an icon resource (0 for none) and the login type, which is
	 * null for the cancel row.
	 */
	private static class Item {
        public final int textId;
        public final int icon;
        public final AuthType authType;

        public Item(int textId, Integer icon, AuthType authType) {
            this.textId = textId;
            this.icon = icon;
            this.authType = authType;
        }
    }
	
}
