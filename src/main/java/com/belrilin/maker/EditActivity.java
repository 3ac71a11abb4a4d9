/*
 * Loads a sequence of frames into captureBitmapList from one of three sources chosen by intent
 * extras: a GIF to re-make, album image paths, or camera capture files. It plays them as a looping
 * preview on a background task and lets the user drop frames, reverse the order, set the rate and
 * apply filters, then encodes the kept frames into a new GIF file. Loading, filtering and encoding
 * all run as AsyncTasks, and each loader ends on the UI thread by starting or resuming
 * AnimationTask. The preview and the encoder read the same shared state: captureBitmapList,
 * blockIndex, reverseCheckBox and the frame-rate label. Saving may first show an interstitial ad,
 * whose close callback starts the save, and onDestroy cancels the tasks, recycles the static
 * bitmaps and deletes the camera temp files.
 */
package com.belrilin.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.sylemex.makegif.model.ThumbNailItem;
import com.sylemex.makegif.util.AdmobManager;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.GifEncoder;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.MakeGifUtil;
import com.sylemex.makegif.util.MediaScanning;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.waynejo.androidndkgif.GifDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

public class EditActivity extends BaseActivity
		implements OnClickListener,
		OnCheckedChangeListener,OnSeekBarChangeListener,
		OnTouchListener {
	/**
	 * Log tag made of the simple class name between ### markers, so this screen's lines are easy
	 * to filter.
	 */
	private static final String TAG = "###"
			+ EditActivity.class.getSimpleName() + "###";
	
	/**
	 * Full-screen ad loaded in onCreate. When it is shown on a save click, its onAdClosed callback
	 * starts the save instead of the click handler.
	 */
	private InterstitialAd interstitialAd;
	private AdView adView;
	
	/**
	 * Values stored in iSubMenu so the top-bar back and confirm handlers know which panel is open:
	 * SCENE is the thumbnail panel and FILTER the filter list.
	 */
	public final static int SCENE = 1;
	public final static int FILTER = 2;
	
	private Button edit_view_top_bar_back_button2;
	private TextView edit_view_top_bar_title_textview2;
	private TextView edit_view_top_bar_title_textview;
	private ImageButton edit_view_top_bar_save_button2;
	private RelativeLayout edit_view_top_bar_main_layout;
	private RelativeLayout edit_view_top_bar_sub_layout;
	
	private RelativeLayout btnHome;
	private RelativeLayout btnEdit;
	private RelativeLayout btnFilter;
	private Button btnText;
	private Button btnSticker;
	private Button btnFrame;
	private Button btnTone;
	private Button btnMagic;
	
	private Button backBtn;
	private Button saveBtn;
	private Button btnSubOK;
	private Button btnSubClose;
	private LinearLayout edit_view_gif_bottom_bar;
	private LinearLayout edit_view_gif_bottom_menu;
	private LinearLayout edit_view_main_scrollview_child_layout;
	private LinearLayout edit_view_menu_filter;
	private LinearLayout edit_view_menu_filter_list;
	private LinearLayout edit_view_menu_frame;
	private LinearLayout edit_view_menu_frame_list;
	private TextView txSubTitle;
	
	public LayoutInflater inflater;
	
	private Context context;
 	/**
 	 * Holds SCENE or FILTER for the panel opened last. It is only meaningful while isEditMode is
 	 * true.
 	 */
 	private int iSubMenu;
	
	/**
	 * Panel shown in the bottom area by ShowLayoutBottom. The back handlers pass it to
	 * HideLayoutBottom to close that same panel.
	 */
	private View lastView;
	/**
	 * True while a sub-panel (thumbnails or filters) is open. It stops the bottom buttons from
	 * opening a second panel, and it makes the back key close the panel instead of asking to
	 * leave.
	 */
	private boolean isEditMode;
	/**
	 * 1-based position of the album image that failed to load, or -1 for none.
	 * SetImageDataTask.onCancelled puts it in front of the error toast, for example the third
	 * image failing gives "( 3 )".
	 */
	private int localMakeImageErrorIndex = -1;
	/**
	 * Both flags come from intent extras in onCreate. Together they choose the loader, the target
	 * of the leave dialog and whether clearTempFolder deletes the source files.
	 */
	private boolean isReMake = false; 
	private boolean isLocalData = false; 
	
	/**
	 * The frames in source order, shared by every loader, the preview loop, the thumbnails, the
	 * filter tasks and the encoder. Loaders replace the list object, while setFilterGif replaces
	 * its elements in place.
	 */
	private ArrayList<Bitmap> captureBitmapList = null;
	/**
	 * Source paths of the frames. Camera captures listed here are deleted in onDestroy. In the
	 * re-make path this field is never set and stays null.
	 */
	private ArrayList<String> captureFileList = null;
	
	private ImageView playGifImgView;
	/**
	 * Working bitmap that the loaders decode into before adding it to the list. Being static, it
	 * is shared by every instance of this activity; onDestroy recycles it and sets it to null.
	 */
	private static Bitmap bitmap = null;
	/**
	 * 60dp square copy of the first frame, created only while this is null, used as the source for
	 * every filter preview tile. Static, so it outlives one filter panel opening until onDestroy
	 * clears it.
	 */
	private static Bitmap bmpFilterOrigin = null; 
	/**
	 * The running preview task. An AsyncTask can execute only once, so a finished one is replaced
	 * rather than restarted.
	 */
	public AnimationTask animTask;
	/**
	 * Decoder for the GIF being re-made; ReMakeGifTask fills it on its background thread.
	 */
	private GifDecoder gifDecoderEx;
	
	private CheckBox reverseCheckBox;
	private SeekBar frameSeekBar;
	private TextView frameValueText;
	
	private LinearLayout thumbNailContentLayout;
	private int iPrevFrame;

	/**
	 * Indices of frames the user excluded via thumbnails. The preview loop and the encoder skip
	 * these, and the set persists across openings of the thumbnail panel, so exclusions survive
	 * closing it.
	 */
	private Set<Integer> blockIndex = null;
	/**
	 * Holds the indices that are still selected, kept in ascending order. refreshTxIndex numbers
	 * the thumbnail badges by walking this list, so its order is the order shown to the user.
	 */
	private Vector<Integer> blockSelIndex = null;
	private boolean mIsPlayingGif = false;
	private boolean mPaused = false;
	/**
	 * Set before a loader's onCancelled runs to mark a load failure. onCancelled then clears it,
	 * shows an error toast and finishes the activity.
	 */
	private boolean isBitmapNull = false;
	private final Object mPauseLock = new Object();
	
	/**
	 * True while thumbnail views are attached, so the back paths detach them only once and
	 * reopening starts from an empty layout.
	 */
	public boolean isAttachedThumbnail;
	
	/**
	 * Task references are kept so onDestroy can cancel each one still alive.
	 */
	private ReMakeGifTask reMakeGifTask = null;
	private SetImageDataTask setImageDataTask = null;
	private SetCameraDataTask setCameraDataTask = null;
	private MakeGifTask makeGifTask = null;
	private setFilterPreview filterPreview = null;
	private setFilterGif filterGifTask = null;
	private Dialog dialog;

	private Thread thread = null;
	private final Handler mHandler = new Handler();
	private Bitmap mTmpBitmap;
	/**
	 * Sets mTmpBitmap on the preview when posted to mHandler. A null or recycled bitmap is skipped
	 * because drawing a recycled bitmap throws.
	 */
	private final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			if (mTmpBitmap != null && !mTmpBitmap.isRecycled()) {
				playGifImgView.setImageBitmap(mTmpBitmap);
			}
		}
	};


	private boolean isMedium = false;
	
	/**
	 * The three bottom buttons with on and off icons. Their order in bottomBtns (home 0, edit 1,
	 * filter 2) is the index that onTouchDown passes to selectOnBottomBtn.
	 */
	private BottomBtn bbHome, bbEdit, bbFilter;
	private ArrayList<BottomBtn> bottomBtns = null;
	/**
	 * Badge text views of the thumbnails. Position i belongs to frame i, and refreshTxIndex looks
	 * badges up by frame index.
	 */
	private ArrayList<TextView> txIndices = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Entry transition. The matching exit transition is applied in finish().
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//화면이 꺼지지 않고 유지됨
		setContentView(R.layout.edit_view_layout2);
		
		CommonUtil.d(TAG, "onCreate");
		
		context = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Created before any panel can open, since AttachThumbnail, the preview and the encoder
		// all read blockIndex and blockSelIndex.
		blockIndex = new HashSet<Integer>();
		blockSelIndex = new Vector<Integer>();
		
		// Views must be bound before the loaders run: their onPostExecute uses playGifImgView, and
		// the preview uses reverseCheckBox.
		init();
		initAdMobBanner();
		initAdMobInterstitial();
		
		// 재제작 분기처리
		isReMake = getIntent().getBooleanExtra("IS_REMAKE", false);
		// With isReMake false, this flag picks between album paths and camera capture files.
		isLocalData = getIntent().getBooleanExtra("IS_LOCAL_DATA", false); 
		// Created here because AttachThumbnail clears it and refills it each time the edit panel
		// opens.
		txIndices = new ArrayList<TextView>();
		// Re-make path: the extra "uri" holds the path of the GIF to decode back into frames.
		if(isReMake){
			reMakeGifTask = new ReMakeGifTask();
			// executeOnExecutor exists only from API 11 (Honeycomb); older devices fall back to
			// execute(). The serial executor keeps loaders from overlapping.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				reMakeGifTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getIntent().getStringExtra("uri"));
			else
				reMakeGifTask.execute(getIntent().getStringExtra("uri"));
			
		}
		else{	//재제작이 아닌 처음 만들기
			// 예외 분기 처리
			if(isLocalData){	
				
				// Album path: the paths the user picked arrive as the "LOCAL_IMAGE_DATA" string
				// list.
				captureFileList = getIntent().getStringArrayListExtra("LOCAL_IMAGE_DATA");
	
				// A missing or empty list starts no task, so nothing is loaded and the preview
				// stays empty without any message.
				if (captureFileList != null && captureFileList.size() > 0) {
					//captureFileList를 이미지에서 캡쳐리스트로 만드는 과정
					setImageDataTask = new SetImageDataTask();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						setImageDataTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, captureFileList);
					else
						setImageDataTask.execute(captureFileList);

				}
			}else{
				LOG.d(TAG, "get captureFileList");
				// Camera path: paths of the captured frame files, deleted again by clearTempFolder
				// when the activity is destroyed.
				captureFileList = getIntent().getExtras().getStringArrayList(
						"capture_file_list");
				if (captureFileList != null && captureFileList.size() > 0) {
					setCameraDataTask = new SetCameraDataTask();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						setCameraDataTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, captureFileList);
					else
						setCameraDataTask.execute(captureFileList);
					
				}
			}
		}
	}
	
	/**
	 * Repeats the source-loading branch of onCreate. Applied filters replace entries in
	 * captureBitmapList, so choosing the default filter or leaving the filter panel by its back
	 * button reloads unfiltered frames from the source this way. Each loader builds a new list and
	 * ends by starting or resuming the preview.
	 */
	public void loadNormalImages(){

		// 재제작 분기처리
		if(isReMake){
			reMakeGifTask = new ReMakeGifTask();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				reMakeGifTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getIntent().getStringExtra("uri"));
			else
				reMakeGifTask.execute(getIntent().getStringExtra("uri"));
			
		}
		else{	//재제작이 아닌 처음 만들기
			// 예외 분기 처리
			if(isLocalData){	
				
				captureFileList = getIntent().getStringArrayListExtra("LOCAL_IMAGE_DATA");
	
				if (captureFileList != null && captureFileList.size() > 0) {
					//captureFileList를 이미지에서 캡쳐리스트로 만드는 과정
					setImageDataTask = new SetImageDataTask();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						setImageDataTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, captureFileList);
					else
						setImageDataTask.execute(captureFileList);

				}
			}else{
				LOG.d(TAG, "get captureFileList");
				captureFileList = getIntent().getExtras().getStringArrayList(
						"capture_file_list");
				if (captureFileList != null && captureFileList.size() > 0) {
					setCameraDataTask = new SetCameraDataTask();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						setCameraDataTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, captureFileList);
					else
						setCameraDataTask.execute(captureFileList);
					
				}
			}
		}
		
	}
	
	/**
	 * Three cases. With no task, a new one is started. With a task that has stopped playing
	 * (cancelled or ended), a new one is made, because an AsyncTask runs only once. With a task
	 * still playing, only its pause flag is cleared. The thread pool lets the endless preview loop
	 * run beside loaders on the serial executor.
	 */
	public void startAnimationTask() {
		if (animTask == null) {
			animTask = new AnimationTask();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				animTask.execute();
		}
		else if (!animTask.isPlaying()) {
			animTask = new AnimationTask();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				animTask.execute();
		} else {
			animTask.Resume();
		}

	}
	
	/**
	 * Only unpauses a live task; it never creates one, so calling it before loading finishes does
	 * nothing.
	 */
	public void resumeAnimationTask() {
		if (animTask != null && animTask.isPlaying() ) {
			animTask.Resume();
		}
	}

	/**
	 * Setting the pause flag makes the worker finish the current pass early and then sleep in 200
	 * ms steps until resumed.
	 */
	public void pauseAnimationTask() {
		if (animTask != null && animTask.isPlaying() ) {
			animTask.Pause();
		}
	}

	public void stopAnimationTask() {
	}
	
	/**
	 * Playback follows the foreground: paused in onPause and resumed here.
	 */
	protected void onResume() {
		super.onResume();
			resumeAnimationTask();
	}

	protected void onPause() {
		super.onPause();
			pauseAnimationTask();
	}
	
	/**
	 * Each task still held is cancelled, the static bitmaps are recycled and nulled, and the frame
	 * list is passed to MakeGifUtil.clearCaptureList before the temp files are removed.
	 */
	@Override
	protected void onDestroy() {
		stopAnimationTask();
		if (reMakeGifTask != null) {
			reMakeGifTask.cancel(true);
			reMakeGifTask = null;
		}

		if (setImageDataTask != null) {
			setImageDataTask.cancel(true);
			setImageDataTask = null;
		}

		if (setCameraDataTask != null) {
			setCameraDataTask.cancel(true);
			setCameraDataTask = null;
		}

		if (makeGifTask != null) {
			makeGifTask.cancel(true);
			makeGifTask = null;
		}

		if (animTask != null) {
			// cancel(true) interrupts the worker's sleep. The InterruptedException branches in
			// doInBackground then clear the flags and return.
			animTask.cancel(true);
			animTask = null;
		}
		
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

		// Nulled after recycling so that the next instance's filter preview creates a fresh
		// thumbnail, since it builds one only while this is null.
		if (bmpFilterOrigin != null && !bmpFilterOrigin.isRecycled()) {
			bmpFilterOrigin.recycle();
			bmpFilterOrigin = null;
		}

		if (filterPreview != null) {
			filterPreview.cancel(true);
			filterPreview = null;
		}

		if (filterGifTask != null) {
			filterGifTask.cancel(true);
			filterGifTask = null;
		}

		MakeGifUtil.clearCaptureList(captureBitmapList);
		// Camera captures are deleted last, after the tasks that read them have been cancelled.
		clearTempFolder();
		super.onDestroy();
	}
	
	/**
	 * Applies the exit transition after every finish() call, including those made by the tasks and
	 * the leave dialog.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	/**
	 * Inside a sub-panel, back restores the main title, closes the panel and drops the thumbnails.
	 * Otherwise it asks whether to leave. This path does not call loadNormalImages, so filters
	 * applied in the filter panel stay.
	 */
	public void onBackPressed() {
		CommonUtil.d(TAG, "onBackPressed");
		
		if(isEditMode){
			if(lastView != null){
				ShowEditTabTop();
				HideLayoutBottom(lastView);
				isEditMode = false;
				
				if(isAttachedThumbnail){
					DetachThumbnail();
					isAttachedThumbnail = false;
				}
			}
		}else{
			showFinishEditPopup();
		}
	}
	
	/**
	 * Binds views and listeners only. Frame data does not exist yet at this point.
	 */
	public void init() {
		playGifImgView = (ImageView) findViewById(R.id.edit_view_gif_imageview);
		playGifImgView.setColorFilter(android.R.color.background_light);

		frameSeekBar = (SeekBar) findViewById(R.id.edit_view_set_frame_seek_bar);
		frameValueText = (TextView) findViewById(R.id.edit_view_set_frame_seek_bar_textview_02);

		reverseCheckBox = (CheckBox) findViewById(R.id.edit_view_set_reverse_checkbox);

		
		thumbNailContentLayout = (LinearLayout) findViewById(R.id.edit_view_thumbnail_image_contents_layout);
	
		backBtn = (Button) findViewById(R.id.edit_view_top_bar_back_button);
		if(!isLocalData && isReMake){
			backBtn.setBackgroundResource(R.drawable.common_home_btn);
		}
		saveBtn = (Button) findViewById(R.id.edit_view_top_bar_save_button);
		
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		
		// A maximum of 29 gives progress 0 to 29, which onProgressChanged maps to 1 to 30 frames
		// per second. For example, progress 7 shows 8.
		frameSeekBar.setMax(29);
		frameSeekBar.setOnSeekBarChangeListener(this);
		
		CommonUtil.d(TAG, "frameSeekBar.getProgress() = " + frameSeekBar.getProgress());
		
		reverseCheckBox.setOnCheckedChangeListener(this);
		
		//Bottom Buttons 
		btnHome = (RelativeLayout) findViewById(R.id.btnHome);
		btnEdit = (RelativeLayout) findViewById(R.id.btnEdit);
		btnFilter = (RelativeLayout) findViewById(R.id.btnFilter);
		btnText = (Button) findViewById(R.id.btnText);
		// Sets the underline bit on top of the current paint flags, keeping the other flags.
		btnText.setPaintFlags(btnText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnSticker = (Button) findViewById(R.id.btnSticker);
		btnSticker.setPaintFlags(btnSticker.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnFrame = (Button) findViewById(R.id.btnFrame);
		btnFrame.setPaintFlags(btnFrame.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnTone = (Button) findViewById(R.id.btnTone);
		btnMagic = (Button) findViewById(R.id.btnMagic);
		
		// Each BottomBtn pairs an icon and label with its off and on drawables; setState swaps
		// between them.
		bbHome = new BottomBtn((ImageView)findViewById(R.id.btnHome_icon), (TextView)findViewById(R.id.btnHome_text), R.drawable.icon_home_1_1, R.drawable.icon_home_1_2);
		bbEdit = new BottomBtn((ImageView)findViewById(R.id.btnEdit_icon), (TextView)findViewById(R.id.btnEdit_text), R.drawable.icon_main_1_1, R.drawable.icon_main_1_2);
		bbFilter = new BottomBtn((ImageView)findViewById(R.id.btnFilter_icon), (TextView)findViewById(R.id.btnFilter_text), R.drawable.icon_filter_1_1, R.drawable.icon_filter_1_2);
		
		bottomBtns = new ArrayList<BottomBtn>();
		bottomBtns.add(bbHome);
		bottomBtns.add(bbEdit);
		bottomBtns.add(bbFilter);
		
		btnHome.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
		btnText.setOnClickListener(this);
		btnSticker.setOnClickListener(this);
		btnFrame.setOnClickListener(this);
		btnTone.setOnClickListener(this);
		btnMagic.setOnClickListener(this);
		
		// The touch listeners only highlight the pressed button. onTouch returns false, so the
		// click listener still runs.
		btnHome.setOnTouchListener(this);
		btnEdit.setOnTouchListener(this);
		btnFilter.setOnTouchListener(this);
		
		edit_view_top_bar_main_layout = (RelativeLayout) findViewById(R.id.edit_view_top_bar_main_layout);
		edit_view_top_bar_sub_layout = (RelativeLayout) findViewById(R.id.edit_view_top_bar_sub_layout);
		edit_view_gif_bottom_bar = (LinearLayout) findViewById(R.id.edit_view_gif_bottom_bar);
		edit_view_gif_bottom_menu = (LinearLayout) findViewById(R.id.edit_view_gif_bottom_menu);
		edit_view_main_scrollview_child_layout = (LinearLayout) findViewById(R.id.edit_view_main_scrollview_child_layout);
		edit_view_top_bar_back_button2 = (Button) findViewById(R.id.edit_view_top_bar_back_button2);
		// Buttons of the second top bar, used while a sub-panel is open: back closes it, and save
		// confirms and keeps changes.
		edit_view_top_bar_back_button2.setOnClickListener(this);
		edit_view_top_bar_title_textview2 = (TextView) findViewById(R.id.edit_view_top_bar_title_textview2);
		edit_view_top_bar_title_textview2.setOnClickListener(this);
		edit_view_top_bar_save_button2 = (ImageButton) findViewById(R.id.edit_view_top_bar_save_button2);
		edit_view_top_bar_save_button2.setOnClickListener(this);
		
		edit_view_menu_filter = (LinearLayout) findViewById(R.id.edit_view_menu_filter);
		edit_view_menu_filter_list = (LinearLayout) findViewById(R.id.edit_view_menu_filter_list);
		edit_view_menu_frame = (LinearLayout) findViewById(R.id.edit_view_menu_frame);
		edit_view_menu_frame_list = (LinearLayout) findViewById(R.id.edit_view_menu_frame_list);
		edit_view_top_bar_title_textview = (TextView) findViewById(R.id.edit_view_top_bar_title_textview);
		
	}
	
	/**
	 * Runs on SetImageDataTask's background thread. For each path it decodes the image, applies
	 * the EXIF rotation and scales it to a size fixed by the first image, then appends a mutable
	 * ARGB_8888 copy. It returns true when the first image is landscape. On failure it records the
	 * 1-based index and cancels the task so onCancelled reports it.
	 */
	private boolean setLocalImgData (ArrayList<String> localImagDataList){
		boolean isWidth = false;
		
		// An empty or null list counts as a failure: the flag plus cancel(false) send the task to
		// onCancelled, which shows the error and finishes.
		if(localImagDataList == null || localImagDataList.size() <= 0){
			if(setImageDataTask != null){
				isBitmapNull = true;
				setImageDataTask.cancel(false);
			}
		}else{
			
			if(captureBitmapList == null){
				captureBitmapList = new ArrayList<Bitmap>();
			}

			int bitmapListSize = localImagDataList.size();
			int bitmapWidth = 0; 
			int bitmapHeight = 0; 
			for(int i=0; i<bitmapListSize; i++){
				// Decoding or rotation returning null stops the loop at once via break, leaving
				// bitmap null for the check after the loop.
				bitmap = CommonUtil.getScaledBitmap(localImagDataList.get(i), 1, null); 
				LOG.d(TAG,"bitmap = " + bitmap);
				
				if(bitmap == null){
					
					LOG.d(TAG,"create scaled bitmap error!");
					// Stored 1-based because it is shown to the user.
					localMakeImageErrorIndex = i+1;
					bitmap = null;
					
					break;
				}else{
					
					try {
						// 회전값 처리.
						ExifInterface exif = new ExifInterface(localImagDataList.get(i));
						int exifOrientation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);
						// The EXIF tag is turned into degrees, and the bitmap is rotated so frames
						// appear upright.
						int exifDegree = CommonUtil
								.exifOrientationToDegrees(exifOrientation);
						bitmap = CommonUtil.rotate(
								bitmap,
								exifDegree);
						
						if(bitmap == null){
							
							LOG.d(TAG,"rotate error bitmap is null!");
							localMakeImageErrorIndex = i+1;
							bitmap = null;
							break; 
						}
						
						// 첫 이미지 기준으로 긴 변을 640에 맞춘 크기를 정함
						if(i == 0){
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							
							// Landscape only when wider by at least 10 px. For example, 1920x1080
							// becomes 640x360, and 1080x1920 becomes 360x640. A near-square
							// 1000x995 differs by 5, so it is scaled by height: 640/995 gives
							// about 0.6432, and the result is 643x640.
							if((width > height) && (width - height) >= 10 ){
								isWidth = true;
								float proportion = (float)640/(float)width;
								bitmapWidth = 640;
								bitmapHeight = (int) (height*proportion);
							}else{
								isWidth = false;
								float proportion = (float)640/(float)height;
								
								bitmapWidth =  (int) (width*proportion);
								bitmapHeight = 640;
							}
						}
						
						// Later images are stretched to the first image's size whatever their own
						// shape. For example, a 1080x1920 image with target 640x360 gets scales of
						// about 0.593 and 0.1875.
						Matrix matrix = new Matrix();
						float scaleWidth = ((float) bitmapWidth) / bitmap.getWidth();
						float scaleHeight = ((float) bitmapHeight) / bitmap.getHeight();
						matrix.postScale(scaleWidth, scaleHeight);
						
						// copy(..., true) returns a mutable ARGB_8888 bitmap, which the filter
						// tasks and canvas drawing need.
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true).copy(Bitmap.Config.ARGB_8888,true);
						
						captureBitmapList.add(bitmap);
						
					} catch (IOException e) {
						// Caught failures record the index but do not break, so the loop goes on
						// with the next path. Only a null bitmap after the loop triggers the
						// cancel below.
						LOG.printStackTrace(e);
						localMakeImageErrorIndex = i+1;
						bitmap = null;
					} catch(OutOfMemoryError e){
						LOG.e(TAG, "setLocalImgData OutOfMemoryError = " + e.getLocalizedMessage());
						localMakeImageErrorIndex = i+1;
						bitmap = null;
					} catch (Exception e) {
						LOG.printStackTrace(e);
						localMakeImageErrorIndex = i+1;
						bitmap = null;
					}
				}
			}
			
			// cancel(false) does not interrupt. After doInBackground returns, onCancelled runs
			// instead of onPostExecute.
			if(bitmap == null){
				if(setImageDataTask != null){
					isBitmapNull = true;
					setImageDataTask.cancel(false);
				}
			}
		}
		return isWidth;
	}
	
	/**
	 * Builds one thumbnail per frame. Index i ties the view, its badge in txIndices and its entry
	 * in blockSelIndex together.
	 */
	public void AttachThumbnail(int size){
		// Thumbnails are appended to thumbNailContentLayout, so callers detach them
		// (DetachThumbnail) before the panel is opened again.
		LOG.w(TAG ,"thumnail size = " + size);
		if(blockIndex == null) blockIndex = new HashSet<Integer>();		 
		if(blockSelIndex == null) blockSelIndex = new Vector<Integer>();
		// A panel opened again starts from new badges and the frames not excluded.
		txIndices.clear();
		blockSelIndex.clear();
		
		// Because i runs upward, blockSelIndex is rebuilt in ascending order, which refreshTxIndex
		// and removeBlockIndex rely on.
		for( int i = 0; i < size; i++){
			ThumbNailItem thumbNailItem = new ThumbNailItem(getApplicationContext());
			RelativeLayout layoutThumbnail = (RelativeLayout)thumbNailItem.findViewById(R.id.edit_view_item_thumnail_layout);
			final ImageView ivThumbnail = (ImageView)thumbNailItem.findViewById(R.id.edit_view_item_thumbnail_image);
			final ImageView ivMark = (ImageView)thumbNailItem.findViewById(R.id.edit_view_item_thumbnail_mark);
			final TextView txIndex = (TextView)thumbNailItem.findViewById(R.id.edit_view_item_thumbnail_index);
			// The tag holds the frame index. The click listener reads it once into its final
			// field, so each listener keeps its own frame.
			ivThumbnail.setTag(i);
			ivThumbnail.setImageBitmap(captureBitmapList.get((Integer)ivThumbnail.getTag()));
			
			txIndices.add(txIndex);
			if(!blockIndex.contains(i)) blockSelIndex.add(i);	// 인덱스 넘버 적용을 위해 추가
			
			layoutThumbnail.setVisibility(View.VISIBLE);
			layoutThumbnail.setOnClickListener(new OnClickListener()
			{
				final int index = (Integer)ivThumbnail.getTag();				
				@Override
				public void onClick( View v)
				{
					CommonUtil.d(TAG, "click thumnail index = " + index);
					
					// A visible mark means the frame is selected, so the click excludes it. A
					// hidden mark means excluded, so the click restores it.
					if( ivMark.isShown())
					{
						addBlockIndex(index);
						ivMark.setVisibility(View.INVISIBLE);
						txIndex.setVisibility(View.INVISIBLE); // 인덱스넘버 표시/제거
						// Excluded thumbnails are dimmed to 20% alpha; restoring one sets full
						// alpha again.
						ivThumbnail.setAlpha(0.2f);
					}
					else
					{						
						removeBlockIndex(index);
						ivMark.setVisibility(View.VISIBLE);
						txIndex.setVisibility(View.VISIBLE); // 인덱스넘버 표시/제거
						ivThumbnail.setAlpha(1.0f);						
					}
					// Badges are renumbered after every toggle, so the numbers stay consecutive
					// over the frames still selected.
					refreshTxIndex(reverseCheckBox.isChecked()); // 인덱스에 숫자 입력하기
				}
			});
			
			// Frames excluded in an earlier session start with mark and badge hidden, so their
			// first click restores them.
			if(blockIndex.contains(i))
			{				
				ivMark.setVisibility(View.INVISIBLE);	
				txIndex.setVisibility(View.INVISIBLE); //인덱스 넘버 표시/제거
			}						
			
			
			thumbNailContentLayout.addView(thumbNailItem);

		}
		// Numbers are set once all badges exist, because refreshTxIndex reaches badges by frame
		// index.
		refreshTxIndex(reverseCheckBox.isChecked());	// 인덱스에 숫자 입력하기
		
		CommonUtil.d(TAG, "thumbNailContentLayout getChildCount = " + thumbNailContentLayout.getChildCount());
		
	}
	
	private void refreshTxIndex(boolean isReverse)
	{
		/**
		 * 순방향/역방향에 따라 선택된 썸네일에 1부터 시작하는 인덱스넘버를 매긴다.
		 */
		int add = 1;
		// Badges follow the playback direction. With selected frames [0, 2, 3], forward gives 1,
		// 2, 3, and reverse starts at 3 and gives 3, 2, 1, matching the order the preview shows
		// them.
		if(isReverse)
		{
			add = blockSelIndex.size();
		}
		
		for( int i = 0; i < blockSelIndex.size(); i++)	// 선택인덱스 Vector 객체에 블럭인덱스를 제외한 선택된 인덱스 정보가 들어있음
		{
			// The cast turns the stored Integer into a list position within txIndices.
			TextView temp = txIndices.get((int)blockSelIndex.get(i)); 
			// Hidden badges of excluded frames keep their old text; only selected ones are
			// rewritten.
			temp.setText(Integer.toString(add));
			if(isReverse)
			{
				add-=1;
			}
			else
			{
				add+=1;
			}					
		}
	}

	/**
	 * Removes every thumbnail view so the next AttachThumbnail starts from an empty layout instead
	 * of adding a second set.
	 */
	public void DetachThumbnail(){
		if(thumbNailContentLayout != null){
			thumbNailContentLayout.removeAllViewsInLayout();
			thumbNailContentLayout.invalidate();
		}
	}
	
	/**
	 * Synchronized on the activity, together with removeBlockIndex, so the two updates to the set
	 * and the vector do not interleave.
	 */
	public synchronized void addBlockIndex(int index){
		blockIndex.add(index);
		// The Integer cast selects Vector.remove(Object), which removes the value. Without it,
		// remove(int) would remove by position: for [0, 3, 5] and index 3, remove(Object) gives
		// [0, 5] while remove(int) would throw.
		blockSelIndex.remove((Integer)index);
	}
	
	/**
	 * Re-inserts index into blockSelIndex at the place that keeps it ascending, so the badge order
	 * stays the frame order.
	 */
	public synchronized void removeBlockIndex(int index){
		// Set has no remove(int), so index is boxed and removed as a value.
		blockIndex.remove(index);
		int insertIndex = 0;
			
		// Trace for [1, 4, 7] and index 5: at i=0 neither 5<=1 nor 1<=5<=4 holds; at i=1, 4<=5<=7
		// holds, so it goes in at 2, giving [1, 4, 5, 7]. Index 0 goes in at 0, and index 9
		// reaches the last element (next -1) and is appended.
		for(int i=0; i < blockSelIndex.size(); i++)
		{
			int cur = blockSelIndex.get(i);
			// -1 marks the last element, since real indices are never negative.
			int next = (i == blockSelIndex.size()-1) ? -1 : blockSelIndex.get(i+1);
			
			if( index <= cur && i == 0)
			{
				insertIndex = 0;
				break;
			}
				
			else if( next == -1)
			{
				insertIndex = blockSelIndex.size();
				break;
			}				
			else if( cur <= index && index <= next)
			{
				insertIndex = i + 1;
				break;
			}
		}		
		// With an empty vector the loop does not run, and insertIndex 0 makes index the only
		// element.
		blockSelIndex.insertElementAt(index, insertIndex);
	}
	
	
	private void clearTempFolder() {
		
		// 앨범에 있는 이미지를 가져와서 할경우는 삭제하지 않음
		if(!isLocalData){	
			// In the re-make path captureFileList is null, so nothing is deleted there.
			if (captureFileList != null) {
				for (String fileName : captureFileList) {
					File file = new File(fileName);
					file.delete();
				}
			}
		}

		
	}

	private void showFinishEditPopup(){
		try{
			AlertDialog.Builder alertDialog = null;
			// The themed Builder constructor exists only from API 11, so older devices use the
			// default theme.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_DARK);
			}else{
				alertDialog = new AlertDialog.Builder(this);
			}
			
			alertDialog.setMessage(getString(R.string.text_edit_select_finish_edit_dialog_title));
			alertDialog.setPositiveButton(getString(R.string.dialog_text_positive_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 로컬 이미지(앨범)에서 받아오는경우 화면 종료 
					if((isLocalData && !isReMake) || (isLocalData && isReMake)){
						// This condition reduces to isLocalData alone: album sessions, whether
						// re-made or not, just close and return to the caller.
						finish();
					}else if(!isLocalData && isReMake){
						// 재제작으로 왔을때 MainActivity로 이동 
						Intent intent = new Intent(EditActivity.this, MainActivity.class);
						// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the
						// task, dropping the activities above it, instead of stacking a new one.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						finish();
					}else{
						// Camera sessions go back to the capture screen; the extra asks it for the
						// slide-right animation.
						Intent intent = new Intent(EditActivity.this, CameraActivity3.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("SLIDE_RIGHT_ANIMATION", true);
                        startActivity(intent);
                        finish();
					}
				}
			});
			alertDialog.setNegativeButton(getString(R.string.dialog_text_negative_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}catch(Exception e){
			// A failure to build or show the dialog is only logged, leaving the user on this
			// screen.
			LOG.printStackTrace(e);
		}
	}
	
	public void ShowEditTabTop(){
		// The animation resource is found by name at run time. getIdentifier returns 0 for an
		// unknown name, and loading that throws.
		Animation openAnimation = AnimationUtils.loadAnimation(context, getResources().getIdentifier("edit_show_top", "anim", context.getPackageName()));
		
		openAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		// Restores the main title that HideEditTabTop replaced with the panel title.
		edit_view_top_bar_title_textview.setText(R.string.text_edit_title);
	}
	
	public void HideEditTabTop(String title){
		Animation closeAnimation = AnimationUtils.loadAnimation(context, getResources().getIdentifier("edit_hide_top", "anim", context.getPackageName()));
		
		closeAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				edit_view_top_bar_main_layout.setVisibility(RelativeLayout.GONE);
			}
		});
		
		// Shows the title of the panel being opened in the top bar.
		edit_view_top_bar_title_textview.setText(title);
		
	}
	
	public void ShowEditTabBottom(){
		Animation openAnimation = AnimationUtils.loadAnimation(context, getResources().getIdentifier("edit_show_bottom", "anim", context.getPackageName()));
		
		openAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				edit_view_gif_bottom_bar.setVisibility(RelativeLayout.VISIBLE);
			}
		});
		
		// INVISIBLE keeps the bar's space during the entry animation; the listener makes it
		// visible when the animation ends.
		edit_view_gif_bottom_bar.setVisibility(RelativeLayout.INVISIBLE);
		edit_view_gif_bottom_bar.startAnimation(openAnimation);
	}
	
	public void HideEditTabBottom(){
		Animation closeAnimation = AnimationUtils.loadAnimation(context, getResources().getIdentifier("edit_hide_bottom", "anim", context.getPackageName()));
		
		closeAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				edit_view_gif_bottom_bar.setVisibility(RelativeLayout.GONE);
			}
		});
		
		edit_view_gif_bottom_bar.setVisibility(RelativeLayout.GONE);
		edit_view_gif_bottom_bar.startAnimation(closeAnimation);
	}
	
	/**
	 * Swaps the main bottom menu for the given panel and records it as lastView, so the back
	 * handlers can close it later.
	 */
	public void ShowLayoutBottom(View view){
		
		lastView = view;
		Animation openAnimation = AnimationUtils.loadAnimation(context, getResources().getIdentifier("tabhost_show", "anim", context.getPackageName()));
		
		openAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		edit_view_gif_bottom_menu.setVisibility(RelativeLayout.GONE);
		view.setVisibility(RelativeLayout.VISIBLE);
		view.startAnimation(openAnimation);
	}
	
	public void HideLayoutBottom(View view){
		
		// Uses the same "tabhost_show" animation as opening, here on the main menu as it comes
		// back.
		Animation closeAnimation = AnimationUtils.loadAnimation(context, getResources().getIdentifier("tabhost_show", "anim", context.getPackageName()));
		
		closeAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		// The menu is shown before the panel is hidden, so the bottom area is not left empty.
		edit_view_gif_bottom_menu.setVisibility(RelativeLayout.VISIBLE);
		edit_view_gif_bottom_menu.startAnimation(closeAnimation);
		view.setVisibility(RelativeLayout.GONE);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch(buttonView.getId()){
			case R.id.edit_view_set_reverse_checkbox:
				// With the thumbnail panel closed there are no children, so only the seek bar
				// colours and badge numbers change.
				int childCount = thumbNailContentLayout.getChildCount();
				LOG.d(TAG, "thmbnail main layout childe count = " + childCount);
				if(isChecked){
					for(int i =0; i<childCount; i++){
						
						// Each child is a ThumbNailItem, and the mark image is looked up inside
						// its layout.
						View thumbnailLayout = thumbNailContentLayout.getChildAt(i).findViewById(R.id.edit_view_item_thumnail_layout);
						
						ImageView markImage = (ImageView)thumbnailLayout.findViewById(R.id.edit_view_item_thumbnail_mark);
						
						markImage.setImageResource(R.drawable.icon_numbering_1_2);
						
					}
				}else{
					for(int i =0; i<childCount; i++){
						
						View thumbnailLayout = thumbNailContentLayout.getChildAt(i).findViewById(R.id.edit_view_item_thumnail_layout);
						
						ImageView markImage = (ImageView)thumbnailLayout.findViewById(R.id.edit_view_item_thumbnail_mark);
						
						markImage.setImageResource(R.drawable.icon_numbering_1_1);
						
					}
				}
				// The preview reads reverseCheckBox at the start of each pass and the encoder
				// reads it at save time, so neither needs to be told here.
				setUiByGifPlayCycle(isChecked);
				refreshTxIndex(isChecked);	// 인덱스에 숫자 입력하기
				break;
				
		}
		
	}
	
	/**
	 * Swaps the label colour, progress drawable and thumb between the forward and reverse styles.
	 */
	private void setUiByGifPlayCycle(boolean isChecked){
		if(isChecked){
			frameValueText.setTextColor(getResources().getColor(R.color.edit_gif_layout_edit_gif_fps_reverse_value_text));
			frameSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.myprogress_horizon_reverse));
			frameSeekBar.setThumb(getResources().getDrawable(R.drawable.gauge_2_1));
		}else{
			frameValueText.setTextColor(getResources().getColor(R.color.edit_gif_layout_edit_gif_fps_value_text));
			frameSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.myprogress_horizon));
			frameSeekBar.setThumb(getResources().getDrawable(R.drawable.gauge_1_1));
		}
		
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnFilter:
				// Opens only outside any sub-panel and only once frames are loaded, because the
				// preview tiles are made from frame 0.
				if(!isEditMode && captureBitmapList != null && !captureBitmapList.isEmpty()){
					HideEditTabTop(getString(R.string.text_edit_filter_title));
					lastView = edit_view_menu_filter;
					ShowLayoutBottom(edit_view_menu_filter);
					isEditMode = true;
					iSubMenu = FILTER;
					
					filterPreview = new setFilterPreview();	//filter preview
	            	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	            		// Passes the activity's filterList array as the second parameter; the task
	            		// reads its filter ids from it.
	            		filterPreview.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, captureBitmapList.get(0),filterList);
	            	}else{
	            		filterPreview.execute(captureBitmapList.get(0),filterList);
	            	}
				}
				break;
			case R.id.edit_view_top_bar_back_button:
				showFinishEditPopup();
				break;
			case R.id.edit_view_top_bar_save_button:
				// When an interstitial is loaded it is shown, and saving starts from onAdClosed
				// instead. Otherwise saving starts here.
				if(!callAdMobInterstitial()){
					onClickedSaveBtn();
				}
				break;
			case R.id.edit_view_top_bar_back_button2:
				// Back from a sub-panel: for SCENE the thumbnails are detached, and for FILTER
				// loadNormalImages reloads the source so applied filters are discarded.
				if(isEditMode){
					ShowEditTabTop();
					HideLayoutBottom(lastView);
					isEditMode = false;
					
					switch (iSubMenu) {
					case SCENE:
						if(isAttachedThumbnail){
							DetachThumbnail();
							isAttachedThumbnail = false;
						}
						break;
					case FILTER:
						loadNormalImages();
					default:
						break;
					}
				}
				break;
			case R.id.edit_view_top_bar_save_button2:
				// Confirm from a sub-panel: same closing steps as back, but without reloading, so
				// applied filters stay on the frames.
				if(isEditMode){
					ShowEditTabTop();
					HideLayoutBottom(lastView);
					isEditMode = false;
					
					switch (iSubMenu) {
					case SCENE:
						if(isAttachedThumbnail){
							DetachThumbnail();
							isAttachedThumbnail = false;
						}
						break;
					default:
						break;
					}
				}
				break;
			case R.id.btnHome:
				// Home leaves editing without the confirm dialog and returns to an existing
				// MainActivity via CLEAR_TOP and SINGLE_TOP.
				Intent intent = new Intent(EditActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.btnEdit:
				// Builds one thumbnail per loaded frame and marks the SCENE panel as open.
				if(!isEditMode){
					HideEditTabTop(getString(R.string.text_edit_edit_title));
					lastView = edit_view_main_scrollview_child_layout;
					ShowLayoutBottom(edit_view_main_scrollview_child_layout);
					
					AttachThumbnail(captureBitmapList.size());
					isAttachedThumbnail = true;
					isEditMode = true;
					iSubMenu = SCENE;
				}
				break;
				
			case R.id.btnFrame:
				// Frame, text and sticker only show a "not ready" toast; tone and magic fall to
				// default and do nothing.
				Toast.makeText(context, getString(R.string.toast_text_ready_to_service), Toast.LENGTH_SHORT).show();
				break;
				
			case R.id.btnText:
				Toast.makeText(context, getString(R.string.toast_text_ready_to_service), Toast.LENGTH_SHORT).show();
				break;
				
			case R.id.btnSticker:
				Toast.makeText(context, getString(R.string.toast_text_ready_to_service), Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
		}
	}

	/**
	 * Checks that frames exist and that at least two will remain, then pauses the preview and
	 * starts MakeGifTask. The task reads the size setting again on its own.
	 */
	private void onClickedSaveBtn(){
		if(blockIndex != null && captureBitmapList != null)
		{
			LOG.e("저장버튼 클릭! blockIndex size : "+blockIndex.size()+", captureBitmapList size : "+captureBitmapList.size());
		}
		if(captureBitmapList == null || captureBitmapList.size() == 0){
			// No frames means loading failed, so there is nothing to encode.
			Toast.makeText(getApplicationContext(), "Image load failed. please restart this app.", Toast.LENGTH_LONG).show();
		}else{
			//저장시 최소 두장은 남겨야한다
			if(blockIndex != null && (blockIndex.size() == captureBitmapList.size() || blockIndex.size() == captureBitmapList.size()-1 ))
			{
				// Reached when the excluded count equals the frame count or is one less. For
				// example, with 5 frames and 4 excluded it shows this toast, while 3 excluded
				// encodes 2. A single-frame list also lands here, since 0 equals 1-1.
				CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_edit_toast_select_more_than_two));
			}
			else
			{
				//화질 설정값을 불러오기 위한 부분
		    	int iGifSize = CommonUtil.getIntKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_save_key", -1);	
		    	// A missing setting (-1) counts as 0 here, the only value that sets isMedium.
		    	// MakeGifTask instead treats a missing value as 1 and stores it.
		    	if(iGifSize < 0) iGifSize = 0;
		    	// Values 0, 1, 2 and 9 each pause the preview and start encoding; any other stored
		    	// value starts nothing.
		    	switch (iGifSize) {
					case 0:							
						isMedium = true;
						if(animTask != null){
							if(animTask.isPlaying()) animTask.Pause();
						}
						makeGifTask = new MakeGifTask();	//gif Task
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			            	makeGifTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			            else
			            	makeGifTask.execute();
						break;
					case 1:
						isMedium = false;
						if(animTask != null){
							if(animTask.isPlaying()) animTask.Pause();
						}
						makeGifTask = new MakeGifTask();	//gif Task
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			            	makeGifTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			            else
			            	makeGifTask.execute();
						break;
					case 2:
						isMedium = false;
						if(animTask != null){
							if(animTask.isPlaying()) animTask.Pause();
						}
						makeGifTask = new MakeGifTask();	//gif Task
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			            	makeGifTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			            else
			            	makeGifTask.execute();
						break;
					case 9:
						isMedium = false;
						if(animTask != null){
							if(animTask.isPlaying()) animTask.Pause();
						}
						makeGifTask = new MakeGifTask();	//gif Task
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			            	makeGifTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			            else
			            	makeGifTask.execute();
						break;
				}
			}
		}	 
	}
	
	/**
	 * Endless preview loop: each pass publishes every non-excluded frame in the current direction
	 * to the UI thread, sleeping frameDelay between frames. It runs until isPlaying turns false
	 * through cancellation, an interrupt or an empty list. Pausing is a flag the worker polls, not
	 * a blocked thread.
	 */
	public class AnimationTask extends AsyncTask<Void, Bitmap, Void> {
		private boolean isPlaying;
		private boolean mPaused;
		
		/**
		 * Poll interval in ms while paused.
		 */
		private final int THREAD_SLEEP_TIME = 200;
		/**
		 * Rate used when none was set before execution; 8 per second gives a 125 ms delay.
		 */
		private final int DEFAULT_FRAME = 8;
		private int frame = 0;
		private int frameDelay = 0;

		public AnimationTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// frame is still 0 only when setFrameRate was not called before execute, as in
			// startAnimationTask. ReMakeGifTask sets the GIF's own rate first, so this keeps it.
			if (frame <= 0) {
				setFrameRate(DEFAULT_FRAME);
				if (frameSeekBar != null) {
					frameSeekBar.setProgress(frame-1);
				}
			}
			// Set on the UI thread before the worker starts, so isPlaying() is already true when
			// startAnimationTask next checks it.
			isPlaying = true;
		}

		public void Resume() {
			mPaused = false;
		}

		public void Pause() {
			mPaused = true;
		}

		public void Terminate() {
			isPlaying = false;
		}

		/**
		 * Runs on the UI thread because it updates the seek bar and label. Rates below 1 become 1,
		 * and the delay is 1000/frame in integer ms: 8 gives 125, 7 gives 142 and 30 gives 33.
		 */
		public void setFrameRate(int frame) {
			if(frame <= 0) frame = 1;
			
			this.frame = frame;
			this.frameDelay = (int)Math.floor(1000 / frame);

			// The seek bar stores the rate minus one, matching onProgressChanged's +1.
			if (frameSeekBar != null) {
				frameSeekBar.setProgress(frame-1);
			}

			if (frameValueText != null) {
				frameValueText.setText(Integer.toString(frame));
			}

		}

		public int getFrameRate() {
			return frame;
		}

		public boolean isPlaying() {
			return isPlaying;
		}
		
		@Override
		protected void onProgressUpdate(Bitmap... values) {
			super.onProgressUpdate(values);
			// Recycled bitmaps are skipped because onDestroy may recycle them while frames are
			// still queued for display.
			if (values != null && values.length > 0 && values[0].isRecycled() == false) {
				playGifImgView.setImageBitmap(values[0]);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Clearing the flag lets startAnimationTask and ReMakeGifTask see the task as stopped
			// and make a new one.
			isPlaying = false;
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			while (true == isPlaying) {

				// While paused, the worker sleeps in 200 ms steps. An interrupt from cancel(true)
				// ends the task here too.
				while (true == mPaused ) {
					try {
						Thread.sleep(THREAD_SLEEP_TIME);
					} catch (Exception e) {
						LOG.printStackTrace(e);
						mPaused = false; isPlaying = false;
						return null;
					}
				}

				// The size is read again on every pass, so a list replaced by a loader or filter
				// is picked up on the next pass.
				int size = captureBitmapList.size();
				
				LOG.d(TAG, "captureBitmapList.size() = " + size);
				
				// An empty list ends the task; a later load starts a new one.
				if(size <= 0){
					LOG.d(TAG, "captureBitmapList 크기가 작아서 나갑니다. : " + size);
					mPaused = false; isPlaying = false;
					return null;
				}
				
				// The direction is read at the start of each pass, so toggling reverse takes
				// effect on the next pass.
				if (reverseCheckBox.isChecked() == false) {
					for (int i = 0; i < size; i++) {
						//blocking select frame
						if(blockIndex == null){
							// A pause breaks the pass early; the outer loop then waits in the
							// pause loop until resumed.
							if(captureBitmapList == null || captureBitmapList.size()==0 || mPaused) break;
							publishProgress(captureBitmapList.get(i));
							try {
								// The delay is read per frame, so a rate change from the seek bar
								// applies from the next frame.
								Thread.sleep(frameDelay);
							} catch (InterruptedException e) {
								LOG.printStackTrace(e);
								mPaused = false; isPlaying = false;
								return null;
							}
						}
						else if (blockIndex.contains(i) == false) {
							if(captureBitmapList == null || captureBitmapList.size()==0 || mPaused) break;
							publishProgress(captureBitmapList.get(i));
							try {
								Thread.sleep(frameDelay);
							} catch (InterruptedException e) {
								LOG.printStackTrace(e);
								mPaused = false; isPlaying = false;
								return null;
							}
						}
					}
				} else {
					// Reverse walks i from size down to 1 and uses i-1, so indices stay in range:
					// with 3 frames it shows 2, 1, 0.
					for (int i = size; i > 0; i--) {
						//blocking select frame
						if(blockIndex == null){
							if(captureBitmapList == null || captureBitmapList.size()==0 || mPaused) break;
							publishProgress(captureBitmapList.get(i - 1));
							try {
								Thread.sleep(frameDelay);
							} catch (InterruptedException e) {
								LOG.printStackTrace(e);
								mPaused = false; isPlaying = false;
								return null;
							}
						}
						else if (blockIndex.contains(i - 1) == false) {
							if(captureBitmapList == null || captureBitmapList.size()==0 || mPaused) break;
							publishProgress(captureBitmapList.get(i - 1));
							try {
								Thread.sleep(frameDelay);
							} catch (InterruptedException e) {
								LOG.printStackTrace(e);
								mPaused = false; isPlaying = false;
								return null;
							}
						}
					}
				}
			}
			
			LOG.e(TAG, "애니메이션 태스크 끝남");
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Also clears the flag when the loop ends normally, for example on an empty list.
			isPlaying = false;
			
			
		}

	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Press highlights one bottom button, and release or cancel clears them all. Returning
		// false leaves the click handling to onClick.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(v);
			break;
		
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onTouchUp(v);
			break;
		}
		
		return false;
	}

	/**
	 * The indices match the order of bottomBtns: home 0, edit 1, filter 2.
	 */
	private void onTouchDown(View v){
		switch (v.getId()) {
		case R.id.btnFilter:
			selectOnBottomBtn(2);
			break;
		case R.id.btnHome:
			selectOnBottomBtn(0);
			break;
		case R.id.btnEdit:
			selectOnBottomBtn(1);
			break;
		default:
			break;
		}
	}
	
	private void onTouchUp(View v){
		switch (v.getId()) {
		case R.id.btnFilter:
		case R.id.btnHome:
		case R.id.btnEdit:
			allOffBottomBtns();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// The label shows progress+1 (1 to 30). MakeGifTask reads the rate from this label, so the
		// saved rate follows the bar even when the preview is not running.
		int progressVal = progress+1;
		frameValueText.setText(Integer.toString(progressVal));

		LOG.i(TAG, "ProgressBar Change : " + progressVal);
		
		// Only a running task is updated. A new task starts at the default rate or the re-made
		// GIF's rate, and its setFrameRate moves the bar to match.
		if(animTask != null && animTask.isPlaying()){
			animTask.setFrameRate(progressVal);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * The order here is the order of the preview tiles: setFilterPreview adds one bitmap per
	 * entry, and tile i uses entry i. The 99 entry is the no-filter case, which each applyStyle
	 * returns unchanged.
	 */
	public int[] filterList = new int[] { 
			99,	//default
			BitmapFilter.SOFT_GLOW_STYLE,
			BitmapFilter.GRAY_STYLE,
			BitmapFilter.OLD_STYLE, BitmapFilter.LOMO_STYLE, BitmapFilter.GOTHAM_STYLE, BitmapFilter.OIL_STYLE,
			BitmapFilter.NEON_STYLE, BitmapFilter.BLOCK_STYLE, BitmapFilter.PIXELATE_STYLE, BitmapFilter.INVERT_STYLE,
			BitmapFilter.RELIEF_STYLE, BitmapFilter.SKETCH_STYLE, BitmapFilter.SHARPEN_STYLE, BitmapFilter.TV_STYLE,
			BitmapFilter.AVERAGE_BLUR_STYLE, BitmapFilter.LIGHT_STYLE, BitmapFilter.HDR_STYLE,
			};

	private void initAdMobBanner(){
		
		// The request comes from AdmobManager; the banner starts loading as soon as the layout is
		// bound.
		AdRequest adRequest = AdmobManager.getAdRequest();
		
		adView = (AdView)findViewById(R.id.edit_view_gif_banner);
		adView.loadAd(adRequest);
	}
	
	private void initAdMobInterstitial(){
		
		AdRequest adRequest = AdmobManager.getAdRequest();
		
		// The ad is loaded once here. callAdMobInterstitial shows it only if loading has finished
		// by the time save is clicked.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AdmobManager.getAdmobInterstitialId());
		interstitialAd.setAdListener(new AdListener() {
			
	        @Override
	        public void onAdLoaded() {
	        }

	        /**
	         * Called when an ad failed to load.
	         */
	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        }

	        /**
	         * Called when an Activity is created in front of the app
	         */
	        @Override
	        public void onAdOpened() {
	        }

	        /**
	         * Called when the user is about to return to the application after clicking on an ad.
	         */
	        @Override
	        public void onAdLeftApplication() {
	        }

	        /**
	         * Called when the Activity being covered by the overlay was finished and original Activity was restored.
	         */
	        @Override
	        public void onAdClosed() {
	        	
	        	// Saving runs after the ad is dismissed, so a save that was deferred by the ad
	        	// still happens.
	        	onClickedSaveBtn();
	        	
	        }
	    });

		interstitialAd.loadAd(adRequest);

	}
	
	/**
	 * Returns true only when an ad was actually shown. The caller then leaves saving to
	 * onAdClosed, which prevents a second save.
	 */
	private boolean callAdMobInterstitial(){
		
		boolean isSuccess = false;
		if(interstitialAd != null && interstitialAd.isLoaded()){
			isSuccess = true;
			interstitialAd.show();
			
		}
		
		return isSuccess;
	}
	
	/**
	 * Clears every button first, so only one is highlighted at a time.
	 */
	private void selectOnBottomBtn(int index){
    	if(bottomBtns != null){
    		allOffBottomBtns();
    		bottomBtns.get(index).setState(true);
    	}
	}
	
	private void allOffBottomBtns(){
    	if(bottomBtns != null){
    		for(int i=0;i<bottomBtns.size();i++){
    			bottomBtns.get(i).setState(false);
    		}
    	}
	}
	
   /**
    * One bottom button's icon and label. On uses the on icon at full alpha and the on colour; off
    * uses the off icon at 30% alpha and the off colour.
    */
   private class BottomBtn{
		public ImageView icon;
		public TextView name;
	   private int iconOffResId;
	   private int iconOnResId;
	   /**
	    * -1 means not read yet. A colour that resolves to -1 (opaque white, 0xFFFFFFFF) would
	    * simply be read from resources on each call.
	    */
	   private int nameOnColorCache = -1;
	   private int nameOffColorCache = -1;
	   
	   public BottomBtn(ImageView icon, TextView name, int iconOffResId, int iconOnResId){
		   this.icon = icon;
		   this.name = name;
		   this.iconOffResId = iconOffResId;
		   this.iconOnResId = iconOnResId;
	   }
	   
	   public void setState(boolean isOn){
		   if(isOn){
			   icon.setImageResource(iconOnResId);
			   icon.setAlpha(1.0f);
		   }else{
			   icon.setImageResource(iconOffResId);
			   icon.setAlpha(0.3f);
		   }
		   name.setTextColor(getNameColor(isOn));
	   }
	   
	   private int getNameColor(boolean isOn){
		   int color;
		   if(isOn){
			   if(nameOnColorCache == -1){
				   nameOnColorCache = getResources().getColor(R.color.play_view_layout2_category_btn_text_on);
			   }
			   color = nameOnColorCache;
		   }else{
			   if(nameOffColorCache == -1){
				   nameOffColorCache = getResources().getColor(R.color.play_view_layout2_category_btn_text_off);
			   }
			   color = nameOffColorCache;
		   }
		   
		   return color;
	   }
   }

/////////////////////////////////////////////////////////////////////////////////////////////////////////////
// inline class	
/////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	class setFrameGif extends AsyncTask<Object , Integer , Void>{
		/**
		 * Pauses the preview, then draws the basic01 drawable, scaled to the size of the first
		 * bitmap, over every bitmap of the list passed as params[0], changing those bitmaps in
		 * place. Preview playback resumes when the task ends or is cancelled.
		 */
		private Bitmap bmpFrame;
		private ArrayList<Bitmap> originBitmapList;
		private int iSetFilter;
		private int iTotalPercent;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The preview is paused so it does not show bitmaps while they are being drawn on.
			if(animTask != null){
				if(animTask.isPlaying()) animTask.Pause();
			}
			
			originBitmapList = null;
			iSetFilter = -1;
			iTotalPercent = 0;
		}

		@Override
		protected Void doInBackground(Object... params) {
			
			if(params != null && params[0] != null){
				
				originBitmapList = (ArrayList<Bitmap>)params[0];
				
				for(int i = 0 ; i<originBitmapList.size(); i++){
					// A Canvas can draw only into a mutable bitmap; the loaders provide mutable
					// ARGB_8888 copies.
					originBitmapList.get(i).setConfig(Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(originBitmapList.get(i));
					
					// The drawable is decoded and copied anew for every frame.
					bmpFrame = BitmapFactory.decodeResource(getResources(), R.drawable.basic01).copy(Bitmap.Config.ARGB_8888, true);
					Matrix matrix = new Matrix();
	        		// The scale comes from frame 0 for every frame, which matches because the
	        		// loaders give album frames a common size.
	        		float scaleWidth = ((float) originBitmapList.get(0).getWidth())/bmpFrame.getWidth();
	        		float scaleHeight = ((float) originBitmapList.get(0).getHeight())/bmpFrame.getHeight();
	        		matrix.postScale(scaleWidth, scaleHeight);
	        		canvas.drawBitmap(bmpFrame, matrix, null);
					canvas.save();
					
				}
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancel shows a fixed "cancelled" toast and restarts the preview.
			Toast.makeText(context, "취소되었습니다.", Toast.LENGTH_LONG).show();
			if(animTask != null){
				if(animTask.isPlaying()) animTask.Resume();
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(animTask != null){
				if(animTask.isPlaying()) animTask.Resume();
			}
		}
		
		/**
		 * Maps a filter id to a BitmapFilter call with fixed parameters. 99 returns the source
		 * bitmap itself, and ids without a case use the library's default parameters.
		 */
		private Bitmap applyStyle(Bitmap srcBitmap, int styleNo) {
			Bitmap bitmap;
			
			switch (styleNo) {
			case BitmapFilter.AVERAGE_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.AVERAGE_BLUR_STYLE, 5);
				break;
			case BitmapFilter.OIL_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.OIL_STYLE, 5);
				break;
			case BitmapFilter.NEON_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.NEON_STYLE, 200, 100, 50);
				break;
			case BitmapFilter.PIXELATE_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.PIXELATE_STYLE, 10);
				break;
			case BitmapFilter.LIGHT_STYLE:
				int width = srcBitmap.getWidth();
				int height = srcBitmap.getHeight();
				// For the light style the parameters come from the image size. Example: 640x360 gives 213,
				// 180, 320.
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.LIGHT_STYLE, width / 3, height / 2, width / 2);
				break;
			case BitmapFilter.LOMO_STYLE:
				// For the lomo style the value is 95% of half the width. Example: 640 wide gives 304.0.
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.LOMO_STYLE, srcBitmap.getWidth() / 2d * 95d / 100d);
				break;
			case BitmapFilter.GAUSSIAN_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.GAUSSIAN_BLUR_STYLE, 1.2);
				break;
			case BitmapFilter.SOFT_GLOW_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.SOFT_GLOW_STYLE, 0.6);
				break;
			case BitmapFilter.MOTION_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.MOTION_BLUR_STYLE, 10, 1);
				break;
			case 99:	// 필터 없음(원본)
				bitmap = srcBitmap;
				break;
			default:
				bitmap = BitmapFilter.changeStyle(srcBitmap, styleNo);
				break;
			}
			LOG.e(TAG, "filtered : " + styleNo + ", size : " + bitmap.getWidth()
					+ "," + bitmap.getHeight());

			return bitmap;
		}//end of applyStyle
	}//E.N.D

	/**
	 * Filters every frame of the list in params[0] with the id in params[1], replacing each entry
	 * in place. The next preview pass then shows the filtered frames. A progress dialog tracks the
	 * work, and the preview is paused meanwhile.
	 */
	class setFilterGif extends AsyncTask<Object , Integer , Void>{
		private ProgressDialog pBar;
		private ArrayList<Bitmap> originBitmapList;
		private int iSetFilter;
		private int iTotalPercent;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if(animTask != null){
				if(animTask.isPlaying()) animTask.Pause();
			}
			
			originBitmapList = null;
			iSetFilter = -1;
			iTotalPercent = 0;
			
			// Progress runs from 0 to 100 and is raised by one step per frame.
			pBar = CommonUtil.getProgressDialog(context, true);
			pBar.setMessage(getString(R.string.dialog_text_message_01));
			pBar.setMax(100);
			pBar.setProgress(iTotalPercent);
			pBar.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			
			if(params != null && params[0] != null){
				
				originBitmapList = (ArrayList<Bitmap>)params[0];
				iSetFilter = (Integer) params[1];
				
				int cnt = 0;
				// The step is 100 divided by the frame count in integers: 3 frames give 33 per
				// frame and end at 99, and 7 frames give 14 per frame and end at 98.
				cnt = Math.abs(100/originBitmapList.size());
				try{
					for(int i = 0 ; i<originBitmapList.size(); i++){
						// Filters apply to the current entries, so a second filter choice works on
						// frames that are already filtered.
						Bitmap filteredImage = applyStyle(originBitmapList.get(i), iSetFilter);
						
						// Entries are replaced in place, so the preview and encoder use the
						// filtered frames without any other update.
						originBitmapList.set(i,filteredImage);
						iTotalPercent = iTotalPercent + cnt;
						if(iTotalPercent > 100) iTotalPercent = 100; 
						publishProgress(iTotalPercent);
					}
				}catch(Exception e){}
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// The dialog is dismissed and dropped in both end paths, and the preview resumes.
			if (pBar != null && pBar.isShowing()) {
				pBar.dismiss();
				pBar = null;
			}
			Toast.makeText(context, "취소되었습니다.", Toast.LENGTH_LONG).show();
			if(animTask != null){
				if(animTask.isPlaying()) animTask.Resume();
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values != null && values.length != 0) {
				if (pBar != null && pBar.isShowing()) {
					pBar.setProgress(values[0]);
				}
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pBar != null && pBar.isShowing()) {
				pBar.dismiss();
				pBar = null;
			}
			
			if(animTask != null){
				if(animTask.isPlaying()) animTask.Resume();
			}
		}
		 
		/**
		 * Same id-to-call mapping as setFrameGif.applyStyle; the result replaces the frame in
		 * setFilterGif's loop.
		 */
		private Bitmap applyStyle(Bitmap srcBitmap, int styleNo) {
			Bitmap bitmap;

			switch (styleNo) {
			case BitmapFilter.AVERAGE_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.AVERAGE_BLUR_STYLE, 5);
				break;
			case BitmapFilter.OIL_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.OIL_STYLE, 5);
				break;
			case BitmapFilter.NEON_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.NEON_STYLE, 200, 100, 50);
				break;
			case BitmapFilter.PIXELATE_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.PIXELATE_STYLE, 10);
				break;
			case BitmapFilter.LIGHT_STYLE:
				int width = srcBitmap.getWidth();
				int height = srcBitmap.getHeight();
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.LIGHT_STYLE, width / 3, height / 2, width / 2);
				break;
			case BitmapFilter.LOMO_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.LOMO_STYLE, srcBitmap.getWidth() / 2d * 95d / 100d);
				break;
			case BitmapFilter.GAUSSIAN_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.GAUSSIAN_BLUR_STYLE, 1.2);
				break;
			case BitmapFilter.SOFT_GLOW_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.SOFT_GLOW_STYLE, 0.6);
				break;
			case BitmapFilter.MOTION_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.MOTION_BLUR_STYLE, 10, 1);
				break;
			case 99:	// 필터 없음(원본)
				bitmap = srcBitmap;
				break;
			default:
				bitmap = BitmapFilter.changeStyle(srcBitmap, styleNo);
				break;
			}
			LOG.e(TAG, "filtered : " + styleNo + ", size : " + bitmap.getWidth()
					+ "," + bitmap.getHeight());

			return bitmap;
		}//end of applyStyle
	}
	
	/**
	 * Builds one preview tile per filter id from a 60dp thumbnail of the first frame. Tapping a
	 * tile either reloads the unfiltered frames (99) or starts setFilterGif on the whole list.
	 */
	class setFilterPreview extends AsyncTask<Object, Void, ArrayList<Bitmap>> {

		Bitmap originBmp = null;
		/**
		 * Holds params[1], which the caller passes as the activity's filterList, so tile positions
		 * line up with the ids.
		 */
		int[] filterList = null;
		ArrayList<Bitmap> filteredBitmapList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			filteredBitmapList = new ArrayList<Bitmap>();
		}

		@Override
		protected void onPostExecute(final ArrayList<Bitmap> result) {
			super.onPostExecute(result);

			// A null result (no bitmap in params[0]) adds no tiles.
			if (result != null && result.size() > 0) {
				LOG.e(TAG, "Bitmap Result size : " + result.size());
				if(edit_view_menu_filter_list != null){
					// Old tiles are cleared so that reopening the panel does not add a second set.
					edit_view_menu_filter_list.removeAllViewsInLayout();
					edit_view_menu_filter_list.invalidate();
				}
				
				for (int i = 0; i < result.size(); i++) {
					View view = inflater.inflate(R.layout.edit_view_filter_item, null);
					// Copied into a final local so each tile's listener keeps its own id.
					final int filterID = filterList[i];
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The default tile reloads from the source, undoing any filter applied
							// so far.
							if(filterID == 99){
								loadNormalImages(); //default 필터
							}else{
								filterGifTask = new setFilterGif();
				            	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
				            		filterGifTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, captureBitmapList,filterID);
				            	else
				            		filterGifTask.execute(captureBitmapList,filterID);
							}
						}
					});
					

					ImageView ivImageView = (ImageView) view.findViewById(R.id.ivFilteredImage);
					TextView txFilterName = (TextView) view.findViewById(R.id.txFilteredText);
					ivImageView.setImageBitmap(result.get(i));
					txFilterName.setText(CommonUtil.getFilterName(context, filterID));
					
					edit_view_menu_filter_list.addView(view);
				}
			}
		}

		@Override
		protected ArrayList<Bitmap> doInBackground(Object... params) {
			if (params != null && params[0] != null) {
				originBmp = (Bitmap) params[0];
				// The thumbnail is made only while bmpFilterOrigin is null; later openings reuse
				// it until onDestroy recycles it.
				if(bmpFilterOrigin == null) bmpFilterOrigin = Bitmap.createScaledBitmap(originBmp, CommonUtil.dipToint(context, 60), CommonUtil.dipToint(context, 60), true); 
				filterList = (int[]) params[1];
				// params[0] = bitmap
				// params[1] = filterIDs

				for (int i = 0; i < filterList.length; i++) {
					applyStyle(bmpFilterOrigin, filterList[i]);
				}

				return filteredBitmapList;
			}
			return null;
		}

		/**
		 * Same id-to-call mapping as the other applyStyle methods, but the result is appended to
		 * filteredBitmapList instead of being returned.
		 */
		private void applyStyle(Bitmap srcBitmap, int styleNo) {
			
			Bitmap bitmap;
			
			switch (styleNo) {
			case BitmapFilter.AVERAGE_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.AVERAGE_BLUR_STYLE, 5);
				break;
			case BitmapFilter.OIL_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.OIL_STYLE, 5);
				break;
			case BitmapFilter.NEON_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.NEON_STYLE, 200, 100, 50);
				break;
			case BitmapFilter.PIXELATE_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.PIXELATE_STYLE, 10);
				break;
			case BitmapFilter.LIGHT_STYLE:
				int width = srcBitmap.getWidth();
				int height = srcBitmap.getHeight();
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.LIGHT_STYLE, width / 3, height / 2, width / 2);
				break;
			case BitmapFilter.LOMO_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.LOMO_STYLE, srcBitmap.getWidth() / 2d * 95d / 100d);
				break;
			case BitmapFilter.GAUSSIAN_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.GAUSSIAN_BLUR_STYLE, 1.2);
				break;
			case BitmapFilter.SOFT_GLOW_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.SOFT_GLOW_STYLE, 0.6);
				break;
			case BitmapFilter.MOTION_BLUR_STYLE:
				bitmap = BitmapFilter.changeStyle(srcBitmap, BitmapFilter.MOTION_BLUR_STYLE, 10, 1);
				break;
			case 99:	// 필터 없음(원본)
				bitmap = srcBitmap;
				break;
			default:
				bitmap = BitmapFilter.changeStyle(srcBitmap, styleNo);
				break;
			}
			LOG.e(TAG, "filtered : " + styleNo + ", size : " + bitmap.getWidth()
					+ "," + bitmap.getHeight());
			filteredBitmapList.add(bitmap);

		}// end of applyStyle
	}// E.N.D

	/**
	 * Loads camera capture files into a new captureBitmapList, then starts the preview. A failed
	 * load leads to an error toast and finishing the activity.
	 */
	class SetCameraDataTask extends AsyncTask<ArrayList<String>, Void, Integer> {
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The preview is paused and a blocking spinner is shown while the files are read.
			pauseAnimationTask();
			showDialog();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			resumeAnimationTask();
			dismissDialog();
			// Only a load failure shows the toast and finishes. An ordinary cancel, as in
			// onDestroy, just closes the dialog.
			if (isBitmapNull) {
				isBitmapNull = false;
				CommonUtil
						.viewToast(
								getApplicationContext(),
								getString(R.string.text_edit_error_not_use_capture_image),
								2000);
				finish();
			}

			cancel(true);
		}

		@Override
		protected Integer doInBackground(ArrayList<String>... params) {

			try {
				// The load waits one second first; an interrupted wait is ignored.
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			// The status stays -1 unless the list ends up non-empty.
			int iStatus = -1;
			if (params[0] != null) {
				LOG.d(TAG, "params[0] size = " + params[0].size());
				// A previous list is passed to clearCaptureList and then replaced rather than
				// reused.
				if (captureBitmapList == null) {
					captureBitmapList = new ArrayList<Bitmap>();
				} else {
					MakeGifUtil.clearCaptureList(captureBitmapList);
					captureBitmapList = new ArrayList<Bitmap>();
				}

				// Iterates the field captureFileList, which is the same list both callers pass as
				// params[0].
				for (String pathName : captureFileList) {
					try {

						BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable
								.createFromPath(pathName);
						if (drawable != null) {
							bitmap = drawable.getBitmap().copy(
									Bitmap.Config.ARGB_8888, true);
							
							bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
							
							captureBitmapList.add(bitmap);
						} else {
							MakeGifUtil.clearCaptureList(captureBitmapList);
							iStatus = -1;
							break;
						}

					}catch(OutOfMemoryError e){
						// Memory and other errors skip only that file; the rest still load.
						LOG.e(TAG, "SetCameraDataTask OutOfMemoryError = " + e.getLocalizedMessage());
						iStatus = -1;
					} catch (Exception e) {
						LOG.printStackTrace(e);
						iStatus = -1;
					}
				}
			} else {
				iStatus = -1;
			}

			// Any loaded frame counts as success, even after files were skipped.
			if (captureBitmapList != null && captureBitmapList.size() > 0) {
				iStatus = 0;
			}
			
			return iStatus;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			
			// On failure, onCancelled is called directly to reuse its error path (toast and
			// finish), even though the task was not cancelled.
			if (result != -1) {
				if (captureBitmapList != null && captureBitmapList.size() > 0) {
					startAnimationTask();
				} else {
					isBitmapNull = true;
					onCancelled();
				}
			} else {
				isBitmapNull = true;
				onCancelled();
			}
			
			// The preview view is shown in both outcomes.
			playGifImgView.setVisibility(View.VISIBLE);
			dismissDialog();
		}

		private void showDialog() {
			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(EditActivity.this);
				}
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				// The custom layout is set after show(), because showing runs the dialog's own
				// onCreate, which would replace a layout set earlier.
				progressDialog.setContentView(R.layout.progress_dialog_with_text);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}

		private void dismissDialog() {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// Nulled so that repeated dismiss calls from both end paths do nothing.
					progressDialog = null;
				}
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}
	}

	/**
	 * Loads album images through setLocalImgData. The result array holds whether the first image
	 * is landscape at [0] and the status (0 success, -1 failure) at [1].
	 */
	class SetImageDataTask extends AsyncTask<ArrayList<String>, Void, Object[]> {
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pauseAnimationTask();
			showDialog();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dismissDialog();
			// The failure toast puts the failed image's number before the message, for example "(
			// 3 )" then a newline.
			if (isBitmapNull) {
				isBitmapNull = false;
				
				String strMessage = "";
				if(localMakeImageErrorIndex != -1){
					String strErrorIndex = "( "+ String.valueOf(localMakeImageErrorIndex) + " )";
					strMessage = strErrorIndex+"\n";
				}
				
				strMessage += getString(R.string.text_edit_error_not_use_select_image);
				
				CommonUtil
				.viewToast(
						getApplicationContext(),
						strMessage,
						2000);
				
				finish();
			}
			cancel(true);
			
			resumeAnimationTask();
		}

		@Override
		protected Object[] doInBackground(ArrayList<String>... params) {

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			Object[] objects = new Object[2];
			// Failure unless frames are loaded by the end.
			objects[1] = -1;
			
			if (params[0] != null) {

				if (captureBitmapList == null) {
					captureBitmapList = new ArrayList<Bitmap>();
				} else {
					// An existing list is replaced only when it holds frames; an empty one is
					// reused.
					if (captureBitmapList.size() > 0) {
						MakeGifUtil.clearCaptureList(captureBitmapList);
						captureBitmapList = new ArrayList<Bitmap>();
					}
				}
				
				//reset index of the image that failed to load
				localMakeImageErrorIndex = -1;
				
				// setLocalImgData may cancel this task; onCancelled then runs instead of
				// onPostExecute.
				objects[0] = setLocalImgData(params[0]);
				
			} else {
				objects[1] = -1;
			}

			if (captureBitmapList != null && captureBitmapList.size() > 0) {
				objects[1] = 0;
			}
			
			return objects;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			super.onPostExecute(result);

			// On failure, the same error path as a cancel is used.
			if ((Integer) result[1] != -1) {

				// Landscape album sets outside re-make get new layout params with the old height
				// as width and the old width as height. For example, 300 wide and 400 high become
				// 400 wide and 300 high.
				if(!isReMake && ((Boolean)result[0])){ 
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playGifImgView.getLayoutParams().height, playGifImgView.getLayoutParams().width);
					// The new params also set a 10dp top margin, centring, and placement below the
					// alpha background view.
					layoutParams.topMargin = CommonUtil.dipToint(getApplicationContext(), 10);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layoutParams.addRule(RelativeLayout.BELOW, R.id.edit_view_gif_imageview_alpha_bg_layout );
					playGifImgView.setLayoutParams(layoutParams);
				}
				startAnimationTask();
				
			} else {
				isBitmapNull = true;
				onCancelled();
			}
			
			playGifImgView.setVisibility(View.VISIBLE);
			dismissDialog();
		}

		private void showDialog() {
			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(EditActivity.this);
				}
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				progressDialog.setContentView(R.layout.progress_dialog_with_text);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}

		private void dismissDialog() {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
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
	 * Decodes the GIF at params[0], copies each frame into a new captureBitmapList, and derives a
	 * frame rate from the first frame's delay. It then starts the preview at that rate.
	 */
	class ReMakeGifTask extends AsyncTask<String, Void, Integer> {
		ProgressDialog progressDialog = null;
		/**
		 * Rate derived in doInBackground and applied in onPostExecute before the preview starts.
		 */
		int frame;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pauseAnimationTask();
			showDialog();
		}

		@Override
		protected Integer doInBackground(String... params) {

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			int iStatus = -1;
			if (params[0] != null) {

				// Created on the worker thread; the decoder stays in a field after the frames are
				// copied.
				gifDecoderEx = new GifDecoder();
				gifDecoderEx.load(params[0]);

				// A GIF with no frames leaves the status at -1, so onPostExecute starts nothing.
				if (gifDecoderEx.frameNum() > 0) {

					if (captureBitmapList == null) {
						captureBitmapList = new ArrayList<Bitmap>();
					}else{
						MakeGifUtil.clearCaptureList(captureBitmapList);
						captureBitmapList = new ArrayList<Bitmap>();
					}
					
					int size = gifDecoderEx.frameNum();
					for (int i = 0; i < size; i++) {
						Bitmap bmp = gifDecoderEx.frame(i);

						// Each frame is copied to a mutable ARGB_8888 bitmap, so filters and
						// canvas drawing can work on it.
						captureBitmapList.add(bmp.copy(Bitmap.Config.ARGB_8888, true));
					}
							
					// The rate is 1000 divided by the first delay in ms: 100 gives 10 and 40 gives
					// 25. A zero delay gives 1, and 2000 gives 0, which is raised to 1. A 20 ms
					// delay gives 50, above the bar's 30, so the bar stays at its end while the
					// label shows 50.
					int nDelay = gifDecoderEx.delay(0);
					if (nDelay > 0) {
						frame = 1000 / nDelay;
					}else{
						frame = 1;
					}
					
					if(frame <= 0) frame = 1;
					
					LOG.d(TAG, "frame = " + frame);

					iStatus = 0;
				}
			} else {
				// A null path cancels the task, so onCancelled runs instead of onPostExecute.
				cancel(false);
			}
			return iStatus;
		}

		/**
		 * Unlike the other loaders, a cancel here shows no error and does not finish the activity.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();

			dismissDialog();
			resumeAnimationTask();
			
			cancel(true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Same three cases as startAnimationTask. The rate is set before execute so that
			// onPreExecute keeps it. A task that is still playing is only resumed and keeps its
			// current rate.
			if (result != -1) {
				if (animTask == null) {
					animTask = new AnimationTask();
					animTask.setFrameRate(frame);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
						animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						animTask.execute();
				}
				else if (!animTask.isPlaying()) {
					animTask = new AnimationTask();
					animTask.setFrameRate(frame);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
						animTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						animTask.execute();
				} else {
					animTask.Resume();
				}
			}
			dismissDialog();
		}

		private void showDialog() {
			try {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(EditActivity.this);
				}
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				progressDialog.setContentView(R.layout.progress_dialog_with_text);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}

		private void dismissDialog() {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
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
	 * Encodes the non-excluded frames, in the preview's direction and at the chosen size, into a
	 * timestamp-named GIF under Constants.GIF_SAVE_PATH. On success it opens PlayActivity2 on the
	 * new file. A cancel or an error deletes the partial file.
	 */
	class MakeGifTask extends AsyncTask<Void, Integer, Void> {

		ProgressDialog progressDialog = null;
		File gifFile = null;
		String gifUri = "";
		/**
		 * Set by the dialog's cancel listener on the UI thread; the frame loops check it before
		 * each frame.
		 */
		boolean isCancel = false;
		MediaScannerConnection mediaScannerConnection = null;
		MediaScannerConnection.MediaScannerConnectionClient mediaScannerConnectionClient = null;
		OutputStream os = null;
		GifEncoder javaEncoder = null;
		GifEncoder nativeEncoder = null;

		@Override
		protected Void doInBackground(Void... params) {
			
			// The folder is created on first use.
			File folder = new File(Constants.GIF_SAVE_PATH);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			LOG.d(TAG, "Gif folder path = " + folder.getPath());

			// Names have one-second resolution, so two saves in the same second target the same
			// file name.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.getDefault());
			Date date = new Date(System.currentTimeMillis());
			// With an absolute folder path the result starts with a double slash, which File
			// normalises to one.
			gifFile = new File("/" + folder.getPath() + "/"
					+ dateFormat.format(date) + ".gif");
			if (gifFile != null) {
				gifUri = gifFile.getPath();
				LOG.d(TAG, "Gif file path = " + gifUri);
			}

			int iGifSize = CommonUtil
					.getIntKeyValue(getApplicationContext(),
							"make_gif",
							"make_gif_pref_save_key", -1);
			// A missing size setting is treated as 1 and stored, so later reads find it.
			if (iGifSize == -1) {
				iGifSize = 1;
				CommonUtil.setKeyValue(getApplicationContext(),
						"make_gif",
						"make_gif_pref_save_key", iGifSize);
			}
			
			// 앨범 이미지는 원본 크기로 저장
			if(isLocalData){
				// The value 9 adds frames without resizing.
				iGifSize = 9;
			}
			
			int iGifSpeed = CommonUtil.getIntKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", -1);
			// A missing speed setting is treated as 0 and stored.
			if( iGifSpeed == -1){
				iGifSpeed = 0;
				CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", iGifSpeed);
			}
						
			try {
				// gif encoder 생성(native code or java)			
				if(iGifSpeed == 0){
					// Speed 0 starts the encoder on a FileOutputStream; any other value starts it
					// on the file path.
					os = new FileOutputStream(gifFile);
					javaEncoder = new GifEncoder();
					javaEncoder.start(os);
					javaEncoder.setRepeat(0);
					// The rate is taken from the label text, the value shown on the seek bar or
					// set from a re-made GIF.
					javaEncoder.setFrameRate(Integer.parseInt(frameValueText.getText().toString()));
					javaEncoder.setQuality(2);

					LOG.d(TAG, "frameValueText.getText() = "+ frameValueText.getText().toString());
					int size = captureBitmapList.size();
					// Excluded frames are subtracted to get the progress denominator. For example,
					// 10 frames with 2 excluded publish 0, 12, 25, 37, 50, 62, 75, 87.
					int blockSize = (blockIndex == null) ? 0 : blockIndex.size();
					// An empty set lets the contains checks below run without null tests.
					if(blockIndex == null) blockIndex = new HashSet<Integer>();
					int progressCount = 0;
					LOG.d(TAG, "size = " + size + " || blockSize = " + blockSize);
					// The reverse flag is read once here, so the file matches the direction set at
					// save time.
					if (reverseCheckBox.isChecked()) {						
						for (int i = size; i > 0; i--) {
							if (isCancel || progressDialog.getProgress() == progressDialog.getMax()) {
								break;
							}
							LOG.d(TAG, "reverse i = " + i);
							if (blockIndex.contains(i-1) == false) {
								LOG.d(TAG, "[reverse] not block!");
								switch(iGifSize)
								{
								// Sizes 0, 1 and 2 pass each frame to resizeBitmapByHeight2 with
								// 384, 512 or 576. Size 9 adds the frame as it is.
								case 0:
									javaEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i-1), 384));
									LOG.d(TAG, "small!");
									break;
								case 1:
									javaEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i-1), 512));
									LOG.d(TAG, "medium!");
									break;
								case 2:
									javaEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i-1), 576));
									LOG.d(TAG, "large!");
									break;
								case 9:	//앨범일때....
									javaEncoder.addFrame(captureBitmapList.get(i-1));
									LOG.d(TAG, "album!");
									break;
								}
								// Progress is published after each added frame and shown by
								// onProgressUpdate.
								publishProgress((int) ((progressCount++ / (float) (size - blockSize)) * 100f));
							}
							
						}
					} else {
						for (int i = 0; i < size; i++) {
							if (isCancel || progressDialog.getProgress() == progressDialog.getMax()) {
								break;
							}
							LOG.d(TAG, "forward i = "+ i);
							if (blockIndex.contains(i) == false) {
								LOG.d(TAG, "[forward] not block!");
								switch(iGifSize)
								{
								case 0:
									javaEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i), 384));
									LOG.d(TAG, "small!");
									break;
								case 1:
									javaEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i), 512));
									LOG.d(TAG, "medium!");
									break;
								case 2:
									javaEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i), 576));
									LOG.d(TAG, "large!");
									break;
								case 9:		//앨범일때...
									javaEncoder.addFrame(captureBitmapList.get(i));
									LOG.d(TAG, "album!");
									break;
								}
								publishProgress((int) ((progressCount++ / (float) (size - blockSize)) * 100f));
							}
						}
					}
					// Called once, after the last frame has been added.
					javaEncoder.finish();
					
				}
				else
				{
					nativeEncoder = new GifEncoder();
					// This branch hands the encoder the file path instead of a stream.
					nativeEncoder.start(gifUri);
			        nativeEncoder.setRepeat(0);
					nativeEncoder.setFrameRate(Integer.parseInt(frameValueText.getText().toString()));
			        nativeEncoder.setQuality(2);
					LOG.d(TAG, "frameValueText.getText() = "+ frameValueText.getText().toString());
					int size = captureBitmapList.size();
					int blockSize = (blockIndex == null) ? 0 : blockIndex.size();
					int progressCount = 0;
					LOG.d(TAG, "size = " + size + " || blockSize = " + blockSize);
					if (reverseCheckBox.isChecked()) {
						for (int i = size; i > 0; i--) {
							if (isCancel || progressDialog.getProgress() == progressDialog.getMax()) {

								break;
							}
							LOG.d(TAG, "reverse i = " + i);

							if (blockIndex != null && blockIndex.contains(i-1) == false) {
								LOG.d(TAG, "[reverse] not block!");
								switch(iGifSize)
								{
								case 0:
									nativeEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i-1), 384));
									LOG.d(TAG, "small!");
									break;
								case 1:
									nativeEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i-1), 512));
									LOG.d(TAG, "medium!");
									break;
								case 2:
									nativeEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i-1), 576));
									LOG.d(TAG, "large!");
									break;
								case 9:
									nativeEncoder.addFrame(captureBitmapList.get(i-1));
									LOG.d(TAG, "album!");
									break;
								}
								publishProgress((int) ((progressCount++ / (float) (size - blockSize)) * 100f));
							}

						}
					} else {

						for (int i = 0; i < size; i++) {
							if (isCancel || progressDialog.getProgress() == progressDialog.getMax()) {
								break;
							}
							LOG.d(TAG, "forward i = " + i);

							if (blockIndex != null && blockIndex.contains(i) == false) {
								LOG.d(TAG, "[forward] not block!");
								switch (iGifSize) {
								case 0:
									nativeEncoder.addFrame(CommonUtil
											.resizeBitmapByHeight2(
													captureBitmapList.get(i),
													384));
									LOG.d(TAG, "small!");
									break;
								case 1:
									nativeEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i), 512));
									LOG.d(TAG, "medium!");
									break;
								case 2:
									nativeEncoder.addFrame(CommonUtil.resizeBitmapByHeight2(captureBitmapList.get(i), 576));
									LOG.d(TAG, "large!");
									break;
								case 9:
									nativeEncoder.addFrame(captureBitmapList.get(i));
									LOG.d(TAG, "album!");
									break;
								}
								publishProgress((int) ((progressCount++ / (float) (size - blockSize)) * 100f));
							}
						}

					}
					// Called once, after the last frame has been added.
					nativeEncoder.finish();
				}

			} catch(Exception e){
				// Any failure deletes the partial file and finishes whichever encoder was created;
				// the stream is closed in the stream-based case.
				LOG.printStackTrace(e);
				if (gifFile != null && gifFile.exists()) {
					gifFile.delete();
					LOG.d(TAG, "[finally] gif file is delete!!");
				}
				if(javaEncoder != null){
					try {
						javaEncoder.finish();
						os.close();
					} catch (Exception e1) {
						LOG.printStackTrace(e1);
					}
				}
				if(nativeEncoder != null){
					try {
						nativeEncoder.finish();
					} catch (Exception e1) {
						LOG.printStackTrace(e1);
					}
				}
			}
			
			// onPostExecute decides success by whether the file still exists.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showDialog();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			// A partial file is removed when the save is cancelled.
			if (gifFile != null && gifFile.exists()) {
				gifFile.delete();
				LOG.d(TAG, "gif file is delete!!");
			}
			
			CommonUtil.getIntKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_encoding_speed", -1);
			int iGifSpeed = 0;
			
			if (iGifSpeed == 0) {
				if (javaEncoder != null) {
					try {
						javaEncoder.finish();
						os.close();
					} catch (IOException e) {
						LOG.printStackTrace(e);
					} catch(Exception e){
						LOG.printStackTrace(e);
					}
				}
			}
			else if(iGifSpeed == 1)
			{
				if (nativeEncoder != null) {
					try {
						nativeEncoder.finish();
						os.close();
					} catch (IOException e) {
						LOG.printStackTrace(e);
					} catch(Exception e){
						LOG.printStackTrace(e);
					}
				}
			}
	
			dismissDialog();
			cancel(true);

			// Cleared so onDestroy finds no task to cancel.
			makeGifTask = null;
			
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			dismissDialog();
			// The player opens only when the save was neither cancelled nor failed and the file
			// exists; otherwise any leftover file is deleted.
			if(!isCancelled() && !isCancel && gifFile.exists()){
				Intent intent = new Intent(EditActivity.this, PlayActivity2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("IS_INTENT_EDIT", true);
				// The player is told where the GIF came from and given its path.
				intent.putExtra("IS_LOCAL_DATA", isLocalData);
				intent.putExtra("uri", gifUri);
				// MediaScanning is given the new file's absolute path before the player starts.
				new MediaScanning(context, gifFile.getAbsolutePath());
				startActivity(intent);
				finish();
			}else{
				if (gifFile != null && gifFile.exists()) {
					gifFile.delete();
					LOG.d(TAG, "gif file is delete!!");
				}
			}
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Progress values are published by the frame loops in doInBackground.
			progressDialog.setProgress(values[0]);
		}

		private void showDialog() {
			try {
				progressDialog = CommonUtil.getProgressDialog(context, true);
				progressDialog.setMax(100);
				progressDialog.setMessage(getString(R.string.dialog_text_message_01));
				// Horizontal style shows percentage progress instead of a spinner.
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Touching outside does not close the dialog; the back key does, which runs the
				// cancel listener.
				progressDialog.setCanceledOnTouchOutside(false);

				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								LOG.d(TAG, "progress dialog cancel!!");
								isCancel = true;
								// cancel(false) does not interrupt. The worker stops at its next
								// isCancel check, and onCancelled then deletes the partial file.
								cancel(false);
								// The preview was paused when saving started, so it is resumed on
								// cancel.
								if (animTask != null) {
									if (animTask.isPlaying()){
										animTask.Resume();	
									}
								}
								dialog.dismiss();
							}
						});

				progressDialog.show();
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}

		}

		private void dismissDialog() {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}
	}
}// EOF
