/*
 * Linear layout that fills itself from the gallery gather image item layout when it is built from
 * code with a context alone.
 */
package com.sylemex.makegif.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrilin.maker.R;

public class GatherImageItem extends LinearLayout {
	Context context;
	
	/**
	 * This XML constructor skips init, so the item layout is not inflated and the context field
	 * stays null on this path.
	 */
	public GatherImageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GatherImageItem(Context context){
		super(context);
		init(context);
	}
	
	/**
	 * Inflates with attachToRoot true so the inflated views become children of this layout, then
	 * keeps the given context.
	 */
	public void init(Context context){
		final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gallery_gather_image_item_layout, this, true);
		this.context = context;
	}

}
