/*
 * Shows the GIFs and gathered images saved by the app on a screen with two tab toggles and two
 * layouts: a grid of every file, or a list with a header per day followed by rows of up to four
 * thumbnails. Checking a tab empties the adapters and starts a GetImageList task. That task reads
 * the tab's folder off the UI thread into a file list and a day-keyed map, then on the UI thread
 * copies them into the activity's list and map and refreshes the visible adapter. Tapping a
 * thumbnail opens PlayActivity2 with its path. A long press offers to delete the file and then
 * reloads the tab, and coming back from a pause re-checks the active tab to force a reload.
 */
package com.belrilin.maker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sylemex.makegif.holder.MakeGifAlbumDateViewHolder;
import com.sylemex.makegif.holder.MakeGifAlbumImageViewHolder;
import com.sylemex.makegif.holder.MakeGifAlbumViewHolder;
import com.sylemex.makegif.model.MakeGifAlbumItem;
import com.sylemex.makegif.util.AdmobManager;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.sylemex.makegif.view.MyGifAlbumImgView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class GifAlbumActivity extends FragmentActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, 
AdapterView.OnItemLongClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
	private static final String TAG = "###" + GifAlbumActivity.class.getSimpleName() + "###";
	
	Context context;
	/**
	 * Stays null when the ImageLoader singleton was already initialised when init ran; both
	 * adapters pass it to init again if the loader reports itself uninitialised while binding
	 * rows.
	 */
	private ImageLoaderConfiguration config = null;
	/**
	 * Maps a day string in sdf's format to that day's items for the loaded tab. onPostExecute
	 * replaces the whole map, so the date adapter has to be re-fed through initMakeGifAlbumItems
	 * rather than relying on the map reference it was built with.
	 */
	private HashMap<String, ArrayList<MakeGifAlbumItem>> byDateHashMap = new HashMap<String, ArrayList<MakeGifAlbumItem>>();
	
	private AdView adView = null;

	private ImageButton backBtn = null;
	private ImageButton homeBtn = null;
	private ToggleButton moveGifBtn = null;
	private ImageView moveGifBtnIcon = null;
	private ImageView moveGifBtnUnderbar = null;

	private ToggleButton gatherPngBtn = null;
	private ImageView gatherPngBtnIcon = null;
	private ImageView gatherPngBtnUnderbar = null;
	
	private Button btnSortType = null;
	/**
	 * Labels for the sort dialog; onClickedSortTypeBtn maps choice 0 to ALL and choice 1 to DATE,
	 * so the order here must match.
	 */
	private final CharSequence[] sortTypeNames = new CharSequence[2];

	private GridView gridView = null;
	private ListView listView = null;
	/**
	 * Created once in init and never replaced. The all-sort adapter holds this same list object,
	 * so loads update it in place with clear and addAll, and clearing it also empties the grid.
	 */
	private ArrayList<MakeGifAlbumItem> makeGifAlbumItemsList = null;
	private GifAlbumByAllSortAdapter gifAlbumAdapter = null;
	private GifAlbumByDateSortAdapter gifAlbumByDateAdapter = null;

	/**
	 * True during a touch scroll or fling. While it is set, the grid adapter skips image loading
	 * and shows only progress bars; the idle scroll state clears it and redraws the rows.
	 */
	private boolean isScrolling = false; 

	/**
	 * A new task is created for each load because an AsyncTask instance can be executed only once;
	 * this field keeps the latest one so onDestroy can cancel it.
	 */
	private GetImageList getImageList = null;

	// 롱 클릭 감지 처리
	private boolean isLongClick = false;
	/**
	 * Read from the IS_LOCAL_GATHER extra. When true, leaving by the back key or the back button
	 * first relaunches GalleryActivity2 with IS_GATHER_IMAGE set.
	 */
	private boolean isLocalGather = false;

	// Display Image Setting
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(R.drawable.icon)
											.showImageOnFail(R.drawable.icon)
											.cacheInMemory(true)
											.cacheOnDisc(true)
											.bitmapConfig(Bitmap.Config.RGB_565)
											.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
											.build();

	/**
	 * Row types for the date list. Only DATE and IMAGE are ever given to rows, which is what lets
	 * getViewTypeCount return 2; END is not used as a row type.
	 */
	public static final int ITEM_VIEW_TYPE_DATE = 0;
	public static final int ITEM_VIEW_TYPE_IMAGE = 1;
	public static final int ITEM_VIEW_TYPE_END = 2;
	/**
	 * Id of the tab toggle whose folder is loaded, or -1 before the first load. It decides whether
	 * a checked toggle reloads, whether the play intent gets IS_GATHER_IMAGE, and whether
	 * thumbnails get the black background.
	 */
	private int currentContent = -1;
	
	/**
	 * Set when another screen is opened, a delete is confirmed, or the activity resumes after a
	 * pause. It lets onCheckedChanged reload the tab that is already active, and is cleared once
	 * that reload has started.
	 */
	private boolean isStartActivity = false;
	private boolean isOnPause = false;
	/**
	 * First visible position saved before a thumbnail is opened; readjustPosition scrolls back to
	 * it on the next updateUI.
	 */
	private int positionIndex = 0;
	private VIEW_TYPE curViewType = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Selects which of gridView and listView is shown and which adapter the auto* helpers create,
	 * notify and scroll.
	 */
	private BaseGalleryActivity.SORT_TYPE curSortType = BaseGalleryActivity.SORT_TYPE.ALL;
	
	/**
	 * Loads one folder per instance. doInBackground fills this task's own list and map off the UI
	 * thread, and only onPostExecute writes them into the activity's list and map, on the UI
	 * thread.
	 */
	class GetImageList extends AsyncTask<String, Void, Integer> {
		ProgressDialog progressDialog = null;
		/**
		 * True from onPreExecute until onPostExecute or onCancelled runs.
		 */
		private boolean isRunning = false;
		private final ArrayList<MakeGifAlbumItem> folderItems = new ArrayList<MakeGifAlbumItem>();
		private final HashMap<String, ArrayList<MakeGifAlbumItem>> folderByDate = new HashMap<String, ArrayList<MakeGifAlbumItem>>();
		
		public boolean getIsRunning(){
			return isRunning;
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			// -1 tells onPostExecute the load failed. The result becomes 0 whenever the activity's
			// list exists, which init creates, so an empty or missing folder still counts as a
			// success and leaves the view empty.
			int result = -1;
			
			// The folder is read into this task's own list and date map; onPostExecute hands them
			// to the adapters on the UI thread.
			if(params[0] != null || !params[0].equals("")) {
				getGifFolderData(params[0], folderItems, folderByDate);
			}

			if(makeGifAlbumItemsList != null) {
				result = 0;
			}
			
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showDialog();
			isRunning = true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			dismissDialog();
			cancel(true);
			isRunning = false;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if(result != -1) {
				// The list is refilled in place rather than replaced because the all-sort adapter
				// holds the same list object.
				makeGifAlbumItemsList.clear();
				makeGifAlbumItemsList.addAll(folderItems);
				byDateHashMap = folderByDate;
				// The date adapter's rows are rebuilt from the new map before the lists are
				// notified.
				if(gifAlbumByDateAdapter != null) {
					gifAlbumByDateAdapter.initMakeGifAlbumItems(byDateHashMap);
				}
				updateUI();
				autoNotifyDataSetAdapter();
				dismissDialog();
			}
			else {
				// After a failure the dialog stays up and the lists are not touched.
				cancel(false);
			}
			
			isRunning = false;
		}

		/**
		 * Reuses an existing dialog if there is one and sets the custom layout after show. Any
		 * exception is logged and the reference dropped, so the next call builds a new dialog.
		 */
		private void showDialog() {
			try {
				if(progressDialog == null) {
					progressDialog = new ProgressDialog(GifAlbumActivity.this);
				}
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				progressDialog.setContentView(R.layout.progress_dialog_with_text);
			}
			catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}

		/**
		 * The reference is cleared after dismissing, so a later showDialog creates a fresh dialog.
		 */
		private void dismissDialog() {
			try {
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}
	}

	private enum VIEW_TYPE {
		GIF, COLLAGE
	}

	/**
	 * One row of the date list. A header row has type ITEM_VIEW_TYPE_DATE and dateItem holding the
	 * day. An image row has type ITEM_VIEW_TYPE_IMAGE, and the image rows added to the adapter
	 * hold up to four items in imgItems.
	 */
	class MakeGifAlbumItemDateStyle {
		MakeGifAlbumItem dateItem = null;
		ArrayList<MakeGifAlbumItem> imgItems = null;

		private int type;

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		@Override
		public String toString() {
			String res = "";

			if(imgItems != null) {
				int i = 0;
				for(MakeGifAlbumItem item : imgItems) {
					res += i + ": " + item.getThumbImgData() + "\n";
					i++;
				}
			}

			return res;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. init wires the views and checks the GIF toggle, which starts the
		// first load. changeSortType then creates the grid adapter over the same list that the
		// load fills when its onPostExecute later runs on this thread.
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.gif_album_view_layout);
		context = this;
		
		CommonUtil.viewToast(getApplicationContext(), getString(R.string.gif_album_text_delete_image_info), Toast.LENGTH_SHORT, true);
		
		init();
		initAdMobBanner();
		setSelectSortTypeBtnText();
		changeSortType();
	}
	
	/**
	 * Scrolls the current view to the top, shows the view that matches curSortType and creates its
	 * adapter on first use. On SDK 16 and later, updateUI then moves the selection back to
	 * positionIndex.
	 */
	private void changeSortType() {
		moveTopScrollContainerView();
		switch(curSortType) {
		case ALL:
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			updateUI();
			autoNotifyDataSetAdapter();
			break;
			
		case DATE:
			gridView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			updateUI();
			autoNotifyDataSetAdapter();
			break;
		}
	}
	
	private void moveTopScrollContainerView() {
		autoSetSelectionView(0);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with the locale in Constants.g_strlocale so this screen's
		// resources resolve in that language.
		super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
	}
	
	private void initAdMobBanner() {
		// Loads the banner with the shared request built by AdmobManager.
		AdRequest request = AdmobManager.getAdRequest();
		adView = (AdView)findViewById(R.id.gif_album_view_banner);
		adView.loadAd(request);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(!isOnPause) {
			isOnPause = true;
		}
	}

	@Override
	protected void onResume() {
		// Runs only after a pause. Unchecking and rechecking the active toggle with
		// isStartActivity set makes onCheckedChanged reload its folder, so files added or removed
		// on other screens show up; unchecking the active toggle keeps its highlighted look.
		super.onResume();

		if(isOnPause) {
			isOnPause = false;
			isStartActivity = true;
			CommonUtil.d(TAG, "is on pause true!!  isStartActivity = " + isStartActivity);

			if(currentContent == moveGifBtn.getId()) {
				CommonUtil.d(TAG, "is on pause true move gif!!");
				moveGifBtn.setChecked(false);
				moveGifBtn.setChecked(true);
			}
			else if(currentContent == gatherPngBtn.getId()) {
				CommonUtil.d(TAG, "is on pause true gather image!!");
				gatherPngBtn.setChecked(false);
				gatherPngBtn.setChecked(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// cancel(false) does not interrupt a running doInBackground, but the task then gets
		// onCancelled instead of onPostExecute, so the dialog is dismissed and the activity's
		// lists are left alone.
		super.onDestroy();

		if(getImageList != null) {
			getImageList.cancel(false);
		}
	}

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}
	
	@Override
	public void onBackPressed() {
		// Back from a local gather returns to GalleryActivity2's gathered images; CLEAR_TOP with
		// SINGLE_TOP reuses an instance already on the stack instead of stacking another.
		if(isLocalGather) {
			Intent intent = new Intent(this, GalleryActivity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("IS_GATHER_IMAGE", true);
			startActivity(intent);
		}
		finish();
	}

	private void init() {
		// The ImageLoader singleton is configured once per process. LIFO processing loads the most
		// recently requested thumbnails first, and the weak memory cache lets bitmaps be reclaimed
		// by the collector.
		if(!ImageLoader.getInstance().isInited()) {
			config = new ImageLoaderConfiguration.Builder(this)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.memoryCache(new WeakMemoryCache())
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
			imageLoader.init(config);
		}
		
		sortTypeNames[0] = getString(R.string.mgif_gall_img_sort_by_all);
		sortTypeNames[1] = getString(R.string.mgif_gall_img_sort_by_date);
		
		isLocalGather = getIntent().getBooleanExtra("IS_LOCAL_GATHER", false);
		
		backBtn = (ImageButton) findViewById(R.id.gif_album_view_top_bar_back_button);
		homeBtn = (ImageButton) findViewById(R.id.gif_album_view_top_bar_home_button);

		moveGifBtn = (ToggleButton) findViewById(R.id.gif_album_view_move_gif_button);
		moveGifBtnIcon = (ImageView) findViewById(R.id.gif_album_view_move_gif_button_icon);
		moveGifBtnUnderbar = (ImageView) findViewById(R.id.gif_album_view_move_gif_button_underbar);

		gatherPngBtn = (ToggleButton) findViewById(R.id.gif_album_view_gather_jpg_button);
		gatherPngBtnIcon = (ImageView) findViewById(R.id.gif_album_view_gather_jpg_button_icon);
		gatherPngBtnUnderbar = (ImageView) findViewById(R.id.gif_album_view_gather_jpg_button_underbar);
		
		btnSortType = (Button)findViewById(R.id.gif_album_view_image_sort_select_button);
		
		backBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		btnSortType.setOnClickListener(this);
		moveGifBtn.setOnCheckedChangeListener(this);
		gatherPngBtn.setOnCheckedChangeListener(this);
		homeBtn.setOnTouchListener(this);

		makeGifAlbumItemsList = new ArrayList<MakeGifAlbumItem>();

		gridView = (GridView) findViewById(R.id.gif_album_view_gridview);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		
		listView = (ListView) findViewById(R.id.gif_album_view_listView);
		listView.setOnScrollListener(this);

		// The checked-change listener is already attached, so checking the GIF toggle here fires
		// onCheckedChanged, which starts the first folder load.
		moveGifBtn.setChecked(true);
		setStateCategoryBtn(true, moveGifBtnIcon, R.drawable.icon_main_1_3, moveGifBtnUnderbar);
		setStateCategoryBtn(false, gatherPngBtnIcon, R.drawable.icon_main_2_1, gatherPngBtnUnderbar);
		curViewType = VIEW_TYPE.GIF;
	}
	
	/**
	 * Each regular file becomes an item of type ITEM_VIEW_TYPE_IMAGE with its last-modified time
	 * formatted as a day string. The item goes both into itemsList, in the order
	 * CommonUtil.sortFileList returns, and into byDate under its day; subfolders are skipped.
	 * Example: three files, two changed on one day and one on another, give a list of three and a
	 * map of two keys holding lists of two and one.
	 */
	private void getGifFolderData(String savePath, ArrayList<MakeGifAlbumItem> itemsList, HashMap<String, ArrayList<MakeGifAlbumItem>> byDate) {
		File[] files = new File(savePath).listFiles();

		// listFiles returns null when the path is missing or is not a directory. Such a folder
		// counts as empty: the list and the date map stay empty.
		if(files != null) {
			int size = files.length;
			if(size > 0) {
				files = CommonUtil.sortFileList(files, false);

				for(int i = 0; i < size; i++) {
					LOG.e(TAG, "file(" + i + ") name = " + files[i].getAbsolutePath());
					if(files[i].isFile()) {
						MakeGifAlbumItem gifAlbumItem = new MakeGifAlbumItem(files[i].getAbsolutePath());
						itemsList.add(gifAlbumItem);
						Date lastModiDate = new Date(files[i].lastModified());
						String _lastModiDate = sdf.format(lastModiDate);
						gifAlbumItem.setLastModifiedDate(_lastModiDate);
						gifAlbumItem.setType(ITEM_VIEW_TYPE_IMAGE);
						
						// Days are added only when an item for them arrives, so every list in the
						// map holds at least one item; setMakeGifAlbumItems relies on that when it
						// reads imgItems.
						if (!byDate.containsKey(_lastModiDate)) {
							byDate.put(_lastModiDate, new ArrayList<MakeGifAlbumItem>());
						}
	
						ArrayList<MakeGifAlbumItem> gifAlbumItems = byDate.get(_lastModiDate);
						gifAlbumItems.add(gifAlbumItem);
					}
				}
			}
		}
	}
	
	private void updateUI() {
		// Creates the adapter for the current sort type if it does not exist yet, then restores
		// the saved scroll position.
		autoInitAdapter();
		
		if(Build.VERSION.SDK_INT >= 16) {
			readjustPosition();
		}
	}
	
	private void autoInitAdapter() {
		switch(curSortType) {
		case ALL:
			if(gifAlbumAdapter == null) {
				gifAlbumAdapter = new GifAlbumByAllSortAdapter(getApplicationContext(), makeGifAlbumItemsList);
				gridView.setAdapter(gifAlbumAdapter);
			}
			break;
			
		case DATE:
			if(gifAlbumByDateAdapter == null) {
				gifAlbumByDateAdapter = new GifAlbumByDateSortAdapter(getApplicationContext(), byDateHashMap);
				listView.setAdapter(gifAlbumByDateAdapter);
			}
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void readjustPosition() {
		if(gridView != null) {
			View view = gridView.getChildAt(0);
			int offset = (int)(gridView.getVerticalSpacing() * getResources().getDisplayMetrics().density);

			if (view != null) {
				offset -= view.getTop();
			}

			CommonUtil.d(TAG, "updateUI offset = " + offset);

			autoSetSelectionView(positionIndex);
		}
	}
	
	private void autoSetSelectionView(int positionIndex) {
		switch(curSortType) {
		case ALL:
			if(gridView != null) {
				gridView.setSelection(positionIndex);
			}
			break;
			
		case DATE:
			if(listView != null) {
				listView.setSelection(positionIndex);
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		CommonUtil.d(TAG, "SonScroll firstVisibleItem = " + firstVisibleItem);
		CommonUtil.d(TAG, "SonScroll visibleItemCount = " + visibleItemCount);
		CommonUtil.d(TAG, "SonScroll totalItemCount = " + totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING :
			CommonUtil.d(TAG, "SCROLL_STATE_FLING");
			isScrolling = true;
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
			isScrolling = false;
			autoNotifyDataSetAdapter();
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
			CommonUtil.d(TAG, "SCROLL_STATE_TOUCH_SCROLL");
			isScrolling = true;
			break;
		}
	}
	
	private void autoNotifyDataSetAdapter() {
		switch(curSortType) {
		case ALL:
			if(gifAlbumAdapter != null) {
				gifAlbumAdapter.notifyDataSetChanged();
			}
			break;
			
		case DATE:
			if(gifAlbumByDateAdapter != null) {
				gifAlbumByDateAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!isLongClick) {
			if(!makeGifAlbumItemsList.get(position).isFail()){
				// Saved so the grid returns to the same spot when this screen resumes and reloads.
				positionIndex = gridView.getFirstVisiblePosition();
				
				Intent intent = new Intent(this, PlayActivity2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("IS_ALBUM", true);
				intent.putExtra("IS_LOCAL_DATA", true);

				if(currentContent == gatherPngBtn.getId()) {
					intent.putExtra("IS_GATHER_IMAGE", true);
				}

				intent.putExtra("uri", makeGifAlbumItemsList.get(position).getThumbImgData());

				startActivity(intent);
				isStartActivity = true;
			}
		}
	}
	
	private void onItemClickForDateAdapter(MakeGifAlbumItem item) {
		// Same flow as onItemClick for a thumbnail in the date list, saving the list's position
		// instead of the grid's; no failed-load check is made here.
		if(!isLongClick){		
			positionIndex = listView.getFirstVisiblePosition();
			
			Intent intent = new Intent(this, PlayActivity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("IS_ALBUM", true);
			intent.putExtra("IS_LOCAL_DATA", true);

			if(currentContent == gatherPngBtn.getId()) {
				intent.putExtra("IS_GATHER_IMAGE", true);
			}

			intent.putExtra("uri", item.getThumbImgData());

			startActivity(intent);
			isStartActivity = true;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		if(!isLongClick) {
			isLongClick = true;
		}
		
		AlertDialog.Builder alertDialog;
		
		if(Build.VERSION.SDK_INT>=11) {
			alertDialog = new AlertDialog.Builder(GifAlbumActivity.this, AlertDialog.THEME_HOLO_DARK);
		}
		else {
			alertDialog = new AlertDialog.Builder(GifAlbumActivity.this);
		}

		alertDialog.setMessage(getString(R.string.gif_album_text_delete_image_question));

		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(getString(R.string.dialog_text_positive_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isStartActivity = true;
				// position is read when the user confirms, so it indexes the list as it stands at
				// that moment.
				File file = new File(makeGifAlbumItemsList.get(position).getThumbImgData());
				
				// When the file no longer exists, no toast is shown and the tab is not reloaded.
				if(file.exists()) {
					boolean isDeleteFile = file.delete();
					CommonUtil.d(TAG, "file is delete!! : " + isDeleteFile);
					if(isDeleteFile) {
						String[] deletePath = {file.getPath()};
						CommonUtil.removeAllForPaths(deletePath, getApplicationContext());
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.gif_album_text_delete_image_complete));
					}
					else {
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.gif_album_text_delete_image_fail));
					}
					
					// Re-checking the active toggle with isStartActivity set reloads its folder,
					// so the deleted file drops out of both layouts.
					if(currentContent == moveGifBtn.getId()) {
						CommonUtil.d(TAG, "is on pause true move gif!!");
						moveGifBtn.setChecked(false);
						moveGifBtn.setChecked(true);
					}
					else if(currentContent == gatherPngBtn.getId()) {
						CommonUtil.d(TAG, "is on pause true gather image!!");
						gatherPngBtn.setChecked(false);
						gatherPngBtn.setChecked(true);
					}
				}
				
				isLongClick = false;
			}
		});

		alertDialog.setNegativeButton(getString(R.string.dialog_text_negative_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isLongClick = false;
				return;
			}
		});

		alertDialog.show();

		// Returning false leaves the long press unconsumed, which is why isLongClick guards
		// onItemClick.
		return false;
	}
	
	/**
	 * Same confirm-and-delete flow as onItemLongClick, but for a date-list thumbnail, working on
	 * the item itself instead of a grid position.
	 */
	private boolean onItemLongClickForDateAdapter(final MakeGifAlbumItem item) {
		if(!isLongClick) {
			isLongClick = true;
		}
		
		AlertDialog.Builder alertDialog;
		
		if(Build.VERSION.SDK_INT>=11) {
			alertDialog = new AlertDialog.Builder(GifAlbumActivity.this, AlertDialog.THEME_HOLO_DARK);
		}
		else {
			alertDialog = new AlertDialog.Builder(GifAlbumActivity.this);
		}

		alertDialog.setMessage(getString(R.string.gif_album_text_delete_image_question));

		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(getString(R.string.dialog_text_positive_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isStartActivity = true;
				File file = new File(item.getThumbImgData());
				
				if(file.exists()) {
					boolean isDeleteFile = file.delete();
					CommonUtil.d(TAG, "file is delete!! : " + isDeleteFile);
					if(isDeleteFile) {
						String[] deletePath = {file.getPath()};
						CommonUtil.removeAllForPaths(deletePath, getApplicationContext());
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.gif_album_text_delete_image_complete));
					}
					else {
						CommonUtil.viewToast(getApplicationContext(), getString(R.string.gif_album_text_delete_image_fail));
					}
					
					if(currentContent == moveGifBtn.getId()) {
						CommonUtil.d(TAG, "is on pause true move gif!!");
						moveGifBtn.setChecked(false);
						moveGifBtn.setChecked(true);
					}
					else if(currentContent == gatherPngBtn.getId()) {
						CommonUtil.d(TAG, "is on pause true gather image!!");
						gatherPngBtn.setChecked(false);
						gatherPngBtn.setChecked(true);
					}
				}
				
				isLongClick = false;
			}
		});

		alertDialog.setNegativeButton(getString(R.string.dialog_text_negative_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isLongClick = false;
				return;
			}
		});

		alertDialog.show();

		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.gif_album_view_top_bar_back_button:
			if(isLocalGather) {
				Intent intent = new Intent(this, GalleryActivity2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("IS_GATHER_IMAGE", true);
				startActivity(intent);
			}
			finish();
			break;
			
		// Home only finishes this screen, without relaunching the gallery as the back button does.
		case R.id.gif_album_view_top_bar_home_button:
			finish();
			break;
			
		case R.id.gif_album_view_image_sort_select_button:
			onClickedSortTypeBtn();
			break;
		}
	}
	
	/**
	 * The dialog preselects the current sort type. Picking a different one updates the button
	 * label and swaps the visible view; picking the same one only closes the dialog.
	 */
	private void onClickedSortTypeBtn() {
		int defaultItem = curSortType.getValue();
		AlertDialog.Builder diag = new AlertDialog.Builder(this);
		diag.setSingleChoiceItems(sortTypeNames, defaultItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				BaseGalleryActivity.SORT_TYPE prev = curSortType;
				switch(which) {
				case(0):
					curSortType = BaseGalleryActivity.SORT_TYPE.ALL;
					break;
					
				case(1):
					curSortType = BaseGalleryActivity.SORT_TYPE.DATE;
					break;
				}
				if(prev != curSortType) {
					setSelectSortTypeBtnText();
					changeSortType();
				}
				dialog.dismiss();
			}
		});
		
		diag.show();
	}
	
	private void setSelectSortTypeBtnText() {
		switch(curSortType) {
		case ALL:
			btnSortType.setText(R.string.mgif_gall_img_sort_by_all);
			break;
			
		case DATE:
			btnSortType.setText(R.string.mgif_gall_img_sort_by_date);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(v);
			break;

		case MotionEvent.ACTION_UP:
			onTouchUp(v);
			break;
		}
		return false;
	}
	
	private void onTouchDown(View v) {
		switch(v.getId()) {
		case R.id.gif_album_view_top_bar_home_button:
			homeBtn.setBackgroundResource(R.drawable.icon_home_1_2);
			break;
		}
	}

	private void onTouchUp(View v) {
		switch(v.getId()) {
		case R.id.gif_album_view_top_bar_home_button:
			homeBtn.setBackgroundResource(R.drawable.icon_home_1_1);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()) {
		case R.id.gif_album_view_move_gif_button:
			if(isChecked) {
				if(currentContent != buttonView.getId() || isStartActivity) {
					setStateCategoryBtn(true, moveGifBtnIcon, R.drawable.icon_main_1_3, moveGifBtnUnderbar);
					// autoRefreshAdapter must run before the load because it empties the date
					// adapter's rows, and initMakeGifAlbumItems appends to those rows rather than
					// replacing them.
					autoRefreshAdapter();
					LOG.d(TAG, "Environment 경로 = " + Constants.CONTENTS_SAVE_PATH);
					getImageList = new GetImageList();
					executeGetImageList(Constants.GIF_SAVE_PATH);

					// currentContent is set before the other toggle is unchecked, so that toggle's
					// handler sees it is not the active tab and dims it.
					currentContent = buttonView.getId();
					gatherPngBtn.setChecked(false);
					setStateCategoryBtn(false, gatherPngBtnIcon, R.drawable.icon_main_2_1, gatherPngBtnUnderbar);

					isStartActivity = false;
				}
			}
			else {
				if(currentContent == buttonView.getId()) {
					setStateCategoryBtn(true, moveGifBtnIcon, R.drawable.icon_main_1_3, moveGifBtnUnderbar);
				}
				else {
					setStateCategoryBtn(false, moveGifBtnIcon, R.drawable.icon_main_1_1, moveGifBtnUnderbar);
				}
			}
			break;

		case R.id.gif_album_view_gather_jpg_button:
			if(isChecked) {
				if(currentContent != buttonView.getId() || isStartActivity) {
					setStateCategoryBtn(true, gatherPngBtnIcon, R.drawable.icon_main_2_3, gatherPngBtnUnderbar);
					autoRefreshAdapter();

					getImageList = new GetImageList();
					// Same steps as the GIF tab but for the gathered-image folder, with that tab's
					// own icons.
					executeGetImageList(Constants.GATHER_IMAGE_SAVE_PATH);

					currentContent = buttonView.getId();
					moveGifBtn.setChecked(false);
					setStateCategoryBtn(false, moveGifBtnIcon, R.drawable.icon_main_1_1, moveGifBtnUnderbar);

					isStartActivity = false;
				}
			}
			else {
				LOG.d(TAG, "gather image is un checked!!");
				if(currentContent == buttonView.getId()) {
					setStateCategoryBtn(true, gatherPngBtnIcon, R.drawable.icon_main_2_3, gatherPngBtnUnderbar);
				}
				else {
					setStateCategoryBtn(false, gatherPngBtnIcon, R.drawable.icon_main_2_1, gatherPngBtnUnderbar);
				}
			}
			break;
		}
	}
	
	private void autoRefreshAdapter() {
		// Empties the grid's list, which is the activity's list, and the date adapter's rows, then
		// notifies, so the previous folder's thumbnails disappear while the new one loads.
		if(gifAlbumAdapter != null && !gifAlbumAdapter.makeGifAlbumItems.isEmpty() && gifAlbumAdapter.makeGifAlbumItems.size() > 0) {
			gifAlbumAdapter.makeGifAlbumItems.clear();
		}
		if(gifAlbumByDateAdapter != null && !gifAlbumByDateAdapter.makeGifAlbumItems.isEmpty() && gifAlbumByDateAdapter.makeGifAlbumItems.size() > 0) {
			gifAlbumByDateAdapter.makeGifAlbumItems.clear();
		}
		// Cleared separately because the grid adapter may not exist yet, for example before the
		// first updateUI.
		makeGifAlbumItemsList.clear();
		autoNotifyDataSetAdapter();
	}

	@SuppressLint("NewApi")
	private void executeGetImageList(String folderPath) {
		// SERIAL_EXECUTOR runs queued tasks one at a time, so folder loads started in quick
		// succession read one after another and publish in the order they were started.
		if(!getImageList.getIsRunning()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				getImageList.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[] { folderPath });
			else
				getImageList.execute(folderPath);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the underbar's space, so the tab layout does not shift when
	 * tabs switch.
	 */
	private void setStateCategoryBtn(boolean isOn, ImageView icon, int iconResId, ImageView underbar) {
		icon.setImageResource(iconResId);

		if(isOn) {
			icon.setAlpha(1.0f);
			underbar.setVisibility(View.VISIBLE);
		}
		else {
			icon.setAlpha(0.3f);
			underbar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Grid adapter over the list it is given, which is the activity's makeGifAlbumItemsList;
	 * positions map directly to list indexes and ids.
	 */
	class GifAlbumByAllSortAdapter extends BaseAdapter {

		ArrayList<MakeGifAlbumItem> makeGifAlbumItems = null;
		boolean isLoading = false;
		Context context;
		LayoutInflater inflater;

		public GifAlbumByAllSortAdapter(Context context, ArrayList<MakeGifAlbumItem> gifAlbumItems) {
			this.context = context;
			this.makeGifAlbumItems = gifAlbumItems;

			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return makeGifAlbumItems.size();
		}

		@Override
		public MakeGifAlbumItem getItem(int position) {
			return makeGifAlbumItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommonUtil.d(TAG, "getView()");

			final MakeGifAlbumItem gifAlbumItem = getItem(position);
			final MakeGifAlbumImageViewHolder viewHolder;
			isLoading = true;
			
			if(convertView == null) {
				CommonUtil.d(TAG, "getView() convertView is null");
				viewHolder = new MakeGifAlbumImageViewHolder();
				convertView = inflater.inflate(R.layout.gif_album_view_item_layout, null);

				viewHolder.thumbNailLayout = (FrameLayout)convertView.findViewById(R.id.gif_album_view_item_content_main_layout);
				viewHolder.thumbNailImg = (ImageView)convertView.findViewById(R.id.gif_album_view_item_thumbnail_imageview);
				viewHolder.loadingProgress = (ProgressBar)convertView.findViewById(R.id.gif_album_view_item_progress);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (MakeGifAlbumImageViewHolder)convertView.getTag();
			}

			if(gifAlbumItem != null) {
				if(!isScrolling) {
					if(!ImageLoader.getInstance().isInited()) {
						imageLoader.init(config);
					}
					
					final MakeGifAlbumImageViewHolder holder = viewHolder;
					
					imageLoader.displayImage("file://" + gifAlbumItem.getThumbImgData(), viewHolder.thumbNailImg, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							isLoading = true;
						}

						@Override
						public void onLoadingFailed(
								String imageUri, View view,
								FailReason failReason) {
							// The fallback resource is kept as the view's tag. The item is marked
							// failed, and onItemClick checks that before opening it.
							holder.thumbNailImg.setTag(R.drawable.icon);
							gifAlbumItem.setFail(true);
							isLoading = false;
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							// Gathered images get a black background with no padding.
							if(currentContent == gatherPngBtn.getId()) {
								holder.thumbNailImg.setBackgroundColor(Color.BLACK);
								holder.thumbNailImg.setPadding(0, 0, 0, 0);
							}
							isLoading = false;
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							isLoading = false;
						}

					});

					// isLoading is shared by every cell, so it reflects the last listener call
					// from any cell. The listener may run during displayImage itself when the
					// bitmap is already in the memory cache.
					if(!isLoading) {
						viewHolder.loadingProgress.setVisibility(View.INVISIBLE);
						viewHolder.thumbNailImg.setVisibility(View.VISIBLE);
						gifAlbumAdapter.notifyDataSetChanged();
					}
					else {
						if(viewHolder.thumbNailImg.getTag() != null) {
							viewHolder.thumbNailImg.setImageResource((Integer)viewHolder.thumbNailImg.getTag());
							viewHolder.loadingProgress.setVisibility(View.INVISIBLE);
							viewHolder.thumbNailImg.setVisibility(View.VISIBLE);
						}
						else {
							viewHolder.thumbNailImg.setImageResource(0);
							viewHolder.loadingProgress.setVisibility(View.VISIBLE);
							viewHolder.thumbNailImg.setVisibility(View.INVISIBLE);
						}
						gifAlbumAdapter.notifyDataSetChanged();
					}
					setProgressBarIndeterminateVisibility(false);
				}
				else {
					// The title-bar progress shows while thumbnails are held back during a scroll.
					setProgressBarIndeterminateVisibility(true);

					viewHolder.thumbNailImg.setVisibility(View.INVISIBLE);
					viewHolder.thumbNailImg.setImageResource(0);
					viewHolder.thumbNailImg.setTag(null);
					viewHolder.loadingProgress.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}
	}
	
	/**
	 * The pattern gives zero-padded year-month-day strings, used both as map keys and as header
	 * text. Their text order matches day order, which setKey relies on to put the newest day
	 * first.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Flattens the day map into one list of rows: for each day, newest first, a header row and
	 * then image rows of up to four. Each thumbnail cell gets its own click and long-click
	 * listeners, which call the activity's date-list handlers.
	 */
	class GifAlbumByDateSortAdapter extends BaseAdapter
	{	
		boolean isLoading = false;
		
		Context context;
		LayoutInflater inflater;
		
		ArrayList<MakeGifAlbumItemDateStyle> makeGifAlbumItems;
		ArrayList<String> keys;

		public GifAlbumByDateSortAdapter(Context context, HashMap<String, ArrayList<MakeGifAlbumItem>> gifAlbumItems)
		{
			this.context = context;

			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			makeGifAlbumItems = new ArrayList<MakeGifAlbumItemDateStyle>();
			keys = new ArrayList<String>();
			initMakeGifAlbumItems(gifAlbumItems);
		}
		
		/**
		 * Rebuilds keys, then appends rows for the given map. Existing rows are not cleared here,
		 * so callers must empty makeGifAlbumItems first, as autoRefreshAdapter does before each
		 * load.
		 */
		public void initMakeGifAlbumItems(HashMap<String, ArrayList<MakeGifAlbumItem>> gifAlbumItems) {
			setKey(gifAlbumItems);
			setMakeGifAlbumItems(gifAlbumItems);
		}
		
		
		/**
		 * Sorting ascending and then reversing puts the newest day first, because the zero-padded
		 * day strings sort as text in day order.
		 */
		private void setKey(HashMap<String, ArrayList<MakeGifAlbumItem>> gifAlbumItems) {
			Set<String> keySet = gifAlbumItems.keySet();
			keys.clear();
			for(String key : keySet) {
				keys.add(key);
			}
			Collections.sort(keys);
			Collections.reverse(keys);
		}
		
		private void setMakeGifAlbumItems(HashMap<String, ArrayList<MakeGifAlbumItem>> gifAlbumItems) {
			MakeGifAlbumItem _innerData;
			String prevDate = "";
			
			for(String key : keys) {
				ArrayList<MakeGifAlbumItem> makeGifAlbumItems = gifAlbumItems.get(key);
				MakeGifAlbumItemDateStyle makeGifAlbumItemDateStyle = new MakeGifAlbumItemDateStyle();
				
				for(MakeGifAlbumItem item : makeGifAlbumItems) {
					// All items under one key share a day string, so this adds exactly one header
					// per key, placed just before that day's image rows.
					if(prevDate.equals("") || !prevDate.equals(item.getLastModifiedDate())){
						prevDate = item.getLastModifiedDate();
						
						MakeGifAlbumItemDateStyle _itemDate = new MakeGifAlbumItemDateStyle();
						_innerData = new MakeGifAlbumItem(null);
						_innerData.setType(ITEM_VIEW_TYPE_DATE);
						_innerData.setLastModifiedDate(prevDate);
						_itemDate.dateItem = _innerData;
						_itemDate.setType(ITEM_VIEW_TYPE_DATE);
						
						this.makeGifAlbumItems.add(_itemDate);
					}
					
					item.setType(ITEM_VIEW_TYPE_IMAGE);
					if(makeGifAlbumItemDateStyle.imgItems == null) {
						makeGifAlbumItemDateStyle.imgItems = new ArrayList<MakeGifAlbumItem>();
					}
					makeGifAlbumItemDateStyle.imgItems.add(item);
				}
				
				// split the day's images into rows of four
				int add = 0;
				// Worked example: a day with nine images gives rows of 4, 4 and 1. The check below
				// pushes a full row only when a fifth image arrives, and the last row, possibly
				// partial, is pushed after the loop; since each day has at least one image, that
				// row is never empty.
				MakeGifAlbumItemDateStyle tempItem = new MakeGifAlbumItemDateStyle();
				tempItem.setType(ITEM_VIEW_TYPE_IMAGE);
				for(int i = 0; i < makeGifAlbumItemDateStyle.imgItems.size() ; i++) {
					
					if(3 < add) {
						this.makeGifAlbumItems.add(tempItem);
						tempItem = new MakeGifAlbumItemDateStyle();
						tempItem.setType(ITEM_VIEW_TYPE_IMAGE);
						add = 0;
					}
					
					if(tempItem.imgItems == null) {
						tempItem.imgItems = new ArrayList<MakeGifAlbumItem>();
					}
					
					tempItem.imgItems.add(makeGifAlbumItemDateStyle.imgItems.get(i));
					
					add++;
				}
				this.makeGifAlbumItems.add(tempItem);
			}
		}

		@Override
		public int getCount()
		{
			return makeGifAlbumItems.size();
		}

		@Override
		public MakeGifAlbumItemDateStyle getItem(int position)
		{
			return makeGifAlbumItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			// Must cover every row type. DATE is 0 and IMAGE is 1, so each recycled view comes
			// back only for a row of its own type, and the holder cast in getView finds the
			// matching layout.
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			return makeGifAlbumItems.get(position).getType();
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			CommonUtil.d(TAG, "getView()");
		
			MakeGifAlbumItemDateStyle gifAlbumItem = getItem(position);
			MakeGifAlbumViewHolder holder = null;

			int viewType = getItemViewType(position);
			
			// Only image rows reset isLoading, since header rows load nothing.
			if(viewType == ITEM_VIEW_TYPE_IMAGE) {
				isLoading = true;
			}
			
	        if (convertView == null) {
	            CommonUtil.d(TAG, "getView() convertView is null");
	            
		        switch(viewType) {
			        
			        case ITEM_VIEW_TYPE_DATE:
			        	holder = new MakeGifAlbumViewHolder();
			        	holder.dateViewHolder = new MakeGifAlbumDateViewHolder();
			        	convertView = inflater.inflate(R.layout.makegif_gallery_date_style_item, null);
			        	holder.dateViewHolder.dateTextView = (TextView)convertView.findViewById(R.id.makegif_gallery_date_style_item_date_text);
			        	// Consumes every touch on the header text, so header rows give no press
			        	// feedback and pass no clicks on.
			        	holder.dateViewHolder.dateTextView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						});
			        	
			        	convertView.setTag(holder);
			        	break;
			        
			        case ITEM_VIEW_TYPE_IMAGE:
			        	holder = new MakeGifAlbumViewHolder();
			        	convertView = inflater.inflate(R.layout.gif_album_date_style_img_item, null);
			        	// Image-row holders start without cells; getImagesViewHolder fills them on
			        	// the first bind.
			        	convertView.setTag(holder);
			        	break;
			        
		        }
	        }
	        else {
				holder = (MakeGifAlbumViewHolder)convertView.getTag();
			}
		        
			switch(viewType) {
				case ITEM_VIEW_TYPE_DATE:
					String date = gifAlbumItem.dateItem.getLastModifiedDate();

					holder.dateViewHolder.dateTextView.setText(date);
					// Drops any listener so a header row does nothing when tapped.
					convertView.setOnClickListener(null);
					break;
					
				case ITEM_VIEW_TYPE_IMAGE:
					getImagesViewHolder(holder, convertView);
					procImages(gifAlbumItem, position, holder);
					break;
				
			}
			
			return convertView;
		}
		
		/**
		 * Looks up the four cells once per row view and keeps them in the holder, so recycled rows
		 * skip the lookups.
		 */
		private void getImagesViewHolder(MakeGifAlbumViewHolder viewHolder, View convertView) {
			if(viewHolder.imageViewHolder == null) {
				viewHolder.imageViewHolder = new MyGifAlbumImgView[4];
				viewHolder.imageViewHolder[0] = (MyGifAlbumImgView)convertView.findViewById(R.id.gif_album_date_style_img_item_01);
				viewHolder.imageViewHolder[1] = (MyGifAlbumImgView)convertView.findViewById(R.id.gif_album_date_style_img_item_02);
				viewHolder.imageViewHolder[2] = (MyGifAlbumImgView)convertView.findViewById(R.id.gif_album_date_style_img_item_03);
				viewHolder.imageViewHolder[3] = (MyGifAlbumImgView)convertView.findViewById(R.id.gif_album_date_style_img_item_04);
			}
		}
		
		/**
		 * Binds up to four items to the row's cells. The listeners look up makeGifAlbumItems by
		 * row position and cell index when tapped, so they act on the item in that slot of the
		 * current row list.
		 */
		private void procImages(final MakeGifAlbumItemDateStyle gifAlbumItem, final int position, final MakeGifAlbumViewHolder holder) {
			if(!ImageLoader.getInstance().isInited()) {
				imageLoader.init(config);
			}
			
			int i = 0;
			for(i = 0; i < gifAlbumItem.imgItems.size(); i++) {
				final MyGifAlbumImgView curMyGifAlbumImgView = holder.imageViewHolder[i];
				curMyGifAlbumImgView.setVisibility(View.VISIBLE);

				loadImage(gifAlbumItem.imgItems.get(i), curMyGifAlbumImgView);

				final int _i = i;
				curMyGifAlbumImgView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onItemClickForDateAdapter(makeGifAlbumItems.get(position).imgItems.get(_i));

					}
				});

				curMyGifAlbumImgView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						return onItemLongClickForDateAdapter(makeGifAlbumItems.get(position).imgItems.get(_i));
					}
				});
			}

			// Cells past the row's item count are hidden and lose their listeners, so a recycled
			// row that once held four images cannot open one that is no longer shown.
			for(; i < 4; i++) {
				MyGifAlbumImgView curMyGifAlbumImgView = holder.imageViewHolder[i];
				curMyGifAlbumImgView.setVisibility(View.INVISIBLE);
				curMyGifAlbumImgView.setOnClickListener(null);
				curMyGifAlbumImgView.setOnLongClickListener(null);
			}
		}
		
		/**
		 * Each cell shows its progress bar when loading starts and swaps to the thumbnail when
		 * ImageLoader reports completion. On failure the item is marked failed and the fallback
		 * resource is stored in the thumbnail view's tag.
		 */
		private void loadImage(final MakeGifAlbumItem gifAlbumItem, final MyGifAlbumImgView myGifAlbumImgView) {
			imageLoader.displayImage("file://" + gifAlbumItem.getThumbImgData(), myGifAlbumImgView.thumbNailImg, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					isLoading = true;
					myGifAlbumImgView.loadingProgress.setVisibility(View.VISIBLE);
					myGifAlbumImgView.thumbNailImg.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingFailed(
						String imageUri, View view,
						FailReason failReason) {
					myGifAlbumImgView.thumbNailImg.setTag(R.drawable.icon);
					gifAlbumItem.setFail(true);
					isLoading = false;
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					if(currentContent == gatherPngBtn.getId()) {
						myGifAlbumImgView.thumbNailImg.setBackgroundColor(Color.BLACK);
						myGifAlbumImgView.thumbNailImg.setPadding(0, 0, 0, 0);
					}
					myGifAlbumImgView.loadingProgress.setVisibility(View.INVISIBLE);
					myGifAlbumImgView.thumbNailImg.setVisibility(View.VISIBLE);
					isLoading = false;
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					isLoading = false;
				}
				
			});
		}
		
		/**
		 * Sets a cell's visibility from isLoading: the thumbnail when nothing is loading;
		 * otherwise the tagged fallback resource if one was stored, else the progress bar with the
		 * image cleared.
		 */
		private void procDoneImgLoad(MyGifAlbumImgView curMyGifAlbumImgView) {
			if(!isLoading) {
				curMyGifAlbumImgView.loadingProgress.setVisibility(View.INVISIBLE);
				curMyGifAlbumImgView.thumbNailImg.setVisibility(View.VISIBLE);
			}
			else {
				if(curMyGifAlbumImgView.thumbNailImg.getTag() != null) {
					curMyGifAlbumImgView.thumbNailImg.setImageResource((Integer)curMyGifAlbumImgView.thumbNailImg.getTag());
					curMyGifAlbumImgView.loadingProgress.setVisibility(View.INVISIBLE);
					curMyGifAlbumImgView.thumbNailImg.setVisibility(View.VISIBLE);
				}
				else {
					curMyGifAlbumImgView.thumbNailImg.setImageResource(0);
					curMyGifAlbumImgView.loadingProgress.setVisibility(View.VISIBLE);
					curMyGifAlbumImgView.thumbNailImg.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
