/*
 * Flattens a map of UploadMediaItem lists into ListView rows of two kinds: date headers, and image
 * rows of up to four thumbnails. Keys are taken in descending order. A header is emitted whenever
 * createdDate changes, and each key's images are then chunked into rows of four. getView inflates
 * the layout for the row's type, and each image slot shows its selection badge and reports clicks
 * to the fragment as a row position and slot index. The selection methods take the same pair,
 * toggle the item in the base class's selectItemList and renumber the selection order.
 */
package com.sylemex.makegif.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylemex.makegif.fragment.GallerySortByDateFragment;
import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.ImageDownloader;
import com.sylemex.makegif.view.MyImgView;
import com.belrilin.maker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class UploadImageDateStyleListViewAdapter extends UploadViewBaseAdapter {
	public static final int ITEM_VIEW_TYPE_DATE = 0;
	public static final int ITEM_VIEW_TYPE_IMAGE = 1;
	public static final int ITEM_VIEW_TYPE_END = 2;
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This row list hides the base class's uploadMediaItems field. Every method here reads this
	 * one, while the base field stays the empty list created from the null passed to super.
	 */
	private ArrayList<UploadMediaItemsDateStyle> uploadMediaItems;
	private ArrayList<String> keys;
	private ArrayList<ImagesViewHolder> imagesViewHolders;
	private ListView listView;
	private GallerySortByDateFragment fragment;
	
	public UploadImageDateStyleListViewAdapter(Context context,ListView listView,HashMap<String, ArrayList<UploadMediaItem>> uploadMediaItemMap,GallerySortByDateFragment fragment) {
		super(context, null);
		this.context = context;
		this.listView = listView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		uploadMediaItems = new ArrayList<UploadMediaItemsDateStyle>();
		keys = new ArrayList<String>();
		imagesViewHolders = new ArrayList<UploadImageDateStyleListViewAdapter.ImagesViewHolder>();
		this.fragment = fragment;
		
		// setKey must run first, because setUploadMediaItems walks the sorted keys rather than the
		// map.
		setKey(uploadMediaItemMap);
		setUploadMediaItems(uploadMediaItemMap);
	}
	
	/**
	 * Copies the map's keys, sorts them and then reverses them, giving descending order: keys "b",
	 * "c", "a" end up as "c", "b", "a".
	 */
	private void setKey(HashMap<String, ArrayList<UploadMediaItem>> uploadMediaItemMap) {
		Set<String> set = uploadMediaItemMap.keySet();
		keys.clear();
		
		for (String key : set) {
			keys.add(key);
		}
		Collections.sort(keys);
		Collections.reverse(keys);
	}

	private void setUploadMediaItems(HashMap<String, ArrayList<UploadMediaItem>> uploadMediaItemMap) {
		// Holds the last createdDate that got a header. It is kept across keys, so a key whose
		// first item shares the previous key's last date gets no new header.
		String tmpStr  = "";
		
		ArrayList<UploadMediaItem> dayItems;
		
		for (String key : keys) {
			dayItems = uploadMediaItemMap.get(key);
			UploadMediaItemsDateStyle uploadMediaItemsDateStyle = new UploadMediaItemsDateStyle();
		
			// A change of createdDate adds a header row at once, while images are only collected
			// here, so all headers of one key come before that key's image rows.
			for (UploadMediaItem item : dayItems) {
				if(tmpStr.equals("") || !tmpStr.equals(item.getCreatedDate())){
					tmpStr = item.getCreatedDate();
					UploadMediaItemsDateStyle uploadMediaItemsDateStyle_tmp = new UploadMediaItemsDateStyle();
					UploadMediaItem uploadMediaItem = new UploadMediaItem();
					uploadMediaItem.setType(UploadImageDateStyleListViewAdapter.ITEM_VIEW_TYPE_DATE);
					uploadMediaItem.setCreatedDate(tmpStr);
					uploadMediaItemsDateStyle_tmp.dateItem = uploadMediaItem;
					uploadMediaItemsDateStyle_tmp.setType(UploadImageDateStyleListViewAdapter.ITEM_VIEW_TYPE_DATE);
					uploadMediaItems.add(uploadMediaItemsDateStyle_tmp);
				}
				item.setType(UploadImageDateStyleListViewAdapter.ITEM_VIEW_TYPE_IMAGE);
				if(uploadMediaItemsDateStyle.imgItems ==null){
					uploadMediaItemsDateStyle.imgItems = new ArrayList<UploadMediaItem>();
				}
				uploadMediaItemsDateStyle.imgItems.add(item);				
			}
			
			// Splits the key's images into rows of up to four. A row is flushed once cnt exceeds
			// 3, so 10 images become rows of 4, 4 and 2, and the last row is added after the loop.
			int cnt = 0;
			UploadMediaItemsDateStyle uploadMediaItemsDateStyle_tmp = new UploadMediaItemsDateStyle();
			uploadMediaItemsDateStyle_tmp.setType(UploadImageDateStyleListViewAdapter.ITEM_VIEW_TYPE_IMAGE);
			for(int i=0; i< uploadMediaItemsDateStyle.imgItems.size(); i++){
				if(3 < cnt){
					uploadMediaItems.add(uploadMediaItemsDateStyle_tmp);
					uploadMediaItemsDateStyle_tmp = new UploadMediaItemsDateStyle();
					uploadMediaItemsDateStyle_tmp.setType(UploadImageDateStyleListViewAdapter.ITEM_VIEW_TYPE_IMAGE);
					cnt = 0;
				}
				if(uploadMediaItemsDateStyle_tmp.imgItems ==null){
					uploadMediaItemsDateStyle_tmp.imgItems = new ArrayList<UploadMediaItem>();
				}
				uploadMediaItemsDateStyle_tmp.imgItems.add(uploadMediaItemsDateStyle.imgItems.get(i));
				cnt++;
			}
			uploadMediaItems.add(uploadMediaItemsDateStyle_tmp);
		}
	}
		
	/**
	 * A single list row: a header carries dateItem, an image row carries one to four imgItems, and
	 * type tells getView which layout to inflate.
	 */
	class UploadMediaItemsDateStyle{
		UploadMediaItem dateItem = null;
		ArrayList<UploadMediaItem> imgItems = null;
		private int type;
		public void setType(int type){
	        this.type = type;
	    }
	    public int getType(){
	        return type;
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
	/**
	 * There are two layouts, date header and image row, and the ListView recycles views per view
	 * type, so a convertView matches the row's layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		return uploadMediaItems.get(position).getType();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UploadMediaItemsDateStyle item = uploadMediaItems.get(position);
		int type = getItemViewType(position);
		ViewHolder holder;
		
		if(convertView == null){
			switch (type) {
			case ITEM_VIEW_TYPE_DATE :
				convertView = inflater.inflate(R.layout.makegif_gallery_date_style_item,null);
				convertView.setId(position);
				holder = new ViewHolder();
				holder.dateTextView = (TextView)convertView.findViewById(R.id.makegif_gallery_date_style_item_date_text);
				// The touch listener returns true, so touches on the header text are consumed
				// there.
				holder.dateTextView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				String keyDate = item.dateItem.getCreatedDate();
				holder.dateTextView.setText(keyDate);
				convertView.setTag(holder);
				convertView.setOnClickListener(null);
				break;
			case ITEM_VIEW_TYPE_IMAGE :
				convertView = inflater.inflate(R.layout.makegif_gallery_date_style_img_item,null);
				convertView.setId(position);
				holder = new ViewHolder();
				// Looks up the row's four slots and fills them. The recycled branch below repeats
				// both calls, relying on the holder kept in the tag.
				getImagesViewHolder(holder,position,convertView);
				procImages(item,position,holder);
				convertView.setTag(holder);
				break;
			};
		}else{
			holder = (ViewHolder)convertView.getTag();
			switch (type) {
			case ITEM_VIEW_TYPE_DATE :
				String keyDate = item.dateItem.getCreatedDate();
				holder.dateTextView.setText(keyDate);
				convertView.setOnClickListener(null);
				break;
			case ITEM_VIEW_TYPE_IMAGE :
				getImagesViewHolder(holder,position,convertView);
				procImages(item,position,holder);
				break;
			};
		}
		return convertView;
	}

	/**
	 * Fills one slot per image with its selection look, thumbnail, visibility and a click that
	 * reports the row position and slot index to the fragment. Slots after the last image, up to
	 * 4, are reset, hidden and lose their click, because a recycled row may have shown more images
	 * before.
	 */
	private void procImages(final UploadMediaItemsDateStyle item, final int position, final ViewHolder holder) {
		if(item.imgItems != null){
			int i=0;
			for(i=0; i<item.imgItems.size(); i++){
				UploadMediaItem _item = item.imgItems.get(i);
				setEffectSelHolderForImg(position,i,_item,holder.imagesViewHolder);
				loadImgThumbnails(i,_item,holder.imagesViewHolder);
				holder.imagesViewHolder.myImgViews[i].setVisibility(View.VISIBLE);
				final int _i = i;
				holder.imagesViewHolder.myImgViews[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the row position and the slot index; setSelectToggle and
						// isSelected take the same pair.
						fragment.onItemClick(position, _i);
						
					}
				});
			}
			
			for(;i<4;i++){
				setEffectSelHolder(holder.imagesViewHolder.myImgViews[i],false,null);
				holder.imagesViewHolder.myImgViews[i].setVisibility(View.INVISIBLE);
				holder.imagesViewHolder.myImgViews[i].setOnClickListener(null);
			}
		}
	}
	
	private void setEffectSelHolder(MyImgView myImgView,boolean bSelect,String strText){
		if(bSelect){
			myImgView.ivDetailImage.setAlpha(0.7f);
			myImgView.ivDetailNumberIcon.setVisibility(View.VISIBLE);
			myImgView.ivDetailNumberText.setText(strText);
			myImgView.ivDetailNumberText.setVisibility(View.VISIBLE);
		}else{
			myImgView.ivDetailImageSelect.setBackgroundDrawable(null);
			myImgView.ivDetailImage.setAlpha(1.0f);
			myImgView.ivDetailNumberIcon.setVisibility(View.INVISIBLE);
			myImgView.ivDetailNumberText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Builds the four-slot holder only on first use, so later binds of the same recycled row reuse
	 * the looked-up MyImgView references.
	 */
	private void getImagesViewHolder(ViewHolder viewHolder,int position, View convertView){
		if(viewHolder.imagesViewHolder == null){
			viewHolder.imagesViewHolder = new ImagesViewHolder(); 
			viewHolder.imagesViewHolder.myImgViews = new MyImgView[4];
			viewHolder.imagesViewHolder.myImgViews[0] = (MyImgView)convertView.findViewById(R.id.makegif_gallery_date_style_img_item_01);
			viewHolder.imagesViewHolder.myImgViews[1] = (MyImgView)convertView.findViewById(R.id.makegif_gallery_date_style_img_item_02);
			viewHolder.imagesViewHolder.myImgViews[2] = (MyImgView)convertView.findViewById(R.id.makegif_gallery_date_style_img_item_03);
			viewHolder.imagesViewHolder.myImgViews[3] = (MyImgView)convertView.findViewById(R.id.makegif_gallery_date_style_img_item_04);
		}
	}
	
	/**
	 * The badge shows only when the item is flagged and also in selectItemList. The entry is
	 * matched by fileId, which updateSequence sets to the zero-based selection order, so the text
	 * is that plus one: "1" for the first pick.
	 */
	private void setEffectSelHolderForImg(int position, int index, UploadMediaItem item, ImagesViewHolder holder){
		MyImgView myImgView = holder.myImgViews[index]; 
		if(!item.isbSelected()){
			setEffectSelHolder(myImgView,false,null);			
		}else{
			if(selectItemList ==null || selectItemList.size() <=0 || !selectItemList.contains(item)){
				setEffectSelHolder(myImgView,false,null);
			}else{
				for(int i=0;i<selectItemList.size();i++){
					if(selectItemList.get(i).getFileId() == item.getFileId()){
						int pos = (int)selectItemList.get(i).getFileId();
						if(pos >=0){
							String numString = String.valueOf(pos+1);
							setEffectSelHolder(myImgView,true,numString);
						}
					}
				}
			}
		}
	}
	
	private void loadImgThumbnails(final int index, final UploadMediaItem item, ImagesViewHolder imagesViewHolder){
		imgLoader.displayImage(
				"file://" + item.getFilePath(),
				imagesViewHolder.myImgViews[index].imageAware,
				ImageDownloader.thumbnail_nofade);
	}
	
	class ViewHolder{
		TextView dateTextView;
		ImagesViewHolder imagesViewHolder;
	}
	
	class ImagesViewHolder{
		MyImgView[] myImgViews;
	}
	
	/**
	 * Redraws only the visible rows by passing each child back to getView as convertView, with
	 * position i mapped to child i minus the first visible position, which refreshes badges
	 * without notifyDataSetChanged.
	 */
	public void fastRefresh() {
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getLastVisiblePosition();

		for (int i = firstPosition; i <= lastPosition; i++) {
			View view = listView.getChildAt(i - firstPosition);

			listView.getAdapter().getView(i, view, listView);
		}
	}
	
	@Override
	public void selectedItemCancelAll() {
		if(selectItemList!=null && selectItemList.size()>0){
			selectItemList.clear();
		}
		
		if(uploadMediaItems!=null && uploadMediaItems.size()>0){
			for(int i=0; i<uploadMediaItems.size(); i++){
				UploadMediaItemsDateStyle item = uploadMediaItems.get(i);
				if(item.imgItems != null){
					for(UploadMediaItem item2: item.imgItems){
						item2.setbSelected(false);
					}
				}
			}
		}
	}
	
	/**
	 * iPos is a row index and j a slot within it, the pair the fragment receives, and iPos must
	 * name an image row. Afterwards the selection is renumbered: picks A, B, C get 0, 1, 2, and
	 * removing B makes C 1.
	 */
	public void setSelectToggle(int iPos, int j) {
		if(uploadMediaItems!=null){
			UploadMediaItemsDateStyle item = uploadMediaItems.get(iPos); 
			UploadMediaItem item2 = item.imgItems.get(j);
			if(!item2.isbSelected()){
				item2.setbSelected(true);
				selectItemList.addLast(item2);
			}else{
				item2.setbSelected(false);
				selectItemList.remove(item2);
			}
			
			updateSequence();
		}
	}
	
	/**
	 * Uses the same row-and-slot addressing as setSelectToggle and reads only the item's flag.
	 */
	public boolean isSelected(int iPos, int j){
		UploadMediaItemsDateStyle item = uploadMediaItems.get(iPos);
		UploadMediaItem item2 = item.imgItems.get(j);
		return item2.isbSelected();
	}
}
