/*
 * Runs the settings screen: it binds the layout's rows and switches, saves toggles and choices
 * through the CommonUtil preference helpers, and links or unlinks Facebook, Google and Kakao
 * accounts. Every registered checkbox and switch reports to onCheckedChanged, and every registered
 * row reports to onClick. Code that sets a switch from session state goes through checkedToggle,
 * so the listener does not fire again and start a second login or logout. The Google client is
 * built in onCreate, connected in onStart and disconnected in onStop; a failure is kept in
 * mConnectionResult so the switch can later start its resolution. A Facebook link sends the Graph
 * email and id to the server through loginCheck, which may open the terms popup and then call
 * signUpSumzzal, and the resulting login id and type live in MakeGIFApplication.
 */
package com.belrilin.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sylemex.makegif.adapter.LanguageSelectAdapter;
import com.sylemex.makegif.task.SendPostTask;
import com.sylemex.makegif.updater.PackageUpdateListener;
import com.sylemex.makegif.updater.PackageUpdater;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.CryptUtil;
import com.sylemex.makegif.util.Device_Info;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.sylemex.module.gcm.CommonUtilities;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.kakao.auth.ISessionCallback;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.util.exception.KakaoException;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The activity is itself the Google client's connection and failure listener, so the same instance
 * that owns the switches reacts to those events. Facebook and Kakao events arrive through
 * overrides of inherited methods such as onSuccess and onSessionOpened, each of which calls super
 * first.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private final static String TAG = "###"+SettingActivity.class.getSimpleName()+"###";
	/**
	 * These login type codes are stored as the application's id type and in the
	 * make_gif_login_id_from preference. They also choose which id key loginCheck and
	 * signUpSumzzal send. The value 100 is also the request code used when the account row opens
	 * SumzzalActivity.
	 */
	private final static int LOGIN_TYPE_OF_SUMZZAL = 100;
	private final static int LOGIN_TYPE_OF_FACEBOOK = 101;
	private final static int LOGIN_TYPE_OF_GOOGLE = 102;
	private final static int LOGIN_TYPE_OF_KAKAO = 103;

	private CheckBox pushCheckBox;
	private CheckBox use3gCheckBox;
	
	private LinearLayout setting_view_upload_main_layout;
	private LinearLayout setting_view_push_main_layout;
	private RelativeLayout setting_view_account_connect_main_layout;
	private RelativeLayout setting_view_save_main_layout;
	private RelativeLayout setting_encoding_speed_main_layout;
	private RelativeLayout setting_view_app_qna_main_layout;
	private RelativeLayout setting_view_language_setting_main_layout;
	
	private RelativeLayout setting_view_app_evaluation_main_layout;
	private RelativeLayout setting_view_app_info_main_layout;
	
	private RelativeLayout setting_view_account_main_layout;
	
	private LinearLayout setting_view_sns_facebook_layout;
	private LinearLayout setting_view_sns_google_layout;
	private LinearLayout setting_view_sns_kakao_layout;
	
	private TextView setting_view_account_login_title;
	private TextView setting_view_account_login_title_desc;
	
	private TextView versionTextView;
	private TextView txImageSaveSize; 
	private TextView txEncodeSpeed;
	private TextView txLanguage;
	
	private RelativeLayout setting_view_charging_Relativelayout;
    private LinearLayout setting_view_charging_layout;
	
	/**
	 * These flags only mirror the last checkbox change. The saved preference is written in the
	 * same handler, and init reads the checkbox state from that preference rather than from these
	 * fields.
	 */
	private boolean isUsePush = true;
	private boolean isUse3g = false;
	private Context context;
	private Dialog dialog;
	private Spinner languageSpinner;
	private boolean isOnCreate =  true;
	private Dialog popupAgreeDialog;

	// SNS
	private static final int CHARGING_TYPE_OF_BUTTON = 104;
	/**
	 * isCheckedFacebook is set from the Facebook login state on each resume. isChkGoogleConnect
	 * marks a Google connection the user asked for, so onConnected shows its toast only in that
	 * case.
	 */
	private boolean isCheckedFacebook = false;
	private boolean isCheckedGoogle = false;
	private boolean isCheckedKakao = false;
	private boolean isCheckedcharging = false;
	private boolean isChkFacebookConnect = false;
	private boolean isChkGoogleConnect = false;
	private Switch tgSettingFacebook;
	private Switch tgSettingGoogle;
	private Switch tgSettingKakao;
	private ToggleButton tgSettingcharging;

	/**
	 * DIALOG_GET_GOOGLE_PLAY_SERVICES and REQUEST_CODE_SIGN_IN share the value 1 without clashing.
	 * The first is a showDialog id handled in onCreateDialog; the second is an activity request
	 * code handled in onActivityResult.
	 */
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private PackageUpdater packageUpdater = null;

	/**
	 * Sets a switch without running onCheckedChanged: the listener is removed, the state is set,
	 * and then this activity is attached again. Without the detach, syncing a switch to session
	 * state would start a login or logout. A null switch is ignored.
	 */
	private void checkedToggle(Switch tg, boolean isChecked) {
		if (tg != null) {
			tg.setOnCheckedChangeListener(null);
			tg.setChecked(isChecked);
			tg.setOnCheckedChangeListener(this);
		}
	}

	/**
	 * Logs out of Facebook only when a session exists. The app-level id is cleared only when the
	 * current login came from Facebook, so an id from another service is kept. The cleared id and
	 * type are also written to the make_gif preferences, so they stay cleared after a restart.
	 */
	private void facebookSessionLogout() {
		
		if(CyFacebookIsLogin()) {
			CyFacebookLogout();
			int loginFrom = ((MakeGIFApplication) getApplicationContext()).getSumzzalIdType();
			if (loginFrom == LOGIN_TYPE_OF_FACEBOOK) {
				((MakeGIFApplication) getApplicationContext()).setSumzzalId("");
				((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_NONE);
				CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", "");
				CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_NONE);
			}
		}
		
	}

	/**
	 * Builds the dialog requested by showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES). A recoverable
	 * Play services error gets the library's own dialog, whose result returns with
	 * REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES. An unrecoverable one gets a plain cancelable message.
	 * If services have become available by then, null is returned and nothing is shown. Other ids
	 * go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		LOG.e("onCreateDialog(int )");
		Dialog dialog;
		switch (id) {
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:
			int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			if (available != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
					return GooglePlayServicesUtil.getErrorDialog(available, this,
							REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
				}
				dialog = new AlertDialog.Builder(this).setMessage("share error").setCancelable(true)
						.create();
				break;
			} else {
				return null;
			}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Sets the Google switch on for every successful connect, including the automatic one from
	 * onStart. The toast appears only when the switch handler set isChkGoogleConnect, and the flag
	 * is then cleared so later reconnects stay silent.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		LOG.i(TAG,"구글계정과 연동되었습니다.!!");
		checkedToggle(tgSettingGoogle,true);
		if(isChkGoogleConnect) {
			CommonUtil.viewToast(getApplicationContext(),getString(R.string.text_setting_sns_google_logined));
			isChkGoogleConnect = false;
		}
		LOG.e("onConnected()");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}

	/**
	 * Holds the most recent connection failure so the switch handler can start its resolution. It
	 * is only assigned in onConnectionFailed and is not reset after a later successful connect.
	 */
	private ConnectionResult mConnectionResult;
	
	/**
	 * Records the failure and turns the switch off without re-entering the handler. If the stored
	 * login came from Google, it is dropped both in the application object and in preferences.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mConnectionResult = result;	
		checkedToggle(tgSettingGoogle,false);
		int loginFrom = ((MakeGIFApplication) getApplicationContext()).getSumzzalIdType();
		if (loginFrom == LOGIN_TYPE_OF_GOOGLE) {
			((MakeGIFApplication) getApplicationContext()).setSumzzalId("");
			((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_NONE);
			CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_last_login_id", "");
			CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_login_id_from", LOGIN_TYPE_OF_NONE);
		}
		LOG.e("onConnectionFailed()");
	}

    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog mConnectionProgressDialog;
    
    private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	
    /**
     * Builds the client that onStart connects and onStop disconnects, with the Plus API and its
     * login scope. It must run in onCreate, because onStart uses mGoogleApiClient without a null
     * check.
     */
    private void googleSessionInit() {
        // GoogleApiClient 생성
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addApi(Plus.API)
            .addScope(Plus.SCOPE_PLUS_LOGIN)
            .build();
        
        mConnectionProgressDialog = new ProgressDialog(this);
        mConnectionProgressDialog.setMessage("Signing in...");
        
    }
    
	/**
	 * setContentView must come before init, because init looks up every view by id.
	 * googleSessionInit follows so that the client exists before onStart calls connect.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 인텐트 넘어갈때 애니메이션 작용
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.setting_view_layout);
		context = this;
		init();
		googleSessionInit();
	}

	/**
	 * Wraps the base context with the locale in Constants.g_strlocale before any resources load,
	 * so strings on this screen resolve in that language rather than in the device default.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleHelper.setLocale(newBase,Constants.g_strlocale));
	}

	/**
	 * Shows who is logged in. The id held encrypted in MakeGIFApplication is decrypted for the
	 * title, and the type picks the service name that is formatted into the
	 * text_setting_title_sumzzal_logined template; for example, type 103 inserts the
	 * text_play_sns_kakaotalk string. An unknown type hides the description, and an empty id shows
	 * the not-logged-in text. It is called from onResume, so it shows changes made while the
	 * screen was in the background.
	 */
	public void updateConnectAccountInfo()
    {
		
        String encLoginID = ((MakeGIFApplication) getApplicationContext()).getSumzzalId();
        int typeLoginID = ((MakeGIFApplication) getApplicationContext()).getSumzzalIdType();
 
        if(!CommonUtil.isEmpty(encLoginID)) {
        	
        	String loginID = CryptUtil.decryptData(getApplicationContext(), encLoginID);
        	
            setting_view_account_login_title.setText(loginID);
            
            switch (typeLoginID) {
    		case LOGIN_TYPE_OF_SUMZZAL:
    			String result_sumzzal = String.format(getString(R.string.text_setting_title_sumzzal_logined), getString(R.string.text_play_sns_sumzzal));
    			setting_view_account_login_title_desc.setText(result_sumzzal);
    			setting_view_account_login_title_desc.setVisibility(View.VISIBLE);
    			break;
    		case LOGIN_TYPE_OF_FACEBOOK:
    			String result_facebook = String.format(getString(R.string.text_setting_title_sumzzal_logined), getString(R.string.text_play_sns_facebook));
    			setting_view_account_login_title_desc.setText(result_facebook);
    			setting_view_account_login_title_desc.setVisibility(View.VISIBLE);
        		break;
    		case LOGIN_TYPE_OF_GOOGLE:
    			String result_google = String.format(getString(R.string.text_setting_title_sumzzal_logined), getString(R.string.text_play_sns_google));
    			setting_view_account_login_title_desc.setText(result_google);
    			setting_view_account_login_title_desc.setVisibility(View.VISIBLE);
    			break;
    		case LOGIN_TYPE_OF_KAKAO:
    			String result_kakaotalk = String.format(getString(R.string.text_setting_title_sumzzal_logined), getString(R.string.text_play_sns_kakaotalk));
    			setting_view_account_login_title_desc.setText(result_kakaotalk);
    			setting_view_account_login_title_desc.setVisibility(View.VISIBLE);
    			break;
    		default:
    			setting_view_account_login_title_desc.setText("");
    			setting_view_account_login_title_desc.setVisibility(View.GONE);
    			break;
    		}
        } else {
            setting_view_account_login_title.setText(getString(R.string.text_setting_title_sumzzal_not_login));
            setting_view_account_login_title_desc.setText("");
			setting_view_account_login_title_desc.setVisibility(View.GONE);
        }
    }

	/**
	 * Connects each time the screen becomes visible, which pairs with the disconnect in onStop.
	 * Reconnects after a sign-in or a Play services fix are started separately, in
	 * onActivityResult.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	} 
	
	/**
	 * Brings the Facebook and Kakao switches in line with their sessions through checkedToggle, so
	 * no login or logout is triggered, and then refreshes the account row. The Kakao part runs
	 * only once sessionKakao exists, and an open session also asks for a profile update.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(CyFacebookIsLogin()) {
			checkedToggle(tgSettingFacebook,true);
			isCheckedFacebook = true;
		} else {
			checkedToggle(tgSettingFacebook,false);
			isCheckedFacebook = false;
		}
		
		if (sessionKakao != null) {
			LOG.e(TAG, "카카오세션 상태 isOpen : " + sessionKakao.isOpened() + ", isClose : "
				+ sessionKakao.isClosed());
			if(sessionKakao.isOpened()) {
				checkedToggle(tgSettingKakao,true);
				CyKakaoSessionUpdateProfile();
			} else {
				checkedToggle(tgSettingKakao,false);
			}
			
		}

		updateConnectAccountInfo();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Disconnects before the superclass stop, which balances the connect in onStart so the client
	 * is not left connected while the screen is hidden.
	 */
	@Override
	protected void onStop() {
		
		mGoogleApiClient.disconnect();
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The exit animation is set after super.finish so it replaces the default transition for this
	 * close. The back button row and the language restart task both close the screen through this
	 * method.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit); // 인텐트 끝날때 애니메이션 작용

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
	
	/**
	 * Both the sign-in resolution and the Play services fix end here. After either one succeeds,
	 * the client connects again, but only if it is neither connected nor still connecting, so a
	 * second connect is avoided. Other request codes, such as 100 from the account row, are not
	 * handled here; that row is refreshed in onResume instead.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_SIGN_IN:
		case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES: // 플레이서비스 설정이 필요한경우엔 설정후 다시 구글 연결을 해야한다.
			if ((resultCode == RESULT_OK) && (!mGoogleApiClient.isConnected())
					&& (!mGoogleApiClient.isConnecting())) {
				mGoogleApiClient.connect(); // 구글연결 시작
			}
			break;
		}
	}
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private ImageButton backBtn;
	
	/**
	 * Looks up the views, registers this activity as the click and check listener, hides the
	 * charging rows, and then fills in the saved values. It depends on setContentView having run
	 * first.
	 */
	private void init() {
		backBtn = (ImageButton) findViewById(R.id.setting_view_top_bar_back_button);
		
		setting_view_upload_main_layout = (LinearLayout) findViewById(R.id.setting_view_upload_main_layout);
		setting_view_push_main_layout = (LinearLayout) findViewById(R.id.setting_view_push_main_layout);
		setting_view_charging_layout = (LinearLayout) findViewById(R.id.setting_view_charging_layout);
		setting_view_account_connect_main_layout = (RelativeLayout) findViewById(R.id.setting_view_account_connect_main_layout);
		setting_view_save_main_layout = (RelativeLayout) findViewById(R.id.setting_view_save_main_layout);
		setting_encoding_speed_main_layout = (RelativeLayout) findViewById(R.id.setting_encoding_speed_main_layout);
		setting_view_app_qna_main_layout = (RelativeLayout) findViewById(R.id.setting_view_app_qna_main_layout);
		setting_view_language_setting_main_layout = (RelativeLayout) findViewById(R.id.setting_view_language_setting_main_layout);
		setting_view_charging_Relativelayout = (RelativeLayout) findViewById(R.id.setting_view_charging_Relativelayout);

		setting_view_app_evaluation_main_layout = (RelativeLayout) findViewById(R.id.setting_view_app_evaluation_main_layout);
		setting_view_app_info_main_layout = (RelativeLayout) findViewById(R.id.setting_view_app_info_main_layout);

		setting_view_account_main_layout = (RelativeLayout) findViewById(R.id.setting_view_account_main_layout);
		
		setting_view_account_login_title = (TextView) findViewById(R.id.setting_view_account_login_title);
		setting_view_account_login_title_desc = (TextView) findViewById(R.id.setting_view_account_login_title_desc);
				
		setting_view_sns_facebook_layout = (LinearLayout) findViewById(R.id.setting_view_sns_facebook_layout);
		setting_view_sns_google_layout = (LinearLayout) findViewById(R.id.setting_view_sns_google_layout);
		setting_view_sns_kakao_layout = (LinearLayout) findViewById(R.id.setting_view_sns_kakao_layout);
		
		pushCheckBox = (CheckBox) findViewById(R.id.setting_view_push_checkbox);
		use3gCheckBox = (CheckBox) findViewById(R.id.setting_view_use_3g_lte_checkbox);
		versionTextView = (TextView) findViewById(R.id.setting_view_app_info_version_textview);
		
		txImageSaveSize = (TextView) findViewById(R.id.setting_view_save_option);
		txEncodeSpeed= (TextView) findViewById(R.id.setting_encoding_speed_option);
		txLanguage= (TextView) findViewById(R.id.setting_language_option);


		tgSettingFacebook = (Switch) findViewById(R.id.tgSettingFacebook);
		tgSettingGoogle = (Switch) findViewById(R.id.tgSettingGoogle);
		tgSettingKakao = (Switch) findViewById(R.id.tgSettingKakao);
		tgSettingcharging = (ToggleButton) findViewById(R.id.tgSettingcharging);

		// Once these listeners are attached, any setChecked on these switches made outside
		// checkedToggle runs onCheckedChanged, including the calls in logoutKakaoStory.
		tgSettingFacebook.setOnCheckedChangeListener(this);
		tgSettingGoogle.setOnCheckedChangeListener(this);
		tgSettingKakao.setOnCheckedChangeListener(this);
		tgSettingcharging.setOnCheckedChangeListener(this);

		languageSpinner = (Spinner) findViewById(R.id.setting_view_language_setting_spinner);
		
		// 버전정보를 불러오는 메소드
		versionTextView.setText("v " + CommonUtil.getAppVersionName(getApplicationContext()));

		pushCheckBox.setOnCheckedChangeListener(this);
		use3gCheckBox.setOnCheckedChangeListener(this);

		backBtn.setOnClickListener(this);
		setting_view_upload_main_layout.setOnClickListener(this);
		setting_view_push_main_layout.setOnClickListener(this);
		setting_view_account_connect_main_layout.setOnClickListener(this);
		setting_view_app_info_main_layout.setOnClickListener(this);
		setting_view_app_evaluation_main_layout.setOnClickListener(this);
		setting_view_save_main_layout.setOnClickListener(this);
		setting_encoding_speed_main_layout.setOnClickListener(this);
		setting_view_language_setting_main_layout.setOnClickListener(this);
		setting_view_app_qna_main_layout.setOnClickListener(this);
		setting_view_account_main_layout.setOnClickListener(this);
		setting_view_sns_facebook_layout.setOnClickListener(this);
		setting_view_sns_google_layout.setOnClickListener(this);
		setting_view_sns_kakao_layout.setOnClickListener(this);
		
		// The charging row and its layout are always hidden, so the charging toggle registered
		// above cannot be reached from this screen.
		setting_view_charging_Relativelayout.setVisibility(View.GONE);
		setting_view_charging_layout.setVisibility(View.GONE);

		initLanguageSet();
		setSaveSize();
		setEncodeSpeed();
		// The push and 3g listeners are already attached, so restoring these checkboxes runs
		// onCheckedChanged, which writes the same value back to preference group 101. The result
		// is cast to Boolean, so the getter must return a Boolean for these keys.
		pushCheckBox.setChecked((Boolean) CommonUtil.getMakeGifPreferences(getApplicationContext(),
				101, "make_gif_use_push"));
		use3gCheckBox.setChecked((Boolean) CommonUtil.getMakeGifPreferences(getApplicationContext(),
				101, "make_gif_use_3g"));
	}

	/**
	 * Shows the chosen language name. The stored code is looked up in MAKE_GIF_LANGUAGE_CODE and
	 * the same index is read from MAKE_GIF_LANGUAGE_NAME, so the two lists must stay in the same
	 * order.
	 */
	private void initLanguageSet() {
		int itemIdx = 0;
		CharSequence[] items = Constants.MAKE_GIF_LANGUAGE_NAME;
		String strLanguageCode = CommonUtilities.getKeyValue(getApplicationContext(),
				"make_gif_pref_language_code");

		if (strLanguageCode != null) {
			itemIdx = Constants.MAKE_GIF_LANGUAGE_CODE.indexOf(strLanguageCode);
		} else {
			// Locale.toString gives forms such as language_COUNTRY, so a list entry matches the
			// device locale only if it is written in that same form.
			itemIdx = Constants.MAKE_GIF_LANGUAGE_CODE.indexOf(Locale.getDefault().toString().trim());
			if (itemIdx == -1) { // 목록에 없는 언어인 경우엔 1번 항목을 기본으로 한다.
				itemIdx = 1;
			}
		}
		txLanguage.setText(items[itemIdx]);
	}

	/**
	 * A single handler for every registered checkbox and switch, chosen by view id. It runs for
	 * user taps and also for any setChecked made while the listener is attached.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.setting_view_use_3g_lte_checkbox:
			if (isChecked) {
				isUse3g = true;
			} else {
				isUse3g = false;
			}
			// Saved as the string true or false in preference group 101, the same group that init
			// reads back when the screen opens.
			CommonUtil.setMakeGifPreferences(getApplicationContext(), 101, "make_gif_use_3g", Boolean.toString(isChecked));
			break;
			
			case R.id.setting_view_push_checkbox:
				if (isChecked) {
					isUsePush = true;
				} else {
					isUsePush = false;
				}
				CommonUtil.setMakeGifPreferences(getApplicationContext(), 101, "make_gif_use_push", Boolean.toString(isChecked));
				break;
			
		// Turning the switch on does nothing if the client is already connected. If Play services
		// are missing, it shows their dialog. Otherwise it launches the resolution of the last
		// recorded failure, whose result returns to onActivityResult with REQUEST_CODE_SIGN_IN. If
		// no failure has been recorded, nothing is started and the switch stays on.
		case R.id.tgSettingGoogle:
			LOG.i("test", "isConnected : " + mGoogleApiClient.isConnected() + " isChecked : " + isChecked);
			if (isChecked) {
				if (mGoogleApiClient.isConnected())	{
					checkedToggle(tgSettingGoogle,true);
				} else {
					int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
					if (available != ConnectionResult.SUCCESS) {
						showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
					} else {
						try {
							if (mConnectionResult != null) {
								isChkGoogleConnect = true;
								mConnectionResult.startResolutionForResult(this, REQUEST_CODE_SIGN_IN);
							}
						} catch (IntentSender.SendIntentException e) {
							mGoogleApiClient.connect();
							isChkGoogleConnect = true;
						}
					}
				}
			} else {
				// Turning the switch off clears the default account and reconnects, so the stored
				// account choice is dropped. When the client is not connected, only a log line is
				// written.
				LOG.i("mGoogleApiClient isConnected : " + mGoogleApiClient.isConnected());
				if (mGoogleApiClient.isConnected()) {
					mGoogleApiClient.clearDefaultAccountAndReconnect();
				} else {
					CommonUtil.e("###[MakeGIF]###", "CyGoogleLogout is failed. is not connected.");
				}
			}
			break;
		// If no Facebook session exists, the login starts and its outcome arrives in onSuccess. If
		// a session exists, the Graph API is asked for the user's email and id, and these are
		// passed to loginCheck as its first and second arguments with type 101.
		case R.id.tgSettingFacebook:
			if (isChecked) {
				if(!CyFacebookIsLogin()) {
					loginFacebook();					
				} else {
					
					GraphRequest request = GraphRequest.newMeRequest(
							AccessToken.getCurrentAccessToken(),
							new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted( JSONObject object, GraphResponse response) {
									if (object != null) {
										LOG.i(TAG, "GraphRequest 수신 : " + object);
										try {
											JSONObject jobj = response.getJSONObject();		                                
			                                LOG.i(TAG, "id = " + jobj.getString("id"));
			                                LOG.i(TAG, " user email :  " + jobj.getString("email"));
			                                String email = jobj.getString("email");
											String fid = jobj.getString("id");
											// Both values must be non-empty. A missing field makes
											// getString throw, which is logged and ends the
											// attempt without contacting the server.
											if(email !=null  && !email.equals("") && (fid!=null && !fid.equals("")))
												loginCheck(email, fid, LOGIN_TYPE_OF_FACEBOOK);
			                            } catch (Exception e) {
			                                LOG.printStackTrace(e);
			                            }										
									}
								}
							});
		            Bundle parameters = new Bundle();
		            parameters.putString("fields", "email,id");
		            request.setParameters(parameters);
		            request.executeAsync();
				}
			} else {
				if(CyFacebookIsLogin()) {
					LOG.e("Facebook session을 끊습니다.");
					facebookSessionLogout();
					CommonUtil
						.viewToast(
								getApplicationContext(),
								getString(R.string.text_setting_sns_facebook_logouted));				
				}
			}
			break;
		// The switch is first put back to its previous state and changes only when the session
		// reports back. An open session is logged out; otherwise a session is opened, and
		// onSessionOpened or onSessionOpenFailed set the final state.
		case R.id.tgSettingKakao:
			if (isChecked) {
				checkedToggle(tgSettingKakao,false);
			} else {
				checkedToggle(tgSettingKakao,true);
			}
			
			if (sessionKakao.isOpened() ) {
				CyKakaoSessionLogout();
			} else {
				CyKakaoSessionOpen();
			}
		  break;
		default:
			break;
		}
	}
	
	/**
	 * The login outcome comes back through the overridden onSuccess, onCancel and onError below.
	 */
	private void loginFacebook() {
		LOG.d(TAG, "loginFacebook()");
		CyFacebookLogin();
	}	

	/**
	 * Handles taps on the rows registered in init. Most rows either flip a checkbox, open a
	 * single-choice dialog that writes a make_gif preference and refreshes its label, or start
	 * another screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_view_top_bar_back_button:
			finish();
			break;
		// Started for a result with request code 100 and with CLEAR_TOP, so an existing
		// SumzzalActivity above it in the stack is reused.
		case R.id.setting_view_account_main_layout:
			Intent intent = new Intent(SettingActivity.this,
					SumzzalActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			intent.putExtra("REQUEST_LOGIN", true); // 요청은 로그인 인지 정보전송인지 여부
			intent.putExtra("REQUEST_LOGIN_FROM_OPTION", true);
			startActivityForResult(intent, LOGIN_TYPE_OF_SUMZZAL);
			break;
		// Tapping the whole row flips its checkbox, which runs onCheckedChanged and saves the new
		// value.
		case R.id.setting_view_upload_main_layout:
			if(use3gCheckBox.isChecked()) {
				use3gCheckBox.setChecked(false);
			} else {
				use3gCheckBox.setChecked(true);
			}
			break;
			
		case R.id.setting_view_push_main_layout:
			if(pushCheckBox.isChecked()) {
				pushCheckBox.setChecked(false);
			} else {
				pushCheckBox.setChecked(true);
			}
			break;
			
		case R.id.setting_view_account_connect_main_layout:
			Intent i = new Intent(SettingActivity.this,	SumzzalActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("FROM_MAIN", false);
			startActivity(i);
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.hold);
			}
			break;

		case R.id.setting_view_share_manage_main_layout:
			checkKakaoStory();
			break;
			
		// The saved choice is read with -1 as the marker for no value, and passing -1 to
		// setSingleChoiceItems leaves no item checked. A pick stores its index, setSaveSize
		// updates the label, and the dialog closes after any pick.
		case R.id.setting_view_save_main_layout:
			CharSequence[] items;

			items = new CharSequence[] { getString(R.string.text_setting_save_small), getString(R.string.text_setting_save_medium),
					getString(R.string.text_setting_save_large) };

			int selectedItem = CommonUtil.getIntKeyValue(getApplicationContext(),
					"make_gif", "make_gif_pref_save_key", -1);

			if(selectedItem == 3) selectedItem = 9;
			
			AlertDialog.Builder diag = new AlertDialog.Builder(this);

			diag.setSingleChoiceItems(items, selectedItem,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								CommonUtil.setKeyValue(getApplicationContext(), "make_gif",
										"make_gif_pref_save_key", 0);
								setSaveSize();
								break;
							case 1:
								CommonUtil.setKeyValue(getApplicationContext(), "make_gif",
										"make_gif_pref_save_key", 1);
								setSaveSize();
								break;
							case 2:
								CommonUtil.setKeyValue(getApplicationContext(), "make_gif",
										"make_gif_pref_save_key", 2);
								setSaveSize();
								break;
							case 3:
								CommonUtil.setKeyValue(getApplicationContext(), "make_gif",
										"make_gif_pref_save_key", 9);
								setSaveSize();
								break;
							}
							dialog.dismiss();

						}
					});
			diag.show();

			break;

		// Follows the same pattern with two choices: index 0 or 1 is stored as it is, and
		// setEncodeSpeed updates the label. A missing value, -1, shows no item checked.
		case R.id.setting_encoding_speed_main_layout:
			CharSequence[] itemSpeed = new CharSequence[] { getString(R.string.text_setting_encoding_speed_normal),
					getString(R.string.text_setting_encoding_speed_high) };

			int selectedItemSpeed = CommonUtil.getIntKeyValue(getApplicationContext(),
					"make_gif", "make_gif_pref_encoding_speed", -1);

			AlertDialog.Builder diagSpeed = new AlertDialog.Builder(this);

			diagSpeed.setSingleChoiceItems(itemSpeed, selectedItemSpeed,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								CommonUtil.setKeyValue(getApplicationContext(),
										"make_gif",
										"make_gif_pref_encoding_speed",
										0);
								setEncodeSpeed();
								break;
							case 1:
								CommonUtil.setKeyValue(getApplicationContext(),
										"make_gif",
										"make_gif_pref_encoding_speed",
										1);
								setEncodeSpeed();
								break;
							}
							dialog.dismiss();
						}
					});
			diagSpeed.show();

			break;

		// Finds the checked item the same way initLanguageSet does: the stored code first, then
		// the device locale.
		case R.id.setting_view_language_setting_main_layout:

			CharSequence[] itemLang = Constants.MAKE_GIF_LANGUAGE_NAME;

			int selectedItemLang = 0;

			String strLanguageCode = CommonUtilities.getKeyValue(getApplicationContext(),
					"make_gif_pref_language_code");

			if (strLanguageCode != null) {
				selectedItemLang = Constants.MAKE_GIF_LANGUAGE_CODE.indexOf(strLanguageCode);
			} else {
				selectedItemLang = Constants.MAKE_GIF_LANGUAGE_CODE.indexOf(Locale.getDefault().toString().trim());
				if (selectedItemLang == -1) { // 목록에 없는 언어인 경우엔 1번 항목을 기본으로 한다.
					selectedItemLang = 1;
				}
			}

			AlertDialog.Builder diagLang = new AlertDialog.Builder(this);

			// A pick stores both the index, in preference group 102, and the language code, and
			// then restarts the app. CLEAR_TOP together with SINGLE_TOP brings an existing
			// MainActivity back to the front with the is_app_restart extra instead of stacking a
			// new one, and this screen finishes.
			diagLang.setSingleChoiceItems(itemLang, selectedItemLang, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					CommonUtil.setMakeGifPreferences(getApplicationContext(),
							102, "PREF_KEY_SELECTED_LANGUAGE",
							String.valueOf(which));
					CommonUtilities.setKeyValue(getApplicationContext(),
							"make_gif_pref_language_code", Constants.MAKE_GIF_LANGUAGE_CODE.get(which));

					Toast.makeText(getApplicationContext(),
								getString(R.string.toast_text_app_restarting), Toast.LENGTH_LONG).show();
						
					// 잠시 후 MainActivity를 다시 띄워 앱을 재시작한다.
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {							
							Intent intent = new Intent(SettingActivity.this, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("is_app_restart", true);
							startActivity(intent);
							finish();
						}
					};
					// The task runs 1500 ms later on the Timer's own background thread, not on the
					// main thread, and the Timer is not cancelled anywhere in this class.
					timer.schedule(task, 1500);
					
					dialog.dismiss();
				}
			});
			diagLang.show();
			break;
			
		// Opens the store listing for this package through a market: URI. If no app can handle it,
		// starting the activity throws and a toast is shown instead.
		case R.id.setting_view_app_evaluation_main_layout:
			String url = "market://details?id=" + getPackageName();
			
			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			try {
				startActivityForResult(market, 0);
			} catch (Exception exception) {
				Toast.makeText(
						this,
						getString(R.string.toast_error_text_not_valid_google_play_store),
						Toast.LENGTH_SHORT).show();
			}
			break;

		// Opens the in-app web view on the customer page with an empty parameter. Any failure to
		// start it is ignored without a message.
		case R.id.setting_view_app_qna_main_layout:
			try {
				Intent qnaBoard = new Intent(SettingActivity.this, CustomWebView.class);
				Bundle myBundle = new Bundle();

				myBundle.putString("BUNDLE_LOAD_URL", "http://gifmaker.example/page/write_customer.php");
				myBundle.putString("BUNDLE_LOAD_PARAM", "");

				qnaBoard.putExtras(myBundle);
				startActivity(qnaBoard);

			} catch (Exception e) {
			}
			break;

		// Checks for an update only when a network is available. From Honeycomb on, PackageUpdater
		// is started on the thread pool so it is not queued behind other AsyncTasks on the serial
		// executor; on older versions it uses plain execute.
		case R.id.setting_view_app_info_main_layout:
		// 업데이트 확인
    	if(Device_Info.IsNetworkAvailable(getApplicationContext())){
    		packageUpdater = new PackageUpdater(context, new PackageUpdateListener() {

    			// Called when no newer version is found, as its toast says.
    			@Override
    			public void onStartMain() {
    				Toast.makeText(context, getString(R.string.text_updater_no_new_update), Toast.LENGTH_LONG).show();
    			}
    			
    			// Any version other than -1 offers an update. The dialog cannot be dismissed with
    			// back or an outside tap, only with its buttons.
    			@Override
    			public void onStartMain(int availableVersion) {
    				if (availableVersion != -1) {
    					AlertDialog.Builder diag = new AlertDialog.Builder(SettingActivity.this);
    					
    					diag.setCancelable(false);
    					diag.setMessage(getString(R.string.text_updater_dialog_message_new_version2));
    					
    					diag.setPositiveButton(getString(R.string.text_updater_dialog_title_update), new DialogInterface.OnClickListener() {
    						
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							// The target store comes from the app_update_market string,
    							// upper-cased and trimmed. Three store markers go to their own
    							// helpers with app_update_market_data, and an empty or unknown
    							// marker falls back to the default market with this package name.
    							String marketString = CommonUtil.getUpperTrimString(context.getString(R.string.app_update_market));

    							if (!CommonUtil.strIsEmpty(marketString)) {
    								if ("TSTORE".equals(marketString)) {
    									String appIdString = CommonUtil.getUpperTrimString(context.getString(R.string.app_update_market_data));
    									CommonUtil.openTStoreMarket(context, appIdString, 0);										
    								} else if ("OLLEH".equals(marketString)) {
    									String URL_android_market_search_olleh = CommonUtil.getUpperTrimString(context.getString(R.string.app_update_market_data));
    									CommonUtil.openOlleMarket(context, URL_android_market_search_olleh, 0);	
    								} else if ("UPLUS".equals(marketString)) {
    									String URL_android_market_search_uplus  = CommonUtil.getUpperTrimString(context.getString(R.string.app_update_market_data));
    									CommonUtil.openUPlusMarket(context, URL_android_market_search_uplus, 0);
    								} else {
    									CommonUtil.openMarket(context, context.getPackageName(), 0);
    								}
    							} else {
    								CommonUtil.openMarket(context, context.getPackageName(), 0);
    							}
    						}
    					});

    					diag.setNegativeButton(getString(R.string.dialog_text_cancel_button),null);

    					diag.show();

    				}
    			}

    			@Override
    			public void onPreUpdate() {

    			}

    			@Override
    			public void onPostUpdate(int availableVersion) {


    			}

    		});

    		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
    			packageUpdater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
    		}else{
    			packageUpdater.execute();	
    		}
    	}else{
    		Toast.makeText(context, getString(R.string.toast_error_text_check_network_state_01), Toast.LENGTH_LONG).show();
    	}
			break;
			
		default:
			break;
		}
	}


	/**
	 * When a session is open, logout is offered through a confirm popup; otherwise
	 * CyKakaoSessionOpen starts a session.
	 */
	private void checkKakaoStory() {

		if (sessionKakao.isOpened()) {
			showLogoutKakaoStoryPopup();
		} else {
			CyKakaoSessionOpen();
		}

	}
	

    /**
     * Uses the dark Holo theme on versions that have it. Confirm runs logoutKakaoStory, and cancel
     * only closes the popup.
     */
    private void showLogoutKakaoStoryPopup() {
        String msg = getString(R.string.text_setting_dialog_share_manage_desc);

        AlertDialog.Builder alertDialog;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
        } else {
        	alertDialog = new AlertDialog.Builder(this);
        }

        alertDialog.setMessage(msg)
            .setPositiveButton(getString(R.string.dialog_text_confirm_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	logoutKakaoStory();
                    dialog.dismiss();
                }
            })
            .setNegativeButton(getString(R.string.dialog_text_cancel_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();

    }

    /**
     * Success and failure both clear the kakao story flag in make_gif and turn the switch off, so
     * the screen shows logged out either way. This setChecked goes through the attached listener,
     * unlike checkedToggle.
     */
    private void logoutKakaoStory() {
        UserManagement.requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
		        	
		        CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_is_login_kakao_story", false);
		        tgSettingKakao.setChecked(false);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
            	super.onFailure(errorResult);

            	CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_is_login_kakao_story", false);
            	tgSettingKakao.setChecked(false);
            }
        });
    }

	
	
	private void setLanguage(){
		int selectedItemLang = 0;
		String strLanguageCode = CommonUtilities.getKeyValue(getApplicationContext(),
				"make_gif_pref_language_code");

		if (strLanguageCode != null) {
			selectedItemLang = Constants.MAKE_GIF_LANGUAGE_CODE.indexOf(strLanguageCode);
		} else {
			selectedItemLang = Constants.MAKE_GIF_LANGUAGE_CODE.indexOf(Locale.getDefault().toString().trim());
			if (selectedItemLang == -1) { // 목록에 없는 언어인 경우엔 1번 항목을 기본으로 한다.
				selectedItemLang = 1;
			}
		}
		
		ArrayAdapter<String> adspin = new LanguageSelectAdapter(getApplicationContext(), android.R.layout.simple_spinner_item,
				Constants.MAKE_GIF_LANGUAGE_NAME);
		
		adspin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageSpinner.setAdapter(adspin);		

		languageSpinner.setSelection(selectedItemLang, false);
		languageSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, final int position,
							long id) {
						if (!isOnCreate) {
								CommonUtil.setMakeGifPreferences(getApplicationContext(), 
										102, "PREF_KEY_SELECTED_LANGUAGE", String.valueOf(position));
								CommonUtilities.setKeyValue(getApplicationContext(), 
										"make_gif_pref_language_code", Constants.MAKE_GIF_LANGUAGE_CODE.get(position));
								
								Toast.makeText(getApplicationContext(),
										getString(R.string.toast_text_app_restarting), Toast.LENGTH_LONG)
										.show();
		
								Timer timer = new Timer();
								TimerTask task = new TimerTask() {
									@Override
									public void run() {										
										Intent intent = new Intent(SettingActivity.this, MainActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
										intent.putExtra("is_app_restart", true);
										startActivity(intent);
										finish();
									}
								};
								timer.schedule(task, 1500);

							}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		isOnCreate = false;
	}

	/**
	 * When no size is saved, 1 (medium) is written and used. The values 0, 1, 2 and 9 map to
	 * small, medium, large and original; any other value leaves the label unchanged.
	 */
	public void setSaveSize() {

		int selectedItem = CommonUtil.getIntKeyValue(getApplicationContext(),
				"make_gif", "make_gif_pref_save_key", -1);
		if (selectedItem == -1) {
			CommonUtil.setKeyValue(getApplicationContext(), "make_gif",
					"make_gif_pref_save_key", 1);
			selectedItem = 1;
		}

		switch (selectedItem) {
		case 0:
			txImageSaveSize.setText(getString(R.string.text_setting_save_small));
			break;

		case 1:
			txImageSaveSize.setText(getString(R.string.text_setting_save_medium));
			break;

		case 2:
			txImageSaveSize.setText(getString(R.string.text_setting_save_large));
			break;
			
		case 9:
			txImageSaveSize.setText(getString(R.string.text_setting_save_original));
			break;
		}
	}

	/**
	 * When no speed is saved, 0 (normal) is written and used, and 1 means high. Any other value
	 * leaves the label unchanged.
	 */
	public void setEncodeSpeed() {
		int selectedItem = CommonUtil.getIntKeyValue(getApplicationContext(),
				"make_gif", "make_gif_pref_encoding_speed", -1);
		if (selectedItem == -1) {
			CommonUtil.setKeyValue(getApplicationContext(), "make_gif",
					"make_gif_pref_encoding_speed", 0);
			selectedItem = 0;
		}

		switch (selectedItem) {
		case 0:
			txEncodeSpeed.setText(getString(R.string.text_setting_encoding_speed_normal));
			break;

		case 1:
			txEncodeSpeed.setText(getString(R.string.text_setting_encoding_speed_high));
			break;
		}
	}
	
	/**
	 * Posts a login check for a linked account. The body is a single form field named data that
	 * holds JSON with the URL-encoded email and, depending on the type, the second value under pw,
	 * fid or gid. Other types, such as 103, send the email only. If building the JSON throws, the
	 * list stays empty and the request is still sent.
	 */
	private void loginCheck(final String id, final String password, final int type) {

		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			JSONObject paramJsonObject = new JSONObject();
			switch (type) {
			case LOGIN_TYPE_OF_SUMZZAL:
				paramJsonObject.put("pw", password);
				break;

			case LOGIN_TYPE_OF_FACEBOOK:
				paramJsonObject.put("fid", password);
				break;

			case LOGIN_TYPE_OF_GOOGLE:
				paramJsonObject.put("gid", password);
				break;

			default:
				break;
			}
			// Example: type 101 with the email a b and the id 42 gives
			// data={"fid":"42","email":"a+b"}, because URLEncoder turns the space into a plus.
			paramJsonObject.put("email",URLEncoder.encode(id, "utf-8"));
			params.add(new BasicNameValuePair("data", paramJsonObject.toString()));
		} catch (Exception exception) {}

		SendPostTask sendPostTask = new SendPostTask(this) {

			// Each type reads its own prefixed keys: 100 reads msg and leaveDate, 102 reads gg_msg
			// and gg_leaveDate, and 101 reads fb_msg and fb_leaveDate. A missing key throws and is
			// only printed. A null or empty reply is ignored.
			@Override
			public void RecvData(String result) {
				
				LOG.d(TAG, "result = " + result);
				if ((result != null) && !(result.equals(""))) {
					LOG.d(TAG, "type = " + type);
					try {
						JSONObject jsonObject = new JSONObject(result);
						switch (type) {
						case LOGIN_TYPE_OF_SUMZZAL:
							String msg = jsonObject.getString("msg");
							String leaveDate = jsonObject.getString("leaveDate");
							LOG.d(TAG, "msg = " + msg);
							LOG.d(TAG, "leaveDate = " + leaveDate);
							if (msg.equals("ok") || msg.equals("no")) {
							
							} else {
								CommonUtil.viewToast(getApplicationContext(), 
										getString(R.string.sumzzal_text_login_fail));
							}
							
							break;

						// gg_no opens the terms popup so the account can be signed up. Any message
						// other than gg_ok or gg_no shows the failure toast.
						case LOGIN_TYPE_OF_GOOGLE:
							msg = jsonObject.getString("gg_msg");
							leaveDate = jsonObject.getString("gg_leaveDate");
							LOG.d(TAG, "msg = " + msg);
							LOG.d(TAG, "leaveDate = " + leaveDate);
							if (msg.equals("gg_ok")) {
								
							} else {
								if (msg.equals("gg_no")) {
									setAgreePopupDialog(id, password, LOGIN_TYPE_OF_GOOGLE);
								} else {
									CommonUtil.viewToast(getApplicationContext(), 
											getString(R.string.sumzzal_text_login_fail));
								}
							}
							
							break;

						case LOGIN_TYPE_OF_FACEBOOK:
							msg = jsonObject.getString("fb_msg");
							leaveDate = jsonObject.getString("fb_leaveDate");
							LOG.d(TAG, "msg = " + msg);
							LOG.d(TAG, "leaveDate = " + leaveDate);
							// Only this branch records the login: the email is stored encrypted,
							// together with its type, in MakeGIFApplication but not in
							// preferences. updateConnectAccountInfo shows it on the next resume.
							if (msg.equals("fb_ok")) {
								((MakeGIFApplication) getApplicationContext()).setSumzzalId(CryptUtil.encryptData(getApplicationContext(), id));
								((MakeGIFApplication) getApplicationContext()).setSumzzalIdType(LOGIN_TYPE_OF_FACEBOOK);								
							} else {
								if (msg.equals("fb_no")) {
									setAgreePopupDialog(id, password, LOGIN_TYPE_OF_FACEBOOK);
								} else {
									CommonUtil.viewToast(getApplicationContext(), 
											getString(R.string.sumzzal_text_login_fail));
								}
							}
							
							break;
							
						default:
							break;
						}

					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}

		};

		// From Honeycomb on, the request runs on the thread pool so it is not queued behind other
		// tasks, and RecvData handles the reply.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sendPostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://gifmaker.example/API/login_chk.php", params);
		} else {
			sendPostTask.execute("https://gifmaker.example/API/login_chk.php", params);
		}
	}
	
	
	/**
	 * Shows the terms popup for a linked login the server answered with gg_no or fb_no. Confirm
	 * runs signUpSumzzal with the same values, and cancel only closes the popup. A new layout is
	 * inflated on every call, but if the previous popup is still showing, that layout is not used
	 * and the visible popup keeps its old buttons. A closed popup is replaced by a new Dialog.
	 */
	private void setAgreePopupDialog(final String email, final String passwd, final int type) {

		LinearLayout linear = (LinearLayout) View.inflate(this, R.layout.sumzzal_agree_pop_up, null);
		com.sylemex.makegif.view.CustomWebView wvTermOfService = (com.sylemex.makegif.view.CustomWebView) linear.findViewById(R.id.wvTermOfService);

		com.sylemex.makegif.view.CustomWebView wvPrivacy = (com.sylemex.makegif.view.CustomWebView) linear.findViewById(R.id.wvPrivacy);
		
		Button cancelBtn = (Button) linear.findViewById(R.id.sumzzal_agree_pop_up_cancel_btn);
		Button confirmBtn = (Button) linear.findViewById(R.id.sumzzal_agree_pop_up_confirm_btn);

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupAgreeDialog != null && popupAgreeDialog.isShowing()) {
					popupAgreeDialog.dismiss();
				}
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				signUpSumzzal(email, passwd, type);
				if (popupAgreeDialog != null && popupAgreeDialog.isShowing()) {
					popupAgreeDialog.dismiss();					
				}
			}
		});

		if (popupAgreeDialog == null) {
			popupAgreeDialog = new Dialog(this);
			popupAgreeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popupAgreeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 투명배경
			popupAgreeDialog.setCancelable(true); // 뒤로가기 버튼으로 popup을 닫을 수 있다.
			popupAgreeDialog.setContentView(linear);
			popupAgreeDialog.show();
		} else {
			if (!popupAgreeDialog.isShowing()) {
				popupAgreeDialog = null;
				popupAgreeDialog = new Dialog(this);
				popupAgreeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				popupAgreeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 투명배경
				popupAgreeDialog.setCancelable(true); // 뒤로가기 버튼으로 popup을 닫을 수 있다.
				popupAgreeDialog.setContentView(linear);
				popupAgreeDialog.show();
			}
		}
	}	
	
	/**
	 * Builds the same data payload as loginCheck and posts it to the same endpoint. If the result
	 * field equals success, a success toast is shown for the Facebook and Google types; any other
	 * value shows the failure toast. A missing result key throws and is only logged.
	 */
	private void signUpSumzzal(final String email, final String passwd, final int type) {

		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			JSONObject paramJsonObject = new JSONObject();
			switch (type) {
			case LOGIN_TYPE_OF_SUMZZAL:
				paramJsonObject.put("pw", passwd);
				break;

			case LOGIN_TYPE_OF_FACEBOOK:
				paramJsonObject.put("fid", passwd);
				break;

			case LOGIN_TYPE_OF_GOOGLE:
				paramJsonObject.put("gid", passwd);
				break;

			default:
				break;
			}
			paramJsonObject.put("email", URLEncoder.encode(email, "utf-8"));
			params.add(new BasicNameValuePair("data", paramJsonObject.toString()));
		} catch (Exception exception) {}

		SendPostTask sendPostTask = new SendPostTask(this) {

			@Override
			public void RecvData(String result) {
				LOG.d(TAG, "result = " + result);
				if ((result != null) && !(result.equals(""))) {
					try {
						JSONObject jsonObject = new JSONObject(result);

						if (jsonObject.getString("result").equals("success")) {
							switch (type) {
							case LOGIN_TYPE_OF_FACEBOOK:
								CommonUtil.viewToast(context, getString(R.string.text_play_toast_facebook_share_success));
								break;

							case LOGIN_TYPE_OF_GOOGLE:
								CommonUtil.viewToast(context, getString(R.string.text_play_toast_facebook_share_success));
								break;

							default:
								break;
							}
						} else {
							CommonUtil.viewToast(context, "Share failed.");
						}
					} catch (Exception exception) {
						LOG.printStackTrace(exception);
					}
				}
			}
		};

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			sendPostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://gifmaker.example/API/login_chk.php", params);
		} else {
			sendPostTask.execute("https://gifmaker.example/API/login_chk.php", params);
		}
	}
	
    private class MySessionStatusCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
        	LOG.d(TAG, "[onSessionOpened] kakao story success login!");

        	CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_is_login_kakao_story", true);

        	showLogoutKakaoStoryPopup();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
        }
    }
    
    
    /**
     * Runs the base handling first and then sets the Kakao switch to the actual session state
     * through checkedToggle. This is where a switch that onCheckedChanged put back gets its final
     * value.
     */
    @Override
	public void onSessionOpened() {
    	super.onSessionOpened();
		if (sessionKakao != null) {
			LOG.e(TAG, "카카오세션 상태 isOpen : " + sessionKakao.isOpened() + ", isClose : "
				+ sessionKakao.isClosed());
			if(sessionKakao.isOpened()) {
				checkedToggle(tgSettingKakao,true);
				CyKakaoSessionUpdateProfile();
			} else {
				checkedToggle(tgSettingKakao,false);
			}
		}		
	}

	/**
	 * Performs the same sync as onSessionOpened, so after a failed open the switch still matches
	 * the session.
	 */
	@Override
	public void onSessionOpenFailed(KakaoException exception) {
		super.onSessionOpenFailed(exception);
		if (sessionKakao != null) {
			LOG.e(TAG, "카카오세션 상태 isOpen : " + sessionKakao.isOpened() + ", isClose : "
				+ sessionKakao.isClosed());
			if(sessionKakao.isOpened()) {
				checkedToggle(tgSettingKakao,true);
				CyKakaoSessionUpdateProfile();
			} else {
				checkedToggle(tgSettingKakao,false);
			}
		}
	}
	
	/**
	 * If any permission was denied in this login, the login is undone with a logout and the user
	 * is asked to try again, because the Graph request in the switch handler needs the email.
	 * Otherwise only a toast is shown, and the switch is set from the session on the next
	 * onResume.
	 */
	@Override
	public void onSuccess(LoginResult result) {

		super.onSuccess(result);
		
		Set<String> list = result.getRecentlyDeniedPermissions();
		if ( list != null && list.size() != 0) {
			Toast.makeText(context, "The email permission hasn't granted. please try again.", Toast.LENGTH_LONG).show();
			CyFacebookLogout();
		} else {
			CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_setting_sns_facebook_logined));
		}
	}
	
	/**
	 * Cancel and error only run the inherited handling; the Facebook switch is not changed here
	 * and is set from the login state in onResume.
	 */
	@Override
	public void onCancel() {
		super.onCancel();
	}
	
	@Override
	public void onError(FacebookException error) {
		super.onError(error);
	}
}
