/*
 * Groups an array of album image views with the date label holder for one row.
 */
package com.sylemex.makegif.holder;

import com.sylemex.makegif.view.MyGifAlbumImgView;

public class MakeGifAlbumViewHolder {
	public MyGifAlbumImgView imageViewHolder[];
	public MakeGifAlbumDateViewHolder dateViewHolder;
}
