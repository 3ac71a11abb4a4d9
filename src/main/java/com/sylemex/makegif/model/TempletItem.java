/*
 * Linear layout that fills itself from the gather image edit template item layout when it is built
 * from code with a context alone.
 */
package com.sylemex.makegif.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrilin.maker.R;

public class TempletItem extends LinearLayout {
	Context context;
	
	/**
	 * Inflation from XML goes through this constructor without init, so no child views are added
	 * and the context field stays null.
	 */
	public TempletItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TempletItem(Context context){
		super(context);
		init(context);
	}
	
	/**
	 * Attaches the inflated views directly to this layout before keeping the passed context.
	 */
	public void init(Context context){
		final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gather_image_edit_view_templet_item, this, true);
		this.context = context;
	}

}
