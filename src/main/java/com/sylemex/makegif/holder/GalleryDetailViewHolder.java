/*
 * Holds references to one gallery detail cell's views, plus the id of the image that cell shows.
 */
package com.sylemex.makegif.holder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class GalleryDetailViewHolder {
	public FrameLayout thumbNailLayout;
	public ImageView thumbNailImg;
	public ProgressBar loadingProgress;
	public ImageView markImg;
	public long imgId;
}
