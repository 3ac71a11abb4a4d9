/*
 * Linear layout that fills itself from the edit view item layout when it is built from code with a
 * context alone.
 */
package com.sylemex.makegif.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrilin.maker.R;

public class ThumbNailItem extends LinearLayout {
	Context context;
	
	/**
	 * Unlike the single-argument constructor, this one never calls init, so the item starts with
	 * no inflated children.
	 */
	public ThumbNailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ThumbNailItem(Context context){
		super(context);
		init(context);
	}
	
	/**
	 * Inflates into this layout with attachToRoot true, then stores the context it was given.
	 */
	public void init(Context context){
		final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.edit_view_item_layout2, this, true);
		this.context = context;
	}

}
