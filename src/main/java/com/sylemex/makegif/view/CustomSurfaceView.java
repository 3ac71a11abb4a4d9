/*
 * SurfaceView subclass that passes the two-argument inflation constructor through and adds no
 * behaviour.
 */
package com.sylemex.makegif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

// 카메라 미리보기 화면
public class CustomSurfaceView extends SurfaceView {

	public CustomSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
