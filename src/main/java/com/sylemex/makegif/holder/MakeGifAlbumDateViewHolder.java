/*
 * Holds the single date label view of one album list entry.
 */
package com.sylemex.makegif.holder;

import android.widget.TextView;

public class MakeGifAlbumDateViewHolder {
	public TextView dateTextView;
}
