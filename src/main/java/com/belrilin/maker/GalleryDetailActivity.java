/*
 * Shows one media folder's images in a grid and lets the user pick them in one of two ways: as
 * numbered frames for a GIF, or, in gather mode, as up to nine images collected in a strip of
 * thumbnails. Initialisation reads the media list from a shared cache singleton. An AsyncTask
 * turns that list into grid items off the UI thread, and its completion handler then attaches the
 * adapter and rebuilds any gathered strip. Taps on grid cells update either the ordered list of
 * marked positions or the gathered parcel list, and the top-bar button hands the result to an edit
 * screen. A static bitmap field serves as scratch space for both the tap handler and the adapter.
 */
package com.belrilin.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylemex.makegif.holder.GalleryDetailViewHolder;
import com.sylemex.makegif.model.ContentsBridgeClass;
import com.sylemex.makegif.model.GalleryDetailItem;
import com.sylemex.makegif.model.GatherImageItem;
import com.sylemex.makegif.model.MediaModel;
import com.sylemex.makegif.model.ParcelGatherImage;
import com.sylemex.makegif.util.BitmapText;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Registers itself as the click listener for the top-bar buttons and as the scroll and item-click
 * listener for the grid.
 */
public class GalleryDetailActivity extends BaseActivity implements OnClickListener,
																													OnScrollListener, OnItemClickListener {
	private final static String TAG = "###" + GalleryDetailActivity.class.getSimpleName() + "###";
	/*
	 * UI Objects
	 */
	private Button backBtn;
	/**
	 * Its background tracks the selection count: the ready image at two or more picks, the idle
	 * image below that.
	 */
	private Button makeGifOrGatherImgBtn;
	private TextView topBarTitle;
	private GridView gridView;
	private Button allCancelBtn;
	private RelativeLayout allCancelBtnLayout;
	
	
	/**
	 * Set from the IS_GATHER_IMAGE extra in init; it decides how every tap, the top-bar button and
	 * the adapter's badges behave.
	 */
	private boolean isGatherImg = false;
	
	private LinearLayout gatherImgUseMainLayout;
	private LinearLayout gatherImgUseContentLayout;
	private TextView gatherImgUseText;
	
	/**
	 * Gathered images in gather mode, taken from the incoming intent and passed on when leaving;
	 * their thumbnails are recycled in onDestroy.
	 */
	private ArrayList<ParcelGatherImage> parcelGatherImgList = null;
	
	private ArrayList<MediaModel> mMediaModelList;
	private ContentResolver resolver = null;
	/**
	 * Static scratch bitmap written by onItemClick and the adapter; in the marking path it only
	 * tests that a file decodes and is recycled right after.
	 */
	private static Bitmap thumbBitmap = null;
	
	/**
	 * Filled on the background thread by getThumbNailData and handed to the adapter only in
	 * updateUI after the task ends, so the grid never reads it while it grows.
	 */
	private ArrayList<GalleryDetailItem> galleryDetailItemsList = null;
	private GalleryDetailAdapter galleryDetailAdapter = null;
	
	/**
	 * True while the grid is touch-scrolled or flung; the adapter skips thumbnail loading then,
	 * and the idle state redraws the cells.
	 */
	private boolean isScrolling = false;
	
	/**
	 * Grid positions of marked items in the order they were marked; an item's markedId is its
	 * index here, and both the badge number and the image order sent to the edit screen follow it.
	 */
	private ArrayList<Integer> markedItemPositionList = null;
	
	/**
	 * Kept so onDestroy can cancel it and so getThumbNailData can poll its cancelled flag.
	 */
	private GetThumbNailList getThumbNailList = null;

	Activity activity;
	Context context;
	FrameLayout bannerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gallery_detail_view_layout);
		
		activity = this;
		context = this;
		
		init();

		CyAdBannerInit();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale from Constants.g_strlocale so this screen's
		// resources resolve in that language.
		super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
	}

	public void CyAdBannerInit() {

		// 광고배너
		bannerLayout = (FrameLayout)findViewById(R.id.bannerLayout);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Plays the slide-down exit only when the activity is really closing, and only on API 14
		// and up.
		if (isFinishing() && android.os.Build.VERSION.SDK_INT >= 14) {
			overridePendingTransition(R.anim.hold, R.anim.slide_down_from_top);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		// cancel(false) does not interrupt the worker thread; getThumbNailData stops at its next
		// loop check instead.
		if (getThumbNailList != null) {
			getThumbNailList.cancel(false);
		}
		
		if (parcelGatherImgList != null && parcelGatherImgList.size() > 0) {
			int size = parcelGatherImgList.size();
			for (int i = 0; i < size; i++) {
				// Each gathered thumbnail is recycled and its reference cleared so no later draw
				// touches a recycled bitmap.
				if (parcelGatherImgList.get(i).getThumbImageData() != null && !parcelGatherImgList.get(i).getThumbImageData().isRecycled()) {
					parcelGatherImgList.get(i).getThumbImageData().recycle();
					parcelGatherImgList.get(i).setThumbImageData(null);
				}
			}
			parcelGatherImgList.clear();
			parcelGatherImgList = null;
		}
		
		if (galleryDetailItemsList != null && galleryDetailItemsList.size() > 0) {
			galleryDetailItemsList.clear();
			galleryDetailItemsList = null;
		}
		
		// Clears the media list held by the cache singleton so it is no longer kept once this
		// screen closes.
		if (ContentsBridgeClass.getInstance().getCache() != null)  {
			ContentsBridgeClass.getInstance().setCache(null);
		}
		
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			thumbBitmap.recycle();
			thumbBitmap = null;
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// In gather mode the current list is sent back to GalleryActivity before finishing, so
		// hardware back keeps the selection the same way the top-bar back button does.
		if (isGatherImg) {
			setGatherImgIntent();
		}
		finish();
	}
	
	private void init() {
		resolver = this.getContentResolver();
		// May be null; the title then stays empty and the background task builds no items.
		mMediaModelList = ContentsBridgeClass.getInstance().getCache();
		
		isGatherImg = getIntent().getBooleanExtra("IS_GATHER_IMAGE", false);
		
		if (isGatherImg) {
			gatherImgUseMainLayout = (LinearLayout) findViewById(R.id.gallery_detail_view_gather_image_use_main_layout);
			gatherImgUseText = (TextView) findViewById(R.id.gallery_detail_view_gather_image_use_select_text_03);
			gatherImgUseContentLayout = (LinearLayout) findViewById(R.id.gallery_detail_view_gather_image_use_select_image_contents_layout);
			
			if (!gatherImgUseMainLayout.isShown()) {
				gatherImgUseMainLayout.setVisibility(View.VISIBLE);
			}
			if (parcelGatherImgList == null) {
				// Read only when not already set; it may stay null if the caller sent no list, in
				// which case updateUI creates an empty one.
				parcelGatherImgList = getIntent().getParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST");
			}
		}
		
		backBtn = (Button) findViewById(R.id.gallery_detail_view_top_bar_back_button);
		makeGifOrGatherImgBtn = (Button) findViewById(R.id.gallery_detail_view_top_bar_make_gif_or_gather_image_button);
		topBarTitle = (TextView) findViewById(R.id.gallery_detail_view_top_bar_title_textview);
		
		if (mMediaModelList != null) {
			String folderName = getIntent().getStringExtra("FOLDER_NAME");
			// An empty or missing FOLDER_NAME falls back to the bucket name of the first media
			// entry.
			if (folderName != null && !folderName.equals("")) {
				topBarTitle.setText(folderName);
			} else {
				topBarTitle.setText(mMediaModelList.get(0).getBucketName());
			}
		} else {
			topBarTitle.setText("");
		}
		
		
		if (isGatherImg) {
			// Fewer than two gathered images show the idle button and two or more the ready one,
			// matching the minimum the button click enforces.
			if (parcelGatherImgList == null || parcelGatherImgList.size() < 2) {
				makeGifOrGatherImgBtn.setBackgroundResource(R.drawable.btn_moum);
			} else {
				makeGifOrGatherImgBtn.setBackgroundResource(R.drawable.gallery_gather_image_btn);
			}
		} else {
			allCancelBtnLayout = (RelativeLayout) findViewById(R.id.gallery_detail_view_all_cancel_button_layout);
			allCancelBtn = (Button) findViewById(R.id.gallery_detail_view_all_cancel_button);
			allCancelBtnLayout.setVisibility(View.VISIBLE);
			// Clears every mark: each marked item's flag is reset and its markedId set to -1, the
			// position list is emptied and the grid redrawn; with no marks left the button returns
			// to idle.
			allCancelBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int size = markedItemPositionList.size();
					
					for (int i = 0; i < size; i++) {
					galleryDetailAdapter.getItem(markedItemPositionList.get(i)).setMarked(false);
					galleryDetailAdapter.getItem(markedItemPositionList.get(i)).setMarkedId(-1);
					}
					
					markedItemPositionList.clear();
					galleryDetailAdapter.notifyDataSetChanged();
					
					if (markedItemPositionList.size() <= 1) {
						makeGifOrGatherImgBtn.setBackgroundResource(R.drawable.btn_um);
					}
				}
			});
		}
		
		backBtn.setOnClickListener(this);
		makeGifOrGatherImgBtn.setOnClickListener(this);
		
		// Created before the task starts, so it exists by the time the grid gets an adapter and
		// taps can arrive.
		markedItemPositionList = new ArrayList<Integer>();
		
		galleryDetailItemsList = new ArrayList<GalleryDetailItem>();
		
		gridView = (GridView) findViewById(R.id.gallery_detail_view_gridview);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// On displays at least 750 px wide the grid gets 20 dp horizontal spacing; narrower
		// screens keep the layout's value.
		if (dm.widthPixels >= 750) {
			gridView.setHorizontalSpacing(CommonUtil.dipToint(getApplicationContext(), 20));
		}
		
		// 썸네일 목록은 별도 쓰레드에서 만든다.
		if (getThumbNailList == null) {
			getThumbNailList = new GetThumbNailList();
		}
		// From API 11 the task runs on the shared thread pool, so it is not queued behind other
		// AsyncTasks started with execute().
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			getThumbNailList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  mMediaModelList);
		} else {
			getThumbNailList.execute(mMediaModelList);
		}
	}
	
	/**
	 * GalleryDetailActivity에서 GalleryActivity로 이동을 위한 인텐트를 생성하는 메소드 
	 */
	private void setGatherImgIntent() {
		
		Intent intent = new Intent(GalleryDetailActivity.this, GalleryActivity.class);
		// CLEAR_TOP with SINGLE_TOP removes screens above an existing GalleryActivity and brings
		// that instance forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("IS_GALLERY_DETAIL", true);
		intent.putExtra("IS_GATHER_IMAGE", true);
		intent.putExtra("FOLDER_NAME", topBarTitle.getText());
		// The flags and folder name let GalleryActivity reopen in gather mode with the same
		// selection.
		intent.putParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST", parcelGatherImgList);
		startActivity(intent);
	}
	
	/**
	 * 미디어 목록으로 썸네일 항목을 만든다. 
	 * galleryDetailItemsList에 담기게 된다. 
	 */
	private void getThumbNailData() {
		
		// Stays zero when no media list was cached, so the loop below adds nothing.
		int size = 0; 
		
		if (mMediaModelList != null) {
			size = mMediaModelList.size();
		}
		CommonUtil.d(TAG, "getThumbNailData() mMediaModelList size = " + size);
		
		BitmapFactory.Options options = new Options();
		options.inSampleSize = 1;
		ArrayList<GalleryDetailItem> itemsList = galleryDetailItemsList;
		
		// Stops early once the task is cancelled. Each item starts unmarked with markedId -1 and
		// keeps the media id for thumbnail lookup and the file path for decoding and EXIF.
		for (int i = 0; i < size && !getThumbNailList.isCancelled(); i++) {
			GalleryDetailItem galleryDetailItem = new GalleryDetailItem(
					mMediaModelList.get(i).getId(), mMediaModelList.get(i).getFile().toString(), false, -1);
			
			itemsList.add(galleryDetailItem);
		}
	}
	
	/**
	 * 변경된 데이터를 가지고 UI를 업데이트하는 메소드
	 */
	private void updateUI() {
		
		// Runs on the UI thread from onPostExecute; the adapter shares galleryDetailItemsList, so
		// later mark changes show after notifyDataSetChanged.
		galleryDetailAdapter = new GalleryDetailAdapter(GalleryDetailActivity.this, galleryDetailItemsList);
		gridView.setAdapter(galleryDetailAdapter);
		
		if (isGatherImg) {
			CommonUtil.d(TAG, "updateUI is gather image!!");
			if (parcelGatherImgList != null) {
				int size = parcelGatherImgList.size();
				
				// Rebuilds the gathered strip from the incoming list. Each thumbnail view is
				// tagged with its parcel and its layout with the whole item, so one tap removes
				// both the list entry and the view.
				for (int i = 0; i < size; i++) {
					GatherImageItem gatherImageItem = new GatherImageItem(GalleryDetailActivity.this.getApplicationContext());
					final LinearLayout gatherThumbMainLayout = (LinearLayout) gatherImageItem.findViewById(R.id.gallery_gather_image_item_main_layout);
					final ImageView gatherThumbImg = (ImageView) gatherImageItem.findViewById(R.id.gallery_gather_image_item_thumbnail_imageview);
					gatherThumbImg.setTag(parcelGatherImgList.get(i));
					gatherThumbImg.setImageBitmap(parcelGatherImgList.get(i).getThumbImageData());
					gatherThumbMainLayout.setTag(gatherImageItem);
					gatherThumbMainLayout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (gatherImgUseContentLayout != null) {
								parcelGatherImgList.remove(gatherThumbImg.getTag());
								gatherImgUseContentLayout.removeView((View)gatherThumbMainLayout.getTag());
								
								gatherImgUseText.setText(Integer.toString(gatherImgUseContentLayout.getChildCount()));
							}
						}
					});
					
					if (gatherImgUseContentLayout != null) {
						gatherImgUseContentLayout.addView(gatherImageItem);
					}
				}
				
				// Shows how many thumbnails are now in the strip.
				gatherImgUseText.setText(Integer.toString(gatherImgUseContentLayout.getChildCount()));
				
			} else {
				// Gives later taps in onItemClick a list to add to when the caller passed none.
				parcelGatherImgList = new ArrayList<ParcelGatherImage>();
			}
		}
	}
	
	/**
	 * 선택된 이미지의 데이터를 반환한다. 
	 * 
	 * @return ArrayList<String>
	 */
	private ArrayList<String> addMarkedImgData() {
		
		// Paths come out in marking order because positions are appended as items are marked;
		// tapping cells 5, 2, then 9 yields their paths in that order.
		ArrayList<String> markedItemImgData = new ArrayList<String>();
		
		int size = markedItemPositionList.size();
		
		for (int i = 0; i < size; i++) {
			markedItemImgData.add(galleryDetailItemsList.get(markedItemPositionList.get(i)).getImgData());
			CommonUtil.d(TAG, "image data = " + galleryDetailItemsList.get(markedItemPositionList.get(i)).getImgData());
		}
		
		return markedItemImgData;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gallery_detail_view_top_bar_back_button :
			// In gather mode the gathered list is handed back first, so leaving does not lose the
			// selection.
			if (isGatherImg) {
				setGatherImgIntent();
			}
			
			finish();
			break;
			
		case R.id.gallery_detail_view_top_bar_make_gif_or_gather_image_button :
			if (isGatherImg) {
				// Proceeds with two or more gathered images, or when the list is null; this screen
				// then finishes.
				if (parcelGatherImgList == null || parcelGatherImgList.size() > 1) {
					Intent intent = new Intent(GalleryDetailActivity.this, GatherImageEditActivity.class);
					
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("IS_GALLERY_DETAIL", true);
					intent.putExtra("FOLDER_NAME", topBarTitle.getText());
					intent.putParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST", parcelGatherImgList);
					startActivity(intent);
					finish();
				} else {
					CommonUtil.viewToast(GalleryDetailActivity.this.getApplicationContext(), GalleryDetailActivity.this 
							.getString(R.string.text_gallery_toast_select_more_than_two));
				}
			} else {
				// Needs at least two marked frames; unlike gather mode, this screen stays open
				// under the edit screen.
				if (markedItemPositionList.size() >= 2) {
					Intent intent = new Intent(GalleryDetailActivity.this, EditActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("IS_LOCAL_DATA", true);
					intent.putStringArrayListExtra("LOCAL_IMAGE_DATA", addMarkedImgData());
					startActivity(intent);
				} else {
					CommonUtil.viewToast(GalleryDetailActivity.this.getApplicationContext(), GalleryDetailActivity.this 
							.getString(R.string.text_gallery_toast_select_more_than_two));
				}
			}
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only logs the visible range; loading is driven by scroll state, not by position.
		CommonUtil.d(TAG, "SonScroll firstVisibleItem = " + firstVisibleItem);
		CommonUtil.d(TAG, "SonScroll visibleItemCount = " + visibleItemCount);
		CommonUtil.d(TAG, "SonScroll totalItemCount = " + totalItemCount);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING :
			CommonUtil.d(TAG, "SCROLL_STATE_FLING");
			isScrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE :
			isScrolling = false;
			// Going idle redraws the visible cells so the adapter loads the thumbnails it skipped
			// during the scroll.
			galleryDetailAdapter.notifyDataSetChanged();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
			CommonUtil.d(TAG, "SCROLL_STATE_TOUCH_SCROLL");
			isScrolling = true;
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		GalleryDetailAdapter adapter = (GalleryDetailAdapter) parent.getAdapter();
		// rowData is the same object held in galleryDetailItemsList, so the flag changes below
		// apply to the shared list directly.
		GalleryDetailItem rowData = adapter.getItem(position);
		boolean curCheckState;
		
		if (!isGatherImg) {
			curCheckState = rowData.isMarked();
			CommonUtil.e(TAG, "onItemClick rowData imgId = " + rowData.getImgId());
			if (curCheckState) {
				int deMarkedId = rowData.getMarkedId();
				rowData.setMarked(false);
				rowData.setMarkedId(-1);
				
				CommonUtil.d(TAG, "before positionList Count = " + markedItemPositionList.size());
				removeMarkedItem(position);
				CommonUtil.d(TAG, "after positionList Count = " + markedItemPositionList.size());
				
				int size = markedItemPositionList.size();
				
				// Closes the gap left by the removed mark. With marks A=0, B=1 and C=2, unmarking
				// B (deMarkedId 1) lowers C to 1, so the badges read 1 and 2 again.
				for (int i = 0; i < size; i++) {
					int markedId = galleryDetailItemsList.get(markedItemPositionList.get(i)).getMarkedId();
					if (markedId > deMarkedId) {
						GalleryDetailItem item = galleryDetailItemsList.get
								(markedItemPositionList.get(i));
						item.setMarkedId(--markedId);
					}
				}
				
				// With one or no marks left, the button returns to its idle look.
				if (markedItemPositionList.size() <= 1) {
					makeGifOrGatherImgBtn.setBackgroundResource(R.drawable.btn_um);
				}
				
			} else {
				BitmapFactory.Options options = new Options();
				// Decodes at 1/8 of each side just to check that the file is a readable image; the
				// result is recycled below.
				options.inSampleSize = 8;
				thumbBitmap = BitmapFactory.decodeFile(rowData.getImgData(), options);
				if (thumbBitmap == null) {
					CommonUtil.viewToast(GalleryDetailActivity.this.getApplicationContext(),
							GalleryDetailActivity.this.getString(R.string.text_gallery_toast_not_valid_image));
					return;
				}
				
				// Only the first marked frame is checked. After EXIF rotation, a decoded bitmap
				// whose width exceeds its height by 10 px or more, such as 400x300 (gap 100),
				// shows the landscape hint, but the item is still marked.
				if (markedItemPositionList.size() == 0) {
					try {
						ExifInterface exif = new ExifInterface(rowData.getImgData());
						int exifOrientation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);
						int exifDegree = CommonUtil.exifOrientationToDegrees(exifOrientation);
						thumbBitmap = CommonUtil.rotate(thumbBitmap, exifDegree);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					if (thumbBitmap.getWidth() > thumbBitmap.getHeight()) {
						int gap = thumbBitmap.getWidth() - thumbBitmap.getHeight();
						if (gap >= 10) {
							CommonUtil.viewToast(GalleryDetailActivity.this.getApplicationContext(), 
									GalleryDetailActivity.this.getString(R.string.text_gallery_toast_select_image_landscape));
						}
					}
				}
				if (!thumbBitmap.isRecycled()) {
					thumbBitmap.recycle();
					thumbBitmap = null;
				}
				// At 200 marked positions further marks are refused and the item stays unmarked.
				if (markedItemPositionList.size() >= 200) {
					CommonUtil.viewToast(GalleryDetailActivity.this.getApplicationContext(), 
							GalleryDetailActivity.this.getString(R.string.text_gallery_toast_select_limit_over_50));
					return;
				}
				rowData.setMarked(true);
				addMarkedItem(position);
				// The new markedId is the item's index in the position list, so the first mark
				// gets 0 and its badge shows 1.
				rowData.setMarkedId(markedItemPositionList.size() - 1);
				if (markedItemPositionList.size() >= 2) {
					makeGifOrGatherImgBtn.setBackgroundResource(R.drawable.gallery_detail_make_gif_btn);
				}
			}
			
			// Writes the row back at its position and redraws so the badge appears or disappears.
			galleryDetailItemsList.set(position, rowData);
			adapter.notifyDataSetChanged();
			
		} else {
			BitmapFactory.Options options = new Options();
			options.inSampleSize = 8;
			// Same readability check as in marking mode: a file that fails to decode is rejected
			// with a toast before anything is gathered.
			thumbBitmap = BitmapFactory.decodeFile(rowData.getImgData(), options);
			if (thumbBitmap == null) {
				CommonUtil.viewToast(GalleryDetailActivity.this.getApplicationContext(),
						GalleryDetailActivity.this.getString(R.string.text_gallery_toast_not_valid_image));
				return;
			}
			if (!thumbBitmap.isRecycled()) {
				thumbBitmap.recycle();
				thumbBitmap = null;
			}
			
			// Adds only while fewer than nine images are gathered, so the strip holds at most
			// nine: at 8 a tap brings it to 9, and at 9 a toast refuses it.
			if (parcelGatherImgList == null || parcelGatherImgList.size() < 9){
				options.inSampleSize = 1;
				// The kept thumbnail is the MediaStore micro thumbnail, rotated by the EXIF
				// orientation; any failure reading EXIF leaves it unrotated.
				thumbBitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, rowData.getImgId(), Images.Thumbnails.MICRO_KIND, options);
				
				try {
					ExifInterface exif = new ExifInterface(rowData.getImgData());
					int exifOrientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					int exifDegree = CommonUtil.exifOrientationToDegrees(exifOrientation);
					thumbBitmap = CommonUtil.rotate(thumbBitmap, exifDegree);
				} catch (Exception e) {
				}

				
				// The parcel carries the media id, the path and this thumbnail, which is the
				// bitmap onDestroy later recycles.
				final ParcelGatherImage parcelGatherImage = new ParcelGatherImage(rowData.getImgId(), rowData.getImgData(), thumbBitmap);
				
				GatherImageItem gatherImageItem = new GatherImageItem(GalleryDetailActivity.this.getApplicationContext());
				final LinearLayout gatherThumbMainLayout = (LinearLayout) gatherImageItem.findViewById(R.id.gallery_gather_image_item_main_layout);
				final ImageView gatherThumbImg = (ImageView) gatherImageItem.findViewById(R.id.gallery_gather_image_item_thumbnail_imageview);
				gatherThumbImg.setTag(parcelGatherImage);
				gatherThumbImg.setImageBitmap(thumbBitmap);
				gatherThumbMainLayout.setTag(gatherImageItem);
				// Tapping a strip thumbnail removes its parcel and its view, updates the count,
				// and below two images resets the button.
				gatherThumbMainLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (gatherImgUseContentLayout != null) {
							parcelGatherImgList.remove(gatherThumbImg.getTag());
							gatherImgUseContentLayout.removeView((View)gatherThumbMainLayout.getTag());
							
							gatherImgUseText.setText(Integer.toString(gatherImgUseContentLayout.getChildCount()));
							CommonUtil.d(TAG, "onItemClick parcelGatherImgList = " + parcelGatherImgList.size());
							if (parcelGatherImgList.size() <= 1) {
								makeGifOrGatherImgBtn.setBackgroundResource(R.drawable.btn_moum);
							}
						}
					}
				});
				
				// The list is non-null here because updateUI creates it before the grid has an
				// adapter to tap.
				parcelGatherImgList.add(parcelGatherImage);
				
				if (gatherImgUseContentLayout != null) {
					gatherImgUseContentLayout.addView(gatherImageItem);
				}
				
				gatherImgUseText.setText(Integer.toString(gatherImgUseContentLayout.getChildCount()));
				
				if (parcelGatherImgList.size() >= 2) {
					makeGifOrGatherImgBtn.setBackgroundResource(R.drawable.gallery_gather_image_btn);
				}
				
			} else {
				CommonUtil.viewToast(GalleryDetailActivity.this.getApplicationContext(), 
						GalleryDetailActivity.this.getString(R.string.text_gallery_toast_select_limit_over_9));
			}
		}
	}
	
	/**
	 * Both mutators lock on the activity so additions and removals on the position list do not
	 * interleave.
	 */
	private synchronized void addMarkedItem(int position) {
		markedItemPositionList.add(position);
	}
	
	private synchronized void removeMarkedItem(int position) {
		// The Integer cast selects remove(Object), so the stored position value is removed rather
		// than the element at that index.
		markedItemPositionList.remove((Integer) position);
	}
	
	/**
	 * 썸네일 생성, UI 업데이트 동작을 하는 Inner AsyncTask Class이다.
	 *
	 */
	class GetThumbNailList extends AsyncTask<ArrayList<MediaModel>, Void, Integer> {
		
		ProgressDialog progressDialog;
		@Override
		protected Integer doInBackground(ArrayList<MediaModel>... params) {
			int result = -1;
			
			if (params[0] != null) {
				getThumbNailData();
			}
			
			if (galleryDetailItemsList != null) {
				result = 0;
			}
			
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled task never reaches onPostExecute, so the dialog must be dismissed here.
			dismissDialog();
			cancel(true);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The adapter is attached only on success; a -1 result leaves the grid without an
			// adapter.
			if (result != -1) {
				updateUI();
				dismissDialog();
			}
			else {
				cancel(false);
			}
		}
		
		/**
		 * The custom layout is set after show() so it replaces the content the dialog builds on
		 * its first show. Any failure is logged and the dialog dropped, so dismissDialog has
		 * nothing to close.
		 */
		private void showDialog() {
			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(GalleryDetailActivity.this);
				}
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				progressDialog.setContentView(R.layout.progress_dialog_with_text);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}

		/**
		 * Closes only a dialog that is showing, then drops the reference so a later showDialog
		 * creates a new one.
		 */
		private void dismissDialog() {
			try {
				if ( (progressDialog != null) && (progressDialog.isShowing()) ) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}
	}
	
	/**
	 * 썸네일 이미지를 표시해 주기 위한 BaseAdapter 구현 Class이다.
	 *
	 */
	class GalleryDetailAdapter extends BaseAdapter {
		Context context;
		boolean isLoading = false;
		ArrayList<GalleryDetailItem> detailItemList;
		/**
		 * A sample size of 1 keeps the micro thumbnails at their stored size.
		 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		public GalleryDetailAdapter(Context context, ArrayList<GalleryDetailItem>detailItemList) {
			this.context = context;
			this.detailItemList = detailItemList;
			
			options.inSampleSize = 1;
		}
		
		@Override
		public int getCount() {
			return detailItemList.size();
		}

		@Override
		public GalleryDetailItem getItem(int position) {
			return detailItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommonUtil.d(TAG, "getView()");
			
			final GalleryDetailViewHolder viewHolder;
			GalleryDetailItem galleryDetailItem = getItem(position);
			isLoading = true;
			
			// Child views are inflated and cached only for a fresh cell; recycled cells reuse the
			// holder, whose imgId stays the one set at inflation.
			if (convertView == null) {
				CommonUtil.d(TAG, "getView() convertView is null");
				viewHolder = new GalleryDetailViewHolder();
				convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gallery_detail_view_item_layout, null);
				viewHolder.thumbNailLayout = (FrameLayout) convertView.findViewById(R.id.gallery_detail_view_item_content_main_layout);
				viewHolder.thumbNailImg = (ImageView) convertView.findViewById(R.id.gallery_detail_view_item_thumbnail_imageview);
				viewHolder.markImg = (ImageView) convertView.findViewById(R.id.gallery_detail_view_item_mark_imageview);
				viewHolder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.gallery_detail_view_item_progress);
				viewHolder.imgId = galleryDetailItem.getImgId();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GalleryDetailViewHolder) convertView.getTag();
			}

			if (galleryDetailItem != null) {
				
				if (!isGatherImg) {
					// The badge shows markedId + 1, drawn into a bitmap sized to the mark view.
					// Unmarked cells clear it so a recycled cell does not keep an old badge.
					if (galleryDetailItem.isMarked()) {
						String numString = String.valueOf(galleryDetailItem.getMarkedId() + 1);
						BitmapText bitmapText = new BitmapText(context, numString, viewHolder.markImg.getWidth(), viewHolder.markImg.getHeight(), R.drawable.pic_select_sample);
						viewHolder.markImg.setImageBitmap(bitmapText.getBitmap());
					}
					else {
						viewHolder.markImg.setImageResource(0);
					}
				}
				
				// Thumbnails load synchronously from MediaStore only when the grid is still; while
				// scrolling the cell is blanked, and the idle redraw in onScrollStateChanged fills
				// it.
				if (!isScrolling) {
					thumbBitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, galleryDetailItem.getImgId(), Images.Thumbnails.MICRO_KIND, options);
					
					try {
						ExifInterface exif = new ExifInterface(galleryDetailItem.getImgData());
						int exifOrientation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);
						int exifDegree = CommonUtil.exifOrientationToDegrees(exifOrientation);
						thumbBitmap = CommonUtil.rotate(thumbBitmap, exifDegree);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// A null thumbnail shows the app icon instead. The static field is cleared
					// once the view holds the bitmap, so it does not keep pointing at it.
					if (thumbBitmap != null) {
						viewHolder.thumbNailImg.setImageBitmap(thumbBitmap);
						thumbBitmap = null;
					}
					else {
						viewHolder.thumbNailImg.setImageResource(R.drawable.icon);
					}
					
					setProgressBarIndeterminateVisibility(false);
					viewHolder.loadingProgress.setVisibility(View.INVISIBLE);
					viewHolder.thumbNailImg.setVisibility(View.VISIBLE);
				}
				else {
					setProgressBarIndeterminateVisibility(true);
					viewHolder.loadingProgress.setVisibility(View.INVISIBLE);
					viewHolder.thumbNailImg.setVisibility(View.INVISIBLE);
					viewHolder.thumbNailImg.setImageResource(0);
				}
			}
			
			return convertView;
		}
	}
}
