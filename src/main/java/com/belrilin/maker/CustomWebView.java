/*
 * Shows one web page in a full-screen WebView, taking the page address and an optional query
 * string from the launching intent's extras. onCreate binds the views, then loadInit reads the
 * extras and onWebDisplay sets up the WebView and loads the page. A client stores each page start
 * in currentPageUrl. The script bridge, registered as "Android", checks that value against the
 * starting address before it returns device or app details, so a page on another origin gets an
 * empty string or false. Custom schemes and media links go to other apps through view intents
 * instead of loading in place.
 */
package com.belrilin.maker;

import static com.sylemex.module.popup.CommonUtil.isSameOrigin;
import static com.sylemex.module.popup.CommonUtil.startView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;

public class CustomWebView extends Activity {
    private static final String TAG = "###" + CustomWebView.class.getSimpleName() + "###";

    /**
     * Extra keys the caller uses to fill the intent; loadInit reads the address and query string
     * keys.
     */
    public static final String BUNDLE_ACTIONBAR_TITLE = "BUNDLE_ACTIONBAR_TITLE";
    public static final String BUNDLE_LOAD_URL = "BUNDLE_LOAD_URL";
    public static final String BUNDLE_LOAD_PARAM = "BUNDLE_LOAD_PARAM";

    public Context context;
    private Bundle bundle = null;

    public WebView myWebView = null;
    public ProgressBar pbarWebLoading = null;
	public Object clipboard = null;

    private String strActionBarTitle = null;
    private String loadUrl = null;
    private String loadParam = null;
    /**
     * Address of the page most recently started. The client writes it on the UI thread, and bridge
     * methods read it on the WebView's script thread, so volatile makes each write visible to
     * those reads.
     */
    private volatile String currentPageUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry animation pair is applied before the layout is set; finish applies the
        // matching exit pair.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.setting_qna_layout);

        CustomWebView.this.context = this;

        // getExtras can return null when the intent carries no extras, and loadInit then only logs
        // an error.
        if (getIntent() != null) {
            this.bundle = getIntent().getExtras();
        }

        // Views must be bound first, because onWebDisplay sets up the myWebView that loadLayout
        // looks up.
        loadLayout();
        loadInit();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper with the stored locale value before the
        // activity uses it.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this transition replaces the default closing one.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    /**
     * 레이아웃 구성
     */
    public void loadLayout() {
        myWebView = (WebView) findViewById(R.id.wvPopupContents);
        pbarWebLoading = (ProgressBar) findViewById(R.id.pbarWebLoading);

        btnClose = (ImageButton) findViewById(R.id.setting_view_top_bar_back_button);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 팝업닫기
                CustomWebView.this.finish();
            }
        });
    }

    /**
     * 팝업에 대한 초기화 작업을 위해 처리한다.
     */
    public void loadInit()
    {
        // Without extras nothing is loaded and the WebView stays unconfigured.
        if (this.bundle != null)
        {
            this.loadUrl = this.bundle.getString(BUNDLE_LOAD_URL);
            this.loadParam = this.bundle.getString(BUNDLE_LOAD_PARAM);

            onWebDisplay();
        }
        else
        {
            LOG.e(TAG, "bundle 값이 없습니다.");
        }
    }

    private ImageButton btnClose;


    /**
     * 컨텐츠에 대한 HTML 을 출력한다.
     */
    @SuppressLint("JavascriptInterface")
    public void onWebDisplay() {
        // The anonymous subclass keeps the scheme routing of MyWebViewClient and adds origin
        // tracking and a cookie sync after each page.
        WebViewClient webViewClient = new MyWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before delegating, so a redirect or a link to another site changes the
                // origin that every bridge method checks.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Flushes cookies the page set into persistent storage once the page finishes.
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
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //html load시 client scripts 를 위한 설정
        myWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");

        if (!CommonUtil.isEmpty(loadParam))
        {
            myWebView.loadUrl(loadUrl + "?" + loadParam);
            LOG.w(TAG, "WebPage Load : " + loadUrl + "?" + loadParam);
        }
        else
        {
            myWebView.loadUrl(loadUrl);
            LOG.w(TAG, "WebPage Load : " + loadUrl);
        }

    }

    /**
     * Returns whatever isSameOrigin decides for the current page against the starting address,
     * including the case where no page has started yet and currentPageUrl is null.
     */
    private boolean isPageOrigin() {
        return isSameOrigin(currentPageUrl, loadUrl);
    }

    public class ProgressBarWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar stays visible below 100 and is hidden at 100, and the value is set in both
            // cases, e.g. 40 shows a bar at 40.
            if (newProgress < 100) {
                CustomWebView.this.pbarWebLoading.setVisibility(View.VISIBLE);
            }
            else if (newProgress == 100) {
                CustomWebView.this.pbarWebLoading.setVisibility(View.GONE);
            }
            CustomWebView.this.pbarWebLoading.setProgress(newProgress);
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stays true for every routed case so the WebView does not load that URL as well; only
            // the final branch asks the superclass.
            boolean bChk = true;

            // Branches are tested in order, so a URL ending in .mp4 gets a video type in the
            // suffix branch, while one like a.mp4?x=1 reaches the contains branch and is sent with
            // no type.
            if (url.startsWith("market://") || url.startsWith("http://m.tstore.co.kr/")) { // Market, Tstore Custom Link
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startView(CustomWebView.this.context, intent);
            }
            else if (url.startsWith("rtsp://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startView(CustomWebView.this.context, intent);
			}
            else if (url.startsWith("kakaolink://"))
            {
            	PackageManager packManager = context.getPackageManager();

            	try {
            		// This lookup throws when the package is not installed, which skips the intent
            		// and shows a toast instead.
            		packManager.getApplicationInfo("com.kakao.talk", PackageManager.GET_META_DATA);

            		Intent intent = new Intent(Intent.ACTION_VIEW);
            		intent.setData(Uri.parse(url));
            		startView(CustomWebView.this.context, intent);
            	}
            	catch (PackageManager.NameNotFoundException e) {
            		Toast.makeText(context.getApplicationContext(), getString(R.string.text_play_toast_kakao_talk_not_installed), Toast.LENGTH_LONG).show();
            	}

            }
            else if (url.endsWith(".mp3") || url.endsWith(".m4a")) { // Audio File
                Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/*");
				startView(CustomWebView.this.context, intent);
			}
            else if (url.endsWith(".mp4") || url.endsWith(".3gp")) { // Video File
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
				startView(CustomWebView.this.context, intent);
			}
            else if (url.contains(".mp4") || url.contains(".avi") || url.contains(".mkv") || url.contains(".3gp") || url.contains(".flv") || url.contains(".wmv")
                    || url.contains(".mpeg") || url.contains(".mov")){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startView(CustomWebView.this.context, intent);
            }
            else {
                // The base client returns false, which lets the WebView load the address itself.
                bChk = super.shouldOverrideUrlLoading(view, url);
            }

            return bChk;
        }
    }

	/**
	 * Methods here are callable from page script as Android.<name>. Every method that returns
	 * device or app details, and OpenBrowser, checks isPageOrigin first.
	 */
	private class JavaScriptInterface {
        
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
        
        public void showToastL(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }

        public void showAlertDialog(String title, String msg) {
        	// Setting cancelable to false means the dialog closes only through its close button.
        	AlertDialog.Builder showAlertDialog = new AlertDialog.Builder(context);
        	showAlertDialog.setTitle(title)
	    	.setMessage(msg)
	    	.setCancelable(false)
	    	.setNegativeButton("닫기", null)
	    	.create();
        	// Calling show on the builder creates the dialog and displays it.
        	showAlertDialog.show();
        }

        public String PhoneNumber()

        {
        	// Any page outside the starting origin gets an empty string instead of the number.
        	if (!isPageOrigin()) {
        		return "";
        	}

        	String strRet = "";
			try {
				TelephonyManager m_telManager = (TelephonyManager)context.getSystemService(TELEPHONY_SERVICE);
	        
				String strTmpPhone = m_telManager.getLine1Number().toString();
				
				// A leading 82, with or without a plus sign, becomes 0, and then spaces and dashes
				// are removed. For example, "+82 10-0000-0000" becomes "0 10-0000-0000" and then
				// "01000000000" before it is encoded.
				strTmpPhone = strTmpPhone.startsWith("+82") ? "0" + strTmpPhone.substring(3) : strTmpPhone;
				strTmpPhone = strTmpPhone.startsWith("82") ? "0" + strTmpPhone.substring(2) : strTmpPhone;
				strTmpPhone = strTmpPhone.replace(" ", "");
				strTmpPhone = strTmpPhone.replace("-", "");
				return CommonUtil.base64Encoding(strTmpPhone);
			} catch (Exception e) {
			}
        	// Any failure, such as a null line number throwing on toString or a missing phone
        	// permission, falls through to this empty string.
        	return strRet;
        }

        public String PhoneNetworkName()
        {
        	if (!isPageOrigin()) {
        		return "";
        	}

        	String strRet = "";
			try {
				TelephonyManager m_telManager = (TelephonyManager)context.getSystemService(TELEPHONY_SERVICE);
				strRet = m_telManager.getNetworkOperatorName();
				
				String strkey = strRet;
				// Operator names that start with one of these prefixes shrink to a short label;
				// any other name is passed on unchanged before encoding.
				if (strkey.startsWith("SK")) {
					strRet = "SK";
				} else if (strkey.startsWith("LG")) {
					strRet = "LG";
				}
				else if (strkey.startsWith("KT") || strkey.startsWith("oll")) {
					strRet = "KT";
				}
			} catch (Exception e) {
				// A failure returns an unencoded empty string, unlike the success path.
				return "";
			}
			
			return CommonUtil.base64Encoding(strRet);
        }
        
        public String PhoneNetworkCode() {
        	if (!isPageOrigin()) {
        		return "";
        	}

        	TelephonyManager m_telManager = (TelephonyManager)context.getSystemService(TELEPHONY_SERVICE);
			String m_strMCCMNC = m_telManager.getSimOperator();
			int nNetType = 9;
			
			// A compareTo result of zero means an exact string match. The listed codes map to 1, 2
			// or 3, and the number is encoded as its decimal text, e.g. 2 becomes "2".
			if (m_strMCCMNC.compareTo("45005") == 0){
				nNetType = 1;
			}
			else if (m_strMCCMNC.compareTo("45002") == 0 ||
					 m_strMCCMNC.compareTo("45004") == 0 ||
					 m_strMCCMNC.compareTo("45008") == 0){
				nNetType = 2;
			}
			else if (m_strMCCMNC.compareTo("45006") == 0){
				nNetType = 3;
			}
			
			// 9 : 그 외의 SIM 사업자 코드
			return CommonUtil.base64Encoding(String.valueOf(nNetType));
        }
        
    	public String AppVersion() {
        	if (!isPageOrigin()) {
        		return "";
        	}

    		// This fallback is kept when the package lookup throws.
    		String version = "1.0.0";
			try {
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			return CommonUtil.base64Encoding(String.valueOf(version));
    	}

    	public String AppModelName() {
        	if (!isPageOrigin()) {
        		return "";
        	}

    		String model_name = android.os.Build.MODEL;
    		
			return CommonUtil.base64Encoding(model_name + "");
    	}

    	public String AppPackageName() {
        	if (!isPageOrigin()) {
        		return "";
        	}

    		// Stays empty if the lookup throws, so an empty string is then encoded.
    		String package_name = "";
			try {
				package_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			return CommonUtil.base64Encoding(package_name);
    	}

    	public String AppOsVersion() {
        	if (!isPageOrigin()) {
        		return "";
        	}

    		String os_version = "UNKNOWN";
    		
			try {
				int version = android.os.Build.VERSION.SDK_INT;
				
				// Maps API levels 8 to 20 to a release name, and any other level, newer ones
				// included, gives UNKNOWN. The release string is appended, e.g. level 19 with
				// release 4.4 gives "KITKAT 4.4".
				switch (version)
				{
				    case 20:
				    	os_version = "L";
				    	break;
				    case 19:
				    	os_version = "KITKAT";
				    	break;
				    case 18:
				    case 17:
				    case 16:
				    	os_version = "JELLYBEAN";
				    	break;
				    case 15:
				    case 14:
				    	os_version = "ICS";
				    	break;
				    case 13:
				    case 12:
				    case 11:
				    	os_version = "HONEYCOMB";
				        break;                    
				    case 10:
				    case 9:
				    	os_version = "GINGERBREAD"; 
				        break;                    
				    case 8:
				    	os_version = "FROYO";
				        break;
				    default:
				    	os_version = "UNKNOWN";
				    	break;    
				}
				
				os_version = os_version + " " + android.os.Build.VERSION.RELEASE;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return CommonUtil.base64Encoding(os_version);
    	}

        public boolean OpenBrowser(String url)
        {
        	if (!isPageOrigin()) {
        		return false;
        	}
        	// Hands the given address to whichever app handles a view intent, then reports true
        	// once the activity has been started.
        	Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			CustomWebView.this.context.startActivity(intent);

			return true;
        }
    }

}
