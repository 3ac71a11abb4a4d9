/*
 * Plain ArrayAdapter of strings, adding nothing beyond the three-argument constructor it passes
 * through.
 */
package com.sylemex.makegif.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

// 설정 화면의 언어 선택 목록
public class LanguageSelectAdapter extends ArrayAdapter<String> {

	public LanguageSelectAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}
