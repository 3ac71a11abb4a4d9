/*
 * Holds update details for one package: version, APK download URL, store URL, package name, a list
 * of older package names and a check string. The fields are public and are also wrapped by getters
 * and setters.
 */
package com.sylemex.makegif.updater;

import java.util.ArrayList;
import java.util.ListIterator;

public class PackageDATA {

	
	// 버전
	public int VERSION = 0;
	
	//apk 파일 받을 주소
	public String APKFILEURL = "";
	
	//마켓에서 다운로드 받을 주소
	public String APKMARKETURL = "";
	
	//패키지명
	public String PACKAGENAME = "";
	
	//예전 버전 패키지명
	public ArrayList<String> OLDPACKAGENAME = new ArrayList<String>();
	
	public String check = "";
	
	
	public String getPACKAGENAME() {
		return PACKAGENAME;
	}

	public void setPACKAGENAME(String pACKAGENAME) {
		PACKAGENAME = pACKAGENAME;
	}

	public int getVERSION() {
		return VERSION;
	}

	public void setVERSION(int vERSION) {
		VERSION = vERSION;
	}

	public String getAPKFILEURL() {
		return APKFILEURL;
	}

	public void setAPKFILEURL(String aPKFILEURL) {
		APKFILEURL = aPKFILEURL;
	}

	public String getAPKMARKETURL() {
		return APKMARKETURL;
	}

	public void setAPKMARKETURL(String aPKMARKETURL) {
		APKMARKETURL = aPKMARKETURL;
	}

	/**
	 * The iterator runs over the live list, so removing through it changes this object.
	 */
	public ListIterator<String> getOLDPACKAGENAME() {
		return OLDPACKAGENAME.listIterator();
	}

	/**
	 * Appends instead of replacing, so each call adds one more old name.
	 */
	public void setOLDPACKAGENAME(String oLDPACKAGENAME) {
		OLDPACKAGENAME.add(oLDPACKAGENAME);
	}

	public int getOLDPACKAGESIZE( ){
		return OLDPACKAGENAME.size();
	}
	
	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	
	
	
	
	
}
