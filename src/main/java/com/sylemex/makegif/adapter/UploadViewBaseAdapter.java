/*
 * Shared base for the upload adapters: it holds the image loader, the item list and
 * selectItemList, which keeps picked items in the order they were chosen. Its adapter methods
 * return 0 or null, so subclasses supply the real ones. Toggling flags an item and appends it to
 * or removes it from selectItemList, and updateSequence then rewrites each selected item's fileId
 * as its position in that order.
 */
package com.sylemex.makegif.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class UploadViewBaseAdapter extends BaseAdapter {
	
	protected ImageLoader imgLoader;
	protected ArrayList<UploadMediaItem> uploadMediaItems;
	protected LinkedList<UploadMediaItem> selectItemList;
	
	public UploadViewBaseAdapter(Context context,ArrayList<UploadMediaItem> data){
		imgLoader = ImageDownloader.getImageLoader(context);
		
		selectItemList = new LinkedList<UploadMediaItem>();
		
		// A null list becomes an empty one, so size checks and loops over uploadMediaItems work
		// without null tests.
		this.uploadMediaItems = (null == data ? new ArrayList<UploadMediaItem>() : data);
	}
	
	@Override
	public int getCount() {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public void selectedItemCancelAll(){
		if(selectItemList!=null && selectItemList.size()>0){
			selectItemList.clear();
		}
		
		if(uploadMediaItems!=null && uploadMediaItems.size()>0){
			for(int i=0; i<uploadMediaItems.size(); i++){
				uploadMediaItems.get(i).setbSelected(false);
			}
		}
	}
	
	/**
	 * Flags and appends the item, or unflags and removes it, then renumbers, so selectItemList
	 * always mirrors the flags in pick order.
	 */
	public void setSelectToggle(int iPos) {
		if(uploadMediaItems!=null){
			if(!uploadMediaItems.get(iPos).isbSelected()){
				uploadMediaItems.get(iPos).setbSelected(true);
				selectItemList.addLast(uploadMediaItems.get(iPos));
			}else{
				uploadMediaItems.get(iPos).setbSelected(false);
				selectItemList.remove(uploadMediaItems.get(iPos));
			}
			
			updateSequence();
		}
	}

	/**
	 * Overwrites each selected item's fileId with its zero-based pick index: after picking A, B, C
	 * and removing A, B becomes 0 and C becomes 1.
	 */
	protected void updateSequence() {
		if(selectItemList!=null && selectItemList.size()>0){
			Iterator<UploadMediaItem> iter = selectItemList.iterator();
			int cnt = 0;
			while(iter.hasNext()){
				UploadMediaItem item = iter.next();
				item.setFileId(cnt);
				cnt++;
			}
		}
	}
	
	public boolean isSelected(int position){
		return uploadMediaItems.get(position).isbSelected();
	}
	
	/**
	 * Returns -1, not 0, when nothing is selected.
	 */
	public int getSelectedImgCount(){
		return (selectItemList !=null && selectItemList.size()>0 ? selectItemList.size() : -1);
	}
	
	/**
	 * Gives the paths in pick order, or null instead of an empty list when nothing is selected.
	 */
	public ArrayList<String> getSelectedImagePath() {
		ArrayList<String> imgPathList = new ArrayList<String>();
		if(selectItemList !=null && selectItemList.size()>0){
			for(int i=0; i<selectItemList.size(); i++){
				imgPathList.add(selectItemList.get(i).getFilePath());
			}
		}else{
			imgPathList = null;
		}
		
		return imgPathList;
	}
}
