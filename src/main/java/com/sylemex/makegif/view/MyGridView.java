/*
 * ImageView measured with its width spec in both directions, so each grid thumbnail is square.
 */
package com.sylemex.makegif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// 갤러리 격자의 정사각형 썸네일
public class MyGridView extends ImageView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
