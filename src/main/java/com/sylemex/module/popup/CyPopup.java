/*
 * Checks with a popup server whether start and exit popups should be shown for the given market,
 * and opens them as dialogs. Either constructor validates its inputs and then starts a ChkPopup
 * background task. When data arrives, that task's success callback stores the PopupData, sets
 * bAvailable and immediately opens the start popups. ShowEndPopup and onKeyUp later reuse the same
 * stored data to open the exit popup. A per-URL flag read through CommonUtil.getKeyValue can
 * suppress any popup, and onKeyUp falls back to FinishUtil's back-key handling whenever no exit
 * popup can be shown.
 */
package com.sylemex.module.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;

import com.sylemex.module.popup.listener.CyPopupListener;
import com.sylemex.module.popup.listener.PopupDialogListener;

import java.util.ArrayList;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
public class CyPopup {
	
	// 시작시 어플리케이션을 호출하는 MarketCode가 들어간다.
	public static final String MARKET_TSTORE		= "TSTORE";		// T스토어
	public static final String MARKET_OLLEH			= "OLLEH";		// OLLEH 마켓
	public static final String MARKET_ONE			= "ONE";
	public static final String MARKET_GOOGLE		= "GOOGLE";		// 구글 플레이스토어
	public static final String MARKET_UPLUS			= "UPLUS";		// 유플러스박스
	public static final String MARKET_NAVER			= "NAVER";		// 네이버 스토어
	/*
	 *  클라이언트에서 넘어 오는 Market 정보를 받고는 이에 대한 응용 프로그램 코드를
	 *  가져 오기 위한 전역변수
	 */
	public static String market;
	/**
	 * These fields are static, so all CyPopup instances share them, and constructing a new
	 * instance overwrites the values every other instance uses for its dialogs.
	 */
	public static String marketAppCode;
	public static Context context;
	public static String popupUrl;		// 팝업관리 주소
	
	private ProgressDialog loadingDialog;
	
	private ChkPopup chkPopupTask;
	/**
	 * Starts false and becomes true only when RecvSuccessPopupData receives non-null data, so
	 * calls to the Show methods or onKeyUp made before the response arrives take their fallback
	 * paths.
	 */
	private boolean bAvailable;				// 팝업이 최종적으로 표시가 되는 조건이 만족되었는지에 대한 여부
	PopupData popupData;
	
	private CyPopupListener cyPopupListener;
	
	/**
	 * CyPopup 기본 생성자.
	 */
	public CyPopup(Context context, String url, String appMarket, String appMarketCode, boolean bShowDialog) {
		
		this.context = context;
		this.popupUrl = url;
		this.market = appMarket;
		this.marketAppCode = appMarketCode;
		this.popupData = null;
		this.chkPopupTask = null;
		
		/* 팝업을 보여주어야 하는 기본 조건이다. */
		if( context == null ) {
			bAvailable = false;
			return;
		}
		if( !CommonUtil.isNetworkCheck(context) ) {
			bAvailable = false;
			return;
		}
		
		if( url == null || "".equals(url)) {
			bAvailable = false;
			return;
		}
		
		if( appMarket == null || "".equals(appMarket)) {
			bAvailable = false;
			return;
		}
		
		if( appMarketCode == null || appMarketCode.equals("")) {
			bAvailable = false;
			return;
		}
		
		// The progress dialog exists only when bShowDialog is true, and onPreExecute and
		// onPostExecute check the same flag before touching it.
		if( bShowDialog ) {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage(context.getString(R.string.cypopup_progress_msg));
		}
		
		chkPopupTask = new ChkPopup(context, url, appMarket) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if( bShowDialog == true ) {
					loadingDialog.show();
				}
			}
			@Override
			protected void onPostExecute(final JSONObject jsonResult) 
			{
                super.onPostExecute(jsonResult);
                
                // The dismissal is skipped when the context is an Activity that is finishing;
                // after a dismissal loadingDialog is set to null, so a repeated call does nothing.
                if (!(CyPopup.context instanceof Activity) || ((Activity) CyPopup.context).isFinishing() == false)
        		{
	                if( bShowDialog == true ) {
	                	if(loadingDialog != null && loadingDialog.isShowing()) {
			    			loadingDialog.dismiss();
			    			loadingDialog = null;
	                	}
	                }
        		}
            }
			// 데이터 획득에 실패한 경우에는 false로 표시하자.
			@Override
			public void RecvErrorPopupData() {
				bAvailable = false;
			}
			@Override
			public void RecvSuccessPopupData(PopupData pddata) {
				// A success response with null data is treated like an error, and ShowStartPopup
				// is still called, but it returns at once because bAvailable is false.
				if( pddata != null ) {
					popupData = pddata;
					bAvailable = true;
				} else {
					popupData = null;
					bAvailable = false;
				}
				// 여기에서 Start Popup을 보여주는 것으로 처리하자.
				ShowStartPopup();
			}
		};
		
		// On API 11 and later the check runs on the shared thread pool rather than on AsyncTask's
		// default executor.
		if (Build.VERSION.SDK_INT >= 11) {
			chkPopupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			chkPopupTask.execute();
		}
		
	}
	
	/**
	 * Dialog의 Callback을 처리 할 수 있는 CyPopup 생성자.
	 */
	public CyPopup(Context context, String url, String appMarket, String appMarketCode, boolean bShowDialog, final CyPopupListener listener) {
		
		this.context = context;
		this.popupUrl = url;
		this.market = appMarket;
		this.marketAppCode = appMarketCode;
		this.cyPopupListener = listener;
		this.popupData = null;
		
		/* 팝업을 보여주어야 하는 기본 조건이다. */
		if( context == null ) {
			bAvailable = false;
			return;
		}
		if( !CommonUtil.isNetworkCheck(context) ) {
			bAvailable = false;
			return;
		}
		
		if( url == null || "".equals(url)) {
			bAvailable = false;
			return;
		}
		
		if( appMarket == null || "".equals(appMarket)) {
			bAvailable = false;
			return;
		}
		
		if( appMarketCode == null || appMarketCode.equals("")) {
			bAvailable = false;
			return;
		}
		
		// This variant also requires a listener, because its callbacks report every outcome to it.
		if( listener == null ) {
			bAvailable = false;
			return;
		}
		
		if( bShowDialog ) {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage(context.getString(R.string.cypopup_progress_msg));
		}
		
		chkPopupTask = new ChkPopup(context, url, appMarket) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if( bShowDialog == true ) {
					loadingDialog.show();
				}
			}
			@Override
			protected void onPostExecute(final JSONObject jsonResult) 
			{
                super.onPostExecute(jsonResult);
                
                if (!(CyPopup.context instanceof Activity) || ((Activity) CyPopup.context).isFinishing() == false)
        		{
	                if( bShowDialog == true ) {
	                	if(loadingDialog != null && loadingDialog.isShowing()) {
			    			loadingDialog.dismiss();
			    			loadingDialog = null;
	                	}
	                }
        		}
            }
			// 데이터 획득에 실패한 경우에는 false로 표시하자.
			@Override
			public void RecvErrorPopupData() {
				bAvailable = false;
				listener.onFail();
			}
			@Override
			public void RecvSuccessPopupData(PopupData pddata) {
				if( pddata != null ) {
					popupData = pddata;
					bAvailable = true;
					// The listener is told the result before ShowStartPopup opens any dialogs.
					listener.onSuccess();
				} else {
					popupData = null;
					bAvailable = false;
					listener.onFail();
				}
				// 여기에서 Start Popup을 보여주는 것으로 처리하자.
				ShowStartPopup();
			}
		};
		
		if (Build.VERSION.SDK_INT >= 11) {
			chkPopupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			chkPopupTask.execute();
		}
		
	}
	
	/**
	 * 시작조건의 Dialog(팝업)를 띄우는 함수.
	 */
	public void ShowStartPopup() {
		
		// Each guard returns silently, so calling this before the data arrives or after a failure
		// shows nothing.
		if( !bAvailable ) {
			return;
		}
		
		if( popupData == null ) {
			return;
		}
		
		if( popupData.getStart_popup_state() == false ) {
			return;
		}
		
		ArrayList<String> ArrayUrl = popupData.getStart_popup_url();
		if( ArrayUrl == null ) {
			return;
		}
		
		// Every usable URL opens its own dialog, so several can be shown at once; for example, the
		// list ["a", "", "b"] skips the empty entry and opens at most two dialogs.
		for( int iIndex = 0; iIndex < ArrayUrl.size(); iIndex++ ) {
			String popurl = ArrayUrl.get(iIndex);
			if( popurl == null || "".equals(popurl)) {
				continue;
			}
			// The key combines CommonUtil.getToday() with a hash of the URL, so a stored flag
			// applies to that URL under that getToday() value only; with nothing stored, the
			// default true lets the popup show.
			String popuKey = CommonUtil.getToday()+"-"+CommonUtil.encryptHash(popurl);
			boolean bShowPopup = CommonUtil.getKeyValue(context, popuKey, true);
			if(bShowPopup == false) {
				continue;
			}

			// 표시가 가능한 것만 보여준다.
			showDialog(popurl, true, new PopupDialogListener() {
				@Override
				public void onClose(String redirectUrl) {
					// cyPopupListener is set only by the listener constructor, so with the first
					// constructor a redirect on close is ignored.
					if( cyPopupListener != null ) {
						cyPopupListener.onCallback(redirectUrl);
					}
				}
				@Override
				public void onClose() {
				}
			});
		}
}

	/**
	 * 종료조건의 Dialog(팝업)를 띄우는 함수.
	 */
	public void ShowEndPopup() {
		
		if( !bAvailable ) {
			return;
		}
		
		if( popupData == null ) {
			return;
		}
		
		if( popupData.getEnd_popup_state() == false ) {
			return;
		}
		
		// Unlike the start popup, the exit popup has a single URL, and the same empty-URL and
		// stored-flag checks apply.
		String popurl = popupData.getEnd_popup_url();
		if( popurl == null || "".equals(popurl)) {
			return;
		}
		String popuKey = CommonUtil.getToday()+"-"+CommonUtil.encryptHash(popurl);
		boolean bShowPopup = CommonUtil.getKeyValue(context, popuKey, true);
		if(bShowPopup == false) {
			return;
		}

		showEndDialog(popurl, true, new PopupDialogListener() {
			@Override
			public void onClose(String redirectUrl) {
				if( cyPopupListener != null ) {
					cyPopupListener.onCallback(redirectUrl);
				}
			}
			@Override
			public void onClose() {
			}
		});
	}
	
	/**
	 * 종료조건의 Dialog(팝업)를 띄우는 함수. (닫힐 때의 처리는 전달받은 listener가 한다)
	 */
	public void ShowEndPopup(PopupDialogListener listener) {
		
		// Uses the same checks as ShowEndPopup, but the caller's listener receives both close
		// events directly.
		if( !bAvailable )
		{
			return;
		}
		if( popupData == null )
		{
			return;
		}
		if( popupData.getEnd_popup_state() == false )
		{
			return;
		}
		String popurl = popupData.getEnd_popup_url();
		if( popurl == null || "".equals(popurl)) {
			return;
		}
		String popuKey = CommonUtil.getToday()+"-"+CommonUtil.encryptHash(popurl);
		boolean bShowPopup = CommonUtil.getKeyValue(context, popuKey, true);
		if(bShowPopup == false) {
			return;
		}

		showEndDialog(popurl, true, listener);
	}
	
	/**
	 * 일반 팝업 Dialog를 띄우는 함수.
	 */
	private void showDialog(String popupUrl, boolean check) {
		// Any exception while building or showing the dialog is caught and passed to LOG, so the
		// caller gets no error signal.
		try {
			PopupDialog popupDialog = new PopupDialog(context, popupUrl, check);
			popupDialog.show();
		} catch(Exception e) {
			LOG.printStackTrace(e);
			LOG.e("일반 팝업창을 여는데 문제가 발생하였습니다.");
		}
	}
	/**
	 * 일반 팝업 Dialog를 띄우는 함수.
	 */
	public void showDialog(String popupUrl, boolean check, PopupDialogListener imageListener) {
		try {
			PopupDialog popupDialog = new PopupDialog(context, popupUrl, check, imageListener);
			popupDialog.show();
		} catch(Exception e) {
			LOG.printStackTrace(e);
			LOG.e("일반 팝업창을 여는데 문제가 발생하였습니다.");
		}
	}
	
	/**
	 * 종료 팝업 Dialog를 띄우는 함수.
	 */
	private void showEndDialog(String popupUrl, boolean check) {
		
		// The exit dialog also receives the shared market and marketAppCode, which the plain
		// PopupDialog does not.
		try {
			PopupExitDialog popupDialog = new PopupExitDialog(context, popupUrl, 
								market, marketAppCode, check);
			popupDialog.show();
		} catch(Exception e) {
			LOG.printStackTrace(e);
			LOG.e("종료팝업을 창을 여는데 문제가 발생하였습니다.");
		}
	}
	
	/**
	 * 종료 팝업 Dialog를 띄우는 함수.
	 */
	private void showEndDialog(String popupUrl, boolean check, PopupDialogListener imageListener) {
		
		try {
			PopupExitDialog popupDialog = new PopupExitDialog(context, popupUrl, 
								market, marketAppCode, check, imageListener);
			popupDialog.show();
		} catch(Exception e) {
			LOG.printStackTrace(e);
			LOG.e("종료팝업을 창을 여는데 문제가 발생하였습니다.");
		}
	}
	
	/**
	 * Back 키를 놓았을 때 종료 팝업을 띄우거나, 띄울 수 없으면 종료 처리를 하는 함수.
	 */
	public boolean onKeyUp(final Activity activity, int keyCode, KeyEvent event) {
		
		// Stays false for any key other than a back-key release, so the caller can pass those keys
		// on to its normal handling.
		boolean bRet = false;
		
		if( keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getAction() == KeyEvent.ACTION_UP ) {
			
			// 한번 누른 상태에서는 Back Key 처리가 가능하게 아니면 해당 키를 눌렀을 영역으로 되돌려 보낸다.
			bRet = true;
			
			// Every case where no exit popup can be shown is delegated to FinishUtil.Finish, which
			// handles back presses through a timed flag and toast messages.
			if( !bAvailable ) {
				return FinishUtil.Finish(activity, keyCode, event);
			}
			if( popupData == null ) {
				return FinishUtil.Finish(activity, keyCode, event);
			}
			if( popupData.getEnd_popup_state() == false ) {
				return FinishUtil.Finish(activity, keyCode, event);
			}
			String popurl = popupData.getEnd_popup_url();
			if( popurl == null || "".equals(popurl)) {
				return FinishUtil.Finish(activity, keyCode, event);
			}
			String popuKey = CommonUtil.getToday()+"-"+CommonUtil.encryptHash(popurl);
			boolean bShowPopup = CommonUtil.getKeyValue(context, popuKey, true);
			if(bShowPopup == false) {
				return FinishUtil.Finish(activity, keyCode, event);
			}
			
			// When the dialog fails to open, the exception is only logged and true is still
			// returned, so the key is consumed and the activity stays open.
			try {
				PopupExitDialog popupDialog = new PopupExitDialog(context, popurl, 
									market, marketAppCode, true, new PopupDialogListener() {
										@Override
										public void onClose(String redirectUrl) {
										}
										@Override
										public void onClose() {
											// Only the plain close finishes the activity; a close
											// that carries a redirect URL leaves it running.
											activity.finish();
										}
									});
				popupDialog.show();
			} catch(Exception e) {
				LOG.printStackTrace(e);
				e.printStackTrace();
				LOG.e("종료팝업을 창을 여는데 문제가 발생하였습니다.");
			}
		}
		return bRet;
	}
	
	/**
	 * Returns null until a successful response has been received.
	 */
	public PopupData getPopupData() {
		return this.popupData;
	}
	
	public boolean isAvailable() {
		return bAvailable;
	}
}
