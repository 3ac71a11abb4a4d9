/*
 * PushData holds one push message: its display text, image addresses, type, action and action
 * data, popup button labels and alert flags (sound, light, vibrate, ad, badge). There are three
 * ways to build one. The no-argument constructor sets empty strings, turns sound, light and
 * vibrate on and sets notiID to 0. The JSONObject and Bundle constructors copy each key in its own
 * try block, so a bad key is logged and skipped without stopping the rest. getBundle writes the
 * fields back in the string form the Bundle constructor reads. printData dumps every field to the
 * log.
 */
package com.sylemex.module.push.data;

import android.os.Bundle;

import com.sylemex.module.utils.LOG;

import java.util.Random;

import org.json.JSONObject;

/**
 * 푸시정보 클래스
 * push information Class
 */
public class PushData{
	private static final String TAG = "PushData";

	
	/**
	 * Each parsing constructor sets this to a random value from getNotifyRandomID, from 1 to 9999.
	 * The no-argument constructor sets it to 0, and setNotiID can overwrite it.
	 */
	private int notiID;
	private String icon;
	private String title;
	private String message;
	private String ticker_message;
	private String imageUrl;
	private String fullImageUrl;
	private String type;
	
	
	private String action;
	private String action_data;
	private String text_popup_positive;
	private String text_popup_negative;
	private boolean sound;
	private boolean light;
	private boolean vibrate;
	/**
	 * Every flag is true or false. The JSON path reads them as JSON booleans, and the Bundle path
	 * reads them from the strings "true" or "false".
	 */
	private boolean ad;
	private boolean badge;
	private String badge_data;
	
	/**
	 * constructor
	 */
	public PushData(){
		// These defaults apply only here, because neither parsing constructor calls this one. A
		// PushData built from a null JSONObject or Bundle keeps Java defaults instead: null
		// strings, false flags and a notiID of 0.
		notiID = 0;
		icon = "";
		title = "";
		message = "";
		ticker_message = "";
		imageUrl = "";
		fullImageUrl = "";
		type = "";
		action = "";
		action_data = "";
		text_popup_positive = "";
		text_popup_negative = "";
		sound = true;
		light = true;
		vibrate = true;
		ad = false;
		badge = false;
		badge_data = "";
	}
	
	/**
	 * constructor
	 * 
	 * JSonObject를 이용하여 객체를 초기화
	 * @param jobj
	 */
	public PushData(JSONObject jobj){
		if(jobj != null){
			// This call is not wrapped in its own try, unlike the matching step in the Bundle
			// constructor.
			notiID 		= getNotifyRandomID();
			
			try{
				// has() filters out absent keys, which then get an empty string. If getString
				// throws, the catch leaves the field null, because no default was assigned first.
				icon = (jobj.has("icon"))  ? jobj.getString("icon"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				title = (jobj.has("title"))  ? jobj.getString("title"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				message = (jobj.has("message"))  ? jobj.getString("message"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				ticker_message =	(jobj.has("ticker_message"))  ? jobj.getString("ticker_message"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				imageUrl = (jobj.has("imageUrl"))  ? jobj.getString("imageUrl"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				fullImageUrl = (jobj.has("fullImageUrl"))  ? jobj.getString("fullImageUrl"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				type = (jobj.has("type"))  ? jobj.getString("type"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				action = (jobj.has("action"))  ? jobj.getString("action"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				action_data = (jobj.has("action_data"))  ? jobj.getString("action_data"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				// The fixed Korean labels are used only when the key is absent. The Bundle
				// constructor has no such fallback and gives null instead.
				text_popup_positive= (jobj.has("text_popup_positive"))  ? jobj.getString("text_popup_positive"): "확인";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				text_popup_negative= (jobj.has("text_popup_negative"))  ? jobj.getString("text_popup_negative"): "취소";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				// There is no has() check here. A missing or non-boolean "sound" makes getBoolean
				// throw, so the flag stays at the Java default false, not the true the no-argument
				// constructor uses. The same holds for light, vibrate, ad and badge below.
				sound = jobj.getBoolean("sound");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				light = jobj.getBoolean("light");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				vibrate = jobj.getBoolean("vibrate");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				ad 		= jobj.getBoolean("ad");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				badge	= jobj.getBoolean("badge");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				// badge_data is kept as raw text and never parsed.
				badge_data	= 	(jobj.has("badge_data"))  ? jobj.getString("badge_data"): "";
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
		}
	}
	
	/**
	 * constructor
	 * 
	 * Bundle 을 이용하여 객체를 초기화
	 * @param bundle
	 */
	public PushData(Bundle bundle){
		if(bundle != null){
			try{
				notiID		= getNotifyRandomID();
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				// Bundle.getString returns null for an absent key, so unlike the JSON path,
				// missing text fields end up null rather than empty.
				icon = bundle.getString("icon");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				title = bundle.getString("title");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				message = bundle.getString("message");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				ticker_message	=	bundle.getString("ticker_message");			
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			try{
				imageUrl = bundle.getString("imageUrl");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				fullImageUrl = bundle.getString("fullImageUrl");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
	
			try{
				type = bundle.getString("type");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				action = bundle.getString("action");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				action_data = bundle.getString("action_data");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				text_popup_positive= bundle.getString("text_popup_positive");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				text_popup_negative= bundle.getString("text_popup_negative");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				// Putting the literal first makes a null value compare safely. A missing key,
				// "false" or "yes" all give false, while "true" or "TRUE" give true. For example,
				// a payload with no "sound" entry leaves sound false.
				if("true".equalsIgnoreCase(bundle.getString("sound"))){
					sound = true;
				}
				else{
					sound = false;
				}
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				if("true".equalsIgnoreCase(bundle.getString("light"))){
					light = true;
				}
				else{
					light = false;
				}
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				if("true".equalsIgnoreCase(bundle.getString("vibrate"))){
					vibrate = true;
				}
				else{
					vibrate = false;
				}
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				if("true".equalsIgnoreCase(bundle.getString("ad"))){
					ad = true;
				}
				else{
					ad = false;
				}
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
			
			try{
				if("true".equalsIgnoreCase(bundle.getString("badge"))){
					badge = true;
				}
				else{
					badge = false;
				}
			}catch(Exception e){
				LOG.printStackTrace(e);
			}

			try{
				// Any key listed above that is missing from the Bundle leaves the field null or
				// false. No defaults from the no-argument constructor apply here.
				badge_data	= bundle.getString("badge_data");
			}catch(Exception e){
				LOG.printStackTrace(e);
			}
		}
	}
	
	/**
	 * 번들을 얻어온다 
	 */
	public Bundle getBundle(){
		// Flags are written as the strings the Bundle constructor reads, as the push host sends
		// them. notiID is written as an int, which that constructor ignores: it assigns a new
		// random ID.
		Bundle bundle = new Bundle();
		
		bundle.putInt(	"notiID", 	notiID);
		// Null string fields are stored as null and come back as null from the Bundle constructor.
		bundle.putString(	"icon", 	icon);
		bundle.putString(	"title", 	title);
		bundle.putString(	"message", 	message);
		bundle.putString(	"ticker_message", ticker_message);
		bundle.putString(	"imageUrl", imageUrl);
		bundle.putString(	"fullImageUrl", 	fullImageUrl);
		bundle.putString(	"type", 	type);
		bundle.putString(	"action", 	action);
		bundle.putString(	"action_data", 	action_data);
		bundle.putString(	"text_popup_positive", 	text_popup_positive);
		bundle.putString(	"text_popup_negative", 	text_popup_negative);
		// String.valueOf gives "true" or "false", which the equalsIgnoreCase checks in the Bundle
		// constructor map back to the same flag. A round trip therefore keeps every flag.
		bundle.putString(	"sound",	String.valueOf(sound));
		bundle.putString(	"light",	String.valueOf(light));
		bundle.putString(	"vibrate",	String.valueOf(vibrate));	
		bundle.putString(	"ad",	String.valueOf(ad));
		bundle.putString(	"badge", 	String.valueOf(badge));
		bundle.putString(	"badge_data", 	badge_data);
		
		return bundle;
	}
	
	/**
	 * @return the notiID
	 */
	public int getNotiID() {
		return notiID;
	}

	/**
	 * @param notiID the notiID to set
	 */
	public void setNotiID(int notiID) {
		// A value set here goes into getBundle under "notiID", but a PushData rebuilt from that
		// Bundle gets a fresh random ID instead.
		this.notiID = notiID;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getTicker_message() {
		return ticker_message;
	}
	
	public void setTicker_message(String ticker_message) {
		this.ticker_message = ticker_message;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction_data() {
		return action_data;
	}
	
	public void setAction_data(String action_data) {
		this.action_data = action_data;
	}

	
	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isLight() {
		return light;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	
	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public String getText_popup_positive() {
		return text_popup_positive;
	}

	public void setText_popup_positive(String text_popup_positive) {
		this.text_popup_positive = text_popup_positive;
	}

	public String getText_popup_negative() {
		return text_popup_negative;
	}

	public void setText_popup_negative(String text_popup_negative) {
		this.text_popup_negative = text_popup_negative;
	}
	
	public String getFullImageUrl() {
		return fullImageUrl;
	}

	
	public void setFullImageUrl(String fullImageUrl) {
		this.fullImageUrl = fullImageUrl;
	}

	/**
	 * @return the badge
	 */
	public boolean isBadge() {
		return badge;
	}

	/**
	 * @param badge the badge to set
	 */
	public void setBadge(boolean badge) {
		this.badge = badge;
	}

	/**
	 * @return the badge_data
	 */
	public String getBadge_data() {
		return badge_data;
	}

	/**
	 * @param badge_data the badge_data to set
	 */
	public void setBadge_data(String badge_data) {
		this.badge_data = badge_data;
	}
	
	/**
	 * 푸시 전문의 구성을 디버깅
	 */
	public void printData(){
		
		// Each line goes to LOG.d under TAG, between two separator lines. String concatenation
		// prints null fields as "null". The ad flag is printed last, after the badge fields, so
		// the order differs from the field order.
		LOG.d(TAG, "------------------------------------------------");
		LOG.d(TAG, "노티 ID : " + notiID);
		LOG.d(TAG, "아이콘 타입 : " + icon);
		LOG.d(TAG, "받은 제목 : " + title);
		LOG.d(TAG, "받은 메세지 : " + message);
		LOG.d(TAG, "받은 상태바 메세지 : " + ticker_message);
		LOG.d(TAG, "노티용 이미지 주소 : " + imageUrl);
		LOG.d(TAG, "팝업용 이미지 주소 : " + fullImageUrl);
		LOG.d(TAG, "메시지 타입 : " + type);
		LOG.d(TAG, "액션 타입 : " + action);
		LOG.d(TAG, "액션 데이터 : " + action_data);
		LOG.d(TAG, "긍정버튼 텍스트 : " + text_popup_positive);
		LOG.d(TAG, "부정버튼 텍스트 : " + text_popup_negative);
		LOG.d(TAG, "소리 : " + sound);
		LOG.d(TAG, "라이트 : " + light);
		LOG.d(TAG, "진동 : " + vibrate);
		LOG.d(TAG, "뱃지 : " + badge);
		LOG.d(TAG, "뱃지 데이터 : " + badge_data);
		LOG.d(TAG, "광고성 푸시 : " + ad);
		LOG.d(TAG, "------------------------------------------------");
	}
	
	/**
	 * 랜덤 ID를 얻어낸다 
	 * @return 1 ~ 9999 사이의 ID, 실패 시 9999
	 */
	public static int getNotifyRandomID() {
		// nextInt(9999) returns 0 to 9998, and adding 1 shifts that to 1 to 9999. For example, a
		// draw of 0 gives 1 and a draw of 9998 gives 9999, so 0 is never returned. Each call draws
		// on its own, so two messages can get the same ID.
		int notiID;
		try{
			Random random = new Random();
			notiID = random.nextInt(9999) + 1;
			
			// This writes to standard output directly rather than through LOG, so it prints
			// whatever LOG's settings are.
			System.out.println("notiID : " +notiID);
			
		}catch(Exception e){
			e.printStackTrace();
			// The fallback 9999 is also a value the normal path can return, so callers cannot tell
			// it apart from a real draw.
			notiID = 9999;
		}
		
		return notiID;
	}
}
