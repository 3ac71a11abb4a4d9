/*
 * Main menu screen: it shows a grid of buttons that each open another screen, plus an ad banner.
 * onCreate first reads launch extras, which can push the task to the background or offer a store
 * update dialog. It then inflates the layout and calls init, which wraps each button, icon and
 * label in a MainActivityBtn holder and registers this activity as both click and touch listener.
 * Touch events swap icon and label colour between pressed and normal, and onClick starts the
 * chosen screen. A second back press within two seconds exits, and when the activity is finishing,
 * files in the temp save folder are deleted.
 */
package com.belrilin.maker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sylemex.makegif.task.SendPostTask;
import com.sylemex.makegif.util.AdmobManager;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.sylemex.makegif.util.MakeGifUtil;
import com.sylemex.module.popup.CyPopup;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/* Debug Tag */
	private static final String TAG = "###" + MainActivity.class.getSimpleName() + "###";

	/**
	 * Window in milliseconds within which a second back press finishes the activity instead of
	 * only showing the exit toast.
	 */
	private final long FINISH_INTERVAL_TIME = 2000;
	/**
	 * Starts at 0, so the first back press measures an interval of the whole clock value and
	 * always takes the toast branch.
	 */
	private long backPressedTime = 0;
	Activity activity;

	Context context;

	private Dialog dialog;

	private String banner_admob;
	private String banner_kind;
	private String banner_naverad;
	private String banner_state;
	private String banner_url;
	private long clickTime;
	private int currentBannerId;
	private CyPopup cyPopup;
	private SendPostTask checkBannerPostTask = null;
	private boolean isCheckBanner = false;
	private boolean isRunningCheckBanner = false;

	/**
	 * Holds the button, icon and label views of one menu entry, looked up by resource id in the
	 * already inflated layout; any id not found leaves that field null.
	 */
	private class MainActivityBtn{
		public ImageButton btn = null;
		public ImageView image = null;
		public TextView text = null;
		private Object  textNormalColorCache = null;
		private Object  textPressedColorCache = null;

		public MainActivityBtn(int resIdBtn, int resIdImg, int resIdText){
			// If a found view is not of the cast type, the cast throws ClassCastException; a null
			// lookup stays null.
			btn = (getItem(resIdBtn) != null) ? (ImageButton)getItem(resIdBtn) : null;
			image = (getItem(resIdImg) != null) ? (ImageView)getItem(resIdImg) : null;
			text = (getItem(resIdText) != null) ? (TextView)getItem(resIdText) : null;
		}

		/**
		 * Uses the enclosing activity's findViewById, so holders only work once setContentView has
		 * run.
		 */
		@Nullable
		private View getItem(int resId) {
			return findViewById(resId);
		}

		/**
		 * Guards against a missing button, unlike the direct field access in onTouchDown and
		 * onTouchUp.
		 */
		public void setBtnImage(int resId){
			if(btn != null)
				btn.setImageResource(resId);
		}
	}

	private MainActivityBtn makeGifObj;
	private MainActivityBtn myPhotoMakeGifObj;
	private MainActivityBtn myPhotoGatherImgObj;
	private MainActivityBtn gifAlbumObj;
	private MainActivityBtn sumzzalObj;
	private MainActivityBtn guideObj;
	private MainActivityBtn settingObj;

	private ImageView mainLogoImage;

	private int clickBackCnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as fields so the anonymous dialog listener below can reach the package name through
		// context.
		activity = this;
		context = this;

		// Crashlytics
		Crashlytics.start(this);

		if(getIntent() != null){
			// moveTaskToBack(true) sends the whole task behind other apps even when this activity
			// is not the task root.
			if(getIntent().getBooleanExtra("IS_MOVE_TO_BACK", false)){
				moveTaskToBack(true);
			}

			// -1 is the "no extra" default, so only an explicit update_version shows the dialog;
			// any other value, 0 included, triggers it and is not used otherwise.
			int newVersion = getIntent().getIntExtra("update_version", -1);

			if (newVersion != -1) {
				AlertDialog.Builder diag = new AlertDialog.Builder(this);
				// Not cancelable, so the dialog closes only through one of its two buttons.
				diag.setCancelable(false);
				diag.setMessage(getString(R.string.text_updater_dialog_message_new_version2));
				diag.setPositiveButton(getString(R.string.text_updater_dialog_title_update),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String url = "market://details?id="
										+ context
										.getPackageName();
								Intent market = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(url));
								try {
									startActivityForResult(
											market, 0);
								} catch (Exception e) {
									Toast.makeText(
											MainActivity.this,
											getString(R.string.toast_error_text_not_valid_google_play_store),
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
				// A null listener just dismisses the dialog.
				diag.setNegativeButton(getString(R.string.dialog_text_cancel_button), null);
				diag.show();
			}
		}

		// Must come before init and initAdMobBanner, because both look up views in this layout.
		setContentView(R.layout.main);
		init();

		initAdMobBanner();
		// Asks the application object to preload a full-screen ad so it is ready before any screen
		// shows it.
		MakeGIFApplication.getGlobalApplicationContext().AdmobFullViewLoadAD();
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with the locale from Constants.g_strlocale before any resource is
		// read, so every getString here uses that locale.
		super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
	}

	public void CyAdBannerInit() {
		bannerLayout = (FrameLayout) findViewById(R.id.bannerLayout);
	}

	FrameLayout bannerLayout;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing is true only when the activity is really closing, so the temp files survive
		// an ordinary trip to the background.
		if (isFinishing()) {
			File folder = new File(Constants.CONTENTS_SAVE_PATH + "/temp");

			if (folder.exists() && folder.listFiles().length > 0) {
				// Deletes only the direct entries of temp; File.delete returns false and leaves a
				// non-empty subfolder in place.
				for (File file : folder.listFiles())
					file.delete();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		// Example: backPressedTime 0, press at 10000 gives interval 10000 > 2000, so the toast
		// shows and 10000 is stored; a press at 11500 gives 1500, so finish() runs.
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - backPressedTime;

		// The lower bound 0 stops a clock that moved backwards from counting as a quick double
		// press.
		if (0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime) {
			finish();
		} else {
			backPressedTime = tempTime;
			Toast.makeText(this, getString(R.string.text_back_button_exit), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// onNewIntent runs when an existing instance is reused, so a restart request can reach an
		// already open main menu.
		if(intent != null && intent.getBooleanExtra("is_app_restart", false)){
			MakeGifUtil.restartApp(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Most entries add CLEAR_TOP and SINGLE_TOP, so an existing instance of the target is
		// brought forward instead of stacked again.
		switch(id){
			case R.id.mainmenu_center_make_gif_button:
				// Without a camera only a toast is shown, but the slide transition after the
				// switch still runs.
				if(Camera.getNumberOfCameras() <= 0) {

					CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_main_menu_toast_not_valid_camera));
					break;
				}

				Intent intent = new Intent(MainActivity.this, CameraActivity3.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;

			case R.id.mainmenu_center_make_gif_by_my_photo_gif_button:
				Intent intent4Photo = new Intent(MainActivity.this, MakeGifGallery.class);
				intent4Photo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The same IS_GATHER_IMAGE key goes to two different screens: false here for
				// MakeGifGallery, true below for GalleryActivity2.
				intent4Photo.putExtra("IS_GATHER_IMAGE", false);
				startActivity(intent4Photo);
				break;

			case R.id.mainmenu_center_make_gif_by_my_photo_gather_image_button:
				Intent photoGatherintent = new Intent(MainActivity.this, GalleryActivity2.class);
				photoGatherintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				photoGatherintent.putExtra("IS_GATHER_IMAGE", true);
				startActivity(photoGatherintent);
				break;

			case R.id.mainmenu_center_gif_album_button:
				Intent albumIntent = new Intent(MainActivity.this, GifAlbumActivity.class);
				albumIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(albumIntent);

				break;

			case R.id.mainmenu_center_sumzzal_home_button:
				Intent sumzzalIntent = new Intent(MainActivity.this, SumzzalActivity.class);
				// CLEAR_TOP alone clears what sits above an existing instance, and a standard-mode
				// target is then recreated rather than reused; FROM_MAIN tells it where it was
				// opened from.
				sumzzalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				sumzzalIntent.putExtra("FROM_MAIN", true);
				startActivity(sumzzalIntent);
				break;

			case R.id.mainmenu_bottom_help_button:
				Intent guideIntent = new Intent(MainActivity.this, GuideActivity.class);
				guideIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(guideIntent);
				break;

			case R.id.mainmenu_bottom_setting_button:
				// Reuses the intent variable declared in the camera case, which is in scope for
				// the whole switch and is assigned here before use.
				intent = new Intent(MainActivity.this, SettingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
		}
		// Runs after every click, whatever case matched.
		if(Build.VERSION.SDK_INT >= 14){
			overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.hold);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the button still handles the event itself and onClick still fires
			// after ACTION_UP.
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN: onTouchDown(v); break;
				case MotionEvent.ACTION_UP:
				// ACTION_CANCEL also restores the normal look, so a gesture taken over mid-press
				// does not leave the button shown as pressed.
				case MotionEvent.ACTION_CANCEL: onTouchUp(v); break;
			}
		return false;
	}

	/**
	 * Only the five centre entries change; guide and setting also have this touch listener but no
	 * case, so they keep their look. The camera entry uses its own pressed colour.
	 */
	private void onTouchDown(View v){
		int id = v.getId();
		switch(id){
			case R.id.mainmenu_center_make_gif_by_my_photo_gif_button: myPhotoMakeGifObj.image.setImageResource(R.drawable.icon_main_1_2); myPhotoMakeGifObj.text.setTextColor(getResources().getColor(R.color.main_menu_side_btn_pressed)); break;
			case R.id.mainmenu_center_make_gif_by_my_photo_gather_image_button: myPhotoGatherImgObj.image.setImageResource(R.drawable.icon_main_2_2); myPhotoGatherImgObj.text.setTextColor(getResources().getColor(R.color.main_menu_side_btn_pressed)); break;
			case R.id.mainmenu_center_gif_album_button: gifAlbumObj.image.setImageResource(R.drawable.icon_main_3_2); gifAlbumObj.text.setTextColor(getResources().getColor(R.color.main_menu_side_btn_pressed)); break;
			case R.id.mainmenu_center_sumzzal_home_button: sumzzalObj.image.setImageResource(R.drawable.icon_main_4_2); sumzzalObj.text.setTextColor(getResources().getColor(R.color.main_menu_side_btn_pressed)); break;
			case R.id.mainmenu_center_make_gif_button: makeGifObj.image.setImageResource(R.drawable.icon_main_5_2); makeGifObj.text.setTextColor(getResources().getColor(R.color.main_menu_camera_btn_pressed)); break;
		}
	}

	/**
	 * Mirrors onTouchDown with the _1 icons, and every entry, camera included, returns to the same
	 * normal colour.
	 */
	private void onTouchUp(View v){
		int id = v.getId();
		switch(id){
			case R.id.mainmenu_center_make_gif_by_my_photo_gif_button: myPhotoMakeGifObj.image.setImageResource(R.drawable.icon_main_1_1); myPhotoMakeGifObj.text.setTextColor(getResources().getColor(R.color.main_menu_btn_normal)); break;
			case R.id.mainmenu_center_make_gif_by_my_photo_gather_image_button: myPhotoGatherImgObj.image.setImageResource(R.drawable.icon_main_2_1); myPhotoGatherImgObj.text.setTextColor(getResources().getColor(R.color.main_menu_btn_normal)); break;
			case R.id.mainmenu_center_gif_album_button: gifAlbumObj.image.setImageResource(R.drawable.icon_main_3_1); gifAlbumObj.text.setTextColor(getResources().getColor(R.color.main_menu_btn_normal)); break;
			case R.id.mainmenu_center_sumzzal_home_button: sumzzalObj.image.setImageResource(R.drawable.icon_main_4_1); sumzzalObj.text.setTextColor(getResources().getColor(R.color.main_menu_btn_normal)); break;
			case R.id.mainmenu_center_make_gif_button: makeGifObj.image.setImageResource(R.drawable.icon_main_5_1); makeGifObj.text.setTextColor(getResources().getColor(R.color.main_menu_btn_normal)); break;
		}
	}

	/**
	 * Guide and setting pass 0 for icon and label; only their btn is used below.
	 */
	private void init(){
		clickBackCnt = 0;

		makeGifObj = new MainActivityBtn(R.id.mainmenu_center_make_gif_button, R.id.mainmenu_center_make_gif_button_icon, R.id.mainmenu_center_make_gif_button_text);
		myPhotoMakeGifObj = new MainActivityBtn(R.id.mainmenu_center_make_gif_by_my_photo_gif_button, R.id.mainmenu_center_make_gif_by_my_photo_gif_button_icon, R.id.mainmenu_center_make_gif_by_my_photo_gif_button_text);
		myPhotoGatherImgObj = new MainActivityBtn(R.id.mainmenu_center_make_gif_by_my_photo_gather_image_button, R.id.mainmenu_center_make_gif_by_my_photo_gather_image_button_icon, R.id.mainmenu_center_make_gif_by_my_photo_gather_image_button_text);
		gifAlbumObj = new MainActivityBtn(R.id.mainmenu_center_gif_album_button, R.id.mainmenu_center_gif_album_button_icon, R.id.mainmenu_center_gif_album_button_text);
		sumzzalObj = new MainActivityBtn(R.id.mainmenu_center_sumzzal_home_button, R.id.mainmenu_center_sumzzal_home_button_icon, R.id.mainmenu_center_sumzzal_home_button_text);
		guideObj = new MainActivityBtn(R.id.mainmenu_bottom_help_button, 0, 0);
		settingObj = new MainActivityBtn(R.id.mainmenu_bottom_setting_button, 0, 0);

		// Registration assumes every holder found its button; a missing one fails here at startup.
		makeGifObj.btn.setOnClickListener(this);
		myPhotoMakeGifObj.btn.setOnClickListener(this);
		myPhotoGatherImgObj.btn.setOnClickListener(this);
		gifAlbumObj.btn.setOnClickListener(this);
		sumzzalObj.btn.setOnClickListener(this);
		guideObj.btn.setOnClickListener(this);
		settingObj.btn.setOnClickListener(this);

		makeGifObj.btn.setOnTouchListener(this);
		myPhotoMakeGifObj.btn.setOnTouchListener(this);
		myPhotoGatherImgObj.btn.setOnTouchListener(this);
		gifAlbumObj.btn.setOnTouchListener(this);
		sumzzalObj.btn.setOnTouchListener(this);
		guideObj.btn.setOnTouchListener(this);
		settingObj.btn.setOnTouchListener(this);

		mainLogoImage = (ImageView) findViewById(R.id.mainmenu_logo_imageview);

		// The Korean logo is used only when the code equals Locale.KOREA.toString(), "ko_KR"; any
		// other code keeps the layout's default image.
		if(languageCode != null && !languageCode.equals("")){
			if(languageCode.equals(java.util.Locale.KOREA.toString())) mainLogoImage.setImageResource(R.drawable.txt_with_logo_kr);
		} else{
			// An empty or null languageCode is replaced by the device default locale, so the value
			// stays set for later use.
			languageCode = java.util.Locale.getDefault().toString().trim();
			if(languageCode.equals(java.util.Locale.KOREA.toString())) mainLogoImage.setImageResource(R.drawable.txt_with_logo_kr);
		}
	}

	/**
	 * Returns true unless this package is found in the foreground. Above API 20 it scans running
	 * processes with foreground importance for this package name; on older versions it checks the
	 * package of the top activity in the most recent task.
	 */
	private boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if(Build.VERSION.SDK_INT > 20){
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}
		}else{
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo.getPackageName().equals(context.getPackageName())) {
				isInBackground = false;
			}
		}

		return isInBackground;
	}

	private void initAdMobBanner(){
		// AdmobManager.init must run before getAdRequest, which builds the request loaded into the
		// mainmenu_banner view.
		AdmobManager.init(this);
		com.google.android.gms.ads.AdRequest adRequest = AdmobManager.getAdRequest();
		adView = (AdView) findViewById(R.id.mainmenu_banner);
		adView.loadAd(adRequest);
	}

	com.google.android.gms.ads.AdView adView;
	
	/**
	 * Returns true only for ConnectionResult.SUCCESS; both recoverable and other errors return
	 * false, and only the latter are logged.
	 */
	private boolean checkPlayServices() {
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
        return false;
      } else {
    		LOG.e("This device is not gcm supported.");
        return false;
      }
    }
    return true;
	}
	
	/**
	 * Broadcasts a shortcut removal and then a shortcut install, both naming an IntroActivity
	 * launch intent with the app name, so the launcher ends up with one shortcut.
	 */
	private void createShortcut(){
		CommonUtil.d(TAG, "createShortcut!");
		Intent shortcutIntent = new Intent(this, IntroActivity.class);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		
		// The removal is matched by the same intent and name as the install below, so both must
		// stay in step if either changes.
		Intent delshortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		delshortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
		delshortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name));
		getApplicationContext().sendBroadcast(delshortcut);
		
		
		Intent shortcutAddIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutAddIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
		// 바로가기 이름지정
		shortcutAddIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
		
		// 바로가기 아이콘 지정
		shortcutAddIntent.putExtra( Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon));
		
		
		shortcutAddIntent.putExtra("duplicate", false); // 중복 허용하지 않음
		getApplicationContext().sendBroadcast(shortcutAddIntent);
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

}
