/*
 * Mutable record for one gallery image: its id, a data string, a marked flag and a marked id. The
 * constructor sets all four fields, and each field has a getter and a setter.
 */
package com.sylemex.makegif.model;

public class GalleryDetailItem {
	private long imgId;
	private String imgData;
	private boolean isMarked;
	/**
	 * Stored apart from isMarked, and nothing here keeps the two consistent, so callers must
	 * update them together.
	 */
	private int markedId;
	

	public GalleryDetailItem(long imgId, String imgData,boolean isMarked,int markedId){
		this.imgId = imgId;
		this.imgData = imgData;
		this.isMarked = isMarked;
		this.markedId = markedId;
	}


	public long getImgId() {
		return imgId;
	}


	public void setImgId(long imgId) {
		this.imgId = imgId;
	}


	public String getImgData() {
		return imgData;
	}


	public void setImgData(String imgData) {
		this.imgData = imgData;
	}


	public boolean isMarked() {
		return isMarked;
	}


	public void setMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}


	public int getMarkedId() {
		return markedId;
	}


	public void setMarkedId(int markedId) {
		this.markedId = markedId;
	}
	
	

}
