package com.sylemex.makegif.model;

import android.content.Context;

import java.io.File;

/**
 * 예전 갤러리의 사진 한 장 또는 폴더 한 개 (count 는 폴더 안 사진 수).
 */
public class MediaModel {

	private long id;
	private File file;
	private String bucketName;
	private int count;

	/**
	 * The context is not kept, and every field starts at 0 or null.
	 */
	public MediaModel(Context context) {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Only wraps the path; the disk is not touched.
	 */
	public void setFile(String path) {
		this.file = new File(path);
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
