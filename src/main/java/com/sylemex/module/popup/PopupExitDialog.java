/*
 * Shows a dimmed exit dialog whose body is a web page loaded from loadUrl, with buttons that open
 * the app's store page, dismiss the dialog, or dismiss it and notify a PopupDialogListener.
 * onCreate maps and wires the views, then calls onWebDisplay, which configures the WebView,
 * installs MyWebViewClient and ProgressBarWebChromeClient, and registers JavaScriptInterface under
 * the name "Android". MyWebViewClient records each page start in currentPageUrl. Most bridge
 * methods compare that URL with loadUrl through isPopupOrigin before they return device data, open
 * links or forward commands. The constructor arguments are read later by onCreate, the click
 * handlers and the bridge, so the fields they fill must stay valid while the dialog is shown.
 */
package com.sylemex.module.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sylemex.module.popup.listener.PopupDialogListener;

/**
 * 종료 팝업
 *
 */
public class PopupExitDialog extends Dialog {

	//Class Resoureces
	public Context context;
		
	//Layout의 Object Resources들...
	public WebView myWebView;
	/**
	 * Views looked up in onCreate; they stay null until the dialog is first created.
	 */
	public LinearLayout lPopupAsm;
	public LinearLayout lPopupCancel;
	public LinearLayout lPopupClose;
	public CheckBox cbNoMoreShowToday;
	/**
	 * layoutPopupControlTab is shown or hidden in onCreate according to bShowPopupControl.
	 */
	public LinearLayout layoutMainPopup;
	public LinearLayout layoutPopupControlTab;
	public ProgressBar pbarWebLoading;
	
	/**
	 * Page loaded by onWebDisplay, and also the reference URL that isPopupOrigin compares the
	 * current page against.
	 */
	public String loadUrl;
	/**
	 * Upper-cased and compared with the CyPopup market constants when the store button is clicked;
	 * toUpperCase is called on it, so it must be non-null by then.
	 */
	public String market;
	public String marketAppCode;
	public boolean bShowPopupControl;
	/**
	 * Obtained in onCreate; while it is null, ClipBoardText shows a toast instead of copying.
	 */
	public ClipboardManager clipboard;
	/**
	 * Optional: when it is null, both the close button and the Command bridge skip notification.
	 */
	public PopupDialogListener listener;
	/**
	 * Written by onPageStarted and read by bridge methods, which WebView runs on a different
	 * thread, hence volatile; it stays null until the first page starts.
	 */
	private volatile String currentPageUrl = null;

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs when the dialog is first created. It sets a 50% dim behind the window, inflates the
		// layout and wires every view before onWebDisplay, which needs myWebView and
		// pbarWebLoading to be non-null.
		super.onCreate(savedInstanceState);
		
		//Class의 설정 부분
	    WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
	    lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    lpWindow.dimAmount = 0.5f;
	    getWindow().setAttributes(lpWindow);
	    setContentView(R.layout.exit_popup);
	    clipboard = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);		
        // The instance must exist before onPageFinished calls
        // CookieSyncManager.getInstance().sync().
        CookieSyncManager.createInstance(this.context);
        
        //Object Resources Mapping
		lPopupAsm = (LinearLayout) findViewById(R.id.lPopupAsm);
		lPopupAsm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String url = "";
				
				if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_GOOGLE))
			        url = "market://details?id="+ PopupExitDialog.this.marketAppCode;
				else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_TSTORE))
					url = "tstore://PRODUCT_VIEW/" + PopupExitDialog.this.marketAppCode;
				else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_OLLEH))
					url = "cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=c" + PopupExitDialog.this.marketAppCode;
				else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_UPLUS))
					url = "ozstore://STORE/PID=" + PopupExitDialog.this.marketAppCode;
				else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_NAVER))
					url = "appstore://store?originalProductId=" + PopupExitDialog.this.marketAppCode;
				else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_ONE))
					url = "";
				else
					url = "market://details?id="+ PopupExitDialog.this.marketAppCode;
					
		        intent.setData(Uri.parse(url));
		        
		        try{
		        	PopupExitDialog.this.context.startActivity(intent);	
		        }
		        catch(Exception e)
		        {
					if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_GOOGLE))
						Toast.makeText(PopupExitDialog.this.context,  PopupExitDialog.this.context.getString(R.string.toast_exit_nogoogle), Toast.LENGTH_SHORT).show();
					else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_TSTORE))
						Toast.makeText(PopupExitDialog.this.context,  PopupExitDialog.this.context.getString(R.string.toast_exit_notstore), Toast.LENGTH_SHORT).show();
					else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_OLLEH))
						Toast.makeText(PopupExitDialog.this.context,  PopupExitDialog.this.context.getString(R.string.toast_exit_noolleh), Toast.LENGTH_SHORT).show();
					else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_UPLUS))
						Toast.makeText(PopupExitDialog.this.context,  PopupExitDialog.this.context.getString(R.string.toast_exit_nouplus), Toast.LENGTH_SHORT).show();
					else if(PopupExitDialog.this.market.toUpperCase().equals(CyPopup.MARKET_NAVER))
						Toast.makeText(PopupExitDialog.this.context,  PopupExitDialog.this.context.getString(R.string.toast_exit_nonaver), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(PopupExitDialog.this.context,  PopupExitDialog.this.context.getString(R.string.toast_exit_nogoogle), Toast.LENGTH_SHORT).show();
		        }
			}
		});
		lPopupCancel = (LinearLayout) findViewById(R.id.lPopupCancel);
		lPopupCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; unlike lPopupClose, it never notifies listener.
				PopupExitDialog.this.dismiss();
			}
		});
		lPopupClose = (LinearLayout) findViewById(R.id.lPopupClose);
		lPopupClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupExitDialog.this.dismiss();
				if(PopupExitDialog.this.listener != null)
					PopupExitDialog.this.listener.onClose();
			}
		});
		myWebView = (WebView) findViewById(R.id.wvPopupContents);
		pbarWebLoading = (ProgressBar)findViewById(R.id.pbarWebLoading);
		
		layoutMainPopup = (LinearLayout) findViewById(R.id.layoutMainPopup);
		layoutPopupControlTab = (LinearLayout) findViewById(R.id.layoutPopupControlTab);
		
		// GONE removes the control tab from layout entirely, so the web content can take its
		// space.
		if(!this.bShowPopupControl) {
			layoutPopupControlTab.setVisibility(View.GONE);
		}
		else
        {
			layoutPopupControlTab.setVisibility(View.VISIBLE);
		}
		layoutPopupControlTab.invalidate();
		layoutMainPopup.invalidate();
		
        // Called last, so the WebView starts loading only after every view it touches has been
        // mapped.
        onWebDisplay();	
	}

	/**
	 * 종료 팝업 다이얼로그 생성자
	 * @param context 컨텍스트
	 * @param loadUrl 웹페이지 주소
	 * @param market 다운받을 마켓 이름
	 * @param marketAppCode 다운 받을 마켓의 appcode
	 * @param bShowPopupControl 팝업에 오늘 하루보지 않기, 닫기 버튼을 노출 할것이지 여부
	 */
	public PopupExitDialog(Context context, String loadUrl, String market, String marketAppCode, boolean bShowPopupControl) {
		// Both constructors only store their arguments; no view exists until onCreate runs.
		super(context, R.style.PopupDialog);
		this.context = context;
		this.loadUrl = loadUrl;
		this.market = market;
		this.marketAppCode = marketAppCode; 
		this.bShowPopupControl = bShowPopupControl;
		this.listener = null;
	}

	/**
	 * 종료 팝업 다이얼로그 생성자
	 * @param context 컨텍스트
	 * @param loadUrl 웹페이지 주소
	 * @param market 다운받을 마켓 이름
	 * @param marketAppCode 다운 받을 마켓의 appcode
	 * @param bShowPopupControl 팝업에 오늘 하루보지 않기, 닫기 버튼을 노출 할것이지 여부
	 * @param listener 닫기 리스너.
	 */
	public PopupExitDialog(Context context, String loadUrl, String market, String marketAppCode, boolean bShowPopupControl, PopupDialogListener listener) {
		super(context, R.style.PopupDialog);
		this.context = context;
		this.loadUrl = loadUrl;
		this.market = market;
		this.marketAppCode = marketAppCode; 
		this.bShowPopupControl = bShowPopupControl;
		this.listener = listener;
	}	
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, including Back, so Back never cancels the dialog; it closes only
		// through its buttons or the bridge.
		return true;
	}
	
	/**
	 * 웹 페이지 출력 메소드
	 */
	public void onWebDisplay(){
		
		// onPageStarted stores each new URL before the superclass runs, so the origin check sees
		// the page that is loading now. onPageFinished flushes cookies to storage.
		MyWebViewClient webViewClient = new MyWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,Bitmap favicon) {
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieSyncManager.getInstance().sync();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description,failingUrl);
            }
        };
        myWebView.setWebViewClient( webViewClient );
        myWebView.setNetworkAvailable( true );
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setWebChromeClient(new ProgressBarWebChromeClient());
        
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript is needed for page script to call the "Android" bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        // SavePassword 기능 사용 안함
		webSettings.setSavePassword(false);
        // SaveFormData 기능 사용 안함
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);		
        webSettings.setLightTouchEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(false);
        // LOAD_NO_CACHE makes every display fetch the page again instead of reusing a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);        
        // Registered before loadUrl, so the first page can already reach the bridge.
        myWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
        myWebView.loadUrl(loadUrl);
		myWebView.clearView();
		
	}

	/**
	 * Passes only when CommonUtil.isSameOrigin accepts the page now loading against loadUrl;
	 * before any page has started, currentPageUrl is still null.
	 */
	private boolean isPopupOrigin() {
		return CommonUtil.isSameOrigin(currentPageUrl, loadUrl);
	}
	
	
	/**
	 * Web Progress Bar 제어 클래스
	 *
	 */
	public class ProgressBarWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            // Shows the bar below 100 and hides it at 100; the progress value is set in both
            // cases.
            if (progress < 100) {
		        pbarWebLoading.setVisibility(View.VISIBLE);
            } else if (progress == 100) {
		        pbarWebLoading.setVisibility(View.GONE);
            }
			pbarWebLoading.setProgress(progress);
        }
    }
	
	
	/**
	 * 웹팝업 추가 기능 Class
	 *
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bReturn = true;
			if (url.startsWith("market://") 
			|| 
			(url.startsWith("http://m.tstore.co.kr/"))) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse(url));
		        CommonUtil.startView(context, intent);
			}
			else if (url.startsWith("rtsp://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
		        CommonUtil.startView(context, intent);
			}
			else if (url.startsWith("kakaolink://")) {
				
				PackageManager pm = PopupExitDialog.this.context.getPackageManager();
				
				try 
				{
					
					 // The package lookup only checks whether the app is installed;
					 // NameNotFoundException leads to the toast instead of the intent.
					 pm.getApplicationInfo("com.kakao.talk", PackageManager.GET_META_DATA);
					 Intent intent = new Intent(Intent.ACTION_VIEW);
					 intent.setData(Uri.parse(url));
					 CommonUtil.startView(context, intent);
				} 
				catch (PackageManager.NameNotFoundException e) 
				{
					Toast.makeText(PopupExitDialog.this.context.getApplicationContext(), PopupExitDialog.this.context.getString(R.string.cypopup_javascript_nokakao), Toast.LENGTH_LONG).show();
				}				
			}
			
			else if(url.endsWith(".mp3") || url.endsWith(".m4a")) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/*");
		        CommonUtil.startView(context, intent);
			} 
			else if(url.endsWith(".mp4") || url.endsWith(".3gp")) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
		        CommonUtil.startView(context, intent);
			}
			else if(url.contains(".mp4") || url.contains(".avi") || url.contains(".mkv") || 
					url.contains(".3gp") || url.contains(".flv")|| url.contains(".wmv")||
					url.contains(".mpeg")|| url.contains(".mov")) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
		        CommonUtil.startView(context, intent);
			}
			
			else
			{
					bReturn = super.shouldOverrideUrlLoading(view, url);
			}
			return bReturn;
		}
	}

	
	/**
	 * WebView, Android 사이 Bridge Object
	 *
	 */
	@SuppressWarnings("unused")
	private class JavaScriptInterface {

		/**
		 * 툴팁 비동기 호출
		 */
		public void showToast(String toast) {
			// Methods called from page script; these toast and alert helpers run without the
			// origin check.
			Toast.makeText(PopupExitDialog.this.context, toast, Toast.LENGTH_SHORT).show();
		}
		
		public void showToastL(String toast) {
			Toast.makeText(PopupExitDialog.this.context, toast, Toast.LENGTH_LONG).show();
		}		
		
		/**
		 * 팝업 비동기 호출
		 */
		public void showAlertDialog(String title, String msg) {			
			// Non-cancelable alert whose single button has a null listener, so tapping it just
			// closes the alert.
			AlertDialog.Builder showAlertDialog = new AlertDialog.Builder(PopupExitDialog.this.context);		
			showAlertDialog.setTitle(title)
			.setMessage(msg)
			.setCancelable(false)
			.setNegativeButton(PopupExitDialog.this.context.getString(R.string.layout_default_close), null )
			.create();
			showAlertDialog.show();			
		}
		
		/**
		 * 단말의 전화번호 반환
		 * @return 전화번호
		 */
		public String PhoneNumber(){
			// Each device-data getter returns an empty string instead of data when the current
			// page is off-origin.
			if (!isPopupOrigin()) {
				return "";
			}
			String result = "";
			String m_strPhoneNumber;
			try
			{
			// Any exception in this block, such as getLine1Number returning null, returns the
			// empty, unencoded result.
			TelephonyManager telManager = (TelephonyManager)PopupExitDialog.this.context.getSystemService(Context.TELEPHONY_SERVICE);
			m_strPhoneNumber = telManager.getLine1Number().toString();
			// Country-prefix rewrite, for example: "+82 10-1234-5678" becomes "0 10-1234-5678",
			// and stripping spaces and hyphens gives "01012345678".
			if (m_strPhoneNumber.startsWith("+82")) {
				m_strPhoneNumber = "0" + m_strPhoneNumber.substring(3);
			} else if (m_strPhoneNumber.startsWith("82")) {
				m_strPhoneNumber = "0" + m_strPhoneNumber.substring(2);
			}
			m_strPhoneNumber = m_strPhoneNumber.replace(" ", "").replace("-", "");
			}
			catch(Exception ex){
				return result;
			}
			// Like every getter here, the value goes through CommonUtil.Base64Encoding before it
			// reaches script.
			result = CommonUtil.Base64Encoding(m_strPhoneNumber);
			return result;
		}
		
		/**
		 * 단말의 이통사명 반환
		 * @return 이통사명
		 */
		public String PhoneNetworkName(){
			if (!isPopupOrigin()) {
				return "";
			}
			String result = "";
			String m_strNetworkName;
			try
			{
			TelephonyManager telManager = (TelephonyManager)PopupExitDialog.this.context.getSystemService(Context.TELEPHONY_SERVICE);
			m_strNetworkName = telManager.getNetworkOperatorName();
			// Operator names are reduced to SK, LG or KT by prefix; a name matching none passes
			// through unchanged.
			if (m_strNetworkName.startsWith("SK")) {
				m_strNetworkName = "SK";
			} else if (m_strNetworkName.startsWith("LG")) {
				m_strNetworkName = "LG";
			} else if (m_strNetworkName.startsWith("KT") || m_strNetworkName.startsWith("oll") ) {
				m_strNetworkName = "KT";
			}
			}
			catch(Exception ex){
				return result;
			}
			result = CommonUtil.Base64Encoding(m_strNetworkName);
			return result;
		}
		
		/**
		 * 단말의 이동통신사 코드값을 반환한다.
		 * @return 이동통신사 코드값(1: SKT, 2 : KTF, 3 : LGT, 9 : 기타)
		 */
		public String PhoneNetworkCode(){
			if (!isPopupOrigin()) {
				return "";
			}
			
			// The SIM operator string is compared exactly with fixed codes; anything else,
			// including an empty string, maps to 9.
			int operatorType = 9;
			TelephonyManager telManager = (TelephonyManager)PopupExitDialog.this.context.getSystemService(Context.TELEPHONY_SERVICE);
			String m_strMCCMNC = telManager.getSimOperator();
			
			if (m_strMCCMNC.compareTo("45005") == 0) {
				operatorType = 1;
			} else if (m_strMCCMNC.compareTo("45002") == 0
					|| m_strMCCMNC.compareTo("45004") == 0
					|| m_strMCCMNC.compareTo("45008") == 0) {
				operatorType = 2;
			} else if (m_strMCCMNC.compareTo("45006") == 0) {
				operatorType = 3;
			} else {
				operatorType = 9;
			}
			return CommonUtil.Base64Encoding(String.valueOf(operatorType));
		}
		
		/**
		 * 단말 앱 버전을 반환
		 * @return 버전값
		 */
		public String AppVersion(){
			if (!isPopupOrigin()) {
				return "";
			}
			// "1.0.0" is kept only if the package lookup throws.
			String version = "1.0.0";
			try{
				version = PopupExitDialog.this.context.getPackageManager().getPackageInfo(PopupExitDialog.this.context.getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e) {				
			}			
			return CommonUtil.Base64Encoding(version);
		}
		
		/**
		 * 단말 모델 정보을 반환
		 * @return 모델명
		 */
		public String AppModelName(){
			if (!isPopupOrigin()) {
				return "";
			}
			String model_name = Build.MODEL;		
			
			// Concatenating with "" turns a null model into the text "null" instead of passing
			// null on.
			return CommonUtil.Base64Encoding("" + model_name);
		}
		
		/**
		 * 단말 앱 패키지명을 반환
		 * @return 패키지명
		 */
		public String AppPackageName(){
			if (!isPopupOrigin()) {
				return "";
			}
			String package_name = "";
			try{
				package_name = PopupExitDialog.this.context.getPackageManager().getPackageInfo(PopupExitDialog.this.context.getPackageName(), 0).packageName;
			}
			catch (PackageManager.NameNotFoundException e) {				
			}			
			
			return CommonUtil.Base64Encoding(package_name);
		}
		
		/**
		 * 단말에서 브라우저띄어 해당 URL 열기
		 * @param url 열기를 원하는 URL
		 * @return 항상 true
		 */
		public boolean OpenBrowser(String url){
			// Off-origin it returns false without launching anything. On-origin it returns true
			// after startActivity, which throws if no app handles the URL.
			if (!isPopupOrigin()) {
				return false;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
 		    intent.setData(Uri.parse(url));
 		    context.startActivity(intent);
 		    return true;
		}
		
		/**
		 * 클립보드에 담기
		 * @param clipText
		 * @return 성공((true) / 실패(false) )
		 */
		public boolean ClipBoardText(String clipText){
			// Returns true only when the origin check passes, the clipboard exists and clipText is
			// non-empty; each failing case other than origin shows its own toast.
			boolean result = false;
			if (!isPopupOrigin()) {
				return false;
			}
			if (clipboard == null)
			{
				Toast.makeText(PopupExitDialog.this.context, PopupExitDialog.this.context.getString(R.string.cypopup_javascript_noclipboard), Toast.LENGTH_SHORT).show();
			}
			else
			{
				if((clipText == null) || (clipText.length() == 0))
				{
					Toast.makeText(PopupExitDialog.this.context, PopupExitDialog.this.context.getString(R.string.cypopup_javascript_nocopy), Toast.LENGTH_SHORT).show();
				}
				else
				{
					clipboard.setText(clipText );
					result = true;							
				}			
			}			
			return result;
		}

		/**
		 * 팝업 닫기
		 */
		public void PopupClose(){
			// Dismisses without the origin check and without notifying listener.
			LOG.w("PopupClose called." );
			PopupExitDialog.this.dismiss();
		}
		
		/**
		 * 앱 종료하기
		 * 
		 */
		public void appFinish(){			
			// Dismisses first, then finishes the host only when context is an Activity; for any
			// other context, only the dialog closes.
			PopupExitDialog.this.dismiss();

			if(PopupExitDialog.this.context != null)
			{
				if(PopupExitDialog.this.context instanceof Activity)
					((Activity)PopupExitDialog.this.context).finish();	
			}			
		}
		
		/**
		 * 원 APP에서 명령을 컨트롤 하기 위한 외부 함수
		 * @param param
		 */
		public void Command(String param){
			// param reaches listener.onClose(String) only for an on-origin page with a listener
			// set; otherwise it is dropped.
			if (!isPopupOrigin()) {
				return;
			}
			LOG.e("Cypopup","Param : " + param );
			if(PopupExitDialog.this.listener != null)
				PopupExitDialog.this.listener.onClose(param);
		}
		
	}

}
