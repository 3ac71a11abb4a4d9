/*
 * Registers a device with a push server in the background, unregisters it, or updates its user id,
 * by POSTing encrypted form fields through PushURLConn. The constructor picks the endpoint from
 * the type and app id. onPreExecute reads the push-enabled flag on the calling thread before
 * doInBackground runs. onPostExecute reads the server reply as "successful", "failed" or something
 * else, updates the saved token, and calls one of three hooks that are empty here for subclasses
 * to override. Static helpers read and write the push and event-push preference flags.
 */
package com.sylemex.module.push;

import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.Constants;
import com.sylemex.module.utils.CryptUtil;
import com.sylemex.module.utils.LOG;
import com.sylemex.module.utils.PushURLConn;

/**
 * GCM 등록/해제 Task 
 */ 
public class CyPushManager extends AsyncTask<Void, Void, String>{
	/**
	 * 등록해제 타입
	 */
	public final static int TYPE_UNREGISTER = 0;
	/**
	 * 등록 타입
	 */
	public final static int TYPE_REGISTER = 1;
	/**
	 * 유져정보 업데이트
	 */
	public final static int TYPE_UPDATE_USERID = 2;
	
	/**
	 * 서버 전송 타임아웃
	 */
	public final static int GCM_TRANSPER_TIMEOUT = 15000;
	
	private Context context;
	/**
	 * The same value chooses the endpoint in the constructor, the branch in doInBackground and the
	 * local update in onPostExecute.
	 */
	private int gcm_type; // 0 : 해제, 1 : 등록, 2: 유져정보 업데이트
	private String appId;
	/**
	 * Stays null when gcm_type is none of the three constants; doInBackground then returns a
	 * message without sending.
	 */
	private String gcm_server_url;
	private String token;
	private String userId;
	/**
	 * Written only in onPreExecute and read in doInBackground, which AsyncTask runs afterward.
	 */
	private boolean isUsingPush;
	/**
	 * GCM 매니저 생성자
	 * @param gcm_type : 0-등록해제시, 1-등록시, 2-유저정보 업데이트시
	 * @param appId : 어플리케이션 아이디
	 * @param token : GCM에서 전달받은 토큰값
	 * @param userId : 어플리케이션 회원 아이디
	 */
	public CyPushManager(Context context, int gcm_type, String appId,String token,String userId){
		this.context = context;
		this.gcm_type = gcm_type;
		this.appId = appId;
		this.token = token;
		this.userId = userId;
		
		switch(gcm_type){	
		case TYPE_UNREGISTER:
			gcm_server_url = "http://dev.pushserver.example/API/android/unregister/"+ appId +".push";
			break;
		case TYPE_REGISTER:
			gcm_server_url = "http://dev.pushserver.example/API/android/register/"+ appId +".push";
			break;
		case TYPE_UPDATE_USERID:
			gcm_server_url = "http://dev.pushserver.example/API/android/userid/"+ appId +".push";
			break;
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// This is a one-time snapshot: turning push off after this point does not affect this
		// task.
		isUsingPush = getIsUsingPush(this.context);
	}

	@Override
	protected String doInBackground(Void... params) {
		String returnValue = null;
		
		switch(gcm_type){
		case TYPE_UNREGISTER: // 등록해제 요청이 들어올 경우
			LOG.e("GCM 정보를 등록해제 하는 중입니다.."); 
			try {
				StringBuffer param = new StringBuffer();
				// Unregistering runs whatever the isUsingPush value is. If an exception is caught,
				// returnValue stays null and onPostExecute reports an empty error.
				param.append("app_uuid="+ CryptUtil.encryptData(CommonUtil.getUniqueID(context)));
				returnValue = PushURLConn.SendData(gcm_server_url, param.toString(),GCM_TRANSPER_TIMEOUT);
				LOG.e("GCM UNREGISTER 결과 : " + returnValue);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				LOG.e("GCM 등록해제 하는중 에러남.");
			} 
			break;
		case TYPE_REGISTER: // 등록 요청이 들어올 경우
			// Local messages like this one are neither "successful" nor "failed", so onPostExecute
			// passes them to onUnknownError.
			if(!isUsingPush){
				// 푸시 사용중이 아닌경우 그냥 리턴함.
				returnValue = "푸시가 사용중이 아니므로 등록하지 않습니다.";
				break;
			}
			
			LOG.e("GCM 정보를 등록하는 중입니다..");
			// 캐싱된 토근값이 있는 경우
			try {
				String savedToken = CommonUtil.getKeyValue(context, Constants.PushPreference, Constants.PREF_KEY_SAVED_GCM_TOKEN, "");
				// The comparison ignores case. A saved token defaults to "", so the first
				// registration always goes on to send. If reading the saved token throws, this
				// check is skipped and the token is sent anyway.
				if(!CommonUtil.isEmpty(savedToken) && savedToken.equalsIgnoreCase(token)){
					returnValue = "동일한 토큰은 다시 저장하지 않습니다.";
					break;
				}
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
			
			try {
				StringBuffer param = new StringBuffer();
				
				// The body has the form reg_id=X&app_ver=Y&app_ver_msg=&app_uuid=Z&app_userid=,
				// with two fields left empty.
				param.append("reg_id="+ CryptUtil.encryptData(token) );
				param.append("&app_ver="+ CryptUtil.encryptData(String.valueOf( CommonUtil.getAppVersionCode(context))) );
				param.append("&app_ver_msg=");
				param.append("&app_uuid="+ CryptUtil.encryptData(CommonUtil.getUniqueID(context)) );
				param.append("&app_userid=");				
				
				returnValue = PushURLConn.SendData(gcm_server_url, param.toString(),GCM_TRANSPER_TIMEOUT);
				LOG.e("GCM REGISTER 결과 : " + returnValue);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				returnValue = "GCM 등록하는중 에러남.";
			} 
			break;
		case TYPE_UPDATE_USERID: // 유저 정보를 업데이트 하는 경우. 여기서만 유저아이디 암호화 필요.
			if(!isUsingPush){
				returnValue = "푸시 사용중이 아니므로 유저정보를 업데이트 하지 않습니다.";
				break;
			}
			
			LOG.e("GCM 정보를 유저 정보를 업데이트 하는중입니다..");
			try {
				StringBuffer param = new StringBuffer();
				
				// Only the device id and the encrypted user id are sent; the token is not part of
				// this request.
				param.append("app_uuid="+ CryptUtil.encryptData(CommonUtil.getUniqueID(context)) );
				param.append("&app_userid="+ CryptUtil.encryptData(userId)+"");			
				
				
				returnValue = PushURLConn.SendData(gcm_server_url, param.toString(),GCM_TRANSPER_TIMEOUT);
				LOG.e("GCM UPDATE 결과 : " + returnValue);
			} catch (Exception e) {
				// returnValue stays null here, so the caller sees onUnknownError with an empty
				// message.
				LOG.printStackTrace(e);
			} 
			break;
		default : 
			returnValue = "알 수 없는 gcm type 입니다.";
			break;
		}
		
		return returnValue;
	}
	

	@Override
	protected void onPostExecute(String returnValue) {
		super.onPostExecute(returnValue);
		
		LOG.e("서버로부터 수신된 GCM 리턴 값 : " + returnValue);
		
		// A null result from a failed send or a caught exception goes to onUnknownError as ""
		// rather than null.
		if(CommonUtil.isEmpty(returnValue)){
			onUnknownError("");
		} else {
			// Only the exact reply "successful", in any letter case, counts as success. After an
			// unregister, the saved token is cleared and the push flag is turned off. After a
			// register, the token is saved so that sending the same token again is skipped. A user
			// id update changes nothing locally.
			if("successful".equalsIgnoreCase(returnValue)){
				switch(gcm_type){
				case TYPE_UNREGISTER : // 등회해제 성공 , 토근값 제거해줌.
					CommonUtil.setKeyValue(context, Constants.PushPreference, Constants.PREF_KEY_SAVED_GCM_TOKEN, "");
					setDisablePush(this.context);
					break;
				case TYPE_REGISTER : // 등록 성공, 토근값 저장
					CommonUtil.setKeyValue(context, Constants.PushPreference, Constants.PREF_KEY_SAVED_GCM_TOKEN, token);
					break;
				}
				// Called after the local state is updated, so the hook sees the new token and flag
				// values.
				onSuccess();
			} else if("failed".equalsIgnoreCase(returnValue)){
				onFail();
			} else {
				onUnknownError(returnValue);
			}
		}
	}

	/**
	 * 서버 전송이 성공한 경우
	 */
	public void onSuccess(){
		
	}
	/**
	 * 서버 전송이 실패한 경우
	 */
	public void onFail(){
		
	}
	/**
	 * 예외처리. 기타 전송결과 여기로 들어옴.
	 */
	public void onUnknownError(String errorMessage){
		
	}
	

	/**
	 * 푸시메시지 수신받도록 설정
	 */
	public static void setEnablePush(Context context){
		try {
			// This store name and key must match getIsUsingPush, whose value onPreExecute takes as
			// the isUsingPush snapshot.
			CommonUtil.setKeyValue(context, "make_gif", "make_gif_use_push", true);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}
	/**
	 * 푸시 메시지 수신받지 않도록 설정
	 */
	public static void setDisablePush(Context context){
		try {
			// Also called by onPostExecute after the server confirms an unregister.
			CommonUtil.setKeyValue(context, "make_gif", "make_gif_use_push", false);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}
	/**
	 * 현재 푸시 서비스를 사용중인지 여부를 리턴함.
	 * default 값 : false
	 */
	public static boolean getIsUsingPush(Context context){
		// Returns false when the key has never been set or when reading it throws.
		boolean flag = false;
		try {
			flag =	CommonUtil.getKeyValue(context, "make_gif", "make_gif_use_push", false);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		return flag;
	}
	/**
	 * 이벤트 푸시메시지 수신받도록 설정
	 */
	public static void setEnableEventPush(Context context){
		try {
			// Kept under the push preference store, apart from the main push flag, and not checked
			// by doInBackground.
			CommonUtil.setKeyValue(context, Constants.PushPreference, Constants.PREF_KEY_ENABLE_EVENT_PUSH, true);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}
	/**
	 * 이벤트 푸시 메시지 수신받지 않도록 설정
	 */
	public static void setDisableEventPush(Context context){
		try {
			CommonUtil.setKeyValue(context, Constants.PushPreference, Constants.PREF_KEY_ENABLE_EVENT_PUSH, false);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}
	
	/**
	 * 현재 이벤트 푸시 서비스를 사용중인지 여부를 리턴함.
	 * default 값 : false
	 */	
	public static boolean getIsUsingEventPush(Context context){
		// As with the push flag, a missing key or an exception gives false.
		boolean flag = false;
		try {
			flag =	CommonUtil.getKeyValue(context, Constants.PushPreference, Constants.PREF_KEY_ENABLE_EVENT_PUSH, false);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		return flag;
	}
	
	/**
	 * 로컬에 저장된 GcmRegistrationToken을 반환.
	 */
	public static String getRegistrationToken(Context context ) {
		// Same key that onPostExecute writes: it is "" before any successful register and after a
		// successful unregister.
		return CommonUtil.getKeyValue(context, Constants.PushPreference, Constants.PREF_KEY_SAVED_GCM_TOKEN, "");
	}
	
	
	
	
	
}
