/*
 * Compound view for one cell of an image picker grid: each constructor inflates the item layout
 * into this LinearLayout and exposes the image, its selection overlay, and a number badge icon and
 * text as public fields. It also builds an ImageAware around the image so Universal Image Loader
 * can load pictures into it.
 */
package com.sylemex.makegif.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrilin.maker.R;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class MyImgView extends LinearLayout {
	public MyGridView ivDetailImage;
	public MyGridSelectedView ivDetailImageSelect;
	public ImageView ivDetailNumberIcon;
	public TextView ivDetailNumberText;
	public ImageAware imageAware;

	public MyImgView(Context context) {
		super(context);
		init();
	}
	
	public MyImgView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MyImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.makegif_gallery_image_detail_item, this, false);
		addView(view);
		
		// These casts need the layout to declare views of exactly these types at these ids,
		// otherwise init throws ClassCastException.
		ivDetailImage = (MyGridView)findViewById(R.id.ivDetailImage);
        ivDetailImageSelect = (MyGridSelectedView)findViewById(R.id.ivDetailImageSelect);
        ivDetailNumberIcon = (ImageView)findViewById(R.id.ivDetailNumberIcon);
        ivDetailNumberText = (TextView)findViewById(R.id.ivDetailNumberText);
        // The false flag tells the loader not to use the view's measured size when sizing the
        // decoded image.
        imageAware = new ImageViewAware(ivDetailImage, false);
	}
}
