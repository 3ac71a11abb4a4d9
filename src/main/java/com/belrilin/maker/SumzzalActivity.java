/*
 * Runs a sign-in screen for a web board: an email and password form plus Facebook, Google and
 * Kakao buttons, above a region meant for web content. Each sign-in path gathers an identifier and
 * hands it to the inherited CyLoginCheck. On confirmation, the encrypted identifier and its login
 * type are stored both in the application object and in the make_gif key-value store. An account
 * the server does not know opens a terms dialog, and its confirm button posts a sign-up request.
 * Intent extras read in initLoading let initWorking choose between the login form and the web
 * region; with REQUEST_LOGIN the activity finishes with RESULT_OK once sign-in succeeds.
 */
package com.belrilin.maker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylemex.makegif.model.FacebookJoinData;
import com.sylemex.makegif.task.SendPostTask;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.CryptUtil;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.sylemex.makegif.view.CustomWebView;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SumzzalActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener, CustomWebView.CustomWebViewListener {

	private static final String TAG = "###" + SumzzalActivity.class.getSimpleName() + "###";

	/**
	 * Set to this activity in onCreate; used for language lookups, the logout preference writes
	 * and the toast in onSessionOpened.
	 */
	private Context context;
	
	/**
	 * Intent extra keys read once in initLoading: an int article sequence, a URL string and two
	 * booleans. Missing extras fall back to -1, null and false.
	 */
	public static final String REQUEST_SHOW_ARTICLE = "REQUEST_SHOW_ARTICLE";
	public static final String REQUEST_CUSTOM_URL = "REQUEST_CUSTOM_URL";
	public static final String REQUEST_LOGIN = "REQUEST_LOGIN";
	public static final String REQUEST_LOGIN_FROM_OPTION = "REQUEST_LOGIN_FROM_OPTION";
	/**
	 * Login type codes stored with setSumzzalIdType and persisted under make_gif_login_id_from.
	 * LOGIN_TYPE_OF_NONE (-1) marks a logged-out state and fails the greater-than-zero test in
	 * updateConnectAccountInfo, so only 100 to 103 count as a connected account.
	 */
	public static final int LOGIN_TYPE_OF_NONE = -1;
	public static final int LOGIN_TYPE_OF_SUMZZAL = 100;
	public static final int LOGIN_TYPE_OF_FACEBOOK = 101;
	public static final int LOGIN_TYPE_OF_GOOGLE = 102;
	public static final int LOGIN_TYPE_OF_KAKAO = 103;

	private MakeGIFApplication application = null;
	
	private ImageButton btnBack = null;
	private TextView txTitle = null;
	private ImageButton btnHome = null;

	/**
	 * Shown by showSumzzal, which also hides the login region.
	 */
	private RelativeLayout layoutSumzzalWebViewRegion = null;
	private LinearLayout layoutSumzzalWebView = null;
	private ProgressBar pbarLoading = null;
	/**
	 * Set INVISIBLE in initLayout and turned VISIBLE by every path that opens web content or
	 * sign-up.
	 */
	private FrameLayout layoutSumzzalPrepare = null;
	
	/**
	 * Slides in and out as a whole through showLoginForm and hideLoginForm; its current isShown()
	 * state decides whether the animation runs.
	 */
	private LinearLayout layoutSumzzalLoginRegion = null;
	
	/**
	 * While the region is shown, showLoginForm makes exactly one of these two forms visible; the
	 * logout form appears only for a connected account opened from the options screen.
	 */
	private LinearLayout layoutSumzzalLogin = null;
	private LinearLayout layoutSumzzalLogout = null;
	
	private TextView txCurrentLoginID = null;
	private TextView txAccount = null;
	private ImageView imgAccount = null;
	
	private Button btnSumzzalLogout = null;
	
	private Button btnFacebook = null;
	private Button btnGoogle = null;
	private Button btnKakao = null;
	
	private CheckBox cbSaveEmail = null;
	private CheckBox cbAutoLogin = null;
	private Button btnLogin = null;
	private TextView txtSignUp = null;
	
	EditText etEmailID;
	EditText etEmailPass;
	
	/**
	 * Character counters beside the two fields. initLayout fills the Max views with 30 and 16 to
	 * match the LengthFilter limits, so a limit change must be made in both places.
	 */
	TextView txEmailInputCnt;
	TextView txEmailInputMax;
	TextView txEmailPassInputCnt;
	TextView txEmailPassInputMax;
	
	/**
	 * Single agreement dialog slot; setAgreePopupDialog reuses it and does not open a second
	 * dialog while this one is showing.
	 */
	private Dialog popupAgreeDialog = null;

	private CustomWebView wvSumzzal = null;
	
	/**
	 * -1 means no article was requested; any value above -1 makes initWorking open the register
	 * view for that sequence.
	 */
	private int iReqShowArticle = -1;
	private String strCustomUrl = null;
	/**
	 * True when the caller asked only for a login. Every successful sign-in path then sets
	 * RESULT_OK and finishes instead of loading web content, and initWorking shows the login form
	 * first.
	 */
	private boolean isLogin = false;
	/**
	 * Only when this is true can showLoginForm show the logout form instead of the login form.
	 */
	private boolean isLoginFromOption = false;
	/**
	 * Set when the web content asked for login or join; onBackPressed then closes the login form
	 * and restores the title instead of navigating.
	 */
	private boolean isReqLoginFromWeb = false;

	/**
	 * Pending-request flags. reqKakaoLogin is set before a Kakao session open and consumed in
	 * onSessionOpened; reqGoogleLogin is set when CyGoogleLogin returns false.
	 */
	private boolean reqGoogleLogin = false;
	private boolean reqKakaoLogin = false;
	
	/**
	 * Last profile returned by Kakao requestMe, reset to null on session close or not-signed-up.
	 * The agreement dialog's confirm button reads it for the Kakao sign-up.
	 */
	private UserProfile kakaoUserProfile = null;

	private final static int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private final static int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private final static int REQUEST_CODE_SIGN_IN = 1;
	
	/**
	 * Google API client connection callback; only the base handling runs here.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		super.onConnected(bundle);

	}

	/**
	 * Order matters: initLoading reads the intent flags, initLayout binds the views, and
	 * initWorking needs both to choose between the login form and the web region.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entry animation; finish() plays the matching end_enter and end_exit pair.
		overridePendingTransition(R.anim.start_enter , R.anim.start_exit);
		setContentView(R.layout.sumzzal_login_layout);

		context = this;

		initLoading();
		initLayout();
		initWorking();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale from Constants.g_strlocale before the activity
		// uses it, so resources and getString resolve in that language.
		super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
	}	
	
	@Override
	protected void onPause() {
		super.onPause();

		// The web view's cache and history are cleared only when the activity is really going
		// away, not on every pause, and only on API 14 and above.
		if(isFinishing()) {
			// 웹뷰 캐쉬 & 히스토리 삭제
			if (Build.VERSION.SDK_INT >= 14) {
				if(wvSumzzal != null) {
					wvSumzzal.clearCache(true);
					wvSumzzal.clearHistory();
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		
		// overridePendingTransition takes effect when called right after finish(), so the exit
		// animation applies to this closing activity.
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	@Override
	public void onBackPressed() {
		// Back is handled in three tiers. A login form opened by the web page is closed first.
		// Next, the web view steps back through its history if it can. Only otherwise does the
		// default back handling run.
		if (isReqLoginFromWeb) {
			txTitle.setText(getString(R.string.sumzzal_text_title_sumzzal));
			isReqLoginFromWeb = false;
			hideLoginForm();
		} else {

			if (wvSumzzal != null && wvSumzzal.isShown()) {
				LOG.i(TAG, "Sumzzal Webview is canGoBack : " + wvSumzzal.canGoBack());
				if (wvSumzzal.canGoBack()) {
					wvSumzzal.goBack();
					return;
				}
			}

			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 화면 이동
		case R.id.btnHome:
			moveToSumzzalHomePage();
			break;

		case R.id.btnBack:
			finish();
			break;

		// Logout clears the stored id and type in both the application object and the make_gif
		// store. showLoginForm then finds no account and shows the login form.
		case R.id.btnSumzzalLogout:
			((MakeGIFApplication) context.getApplicationContext()).setSumzzalId("");
			((MakeGIFApplication) context.getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_NONE);
			
			CommonUtil.setKeyValue(context.getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_NONE);
			CommonUtil.setKeyValue(context.getApplicationContext(), "make_gif", "make_gif_last_login_id", "");
			
			showLoginForm();
			LOG.i("###[MakeGIF]###", "로그아웃폼에서 로그아웃 버튼 누름");
			break;

		// 페이스북 로그인 요청
		case R.id.sumzzal_login_facebook_button:

			// CyFacebookIsLogin decides between a fresh SDK login, whose result arrives in
			// onSuccess(LoginResult), and reusing the current access token for a Graph me request.
			LOG.i("###[MakeGIF]###", "onClick! CyFacebookIsLogin is " + CyFacebookIsLogin());

			if (CyFacebookIsLogin() == false) {
				CyFacebookLogin();
			} else {
				// 이미 로그인 되었엇는데 클릭한 경우
				GraphRequest request = GraphRequest.newMeRequest(
						AccessToken.getCurrentAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(
									JSONObject object,
									GraphResponse response) {
								if(object != null) {
									LOG.i(TAG, "GraphRequest 수신 : " + object);
									try {
										
										response.getJSONObject();
										final FacebookJoinData data = new FacebookJoinData(response.getJSONObject());
										// Both id and email must be non-empty; otherwise the
										// login-failure toast is shown and CyLoginCheck is not
										// called.
										if(!CommonUtil.isEmpty(data.getId()) && !CommonUtil.isEmpty(data.getEmail())) {
											CyLoginCheck(data.getEmail(), data.getId(), LOGIN_TYPE_OF_FACEBOOK, new CyLoginCheckListener() {
												
												// The email is stored encrypted in both the
												// application object and make_gif_last_login_id, so
												// updateConnectAccountInfo can later decrypt it for
												// display.
												@Override
												public void onConfirm(JSONObject jobj) {
													((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_FACEBOOK);
													((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), data.getEmail()));
													
													CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_FACEBOOK);
													CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), data.getEmail()));
													
													if(isLogin == true) {
														setResult(RESULT_OK);
														finish();
													} else {
														loginSumzzalWeb();	
													}
												}
												
												@Override
												public void onNotJoin(JSONObject jobj) {
													// An account unknown to the server opens the terms
													// dialog, which keeps data for the Facebook sign-up
													// post.
													setAgreePopupDialog(data, LOGIN_TYPE_OF_FACEBOOK);
												}
												
												@Override
												public void onFail(JSONObject jobj) {
													CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
												}
											});
										} else {
											CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
										}
									} catch(Exception e) {
										LOG.printStackTrace(e);
									}
								}
							}
						});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "email,id,name,gender");
				request.setParameters(parameters);
				request.executeAsync();
			}

			break;

		// 구글플러스 로그인 요청
		case R.id.sumzzal_login_google_button:

			// When CyGoogleLogin returns true, the current person and account name are read at
			// once; when it returns false, reqGoogleLogin records the pending request.
			boolean bRunning = CyGoogleLogin();
			LOG.i("###[MakeGIF]###", "CyGoogleLogin Return Values : " + bRunning);

			if (bRunning == true) {

				try {
					if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
						Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
						String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
						String gid = currentPerson.getId();

						LOG.i("###[MakeGIF]###", "GID : " + currentPerson.getId() + ", Email : " + Plus.AccountApi.getAccountName(mGoogleApiClient) + " Gender : " + currentPerson.getGender());
						// Email and Google id must both be non-null and non-empty; otherwise
						// nothing further happens and no toast is shown.
						if (email != null && !email.equals("") && gid != null && !gid.equals("")) {
							CyLoginCheck(Plus.AccountApi.getAccountName(mGoogleApiClient), currentPerson.getId(), LOGIN_TYPE_OF_GOOGLE, new CyLoginCheckListener() {
								
								@Override
								public void onConfirm(JSONObject jobj) {
									((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_GOOGLE);
									((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), Plus.AccountApi.getAccountName(mGoogleApiClient)));
									
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_GOOGLE);
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), Plus.AccountApi.getAccountName(mGoogleApiClient)));
									
									if(isLogin == true) {
										setResult(RESULT_OK);
										finish();
									} else {
										loginSumzzalWeb();
									}
								}
								
								@Override
								public void onNotJoin(JSONObject jobj) {
									// Google passes null data; confirming the dialog calls
									// signUpSumzzalForGoogle with the API client instead.
									setAgreePopupDialog(null, LOGIN_TYPE_OF_GOOGLE);
								}
								
								@Override
								public void onFail(JSONObject jobj) {
									CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
								}
							});
						}
					}
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}

			} else {
				reqGoogleLogin = true;
			}

			break;

		// 카카오톡 로그인 요청
		case R.id.sumzzal_login_kakao_button :

			// Without an open session, reqKakaoLogin is set first so that onSessionOpened
			// continues the login once the session opens.
			if (!sessionKakao.isOpened()) {
				reqKakaoLogin = true;
				CyKakaoSessionOpen();
			} else {
				UserManagement.requestMe(new MeResponseCallback() {

					@Override
					public void onSessionClosed(
							ErrorResult errorResult) {
						kakaoUserProfile = null;
					}

					@Override
					public void onNotSignedUp() {
						// Not signed up with Kakao: the session open is retried with the pending
						// flag set, so onSessionOpened takes over again.
						kakaoUserProfile = null;
						reqKakaoLogin = true;
						CyKakaoSessionOpen();
					}

					@Override
					public void onSuccess(
							final UserProfile userProfile) {
						kakaoUserProfile = userProfile;

						// Kakao supplies no email here. The numeric user id, turned into a string,
						// is the login key, and the second argument is empty.
						CyLoginCheck(String.valueOf(userProfile.getId()), "", LOGIN_TYPE_OF_KAKAO, new CyLoginCheckListener() {
							
							@Override
							public void onConfirm(JSONObject jobj) {
								
								// Both branches store the same encrypted Kakao id and type; they
								// differ only in whether the activity returns RESULT_OK or loads
								// web content.
								if(isLogin == true) {
									((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_KAKAO);
									((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
									
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_KAKAO);
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
									
									setResult(RESULT_OK);
									finish();
								} else {
									((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_KAKAO);
									((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
									
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_KAKAO);
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
									
									loginSumzzalWeb();
								}
							}
							
							@Override
							public void onNotJoin(JSONObject jobj) {
								setAgreePopupDialog(null, LOGIN_TYPE_OF_KAKAO);
							}
							
							@Override
							public void onFail(JSONObject jobj) {
								CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
							}
						});
					}
				});
			}

			break;
			
		// 입력한 email & 암호로 로그인 요청
		case R.id.sumzzal_login_login_button:
			// The input filters already restrict characters and lengths, so this check only guards
			// against an empty field.
			if(etEmailID.getText().toString().equals("") || etEmailPass.getText().toString().equals("")) {
				CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_input_fail));
			} else {
				
				// For this type the second argument is the typed password, where the social paths
				// pass a provider id or an empty string.
				CyLoginCheck(etEmailID.getText().toString(), etEmailPass.getText().toString(), LOGIN_TYPE_OF_SUMZZAL, new CyLoginCheckListener() {
					
					@Override
					public void onConfirm(JSONObject jobj) {
						((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), etEmailID.getText().toString()));
						((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_SUMZZAL);
						
						CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), etEmailID.getText().toString()));
						CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_SUMZZAL);
						
						if(isLogin == true) {
							setResult(RESULT_OK);
							finish();
						} else {
							loginSumzzalWeb();
						}
					}
					
					@Override
					public void onNotJoin(JSONObject jobj) {
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_no_account));
					}
					
					@Override
					public void onFail(JSONObject jobj) {
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
					}
				});
			}
			
			break;
			
		case R.id.sumzzal_login_signup_text:
			
			// Sign-up changes the title and shows the prepare layer in place of the login form.
			txTitle.setText(getString(R.string.sumzzal_text_sign_up));
			
			if(wvSumzzal != null) {
				hideLoginForm();
				layoutSumzzalPrepare.setVisibility(View.VISIBLE);
			} else {
				hideLoginForm();
				layoutSumzzalPrepare.setVisibility(View.VISIBLE);
			}
			
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch is not consumed and btnHome's click listener still fires
		// after the icon swap.
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:
			onTouchUp(v);
			break;

		case MotionEvent.ACTION_DOWN:
			onTouchDown(v);
			break;
		}
		return false;
	}

	/** 뷰 터치 변화 UP */
	private void onTouchUp(View v) {
		switch(v.getId()) {
		case R.id.btnHome:
			btnHome.setBackgroundResource(R.drawable.icon_home_1_1);
			break;
		}
	}

	/** 뷰 터치 변화 DOWN */
	private void onTouchDown(View v) {
		// Shows the pressed icon variant _2; onTouchUp restores _1.
		switch(v.getId()) {
		case R.id.btnHome:
			btnHome.setBackgroundResource(R.drawable.icon_home_1_2);
			break;
		}
	}
	
	private void initWorking() {
		
		
		// With isLogin the login form appears first. Otherwise the web target is chosen by
		// priority: an article sequence above -1, then a non-empty custom URL, then the default
		// page. Example: REQUEST_SHOW_ARTICLE 7 with a custom URL also set opens the register view
		// for 7 and ignores the URL.
		if(isLogin == true) {
			showLoginForm();
		} else {
			hideLoginForm();
			
			if(iReqShowArticle > -1) {
				loginSumzzalWebForRegister(iReqShowArticle);
			} else if(CommonUtil.isEmpty(strCustomUrl) == false) {
				loginSumzzalWeb(strCustomUrl);
			} else {
				loginSumzzalWeb();				
			}
		}
	}
	
	private void initLoading() {
		
		// Reads the four intent extras into fields; this must run before initWorking, which
		// branches on them.
		application = (MakeGIFApplication) getApplicationContext();

		// 사용자 인텐트 가져오기
		iReqShowArticle = getIntent().getIntExtra(REQUEST_SHOW_ARTICLE, -1);
		strCustomUrl = getIntent().getStringExtra(REQUEST_CUSTOM_URL);
		isLogin = getIntent().getBooleanExtra(REQUEST_LOGIN, false);
		isLoginFromOption = getIntent().getBooleanExtra(REQUEST_LOGIN_FROM_OPTION, false);
	}

	private void initLayout() {

		// 뒤로가기 및 홈버튼
		btnBack = (ImageButton)findViewById(R.id.btnBack);
		txTitle = (TextView)findViewById(R.id.txTitle);
		btnHome = (ImageButton)findViewById(R.id.btnHome);

		// 서머 웹뷰 레이아웃
		layoutSumzzalWebViewRegion = (RelativeLayout)findViewById(R.id.layoutSumzzalWebViewRegion);
		layoutSumzzalWebView = (LinearLayout)findViewById(R.id.layoutSumzzalWebView);
		pbarLoading = (ProgressBar)findViewById(R.id.pbarLoading);
		layoutSumzzalPrepare = (FrameLayout)findViewById(R.id.layoutSumzzalPrepare);
		
		// 서머 로그인 레이아웃
		layoutSumzzalLoginRegion = (LinearLayout)findViewById(R.id.layoutSumzzalLoginRegion);

		// 로그인 폼
		layoutSumzzalLogin = (LinearLayout)findViewById(R.id.layoutSumzzalLogin);
		// 로그아웃 폼
		layoutSumzzalLogout = (LinearLayout)findViewById(R.id.layoutSumzzalLogout);
		
		txCurrentLoginID = (TextView)findViewById(R.id.txCurrentLoginID);
		txAccount = (TextView)findViewById(R.id.txAccount);
		imgAccount = (ImageView)findViewById(R.id.imgAccount);
		
		btnSumzzalLogout = (Button)findViewById(R.id.btnSumzzalLogout);
		
		btnFacebook = (Button)findViewById(R.id.sumzzal_login_facebook_button);
		btnGoogle = (Button)findViewById(R.id.sumzzal_login_google_button);
		btnKakao = (Button)findViewById(R.id.sumzzal_login_kakao_button);
		
		
		cbSaveEmail = (CheckBox)findViewById(R.id.sumzzal_login_save_id_checkbox);
		cbAutoLogin = (CheckBox)findViewById(R.id.sumzzal_auto_login_checkbox);
        
        // Adds 10 dp of left padding converted to pixels and rounded down after adding 0.5. At
        // density 2.0, 10 * 2.0 + 0.5 = 20.5 gives 20 px; at density 1.5, 15.5 gives 15 px.
        final float scale = getResources().getDisplayMetrics().density;
        
        cbSaveEmail.setPadding(cbSaveEmail.getPaddingLeft() + (int)(10.0f * scale + 0.5f),
        		cbSaveEmail.getPaddingTop(),
        		cbSaveEmail.getPaddingRight(),
        		cbSaveEmail.getPaddingBottom());
        
		cbAutoLogin.setPadding(cbSaveEmail.getPaddingLeft() + (int)(10.0f * scale + 0.5f),
        		cbSaveEmail.getPaddingTop(),
        		cbSaveEmail.getPaddingRight(),
        		cbSaveEmail.getPaddingBottom());
		
		btnLogin = (Button)findViewById(R.id.sumzzal_login_login_button);
		
		txtSignUp = (TextView)findViewById(R.id.sumzzal_login_signup_text);
		
		btnSumzzalLogout.setOnClickListener(this);
		// Only the save-email box gets a checked-change listener; onCheckedChanged clears the
		// saved email when it is unchecked.
		cbSaveEmail.setOnCheckedChangeListener(this);
		btnBack.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		btnGoogle.setOnClickListener(this);
		btnKakao.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		txtSignUp.setOnClickListener(this);
		btnHome.setOnClickListener(this);

		// The touch listener only swaps the home icon; the click itself is still handled by
		// onClick.
		btnHome.setOnTouchListener(this);
		
		layoutSumzzalPrepare.setVisibility(View.INVISIBLE);
	
		etEmailID = (EditText)findViewById(R.id.etEmailID);
		// Filters run in array order. filterEmailID rejects any inserted text with a character
		// other than letters, digits, @, -, _ and dot, then LengthFilter caps the field at 30
		// characters.
		etEmailID.setFilters(new InputFilter[]{filterEmailID, new InputFilter.LengthFilter(30)});
		etEmailID.addTextChangedListener(EmailIDWatcher);
		etEmailID.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				boolean handled = false;
				// IME Next moves focus to the password field and marks the action handled.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					
					etEmailPass.requestFocus();
					handled = true;
				}
				
				return handled;
			}
		});
		
		etEmailPass = (EditText)findViewById(R.id.etEmailPass);
		// The password accepts only ASCII letters and digits, up to 16 characters.
		etEmailPass.setFilters(new InputFilter[]{filterPassword, new InputFilter.LengthFilter(16)});
		etEmailPass.addTextChangedListener(EmailPassWatcher);
		etEmailPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				boolean handled = false;
				// IME Done repeats the login button's flow. handled stays false when a field is
				// empty, so the toast shows and default IME handling continues.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(etEmailID.getText().toString().equals("") || etEmailPass.getText().toString().equals("")) {
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_input_fail));
					} else {
						
						CyLoginCheck(etEmailID.getText().toString(), etEmailPass.getText().toString(), LOGIN_TYPE_OF_SUMZZAL, new CyLoginCheckListener() {
							
							@Override
							public void onConfirm(JSONObject jobj) {
								((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), etEmailID.getText().toString()));
								((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_SUMZZAL);
								
								CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), etEmailID.getText().toString()));
								CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_SUMZZAL);
								
								if(isLogin == true) {
									setResult(RESULT_OK);
									finish();
								} else {
									loginSumzzalWeb();
									
									// After a successful login that stays on this screen, the
									// keyboard opened for the password is dismissed.
									InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(etEmailPass.getWindowToken(), 0);
								}
							}
							
							@Override
							public void onNotJoin(JSONObject jobj) {
								CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_no_account));
							}
							
							@Override
							public void onFail(JSONObject jobj) {
								CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
							}
						});
						handled = true;
					}
				}
				
				return handled;
			}
		});

		txEmailInputCnt = (TextView)findViewById(R.id.txEmailInputCnt);
		txEmailInputCnt.setText("0");
		txEmailInputMax = (TextView)findViewById(R.id.txEmailInputMax);
		txEmailInputMax.setText("30");
		txEmailPassInputCnt = (TextView)findViewById(R.id.txEmailPassInputCnt);
		txEmailPassInputCnt.setText("0");
		txEmailPassInputMax = (TextView)findViewById(R.id.txEmailPassInputMax);
		txEmailPassInputMax.setText("16");
		
		// A saved email from make_gif_login_id pre-fills the field and checks the box. This runs
		// after the listeners are attached, so the counter updates to the email's length, and
		// checking the box clears nothing.
		String id = CommonUtil.getStringKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id", "");
		
		if(id != null && !id.equals("")) {
			etEmailID.setText(id);
			cbSaveEmail.setChecked(true);
		}
		
	}
	
    /**
     * Keeps the counter equal to the field's current length after every edit, including setText.
     * The null check covers edits made before the counter view is bound.
     */
    private final TextWatcher EmailIDWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void afterTextChanged(Editable s) {
        	if (txEmailInputCnt != null)
				txEmailInputCnt.setText(String.valueOf(s.length()));
        }
    };
    
    private final TextWatcher EmailPassWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void afterTextChanged(Editable s) {
        	if (txEmailPassInputCnt != null)
				txEmailPassInputCnt.setText(String.valueOf(s.length()));
        }
    };
	
    /**
     * Returning "" drops the whole inserted source, while null accepts it unchanged. The entire
     * source must match, so pasting "ab#c" inserts nothing rather than "abc". A deletion passes an
     * empty source, which fails the + pattern but returns "", the same empty replacement, so
     * deleting still works.
     */
    public InputFilter filterEmailID = new InputFilter() {
    	public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9@\\-_.]+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
        
            return null;
        }
    };
    
    /**
     * Same all-or-nothing rule as filterEmailID, limited to letters and digits; for example,
     * typing "-" is dropped.
     */
    public InputFilter filterPassword = new InputFilter() {
    	public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
        
            return null;
        }
    };
    
	public void showSumzzal() {
		// Reveals the web region and hides the login form; nothing happens if the region view was
		// not found.
		if(layoutSumzzalWebViewRegion != null) {
			layoutSumzzalWebViewRegion.setVisibility(View.VISIBLE);
			hideLoginForm();
		}
	}

	// 서머 발행계정 처리하기
	public boolean updateConnectAccountInfo() {

		// Returns true only for a stored non-empty id with a type above zero. The id is decrypted
		// for display. Sumzzal accounts show a text label, while Facebook, Google and Kakao show
		// an icon with the label hidden. Example: type -1 after logout blanks both texts and
		// returns false.
		String strLoginId = ((MakeGIFApplication) getApplicationContext()).getSumzzalId();
		int iLoginType = ((MakeGIFApplication) getApplicationContext()).getSumzzalIdType();
	
		if(CommonUtil.isEmpty(strLoginId) == false && iLoginType > 0) {
			
			// 가입한 계정이 존재함.
			strLoginId = CryptUtil.decryptData(getApplicationContext(), strLoginId);
			
			txCurrentLoginID.setText(strLoginId);
			txAccount.setVisibility(View.GONE);
			imgAccount.setVisibility(View.VISIBLE);
			
			switch(iLoginType) {
			case LOGIN_TYPE_OF_SUMZZAL:
				txAccount.setText(getString(R.string.text_play_sns_sumzzal));
				txAccount.setVisibility(View.VISIBLE);
				imgAccount.setVisibility(View.GONE);
				break;
				
			case LOGIN_TYPE_OF_FACEBOOK:
				txAccount.setText(getString(R.string.sumzzal_text_facebook));
				imgAccount.setImageResource(R.drawable.icon_login_1);
				break;
				
			case LOGIN_TYPE_OF_GOOGLE:
				txAccount.setText(getString(R.string.sumzzal_text_google));
				imgAccount.setImageResource(R.drawable.icon_login_2);
				break;
				
			case LOGIN_TYPE_OF_KAKAO:
				txAccount.setText(getString(R.string.sumzzal_text_kakao));
				imgAccount.setImageResource(R.drawable.icon_login_3);
				break;
			}	
		} else {
			txCurrentLoginID.setText("");
			txAccount.setText("");
			return false;
		}
		
		return true;
	}

	// 서머 로그인/로그아웃 폼 보이기 & 숨기기
	private void showLoginForm() {

		// The labels are refreshed first as a side effect of updateConnectAccountInfo. The
		// slide-up animation runs only if the region is not already shown, and the home button is
		// hidden while the form is up.
		if(updateConnectAccountInfo() && isLoginFromOption) {
			layoutSumzzalLogin.setVisibility(View.GONE);
			layoutSumzzalLogout.setVisibility(View.VISIBLE);
		} else {
			layoutSumzzalLogin.setVisibility(View.VISIBLE);
			layoutSumzzalLogout.setVisibility(View.GONE);
		}
		
		if(layoutSumzzalLoginRegion != null && layoutSumzzalLoginRegion.isShown() == false) {
			layoutSumzzalLoginRegion.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_from_bottom));
			layoutSumzzalLoginRegion.setVisibility(View.VISIBLE);
		}
		
		if(btnHome != null) btnHome.setVisibility(View.INVISIBLE);
	}

	private void hideLoginForm() {
		// Mirror of showLoginForm: slides the region down only when it is shown, and restores the
		// home button in every case.
		if(layoutSumzzalLoginRegion != null && layoutSumzzalLoginRegion.isShown() == true) {
			layoutSumzzalLoginRegion.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_from_top));
			layoutSumzzalLoginRegion.setVisibility(View.GONE);
		}
		
		if(btnHome != null) btnHome.setVisibility(View.VISIBLE);
	}

	private void moveToSumzzalHomePage() {
		
		// Restores the web title, logs the home address and reveals the prepare layer.
		txTitle.setText(getString(R.string.sumzzal_text_title_sumzzal));
		
		String url = "http://gifboard.example";
		
		LOG.e("###[MakeGIF]###", "홈페이지로 이동합니다. : " + url);
		
		if(wvSumzzal != null) {
			layoutSumzzalPrepare.setVisibility(View.VISIBLE);
		} else {
			layoutSumzzalPrepare.setVisibility(View.VISIBLE);
		}
	}
	
	private void loginSumzzalWeb() {
		
		// Builds the query from the stored encrypted id and the language. With an id it becomes
		// aes_email=<id>&lang=<lang> against the login endpoint; without one it is only
		// lang=<lang> against the home address. The result is logged, then the prepare layer and
		// the web region are shown.
		txTitle.setText(getString(R.string.sumzzal_text_title_sumzzal));
		
		String url = "http://gifboard.example";
		String param = "";
		
		if(CommonUtil.isEmpty(((MakeGIFApplication) getApplicationContext()).getSumzzalId()) == false) {
			url = "http://gifboard.example/API/login_web.php";
			// 계정 자동 로그인
			param = "aes_email=" + ((MakeGIFApplication) getApplicationContext()).getSumzzalId();
		}
		
		if(CommonUtil.isEmpty(param) == false) {
			param = param + "&lang=" + CommonUtil.getLanguage(context);
		} else {
			param = "lang=" + CommonUtil.getLanguage(context);
		}
		
		LOG.e("###[MakeGIF]###", url + ", " + param);

		if(wvSumzzal != null) {
			layoutSumzzalPrepare.setVisibility(View.VISIBLE);
		} else {
			layoutSumzzalPrepare.setVisibility(View.VISIBLE);
		}
		
		showSumzzal();
	}

	private void loginSumzzalWeb(String customUrl) {
		
		txTitle.setText(getString(R.string.sumzzal_text_title_sumzzal));
		
		String url = customUrl;
		// Unlike the no-argument form, aes_email is always included, even when the stored id is
		// empty, which gives aes_email=&lang=<lang>.
		String param = "aes_email=" + ((MakeGIFApplication) getApplicationContext()).getSumzzalId();
		
		param = param + "&lang=" + CommonUtil.getLanguage(context);
		
		LOG.e("###[MakeGIF]###", url + param);

		if(wvSumzzal != null) {
			layoutSumzzalPrepare.setVisibility(View.VISIBLE);
		} else {
			layoutSumzzalPrepare.setVisibility(View.VISIBLE);
		}
		
		showSumzzal();
	}

	private void loginSumzzalWebForRegister(int res_seq) {
		
		txTitle.setText(getString(R.string.sumzzal_text_title_sumzzal));
		
		String url = "http://gifboard.example/API/register_view.php";
		// The query is res_seq=<n>&lang=<lang>; for sequence 42 it starts res_seq=42.
		String param = "res_seq=" + res_seq;
		
		param = param + "&lang=" + CommonUtil.getLanguage(context);
		
		LOG.e("###[MakeGIF]###", url + param);

		if(wvSumzzal != null) {
			layoutSumzzalPrepare.setVisibility(View.VISIBLE);
		} else {
			layoutSumzzalPrepare.setVisibility(View.VISIBLE);
		}
		
		showSumzzal();
	}
	
	// 페이스북 서머 회원가입하기
	private void signUpSumzzalForFacebook(final FacebookJoinData data) {

		// Posts the Facebook email, name, gender and id as form fields; the try block only guards
		// the getters.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("fb_email", data.getEmail()));
			params.add(new BasicNameValuePair("fb_name", data.getName()));
			params.add(new BasicNameValuePair("fb_gender", data.getGender()));
			params.add(new BasicNameValuePair("fb_id", data.getId()));
		} catch(Exception e) {
			e.printStackTrace();
		}

		// RecvData ignores a null or empty reply without any message. Otherwise result must equal
		// "success" for the account to be stored; any other value shows the cannot-join toast. A
		// reply without a result key throws inside the try and is only logged.
		SendPostTask sendPostTask = new SendPostTask(this) {
			@Override
			public void RecvData(String result) {
				LOG.d(SumzzalActivity.TAG, "result = " + result);	
				if(result == null || result.equals("")) return;
				
				try {
					JSONObject jobj = new JSONObject(result);
					if(jobj.getString("result").equals("success")) {
						((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_FACEBOOK);
						((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), data.getEmail()));
						
						CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_FACEBOOK);
						CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), data.getEmail()));
						
						if(isLogin == true) {
							setResult(RESULT_OK);
							finish();
						} else {
							loginSumzzalWeb();
						}
					} else {
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_sns_cannot_join));
					}
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}
			}
		};

		// On API 11 and above the task runs on the shared thread pool, so it is not queued behind
		// other AsyncTasks on the default serial executor.
		if(Build.VERSION.SDK_INT >= 11) {
			// honeycomb
			sendPostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://gifboard.example/API/register_member.php", params);
		} else {
			// pre-honeycomb
			sendPostTask.execute("http://gifboard.example/API/register_member.php", params);
		}
	}
	
	// 구글 서머 회원가입하기
	private void signUpSumzzalForGoogle(GoogleApiClient client) {
		
	}
	
	// 카카오톡 서머 회원가입하기
	private void signUpSumzzalForKakao(final UserProfile userProfile) {

		// Each Kakao value is URL-encoded as UTF-8 before being added. A null nickname or
		// thumbnail throws, the exception is caught, and the list is left partly filled.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("kko_id", URLEncoder.encode(String.valueOf(userProfile.getId()), "utf-8")));
			params.add(new BasicNameValuePair("kko_name", URLEncoder.encode(userProfile.getNickname(), "utf-8")));
			params.add(new BasicNameValuePair("kko_picture", URLEncoder.encode(userProfile.getThumbnailImagePath(), "utf-8")));

			LOG.i("###[MakeGIF]###", "----------kakao join info ----------");
			LOG.i("###[MakeGIF]###", "kko_id : " + userProfile.getId());
			LOG.i("###[MakeGIF]###", "kko_name : " + userProfile.getNickname());
			LOG.i("###[MakeGIF]###", "kko_picture : " + userProfile.getThumbnailImagePath());
			LOG.i("###[MakeGIF]###", "----------------------------------------");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		
		// Handles the reply like the Facebook sign-up. On success the isLogin branch returns
		// RESULT_OK; the other branch stores the encrypted Kakao id and type and loads web
		// content.
		SendPostTask sendPostTask = new SendPostTask(this) {
			@Override
			public void RecvData(String result) {
				LOG.d(SumzzalActivity.TAG, "result = " + result);	
				if(result == null || result.equals("")) return;
				
				try {
					JSONObject jobj = new JSONObject(result);
					if(jobj.getString("result").equals("success")) {
						
						if(isLogin == true) {
							setResult(RESULT_OK);
							finish();
						} else {
							((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_KAKAO);
							((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
							
							CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_KAKAO);
							CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
														
							loginSumzzalWeb();
						}
					} else {
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_sns_cannot_join));
					}
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}
			}
		};

		if(Build.VERSION.SDK_INT >= 11) {
			// honeycomb
			sendPostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://gifboard.example/API/register_kko_mb.php", params);
		} else {
			// pre-honeycomb
			sendPostTask.execute("http://gifboard.example/API/register_kko_mb.php", params);
		}

		LOG.e("###[MakeGIF]###", "http://gifboard.example/API/register_kko_mb.php" + params);
	}
	
	private void setAgreePopupDialog(final FacebookJoinData data, final int type) {
		// A fresh layout is inflated on each call, and the terms and privacy pages start loading
		// into it. Confirm runs the sign-up that matches type and then dismisses; cancel only
		// dismisses. data is used only for Facebook.
		LinearLayout linear = (LinearLayout)View.inflate(this, R.layout.sumzzal_agree_pop_up, null);
		
		com.sylemex.makegif.view.CustomWebView wvTermOfService = (CustomWebView)linear.findViewById(R.id.wvTermOfService);
		com.sylemex.makegif.view.CustomWebView wvPrivacy = (CustomWebView)linear.findViewById(R.id.wvPrivacy);
		
		Button cancelBtn = (Button)linear.findViewById(R.id.sumzzal_agree_pop_up_cancel_btn);
		Button confirmBtn = (Button)linear.findViewById(R.id.sumzzal_agree_pop_up_confirm_btn);
		
		wvTermOfService.loadUrl("http://gifboard.example/page/agreement.php?app_value=true");
		wvPrivacy.loadUrl("http://gifboard.example/page/private.php?app_value=true");
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupAgreeDialog != null && popupAgreeDialog.isShowing()) {
					popupAgreeDialog.dismiss();
				}
			}
		});
		
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				switch(type) {
				case LOGIN_TYPE_OF_FACEBOOK:
					signUpSumzzalForFacebook(data);	
					break;
					
				case LOGIN_TYPE_OF_GOOGLE:
					signUpSumzzalForGoogle(mGoogleApiClient);
					break;
					
				case LOGIN_TYPE_OF_KAKAO:
					signUpSumzzalForKakao(kakaoUserProfile);
					break;
				}

				if(popupAgreeDialog != null && popupAgreeDialog.isShowing()) {
					popupAgreeDialog.dismiss();
				}
			}
		});
		
		// A new dialog is built only when none exists or the previous one is no longer showing. If
		// one is showing, the view just inflated is never attached and the open dialog stays as it
		// is.
		if(popupAgreeDialog == null) {
			popupAgreeDialog = new Dialog(this);
			popupAgreeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popupAgreeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupAgreeDialog.setCancelable(true);
			popupAgreeDialog.setContentView(linear);
			popupAgreeDialog.show();
		} else if(popupAgreeDialog.isShowing() == false) {
			popupAgreeDialog = null;
			
			popupAgreeDialog = new Dialog(this);
			popupAgreeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popupAgreeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupAgreeDialog.setCancelable(true);
			popupAgreeDialog.setContentView(linear);
			popupAgreeDialog.show();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking save-email erases make_gif_login_id at once; checking it writes nothing here.
		switch(buttonView.getId()) {
		case R.id.sumzzal_login_save_id_checkbox :
			if(isChecked == false) {
				CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id", "");
			}
			break;
		}
	}

	@Override
	public void onProgressChanged(int newProgress) {

		// The bar is shown below 100 and hidden at 100. For example, 40 shows it at 40; 100 hides
		// it, though the progress value is still set.
		if(newProgress < 100) {
			pbarLoading.setVisibility(View.VISIBLE);
		} else {
			pbarLoading.setVisibility(View.GONE);
		}
		pbarLoading.setProgress(newProgress);
	}

	@Override
	public void onLogin(String returnUrl) {
		LOG.w(TAG, "SumzzalActivity onLogin() 호출됨.");

		// View changes are posted to the UI thread. The flag routes the next back press to closing
		// the form instead of navigating.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isReqLoginFromWeb = true;
				showLoginForm();
			}
		});
	}

	@Override
	public void onJoin() {
		LOG.w(TAG, "SumzzalActivity onJoin() 호출됨.");

		// Handled the same way as onLogin.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isReqLoginFromWeb = true;
				showLoginForm();
			}
		});
	}

	@Override
	public void onLogout() {
		LOG.w(TAG, "SumzzalActivity onLogout() 호출됨.");

		// Only the web view's history is cleared; stored ids are left untouched, unlike with the
		// logout button.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(wvSumzzal != null) {
					wvSumzzal.clearHistory();
				}
			}
		});
	}

	@Override
	public void onConnectionSuspended(int i) {

	}
	
	@Override
	public void onSessionOpened() {
		super.onSessionOpened();
		
		// Acts only for a login started from this screen. The flag is cleared first so that a
		// later session open does not repeat the flow.
		if(reqKakaoLogin) {
			reqKakaoLogin = false;
			
			if(sessionKakao.isOpened()) {
				
				// Same requestMe and CyLoginCheck flow as the Kakao button, except that a
				// not-signed-up result only clears the profile instead of reopening the session.
				UserManagement.requestMe(new MeResponseCallback() {
					
					@Override
					public void onSessionClosed(ErrorResult errorResult) {
						kakaoUserProfile = null;
					}
					
					@Override
					public void onNotSignedUp() {
						kakaoUserProfile = null;
					}
					
					@Override
					public void onSuccess(final UserProfile userProfile) {
						kakaoUserProfile = userProfile;

						CyLoginCheck(String.valueOf(userProfile.getId()), "", LOGIN_TYPE_OF_KAKAO, new CyLoginCheckListener() {
							
							@Override
							public void onConfirm(JSONObject jobj) {
								
								if(isLogin == true) {
									((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_KAKAO);
									((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
									
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_KAKAO);
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
									
									setResult(RESULT_OK);
									finish();
								} else {
									((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_KAKAO);
									((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));
									
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_KAKAO);
									CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), String.valueOf(userProfile.getId())));

									loginSumzzalWeb();
								}
							}
							
							@Override
							public void onNotJoin(JSONObject jobj) {
								setAgreePopupDialog(null, LOGIN_TYPE_OF_KAKAO);
							}
							
							@Override
							public void onFail(JSONObject jobj) {
								CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
							}
						});
					}
				});
			} else {
				// If the session is still closed, a login-only caller gets RESULT_CANCELED and the
				// activity finishes; otherwise a long cannot-join toast is shown.
				if(isLogin == true) {
					setResult(RESULT_CANCELED);
					finish();
				} else {
					Toast.makeText(context, getString(R.string.sumzzal_text_login_sns_cannot_join), Toast.LENGTH_LONG).show();	
				}
			}
		}
		
	}
	
	@Override
	public void onSuccess(LoginResult result) {
		// Facebook SDK login success. After the base handling, a Graph me request for email, id,
		// name and gender feeds the same CyLoginCheck flow as the button path. A null result does
		// nothing.
		super.onSuccess(result);
		
		if(result != null) {
			GraphRequest request = GraphRequest.newMeRequest(
					AccessToken.getCurrentAccessToken(),
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(
								JSONObject object,
								GraphResponse response) {
							if(object != null) {
								LOG.i(TAG, "GraphRequest 수신 : " + object);
								
								try {
									
									final FacebookJoinData data = new FacebookJoinData(response.getJSONObject());
									if(!CommonUtil.isEmpty(data.getId()) && !CommonUtil.isEmpty(data.getEmail())) {
										CyLoginCheck(data.getEmail(), data.getId(), LOGIN_TYPE_OF_FACEBOOK, new CyLoginCheckListener() {
											
											@Override
											public void onConfirm(JSONObject jobj) {
												((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_FACEBOOK);
												((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), data.getEmail()));
												
												CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_FACEBOOK);
												CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", CryptUtil.encryptData(getApplicationContext(), data.getEmail()));

												if(isLogin == true) {
													setResult(RESULT_OK);
													finish();
												} else {
													loginSumzzalWeb();
												}
											}
											
											@Override
											public void onNotJoin(JSONObject jobj) {
												setAgreePopupDialog(data, LOGIN_TYPE_OF_FACEBOOK);
											}
											
											@Override
											public void onFail(JSONObject jobj) {
												CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
											}
										});
									} else {
										CommonUtil.viewToast(getApplicationContext(), getString(R.string.sumzzal_text_login_fail));
									}
								} catch(Exception e) {
									LOG.printStackTrace(e);
								}
							}
						}
					});
			Bundle parameters = new Bundle();
			parameters.putString("fields", "email,id,name,gender");
			request.setParameters(parameters);
			request.executeAsync();
		}
		
	}
	
	@Override
	public void onCancel() {
		// Facebook cancel and error only reach the base handling; no message is shown here.
		super.onCancel();
	}
	
	@Override
	public void onError(FacebookException error) {
		super.onError(error);
	}
	
}
