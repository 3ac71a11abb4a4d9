/*
 * WebView for banner pages that, once init() has run, lays content out in a single column at 100%
 * scale with scroll bars hidden. Web and store links are passed to another app via startView
 * instead of loading inside the banner.
 */
package com.sylemex.makegif.view;

import static com.sylemex.module.popup.CommonUtil.startView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CyBannerWebView extends WebView {
	
	public CyBannerWebView(Context context) {
		super(context);
	}
	
	public CyBannerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before start(); it registers the script bridge under the name "Android" and
	 * installs the link-handling client.
	 */
	public void init() {
		clearCache(true);
		getSettings().setJavaScriptEnabled(true);			// 자바스크립트 설정 허용
		addJavascriptInterface(new JavaScriptInterface(), "Android");
		setWebViewClient(new CyWebViewClient());

		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		getSettings().setUseWideViewPort(true);
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		setScrollbarFadingEnabled(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);
		setHorizontalScrollbarOverlay(false);
		// An initial scale of 100 shows the page at 100% with no zoom.
		setInitialScale(100);
	}
	
	public void start(String url) {
		loadUrl(url);
	}

	/**
	 * WebViewClient
	 * **/
	class CyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {			
			// Returning true stops the WebView from loading these links itself; other schemes fall
			// back to the default handling.
			if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("market://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startView(getContext(), intent);
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
	}

	/**
	 * JavaScriptInterface
	 * **/
	class JavaScriptInterface {
	}

}
