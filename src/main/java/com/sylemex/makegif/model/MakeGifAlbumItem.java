/*
 * Mutable record for one album entry: a thumbnail data string, a failure flag, an optional
 * last-modified date string and an int type.
 */
package com.sylemex.makegif.model;

public class MakeGifAlbumItem {
	private String thumbImgData;
	/**
	 * Starts false, since the constructor does not set it, and changes only through setFail.
	 */
	private boolean isFail;
	private String lastModifiedDate;
	/**
	 * Starts at 0 because the constructor never assigns it; only setType changes it.
	 */
	private int type;
	
	public MakeGifAlbumItem(String thumbImgData){
		this.thumbImgData = thumbImgData;
		// Null until setLastModifiedDate supplies a value.
		lastModifiedDate = null;
	}

	public String getThumbImgData() {
		return thumbImgData;
	}

	public void setThumbImgData(String thumbImgData) {
		this.thumbImgData = thumbImgData;
	}

	public boolean isFail() {
		return isFail;
	}

	public void setFail(boolean isFail) {
		this.isFail = isFail;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	

}
