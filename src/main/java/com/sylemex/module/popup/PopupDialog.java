/*
 * Shows a dimmed modal dialog whose WebView loads loadUrl, with an optional control tab holding a
 * checkbox and a close button. onCreate finds the views, applies the tab's visibility, then calls
 * onWebDisplay, which configures the WebView, installs the URL-routing client and the progress and
 * JS-dialog chrome client, and exposes a JavaScriptInterface as "Android". Most bridge methods
 * first call isPopupOrigin, which compares loadUrl with currentPageUrl as recorded by
 * onPageStarted. The optional listener is told when the close button is pressed or when the page
 * sends Command.
 */
package com.sylemex.module.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sylemex.module.popup.listener.PopupDialogListener;

public class PopupDialog extends Dialog {

	/**
	 * The first page loaded, and also the source of the per-URL key written by the checkbox.
	 */
	public String loadUrl = "";
	public Context context;

	public LinearLayout layoutMainPopup;
	public WebView myWebView;
	public CheckBox cbNoMoreShowToday;
	public LinearLayout lPopupClose;
	public ProgressBar pbarWebLoading;
	public ClipboardManager clipboard;
	public LinearLayout layoutPopupControlTab;

	/**
	 * Read once in onCreate to decide whether layoutPopupControlTab is shown.
	 */
	public boolean bShowPopupControl = false;
	public PopupDialogListener listener=null;

	/**
	 * Written by onPageStarted and read by bridge methods, which WebView runs on its own thread
	 * rather than the UI thread, hence volatile. It stays null until the first page starts.
	 */
	private volatile String currentPageUrl = null;
	
	/**
	 * With no listener, closing the dialog notifies no one.
	 */
	public PopupDialog(Context context, String loadUrl, boolean bShowPopupControl) {
		super(context, R.style.PopupDialog);

		this.context = context;
		this.loadUrl = loadUrl;
		this.bShowPopupControl = bShowPopupControl;
		this.listener=null;
		
	}
	
	
	public PopupDialog(Context context, String loadUrl, boolean bShowPopupControl, PopupDialogListener listener) {
		super(context, R.style.PopupDialog);

		this.context = context;
		this.loadUrl = loadUrl;
		this.bShowPopupControl = bShowPopupControl;
		this.listener=listener;
		
	}
	
	/**
	 * Returning true for every key consumes it, so the back key never dismisses the dialog. In
	 * this code the dialog closes through the close button or PopupClose.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window's attributes, giving a half-strength dim behind
		// the dialog.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();

		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		this.setContentView(R.layout.default_popup);

		clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		// Must run before the CookieSyncManager.getInstance().sync() call in onPageFinished.
		CookieSyncManager.createInstance(context);

		cbNoMoreShowToday = (CheckBox) findViewById(R.id.cbNoMoreShowToday);
		cbNoMoreShowToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The stored value is the inverse of the checkbox: checked writes false and
				// unchecked writes true. The key joins CommonUtil.getToday() and a hash of
				// loadUrl, so each URL has its own flag. A null or empty loadUrl writes nothing.
				if (isChecked == true) {
					if (loadUrl != null && !"".equals(loadUrl)) {
						String popupKey = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(loadUrl);
						CommonUtil.setKeyValue(context, popupKey, false);
					}
				} else {
					if (loadUrl != null && !"".equals(loadUrl)) {
						String popupKey = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(loadUrl);
						CommonUtil.setKeyValue(context, popupKey, true);
					}
				}
			}
		});

		lPopupClose = (LinearLayout) findViewById(R.id.lPopupClose);
		lPopupClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the listener is told, so onClose runs after
				// dismissal has been requested.
				PopupDialog.this.dismiss();
				if(listener!=null)
					listener.onClose();
			}
		});

		myWebView = (WebView) findViewById(R.id.wvPopupContents);
		pbarWebLoading = (ProgressBar) findViewById(R.id.pbarWebLoading);

		layoutMainPopup = (LinearLayout) findViewById(R.id.layoutMainPopup);
		layoutPopupControlTab = (LinearLayout) findViewById(R.id.layoutPopupControlTab);

		// GONE, not INVISIBLE, so the tab takes no layout space when hidden.
		if (bShowPopupControl == false) {
			layoutPopupControlTab.setVisibility(LinearLayout.GONE);
		} else {
			layoutPopupControlTab.setVisibility(LinearLayout.VISIBLE);
		}

		layoutPopupControlTab.invalidate();
		layoutMainPopup.invalidate();

		// Must come after the findViewById calls, because onWebDisplay uses myWebView, and the
		// chrome client uses pbarWebLoading.
		onWebDisplay();
	}

	public void onWebDisplay() {

		// Adds page tracking and a cookie sync on top of the scheme and extension routing in
		// MyWebViewClient.
		MyWebViewClient webViewClient = new MyWebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Recorded before super so that bridge calls from the new page are checked against
				// its own URL.
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pushes the page's cookies to persistent storage after each load.
				CookieSyncManager.getInstance().sync();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};

		myWebView.setWebViewClient(webViewClient);
		myWebView.setNetworkAvailable(true);
		myWebView.setVerticalScrollBarEnabled(false);
		myWebView.setHorizontalScrollBarEnabled(false);
		myWebView.setWebChromeClient(new ProgressBarWebChromeClient());

		WebSettings webSettings = myWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportMultipleWindows(false);
		// No cache is used, so each load fetches the content afresh.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Registered before loadUrl so that script on the first page can already reach
		// window.Android.
		myWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
		myWebView.loadUrl(loadUrl);
		myWebView.clearView();
	}

	/**
	 * Each guarded bridge method returns an empty string, false or nothing when this check fails,
	 * so a page from another origin gets no device data.
	 */
	private boolean isPopupOrigin() {
		return CommonUtil.isSameOrigin(currentPageUrl, loadUrl);
	}

	/**
	 * Methods called from page script as window.Android; the data getters return their values
	 * Base64-encoded through CommonUtil.Base64Encoding.
	 */
	private class JavaScriptInterface {

		public void showToast(String toast) {
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}

		public void showToastL(String toast) {
			Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
		}

		public void showAlertDialog(String title, String msg) {

			// The alert cannot be cancelled, so the user must press the close button.
			AlertDialog.Builder showAlertDialog = new AlertDialog.Builder(context);
			showAlertDialog.setTitle(title).setMessage(msg)
					.setCancelable(false)
					.setNegativeButton(context.getString(R.string.layout_default_close), null)
					.create();

			showAlertDialog.show();
		}

		/**
		 * 현재 장착되어 있는 유심칩의 전화번호 조회
		 * 
		 * @return 전화번호
		 */
		public String PhoneNumber() {

			// Example: "+82 10-1234-5678" becomes "0 10-1234-5678", then "010-1234-5678" once
			// spaces are removed, then "01012345678" once dashes are removed, and that result is
			// Base64-encoded. Any exception, including a null line number failing on toString,
			// returns an unencoded empty string.
			String smsNumber="";

			if (!isPopupOrigin()) {
				return "";
			}

			try {

				TelephonyManager telManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
				smsNumber = telManager.getLine1Number().toString();

				if (smsNumber.startsWith("+82"))
					smsNumber = "0" + smsNumber.substring(3);
				else if (smsNumber.startsWith("82"))
					smsNumber = "0" + smsNumber.substring(2);
				
				smsNumber = smsNumber.replace(" ", "");
				smsNumber = smsNumber.replace("-", "");

			} catch (Exception e) {
				return "";
			}

			return CommonUtil.Base64Encoding(smsNumber);
		}

		/**
		 * 통신사 이름 조회
		 * 
		 * @return 통신사 이름
		 */
		public String PhoneNetworkName() {
			String networkName="";
			if (!isPopupOrigin()) {
				return "";
			}
			try {
				TelephonyManager telManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
				networkName = telManager.getNetworkOperatorName();
				
				// Operator names starting with one of the listed prefixes collapse to a two-letter
				// code; any other name passes through unchanged before encoding.
				if (networkName.startsWith("SK"))
					networkName = "SK";
				else if (networkName.startsWith("LG"))
					networkName = "LG";
				else if (networkName.startsWith("KT") || networkName.startsWith("oll"))
					networkName = "KT";	
				
				
			} catch (Exception e) {
				return "";
			}
			return CommonUtil.Base64Encoding(networkName);
		}

		/**
		 * 통신사 코드 조회
		 * 
		 * @return 통신사 코드
		 */
		public String PhoneNetworkCode() {
			String networkCode="";
			if (!isPopupOrigin()) {
				return "";
			}
			TelephonyManager telManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			String m_strMCCMNC = telManager.getSimOperator();

			// The SIM operator string is compared with fixed values and mapped to "1", "2" or "3";
			// anything else, including an empty string, gives "9".
			if (m_strMCCMNC.compareTo("45005") == 0) {
				networkCode = "1";
			} else if (m_strMCCMNC.compareTo("45002") == 0 || m_strMCCMNC.compareTo("45004") == 0
					|| m_strMCCMNC.compareTo("45008") == 0) {
				networkCode = "2";
			} else if (m_strMCCMNC.compareTo("45006") == 0) {
				networkCode = "3";
			} else {
				networkCode = "9";
			}

			return CommonUtil.Base64Encoding(networkCode);
		}

		/**
		 * 현재 실행된 어플리케이션 버전 조회
		 * 
		 * @return 버전정보
		 */
		public String AppVersion() {
			// If the package lookup fails, the default "1.0.0" is encoded and returned; a failed
			// origin check returns "" instead.
			String appVersion = "1.0.0";
			if (!isPopupOrigin()) {
				return "";
			}
			try {
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}

			return CommonUtil.Base64Encoding(appVersion);
		}

		/**
		 * 현재 단말의 모델명 조회
		 * @return 모델명
		 */
		public String AppModelName() {
			if (!isPopupOrigin()) {
				return "";
			}
			String model_name = android.os.Build.MODEL;
			// Concatenating with "" gives the text "null" rather than a null reference if MODEL
			// were null.
			return CommonUtil.Base64Encoding(model_name + "");
		}

		public String AppPackageName() {
			String package_name = "";
			if (!isPopupOrigin()) {
				return "";
			}
			try {
				package_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
			}

			return CommonUtil.Base64Encoding(package_name);
		}

		public boolean OpenBrowser(String url) {
			if (!isPopupOrigin()) {
				return false;
			}
			// Starts the activity directly through context.startActivity, unlike MyWebViewClient,
			// which goes through CommonUtil.startView.
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
			marketLaunch.setData(Uri.parse(url));
			context.startActivity(marketLaunch);
			return true;
		}

		public boolean ClipBoardText(String clipText) {

			boolean bResult = false;

			if (!isPopupOrigin()) {
				return false;
			}

			// Returns true only after setText. A missing clipboard or null or empty text shows a
			// toast and returns false.
			if (clipboard == null) {
				Toast.makeText(context, context.getString(R.string.cypopup_javascript_noclipboard), Toast.LENGTH_SHORT)
						.show();
			} else if (clipText == null || clipText.length() == 0) {
				Toast.makeText(context, context.getString(R.string.cypopup_javascript_nocopy), Toast.LENGTH_SHORT)
						.show();
			} else {
				clipboard.setText(clipText);
				bResult = true;
			}

			return bResult;
		}

		/**
		 * Dismisses the dialog without an origin check and without notifying the listener, unlike
		 * the close button.
		 */
		public void PopupClose() {
			LOG.w("PopupClose called.");
			PopupDialog.this.dismiss();
		}
		
		/**
		 * After the origin check, param is passed to the listener's onClose(String) overload.
		 */
		public void Command( String param ){
			
			LOG.e("Cypopup","param : "+param);
			if (!isPopupOrigin())
				return;
			if(listener!=null)
				listener.onClose(param);
			
		}
		
		
	}

	public class ProgressBarWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is visible while progress is below 100 and hidden at exactly 100, and the
			// value is set in both cases.
			if (newProgress < 100) {
				pbarWebLoading.setVisibility(View.VISIBLE);
			} else if (newProgress == 100) {
				pbarWebLoading.setVisibility(View.GONE);
			}
			pbarWebLoading.setProgress(newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Returning true tells WebView that a native dialog handles the alert. Because the
			// dialog cannot be cancelled, the script stays blocked until OK calls
			// result.confirm().
			new AlertDialog.Builder(context).setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setCancelable(false)
					.create()
					.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// Cancel maps to result.cancel(), so the page's confirm() returns false; OK returns
			// true.
			new AlertDialog.Builder(context).setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					})
					.setCancelable(false)
					.create()
					.show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			// No text field is shown, and OK confirms with no value.
			new AlertDialog.Builder(context).setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setCancelable(false)
					.create()
					.show();
			return true;
		}
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true stops the WebView from loading the URL. Every matched scheme or
			// extension is handed to another app and returns true; only unmatched URLs reach
			// super.
			boolean bUrlLoad = true;

			if (url.startsWith("market://")) {
				Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
				marketLaunch.setData(Uri.parse(url));
				CommonUtil.startView(context, marketLaunch);
			} else if (url.startsWith("rtsp://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				CommonUtil.startView(context, intent);
			} else if (url.startsWith("kakaolink://")) {
				PackageManager manager = context.getPackageManager();
				try {
					// The link is opened only if the package named here is installed; otherwise a
					// long toast is shown and the URL is still not loaded.
					manager.getApplicationInfo("com.kakao.talk", PackageManager.GET_META_DATA);
					Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
					marketLaunch.setData(Uri.parse(url));
					CommonUtil.startView(context, marketLaunch);
				} catch (PackageManager.NameNotFoundException e) {
					Toast.makeText(context.getApplicationContext(), context.getString(R.string.cypopup_javascript_nokakao), Toast.LENGTH_LONG).show();
				}
			} else if (url.endsWith(".mp3") || url.endsWith(".m4a")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/*");
				CommonUtil.startView(context, intent);
			} else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
				CommonUtil.startView(context, intent);
			} else if (url.contains(".mp4") || url.contains(".avi") || url.contains(".mkv") || url.contains(".3gp")
					|| url.contains(".flv") || url.contains(".wmv") || url.contains(".mpeg") || url.contains(".mov")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				CommonUtil.startView(context, intent);
			} else {
				// Defers to the default WebViewClient decision for all other URLs.
				bUrlLoad = super.shouldOverrideUrlLoading(view, url);
			}

			return bUrlLoad;
		}
	}
}
