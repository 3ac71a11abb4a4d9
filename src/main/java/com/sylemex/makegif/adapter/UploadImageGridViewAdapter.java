/*
 * Shows one grid cell per UploadMediaItem with a thumbnail, the bucket name and the bucket size,
 * and has no selection handling. setArray swaps in a new list and triggers a redraw. getView
 * reuses cells through a ViewHolder tag and clears each cell before binding the new item.
 */
package com.sylemex.makegif.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.ImageDownloader;
import com.belrilin.maker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UploadImageGridViewAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private int layoutResourceId;
	private ArrayList<UploadMediaItem> uploadMediaItems;
	private ImageLoader imgLoader;
	private Context context;
	
	public UploadImageGridViewAdapter(Context context,int layoutResourceId,ArrayList<UploadMediaItem> data){
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imgLoader = ImageDownloader.getImageLoader(context);
		this.layoutResourceId = layoutResourceId;
		this.uploadMediaItems = data;
	}
	
	/**
	 * Replaces the list reference rather than copying it, then notifies the grid so every cell
	 * rebinds.
	 */
	public void setArray(ArrayList<UploadMediaItem> data){
		this.uploadMediaItems = data;
		notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UploadMediaItem item = uploadMediaItems.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(layoutResourceId, null);
			holder = new ViewHolder();
			holder.ivBucketImage = (ImageView) convertView.findViewById(R.id.ivBucketImage);
			holder.txBucketTitle = (TextView) convertView.findViewById(R.id.txBucketTitle);
			holder.txBucketItemCnt = (TextView) convertView.findViewById(R.id.txBucketItemCnt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			// A recycled view without a holder tag is replaced by a freshly inflated one, so the
			// casts below always find the views.
			if(holder==null){
				convertView = inflater.inflate(layoutResourceId, null);
				holder = new ViewHolder();
				holder.ivBucketImage = (ImageView) convertView.findViewById(R.id.ivBucketImage);
				holder.txBucketTitle = (TextView) convertView.findViewById(R.id.txBucketTitle);
				holder.txBucketItemCnt = (TextView) convertView.findViewById(R.id.txBucketItemCnt);
				convertView.setTag(holder);
			}
		}
		
		// Clears the previous item's image and texts first, so a recycled cell does not show stale
		// content while the loader fetches the new thumbnail.
		holder.ivBucketImage.setImageDrawable(null);
		holder.txBucketTitle.setText("");
		holder.txBucketItemCnt.setText("");
		
		imgLoader.displayImage("file://"+item.getFilePath(), holder.ivBucketImage, ImageDownloader.thumbnail);
		holder.txBucketTitle.setText(item.getBucketName());
		holder.txBucketItemCnt.setText(String.valueOf(item.getBucketSize()));
		return convertView;
	}

	class ViewHolder{
		ImageView ivBucketImage;
		TextView txBucketTitle;
		TextView txBucketItemCnt;
	}
}
