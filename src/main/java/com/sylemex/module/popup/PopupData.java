package com.sylemex.module.popup;

import java.util.ArrayList;

/**
 * 팝업을 위한 정보들을 가지고 있는 Class
 * json 파싱으로 단순하게 내부의 데이터를 조작하기 위한 Custom Type 을 가지고 있다.
 *
 */
public class PopupData {
	
	/**
	 * The state flags are Boolean objects; a setter given null would make the "== false" checks in
	 * CyPopup throw NullPointerException on unboxing.
	 */
	Boolean start_popup_state = false;
	ArrayList<String> start_popup_url = null;
	Boolean end_popup_state = false;
	String end_popup_url = "";
	
	/**
	 * 객체를 생성시에는 초기화 대신에 진행되는 함수이다.
	 */
	public PopupData() {
		this.start_popup_state = false;
		this.start_popup_url = null;
		this.end_popup_state = false;
		this.end_popup_url = "";
	}
	
	public Boolean getStart_popup_state() {
		return start_popup_state;
	}
	public void setStart_popup_state(Boolean start_popup_state) {
		this.start_popup_state = start_popup_state;
	}
	public ArrayList<String> getStart_popup_url() {
		return start_popup_url;
	}
	public void setStart_popup_url(ArrayList<String> start_popup_url) {
		this.start_popup_url = start_popup_url;
	}
	public Boolean getEnd_popup_state() {
		return end_popup_state;
	}
	public void setEnd_popup_state(Boolean end_popup_state) {
		this.end_popup_state = end_popup_state;
	}
	public String getEnd_popup_url() {
		return end_popup_url;
	}
	public void setEnd_popup_url(String end_popup_url) {
		this.end_popup_url = end_popup_url;
	}
}
