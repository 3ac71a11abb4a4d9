/*
 * Image button that stores a float angle, starting at zero, which callers can set and read back.
 */
package com.sylemex.makegif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AngledButton extends ImageButton {
    private float angle = 0;
    
	public AngledButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public float getAngle() {
		return angle;
	}
	
	public void setAngle(float angle) {
		this.angle = angle;
	}
}
