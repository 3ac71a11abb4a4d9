/*
 * Lazily created single shared instance that stores one list of media models, so any code reaching
 * it through getInstance reads and replaces the same list.
 */
package com.sylemex.makegif.model;

import com.sylemex.makegif.util.CommonUtil;

import java.util.ArrayList;

public class ContentsBridgeClass {
	private static ContentsBridgeClass obj = null;
	private ArrayList<MediaModel> cache;

	public static ContentsBridgeClass getInstance() {
		if (obj == null) {
			obj = new ContentsBridgeClass();
			CommonUtil.d("ContentsBridgeClass", "create!!");
		}
		return obj;
	}

	/**
	 * Returns null until setCache has been called, and hands back the stored list itself, so
	 * changes made by one caller are seen by all.
	 */
	public ArrayList<MediaModel> getCache() {
		return cache;
	}

	public void setCache(ArrayList<MediaModel> cache) {
		this.cache = cache;
	}

}
