/*
 * Mutable holder for one gallery entry's file, date, folder and selection fields, with no
 * validation; every field stays 0, false or null until its setter is called.
 */
package com.sylemex.makegif.model;

/**
 * 갤러리의 사진 한 장 (또는 날짜 구분 행).
 */
public class UploadMediaItem {

	private long fileId;
	private String filePath;
	private String fileName;
	private long fileSize;
	private long modified;
	private long created;
	/**
	 * Kept as a separate string beside created, so the two can disagree unless the caller sets
	 * both from the same source.
	 */
	private String createdDate;
	private String bucketName;
	/**
	 * Stored apart from any list, so it is only as current as the last setBucketSize call.
	 */
	private int bucketSize;
	/**
	 * A bare int with no constants declared here; its meaning is set by the code that writes and
	 * reads it.
	 */
	private int type;
	/**
	 * bSelected and iSelectNo are separate fields; changing one does not reset the other.
	 */
	private boolean bSelected;
	private int iSelectNo;

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public int getBucketSize() {
		return bucketSize;
	}

	public void setBucketSize(int bucketSize) {
		this.bucketSize = bucketSize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isbSelected() {
		return bSelected;
	}

	public void setbSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}

	public int getiSelectNo() {
		return iSelectNo;
	}

	public void setiSelectNo(int iSelectNo) {
		this.iSelectNo = iSelectNo;
	}
}
