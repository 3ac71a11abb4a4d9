/*
 * Parses a share response JSON string into a state message, text, short link, thumbnail URL and
 * share id. The object counts as valid only when the state equals "ok", ignoring case. The
 * no-argument constructor builds an invalid object with empty strings and share id -1, while the
 * string constructor starts from Java defaults instead.
 */
package com.sylemex.makegif.model;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.utils.LOG;

import org.json.JSONObject;

public class SharedSumzzalData {
	private final static String TAG = "###"+SharedSumzzalData.class.getSimpleName()+"###";
	
	private boolean isValid;
	private int shareId;
	private String state;
	private String text;
	private String shortLink;
	private String thumbnail;
	
	
	public SharedSumzzalData(){
		state = "";
		text = "";
		shortLink = "";
		thumbnail = "";
		shareId = -1;
		
		isValid = false;
	}
	/**
	 * The other constructor's defaults are not applied here, so every string field starts null and
	 * shareId starts at 0. Each key is copied only when it is present and not JSON null, so a
	 * missing key leaves its field null.
	 */
	public SharedSumzzalData(String jsonString){
		JSONObject jobj;
		
		try{
			jobj = new JSONObject(jsonString);
			
			if(!jobj.isNull("rmsg"))
				setState(jobj.getString("rmsg"));
			if(!jobj.isNull("kmsg"))
				setText(jobj.getString("kmsg"));
			if(!jobj.isNull("link"))
				setShortLink(jobj.getString("link"));
			if(!jobj.isNull("img_url"))
				setThumbnail(jobj.getString("img_url"));
			if(!jobj.isNull("res_seq"))
				setShareId(jobj.getInt("res_seq"));
			
			// Calling equalsIgnoreCase on the literal gives false for a null state. For example,
			// {"rmsg":"OK","res_seq":7} becomes valid with shareId 7, while {"rmsg":"fail"} or a
			// missing rmsg stays invalid.
			if(!CommonUtil.isEmpty(state)&&"ok".equalsIgnoreCase(state)){
				setValid(true);
				printData();
			}else{
				setValid(false);
			}
		}catch(Exception e){
			LOG.printStackTrace(e);
			setValid(false);
		}
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getShortLink() {
		return shortLink;
	}
	public void setShortLink(String shortLink) {
		this.shortLink = shortLink;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	public int getShareId() {
		return shareId;
	}
	public void setShareId(int shareId) {
		this.shareId = shareId;
	}
	
	/**
	 * Called only from the string constructor after isValid has been set true, so the logged flag
	 * is always true there.
	 */
	public void printData(){
		LOG.i(TAG,"-------------------------------------------");
		LOG.i(TAG,"State : "+ state);
		LOG.i(TAG,"Text : "+ text);
		LOG.i(TAG,"shortLink : "+ shortLink);
		LOG.i(TAG,"thumnail : "+ thumbnail);
		LOG.i(TAG,"shareId : "+ shareId);
		LOG.i(TAG,"isValid : "+ isValid);
		
		
	}

}
