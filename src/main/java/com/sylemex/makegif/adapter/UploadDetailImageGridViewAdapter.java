/*
 * Binds a flat list of UploadMediaItem entries to a GridView, one thumbnail cell per item, and
 * marks selected cells with a dimmed image and a numbered badge. The constructor numbers each
 * item's iSelectNo with its list index. getView uses that number to find the selection entry for a
 * position, and takes the badge number from that entry's fileId, which the base class's
 * updateSequence keeps as selection order. Selection is toggled in the base class, and fastRefresh
 * then redraws the visible cells in place.
 */
package com.sylemex.makegif.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.ImageDownloader;
import com.sylemex.makegif.view.MyGridSelectedView;
import com.sylemex.makegif.view.MyGridView;
import com.belrilin.maker.R;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public class UploadDetailImageGridViewAdapter extends UploadViewBaseAdapter{
	private LayoutInflater inflater;
	private int layoutResourceId;
	private GridView gridView;
	
	public UploadDetailImageGridViewAdapter(Context context,GridView gridView,int layoutResourceId,ArrayList<UploadMediaItem> data){
		super(context, data);
		this.gridView = gridView;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResourceId = layoutResourceId;
		
		// Stamps each item with its list index as iSelectNo, because getView matches selection
		// entries to a grid position through this number, so the list order must not change
		// afterwards.
		if(data !=null && data.size()>0){
			int size = data.size();
			for(int i=0; i<size; i++){
				data.get(i).setiSelectNo(i);
			}
		}
	}
	
	@Override
	public int getCount() {
		return uploadMediaItems.size();
	}
	
	@Override
	public Object getItem(int position) {
		return uploadMediaItems.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder{
		public MyGridView ivDetailImage;
		public MyGridSelectedView ivDetailImageSelect;
		public ImageAware imageAware;
		public ImageView ivDetailNumberIcon;
		public TextView ivDetailNumberText;
	}
	
	/**
	 * Rebinds only the cells on screen by handing each visible child back to getView as its
	 * convertView, so badges update without notifyDataSetChanged. Children are indexed from the
	 * first visible position, so positions 12 to 17 map to children 0 to 5.
	 */
	public void fastRefresh() {
		int firstPosition = gridView.getFirstVisiblePosition();
		int lastPosition = gridView.getLastVisiblePosition();

		for (int i = firstPosition; i <= lastPosition; i++) {
			View view = gridView.getChildAt(i - firstPosition);

			gridView.getAdapter().getView(i, view, gridView);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadMediaItem item = uploadMediaItems.get(position);
		
		ViewHolder holder;
		// A fresh cell inflates the layout and caches its views in a ViewHolder tag, and a
		// recycled view that has no tag is replaced by a newly inflated one.
		if(convertView==null){
			convertView = inflater.inflate(layoutResourceId, null);
			holder = getViewHolder(convertView);
			convertView.setId(position);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			if(holder==null){
				convertView = inflater.inflate(layoutResourceId, null);
				holder = getViewHolder(convertView);
				getViewHolder(convertView);
				convertView.setTag(holder);
			}
			convertView.setId(position);
		}
		
		// The badge appears only when the item is flagged and is also in selectItemList. Every
		// other case restores the plain look, which recycled cells need because they may still
		// show another item's badge.
		if(item.isbSelected()){
			if(selectItemList ==null || selectItemList.size() <=0 || !selectItemList.contains(item)){
				setEffectSelHolder(holder,false,null);
			}else{
				for(int i=0;i<selectItemList.size();i++){
					if(selectItemList.get(i).getiSelectNo() == position){
						// fileId holds the zero-based selection order set by updateSequence, so
						// the badge shows it plus one: the third image picked shows "3".
						int pos = (int)selectItemList.get(i).getFileId();
						if(pos >=0){
							String numString = String.valueOf(pos+1);
							setEffectSelHolder(holder,true,numString);
						}
					}
				}
			}
						
		}else{
			setEffectSelHolder(holder,false,null);
		}
		
		imgLoader.displayImage("file://"+item.getFilePath(), holder.imageAware, ImageDownloader.thumbnail_nofade);
		
		return convertView;
	}
	
	private ViewHolder getViewHolder(View convertView){
		ViewHolder holder = new ViewHolder();
		holder.ivDetailImage = (MyGridView) convertView.findViewById(R.id.ivDetailImage);
		holder.ivDetailImageSelect = (MyGridSelectedView) convertView.findViewById(R.id.ivDetailImageSelect);
		holder.imageAware = new ImageViewAware(holder.ivDetailImage,false);
		holder.ivDetailNumberIcon = (ImageView) convertView.findViewById(R.id.ivDetailNumberIcon);
		holder.ivDetailNumberText = (TextView) convertView.findViewById(R.id.ivDetailNumberText);
		return holder;
	}
	
	/**
	 * Selected dims the image to 70% alpha and shows the number icon and text. Unselected restores
	 * full alpha, hides both and clears the selection overlay's background.
	 */
	private void setEffectSelHolder(ViewHolder holder,boolean bSelect,String strText){
		if(bSelect){
			holder.ivDetailImage.setAlpha(0.7f);
			holder.ivDetailNumberIcon.setVisibility(View.VISIBLE);
			holder.ivDetailNumberText.setText(strText);
			holder.ivDetailNumberText.setVisibility(View.VISIBLE);
		}else{
			holder.ivDetailImageSelect.setBackgroundDrawable(null);
			holder.ivDetailImage.setAlpha(1.0f);
			holder.ivDetailNumberIcon.setVisibility(View.INVISIBLE);
			holder.ivDetailNumberText.setVisibility(View.INVISIBLE);
		}
	}

}
