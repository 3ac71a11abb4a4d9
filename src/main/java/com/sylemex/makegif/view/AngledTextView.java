package com.sylemex.makegif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AngledTextView extends TextView {
    /**
     * Stored only, as in AngledButton; callers rotate the view themselves.
     */
    private float angle = 0;

	public AngledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * Neither redraws nor rotates anything; the value is only returned by getAngle.
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}
}
