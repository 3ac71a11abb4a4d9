/*
 * A View whose height is measured under the width spec, so it comes out square in step with its
 * width.
 */
package com.sylemex.makegif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// 선택된 썸네일 위에 덮는 테두리
public class MyGridSelectedView extends View {

	public MyGridSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
