/*
 * Holds the thumbnail image and folder title views of one gallery row.
 */
package com.sylemex.makegif.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class GalleryViewHolder {
	public ImageView thumbNail;
	public TextView folderTitle;
}
