/*
 * Shows an incoming push message as a dimmed popup activity that can appear over the lock screen.
 * onCreate builds a PushData from the intent extras and fills in the icon, title, optional remote
 * image, message and button labels, then vibrates if the data asks for it. The confirm button
 * calls openAction when an action is set. openAction sends a PendingIntent that opens this app, a
 * market page or a browser URI, then finishes. getIconResource turns a drawable name into a
 * resource id in this package for the icon view.
 */
package com.sylemex.module.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylemex.module.push.data.PushData;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.Constants;
import com.sylemex.module.utils.LOG;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * For Android-Push between App-Send
 * 외부 보내진 PUSH를 POPUP 형태로 보여주기 위해 사용하, App내부 PUSH 와는 상관관계가 없습니다.(서로 다른 Activity 입니다.)
 */
public class CyPushPopup extends Activity {

	private final static String TAG = "###"+CyPushPopup.class.getSimpleName()+"###";

	public static final String PUSH_TYPE_0 = "0";

	public static final String PUSH_TYPE_1 = "1";

	public static final String PUSH_TYPE_2 = "2";

	private Vibrator vibrator;

	/**
	 * Built from the launching intent's extras in onCreate and read again by the button handlers
	 * and openAction; it stays null when the intent carried no extras.
	 */
	private PushData pushData;

	private Button btnPushPopupCancel;
	private Button btnPushPopupConfirm;
	private ImageView ivPushPopupIcon;
	private TextView txPushPopupTitle;
	private ImageView ivPushPopupDesc;
	private TextView txPushPopupDesc;
	private ProgressBar pbarLoadingImage;
	/**
	 * Set together with pushData, so openAction's null check on pushData also keeps this from
	 * being used unset.
	 */
	private Context context;
	private ImageLoader imgLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window attributes as a whole, so only the dim flag and
		// a 0.65 dim of the content behind are applied here.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.65f;
		getWindow().setAttributes(lpWindow);
		// Must come before setContentView further down, since Android rejects feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON		// 화면을 Wake 한다.
				|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD				// 키가드를 <dismiss>한다고하나, 정상동작 하지않을때가 있음
				|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED				// 잠금화면 위에 팝업출력
		);
		// setFinishOnTouchOutside exists only from API 11; false keeps the popup open when the
		// dimmed area outside it is tapped.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			setFinishOnTouchOutside(false);

		// Without extras there is nothing to show, so the activity finishes before any layout is
		// inflated.
		if(getIntent()!=null && getIntent().getExtras()!=null){

			pushData = new PushData(getIntent().getExtras());
			context=this;
			// The shared loader singleton is initialised here with the default configuration on
			// each popup, before any displayImage call.
			imgLoader=ImageLoader.getInstance();
			if(imgLoader!=null){
				ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
				imgLoader.init(config);
			}
			String type = pushData.getType();
			String action = pushData.getAction();
			LOG.e(TAG, "CyPushPopup Type : " + type);
			LOG.e(TAG, "CyPushPopup action : " + action);

			setContentView(R.layout.noti_popup);
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			ivPushPopupIcon = (ImageView)findViewById(R.id.ivPushPopupIcon);
			txPushPopupTitle = (TextView) findViewById(R.id.txPushPopupTitle);
			ivPushPopupDesc = (ImageView) findViewById(R.id.ivPushPopupDesc);
			txPushPopupDesc = (TextView) findViewById(R.id.txPushPopupDesc);
			btnPushPopupConfirm = (Button) findViewById(R.id.btnPushPopupConfirm);
			btnPushPopupCancel = (Button) findViewById(R.id.btnPushPopupCancle);
			pbarLoadingImage= (ProgressBar) findViewById(R.id.pbarLoadingImage);

			// One asset typeface is applied to the title, the message and both buttons.
			Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
			txPushPopupTitle.setTypeface(tf);
			txPushPopupDesc.setTypeface(tf);
			btnPushPopupConfirm.setTypeface(tf);
			btnPushPopupCancel.setTypeface(tf);

			/**
			 * 아이콘 표식설정
			 */
			if(!CommonUtil.isEmpty(pushData.getIcon())){
				// A non-empty icon value picks a drawable by name: the normal, link and market
				// types map to "icon", "icon_link" and "icon_market", and any other value clears
				// the image. An empty value takes the outer else branch and uses "icon".
				if(Constants.ICON_TYPE_NORMAL.equals(pushData.getIcon())){
					ivPushPopupIcon.setImageResource(getIconResource(context, "icon"));
					LOG.d(TAG, "일반 아이콘으로 설정");
				}else if(Constants.ICON_TYPE_LINK.equals(pushData.getIcon())){
					ivPushPopupIcon.setImageResource(getIconResource(context, "icon_link"));
					LOG.d(TAG, "링크아이콘으로 설정.");
				}else if(Constants.ICON_TYPE_MARKET.equals(pushData.getIcon())){
					ivPushPopupIcon.setImageResource(getIconResource(context, "icon_market"));
					LOG.d(TAG, "마켓아이콘으로 설정");
				}else{
					LOG.d(TAG, "아이콘 미설정");
					ivPushPopupIcon.setImageDrawable(null);
				}
			}else{
				ivPushPopupIcon.setImageResource(getIconResource(context, "icon"));
				LOG.d(TAG, "일반 아이콘으로 설정");
			}

			txPushPopupTitle.setText(pushData.getTitle());
			if(imgLoader!=null) {
				// Empty URIs and failed loads show plain white; images are cached in memory and on
				// disk and drawn with 5px rounded corners.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(new ColorDrawable(Color.WHITE))
						.showImageOnFail(new ColorDrawable(Color.WHITE))
						.cacheInMemory(true).cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(5))
						.build();
				// With no image URL the loader is never called and only the error log runs.
				if (!CommonUtil.isEmpty(pushData.getFullImageUrl())) {
					imgLoader.displayImage(pushData.getFullImageUrl(), ivPushPopupDesc, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							LOG.w(TAG, "displayImage onLoadingStarted");
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// The progress bar is hidden on failure, completion and cancellation,
							// but not when loading starts.
							pbarLoadingImage.setVisibility(View.GONE);
							LOG.w(TAG, "displayImage onLoadingFailed");
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							pbarLoadingImage.setVisibility(View.GONE);
							ivPushPopupDesc.setImageBitmap(bitmap);
							LOG.w(TAG, "displayImage onLoadingComplete");
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							pbarLoadingImage.setVisibility(View.GONE);
							LOG.w(TAG, "displayImage onLoadingCancelled");
						}
					});
					LOG.d(TAG, "다음 이미지를 로딩합니다. : " + pushData.getFullImageUrl());
				} else {
					LOG.e(TAG, "ImageUrl is null : " + pushData.getFullImageUrl());
				}
			}

			txPushPopupDesc.setText(pushData.getMessage());
			btnPushPopupConfirm.setText(pushData.getText_popup_positive());
			// Confirm only hands off to openAction when an action string is present; otherwise it
			// closes the popup with no exit animation.
			btnPushPopupConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LOG.e("Popup 확인버튼 누름");
					String action = pushData.getAction();
					if (!CommonUtil.isEmpty(action)) {
						openAction();
					} else {
						finish();
						// Passing 0 for both animations after finish removes the close transition.
						overridePendingTransition(0, 0);
					}
				}
			});
			btnPushPopupCancel.setText(pushData.getText_popup_negative());
			btnPushPopupCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LOG.e("Popup 취소버튼 누름");
					finish();
					overridePendingTransition(0, 0);
				}
			});

			// The pattern alternates wait and vibrate times in milliseconds, starting with a wait:
			// 100 off, 200 on, repeated three times, gives three 200 ms pulses over 900 ms. The -1
			// means it plays once without repeating.
			if (pushData.isVibrate()) {
				vibrator.vibrate(new long[]{100, 200, 100, 200, 100, 200}, -1);
			}

		} else {
			LOG.e(TAG, "NotiPopup으로 넘어온 인텐트가 NULL입니다.");
			finish();
		}
	}

	/**
	 * Type에 따른 Action 과 Sub-Action값으로 Activity호출시 사용됨.
	 */
	public void openAction(){

		// Covers a popup whose onCreate skipped the extras branch, and an empty action, by
		// returning without finishing.
		if(pushData == null || CommonUtil.isEmpty(pushData.getAction())){
			return;
		}

		String action = pushData.getAction();
		if (!CommonUtil.isEmpty(action)) {
			// Only the app, market and browse action values are handled; each sends its intent and
			// then finishes this popup.
			if (Constants.AD_TYPE_APP.equals(action)) {
				/**
				 * APP
				 */

				LOG.e(TAG, "SUB ACTION : APP 호출");

				PendingIntent contentIntent;
				// The app's own launcher intent with SINGLE_TOP and CLEAR_TOP brings an existing
				// launcher activity in the task to the front instead of stacking a new one. The
				// full push bundle goes along as extras.
				Intent intent = getPackageManager().getLaunchIntentForPackage(context.getPackageName())
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
						.putExtras(pushData.getBundle());
				// The intent is wrapped in a PendingIntent with request code 0 and
				// FLAG_UPDATE_CURRENT and sent at once. Any send failure is only printed, and the
				// popup still finishes.
				contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
				try {
					contentIntent.send();
				}catch (Exception e){
					e.printStackTrace();
				}

				finish();

			} else if (Constants.AD_TYPE_MARKET.equals(action)) {
				/**
				 * MARKET
				 */

				LOG.e(TAG, "SUB ACTION : MARKET 호출");

				String marketUrl = "market://details?id=" + pushData.getAction_data();
				PendingIntent contentIntent;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
						.putExtras(pushData.getBundle());
				contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
				try {
					contentIntent.send();
				}catch (Exception e){
					e.printStackTrace();
				}

				finish();

			} else if (Constants.AD_TYPE_BROWSE.equals(action)) {
				/**
				 * BROWSE 로 열어야하는 ACTIVITY로 설정하면 됩니다.
				 */

				LOG.e(TAG, "SUB ACTION : BROWSER 호출");

				PendingIntent contentIntent;
				// Here action_data is parsed as the whole URI and opened with ACTION_VIEW in a new
				// task, so whichever handler claims that URI receives it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushData.getAction_data()))
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_FROM_BACKGROUND)
						.putExtras(pushData.getBundle());
				contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
				try {
					contentIntent.send();
				}catch (Exception e){
					e.printStackTrace();
				}

				finish();
			}
		}else{
			finish();
		}
	}

	/**
	 * 원하는 아이콘 리소스명으로 리턴작업을 합니다.
	 * @param context : context
	 * @param resName : 만일값이 없으면 원조아이콘을 가져옵니다.
	 */
	public static int getIconResource(Context context, String resName){

		// Stays -1 when the package lookup throws NameNotFoundException. getIdentifier itself
		// returns 0 when no drawable has the given name.
		int resId = -1;

		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Resources resources = pm.getResourcesForApplication(applicationInfo);

			// An empty name falls back to the application icon declared in the manifest, read from
			// the ApplicationInfo.
			if(CommonUtil.isEmpty(resName)){
				resId = applicationInfo.icon;
			}else{
				resId = resources.getIdentifier(resName,"drawable",context.getPackageName());
			}

		} catch (PackageManager.NameNotFoundException e) {
			LOG.printStackTrace(e);
		}


		return resId;

	}

}
