/*
 * WebView that, once init() has run, loads pages with JavaScript on, no cache and a cookie
 * manager, and forwards load progress to a CustomWebViewListener. The one-argument constructor
 * takes that listener from the context; the two-argument constructor leaves it null, so every
 * callback is guarded by a null check. A nested bridge class returns device and app details as
 * base64 strings through CommonUtil, and turns login, join and logout calls into listener
 * callbacks, wiping stored login state on logout. Calling clearing() before a load makes the next
 * finished page drop the back history.
 */
package com.sylemex.makegif.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.utils.CryptUtil;
import com.sylemex.module.utils.LOG;
import com.belrilin.maker.BaseActivity;
import com.belrilin.maker.MakeGIFApplication;

public class CustomWebView extends WebView {
	private static final String TAG = "###" + CustomWebView.class.getSimpleName() + "###";
	private Context context;
	private boolean isClearHistory; // 히스토리 삭제 여부
	private ProgressBar progressDialog; // progress
	/**
	 * Stays null until init() runs, so clearCookies() does nothing before then.
	 */
	private CookieManager cookieManager;

	// //////////////// 인터페이스 //////////////////////
	public interface CustomWebViewListener {
		/**
		 * Receives an empty string when the no-argument SumzzalLogin bridge call is used.
		 */
		public abstract void onLogin(String returnUrl);

		public abstract void onJoin();

		public abstract void onLogout();

		/**
		 * Gets the raw WebChromeClient progress value, 0 to 100.
		 */
		public abstract void onProgressChanged(int newProgress);
	}

	private CustomWebViewListener customWebViewListener;

	/**
	 * The context must implement CustomWebViewListener, or this cast throws ClassCastException.
	 */
	public CustomWebView(Context context) {
		super(context);
		this.context = context;
		this.customWebViewListener = (CustomWebViewListener) context;
	}

	/**
	 * Sets no listener here, so progress and login callbacks are skipped for views inflated from
	 * XML.
	 */
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Must be called after construction and before start(), since the clients, settings and cookie
	 * manager are only set up here.
	 */
	public void init() {
		clearCache(true);

		this.getSettings().setJavaScriptEnabled(true); // 자바스크립트 설정 허용
		this.setWebViewClient(new CyWebViewClient());
		this.setWebChromeClient(new CyChromeClient());

		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		this.setScrollbarFadingEnabled(true);
		this.setVerticalScrollBarEnabled(true);
		this.setHorizontalScrollBarEnabled(false);

		this.setVerticalScrollbarOverlay(false);
		this.setHorizontalScrollbarOverlay(false);

		WebSettings setting = this.getSettings();
		setting.setUseWideViewPort(true); // 화면사이즈 맞추기 허용
		setting.setJavaScriptEnabled(true); // 자바스크립트 허용
		setting.setLoadsImagesAutomatically(true); // 이미지 자동 로드 허용
		setting.setAllowFileAccess(true); // 웹뷰 내에서 파일 액세스 활성화
		setting.setSavePassword(false);
		setting.setSaveFormData(false);
		setting.setJavaScriptCanOpenWindowsAutomatically(true); // window.open()
																// 호출 허용
		setting.setLightTouchEnabled(true);

		// Plugin state is applied only below API 18; newer levels skip this call.
		if (android.os.Build.VERSION.SDK_INT < 18) {
			setting.setPluginState(WebSettings.PluginState.ON); // 플러그인 허용
		}

		setting.setSupportMultipleWindows(true); // 멀티 윈도우 허용
		// LOAD_NO_CACHE fetches every page from the network, which fits the clearCache(true) done
		// at the top.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 쿠키 설정.
		CookieSyncManager.createInstance(context);
		this.cookieManager = CookieManager.getInstance();
	}

	public void clearCookies() {
		if (this.cookieManager != null) {
			this.cookieManager.removeSessionCookie();
			LOG.e(TAG, "세션 쿠키를 지웠습니다.");
		}
	}

	/**
	 * Only sets a flag; the history is actually cleared in onPageFinished of the next load, so
	 * call this before start().
	 */
	public void clearing() {
		this.isClearHistory = true;
	}

	public void start(String url) {
		loadUrl(url);
	}

	/**
	 * WebViewClient
	 **/
	class CyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The flag is reset after one clear, so only the first page finished after clearing()
			// becomes the new history root.
			LOG.e(TAG, "onPageFinished : " + url);
			if (isClearHistory) {
				view.clearHistory();
				isClearHistory = false;
				LOG.e(TAG, "WebView Clearing History");
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * WebChromeClient
	 **/
	class CyChromeClient extends WebChromeClient {
		// progress
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Does not call super; progress only reaches the app through the listener.
			if (customWebViewListener != null) {
				customWebViewListener.onProgressChanged(newProgress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	/**
	 * JavaScriptInterface
	 **/
	private class JavaScriptInterface {

		@JavascriptInterface
        public void showToast(String toast) {
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
        public void showToastL(String toast) {
			Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
		}

		@JavascriptInterface
        public void showAlertDialog(String title, String msg) {
			AlertDialog.Builder ad = new AlertDialog.Builder(context);
			ad.setTitle(title).setMessage(msg).setCancelable(false).setNegativeButton("닫기", null).create();
			ad.show();
		}

		/**
		 * 단말 정보(전화번호, 통신사, 버전 등)를 base64로 인코딩해서 반환하는 함수들
		 **/
		@JavascriptInterface
        public String PhoneNumber() {
			String phoneNumber = "";
			try {
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// A null line number throws here and is caught below, giving an empty string.
				// Example: "+82 10-1111-2222" becomes " 10-1111-2222", then "0 10-1111-2222", then
				// "01011112222" once spaces and dashes are removed.
				phoneNumber = telManager.getLine1Number().toString(); // 로우데이터를 문자열 변환시켜 저장합니다.
				// 국가코드 ( 한국 +82 제거후 0으로 변경 ) 및 기타 특수 문자제거
				if (phoneNumber.startsWith("+82")) {
					phoneNumber = "0" + phoneNumber.substring(3);
				} else if (phoneNumber.startsWith("82")) {
					phoneNumber = "0" + phoneNumber.substring(2);
				}
				phoneNumber = phoneNumber.replace(" ", "");
				phoneNumber = phoneNumber.replace("-", "");
			} catch (Exception e) {
				// The empty result is returned without base64 encoding, unlike the normal path.
				return "";
			}
			return CommonUtil.base64Encoding(phoneNumber);
		}

		@JavascriptInterface
        public String PhoneNetworkName() {
			String networkName = "";
			try {
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				networkName = telManager.getNetworkOperatorName();

				// Operator names are collapsed to a short code by prefix; a name matching no
				// prefix is encoded unchanged.
				if (networkName.startsWith("SK")) {
					networkName = "SK";
				} else if (networkName.startsWith("LG")) {
					networkName = "LG";
				} else if (networkName.startsWith("KT") || networkName.startsWith("oll")) {
					networkName = "KT";
				}
			} catch (Exception e) {
				return "";
			}
			return CommonUtil.base64Encoding(networkName);
		}

		@JavascriptInterface
        public String PhoneNetworkCode() {
			// LG=3, SKT=1, KT=2, 기타=9
			// MCC+MNC (SK: 45005)
			// MCC+MNC (KT: 45002, 45004, 45008)
			// MCC+MNC (LG: 45006)
			// MCC: MOBILE COUNTRY CODE (한국은 ‘450’)
			int networkCode = 9; // 기타

			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String m_strMCCMNC = telManager.getSimOperator();

			// compareTo(...) == 0 is plain string equality, so only an exact SIM operator code
			// matches; anything else, including an empty string, keeps 9.
			if (m_strMCCMNC.compareTo("45005") == 0) {
				networkCode = 1; // SK
			} else if (m_strMCCMNC.compareTo("45002") == 0 || m_strMCCMNC.compareTo("45004") == 0
					|| m_strMCCMNC.compareTo("45008") == 0) {
				networkCode = 2; // KT
			} else if (m_strMCCMNC.compareTo("45006") == 0) {
				networkCode = 3; // LG
			}
			return CommonUtil.base64Encoding(String.valueOf(networkCode));
		}

		@JavascriptInterface
        public String AppVersion() {
			String appVersion = "1.0.0";
			try {
				// If the package lookup fails, the default "1.0.0" is kept.
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// 에러 발생시 기본값
				appVersion = "1.0.0";
			}
			return CommonUtil.base64Encoding(String.valueOf(appVersion));
		}

		@JavascriptInterface
        public String AppModelName() {
			String model_name = Build.MODEL;
			return CommonUtil.base64Encoding("" + model_name);
		}

		@JavascriptInterface
        public String AppPackageName() {
			String package_name = "";
			try {
				package_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
				package_name = "";
			}
			return CommonUtil.base64Encoding(package_name);
		}

		@JavascriptInterface
        public String AppOsVersion() {
			String os_version = "UNKNOWN";
			try {
				// Maps the API level to a label and then appends the release string; for example,
				// API 19 with release "4.4.2" yields "KITKAT 4.4.2". Levels not listed give
				// "UNKNOWN" followed by the release.
				switch (Build.VERSION.SDK_INT) {
				case Build.VERSION_CODES.FROYO:
					os_version = "FROYO";
					break;
				case Build.VERSION_CODES.GINGERBREAD:
				case Build.VERSION_CODES.GINGERBREAD_MR1:
					os_version = "GINGERBREAD";
					break;
				case Build.VERSION_CODES.HONEYCOMB:
				case Build.VERSION_CODES.HONEYCOMB_MR1:
				case Build.VERSION_CODES.HONEYCOMB_MR2:
					os_version = "HONEYCOMB";
					break;
				case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
				case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
					os_version = "ICS";
					break;
				case Build.VERSION_CODES.JELLY_BEAN:
				case Build.VERSION_CODES.JELLY_BEAN_MR1:
				case Build.VERSION_CODES.JELLY_BEAN_MR2:
					os_version = "JELLYBEAN";
					break;
				case Build.VERSION_CODES.KITKAT:
					os_version = "KITKAT";
					break;
				case Build.VERSION_CODES.KITKAT_WATCH:
					os_version = "L";
					break;
				default:
					os_version = "UNKNOWN";
					break;
				}
				os_version += " " + Build.VERSION.RELEASE;

				return CommonUtil.base64Encoding(os_version);
			} catch (Exception e) {
				e.printStackTrace();

				// On failure, whatever label had been set so far is encoded, with the release
				// possibly not appended.
				return CommonUtil.base64Encoding(os_version);
			}
		}

		@JavascriptInterface
        public boolean OpenBrowser(String url) {
			// Opens the URL in an external app through ACTION_VIEW and reports true whenever
			// startActivity returns.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
			return true;
		}

		@JavascriptInterface
        public void SumzzalLogin() {
			// 웹사이트 로그인 호출
			if (customWebViewListener != null) {
				customWebViewListener.onLogin("");
			}
			LOG.i("###[MakeGIF]###", "스크립트 SumzzalLogin() 호출됨.");
		}

		@JavascriptInterface
        public void SumzzalLogin(String returnUrl) {
			// 웹사이트 로그인 호출
			if (customWebViewListener != null) {
				customWebViewListener.onLogin(returnUrl);
			}
			LOG.i("###[MakeGIF]###", "스크립트 SumzzalLogin() 호출됨.");
		}

		@JavascriptInterface
        public void SumzzalJoin() {
			// 웹사이트 회원가입 호출
			if (customWebViewListener != null) {
				customWebViewListener.onJoin();
			}
			LOG.i("###[MakeGIF]###", "스크립트 SumzzalJoin() 호출됨.");
		}

		@JavascriptInterface
        public void SumzzalLogout() {
			// 웹사이트 로그아웃 호출
			// 저장된 로그인 ID를 빈 값으로 초기화한다.
			((MakeGIFApplication) context.getApplicationContext()).setSumzzalId(CryptUtil.encryptData(
					context.getApplicationContext(), ""));
			((MakeGIFApplication) context.getApplicationContext()).setSumzzalIdType(BaseActivity.LOGIN_TYPE_OF_NONE);
			CommonUtil.setKeyValue(context.getApplicationContext(), "make_gif", "make_gif_login_id_from", BaseActivity.LOGIN_TYPE_OF_NONE);
			CommonUtil.setKeyValue(context.getApplicationContext(), "make_gif", "make_gif_last_login_id",
					CryptUtil.encryptData(context.getApplicationContext(), ""));

			// Cache and history are cleared after the stored login state is reset and before the
			// listener is told, so onLogout sees a logged-out app.
			CustomWebView.this.clearCache(true);
			CustomWebView.this.clearHistory();

			if (customWebViewListener != null) {
				customWebViewListener.onLogout();
			}
			LOG.i("###[MakeGIF]###", "스크립트 SumzzalLogout() 호출됨.");
		}
	}// end class JavaScriptInterface

}
