/*
 * Holds the thumbnail image, its loading spinner and the enclosing frame for one album cell.
 */
package com.sylemex.makegif.holder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class MakeGifAlbumImageViewHolder {
	public ImageView thumbNailImg;
	public ProgressBar loadingProgress;
	public FrameLayout thumbNailLayout;

}
