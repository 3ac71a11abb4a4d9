/*
 * Compound view for one entry of a GIF album list: every constructor inflates a fixed item layout
 * into this LinearLayout and exposes its thumbnail image and loading spinner as public fields for
 * callers to fill and toggle.
 */
package com.sylemex.makegif.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belrilin.maker.R;

public class MyGifAlbumImgView extends LinearLayout {
	public ImageView thumbNailImg;
	public ProgressBar loadingProgress;
	
	public MyGifAlbumImgView(Context context) {
		super(context);
		init();
	}
	
	public MyGifAlbumImgView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MyGifAlbumImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflating with this as parent but without attaching applies LinearLayout layout params;
		// the single addView then attaches it, so the lookups below can find its children.
		View view = inflater.inflate(R.layout.gif_album_view_item_layout, this, false);
		addView(view);

		thumbNailImg = (ImageView)findViewById(R.id.gif_album_view_item_thumbnail_imageview);
		loadingProgress = (ProgressBar)findViewById(R.id.gif_album_view_item_progress);

	}
}
