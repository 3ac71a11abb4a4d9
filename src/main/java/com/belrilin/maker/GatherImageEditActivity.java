/*
 * Arranges between two and nine images, passed in through the intent, into a chosen collage
 * layout, lets the user swap two cells by long-pressing one and dragging it onto another, and
 * saves the arranged collage as a PNG. On the first window focus, SetTempletTask shows a progress
 * dialog and then calls setTemplet with template 0; setTemplet inflates the layout, ties each cell
 * to one image path through its tag and loads that image rotated by its EXIF orientation. A cell's
 * touchListener posts a delayed CheckForLongPress; when it fires, performLongClick sets
 * isLongClick and builds a floating copy in the WindowManager, so dispatchTouchEvent then sends
 * moves to doDragView and the release to setNullDragView, which swaps the two cells. Saving runs
 * after the interstitial ad closes, or at once if no ad is loaded: MakeGatherImage snapshots the
 * drawing cache on the UI thread, writes the PNG in the background, requests a media scan and
 * opens the player.
 */
package com.belrilin.maker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylemex.makegif.model.ParcelGatherImage;
import com.sylemex.makegif.model.TempletItem;
import com.sylemex.makegif.util.AdmobManager;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.sylemex.makegif.util.MakeGifUtil;
import com.sylemex.makegif.view.ImgViewTouch;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GatherImageEditActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "###" + GatherImageEditActivity.class.getSimpleName() + "###";
	
	private float lastMotionX = 0.0f;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN on a cell; each ACTION_MOVE is measured
	 * against them, and a move of at least mTouchSlop on either axis drops the pending long-press
	 * check.
	 */
	private float mLastMotionX = 0.0f, mLastMotionY = 0.0f;
	/**
	 * Set by CheckForLongPress once the long press has fired, and reset on every ACTION_DOWN and
	 * in postCheckForLongClick; while it is true, touchListener leaves UP, MOVE and CANCEL to the
	 * drag path.
	 */
	private boolean mHasPerformedLongPress;
	/**
	 * One Runnable, created on first use and reused for every press, so removeLongPressCallback
	 * can remove exactly the instance that was posted.
	 */
	private CheckForLongPress mPendingCheckForLongPress;
	private static final int LONG_PRESS = 0;
	private static final int SHOW_PRESS = 1;
	private static final int TAP = 3;
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	/**
	 * Scaled touch slop in pixels, read in init; a finger that stays within it of the down point
	 * still counts as a press.
	 */
	private int mTouchSlop;
	/**
	 * Main-thread handler created in init; it runs the delayed CheckForLongPress, so the drag
	 * setup and the window changes that follow happen on the UI thread.
	 */
	private Handler mHandler;

	private AdView adView;
	private InterstitialAd interstitialAd;

	private ImageButton backBtn;
	private Button saveBtn;
	private Button templetBtn;
	private Button editBtn;
	private LinearLayout templetContentLayout;
	private LinearLayout viewContentsLayout;
	private LinearLayout viewTouchImageContentLayout;
	/**
	 * Task that performs the first layout load; onDestroy cancels it if it is still held.
	 */
	private SetTempletTask setTempletTask = null;
	/**
	 * Save task; each tap on save creates a new one, and onDestroy cancels whichever is held last.
	 */
	private MakeGatherImage makeGatherImage = null;
	/**
	 * Images from the intent; entry i fills cell i of the layout, and the list size picks the
	 * template family in setTemplet.
	 */
	private ArrayList<ParcelGatherImage> parcelGatherImgList = null;
	
	/**
	 * Cells of the current layout in tag order 01, 02 and so on; each cell's tag holds the file
	 * path it shows, and the list is rebuilt on every template change.
	 */
	private ArrayList<ImgViewTouch> imgViewTouchList = null;
	/**
	 * Containers that the drag is over, in the order they were entered; on drop only the first
	 * entry is used as the swap target.
	 */
	private ArrayList<LinearLayout> changeDragItemLayoutList = null;
	/**
	 * Index of the template now shown; tapping the thumbnail with this index does not reload
	 * anything.
	 */
	private int currentTempletNum = 0;
	
	/**
	 * Cell under the last ACTION_DOWN, which performLongClick turns into the floating copy; it is
	 * cleared on an UP with no long press and after a drop, and being static it is shared by every
	 * instance of the activity.
	 */
	private static View view;
	
	/**
	 * With gravity TOP|LEFT set in init, the window x and y are screen offsets that line up with
	 * MotionEvent raw coordinates.
	 */
	private WindowManager _windowManager;
    private WindowManager.LayoutParams _windowParams;
    /**
     * Floating translucent copy of the dragged cell; it is non-null only from performLongClick
     * until setNullDragView, and its tag points back to the source cell.
     */
    private ImageView dragImgView;
    
    /**
     * Drawable of the dragged cell, dimmed to alpha 150 while the drag lasts and set back to 255
     * on drop.
     */
    private static Drawable drawable;
    /**
     * Snapshot of the pressed cell that the floating ImageView shows; setNullDragView recycles it.
     */
    private static Bitmap bitmap;
    /**
     * Screen point of the press; only y is filled, in onTouch, and x stays 0, so this position is
     * used only for the copy's first, invisible placement.
     */
    private Point _touchPosition = new Point(0, 0);
    /**
     * Half the cell's width and height, subtracted from the finger position so the floating copy
     * stays centred under the finger: for a 400x300 cell it is (200, 150), and a finger at (500,
     * 900) places the window at (300, 750).
     */
    private Point _touchPositionOffset = new Point(0, 0);
    
    private OnDropListener _onDropListener;
    
    /**
     * True from the moment the long press fires until the ACTION_UP; while it holds,
     * dispatchTouchEvent keeps events from the view hierarchy and drives the drag itself.
     */
    private boolean isLongClick = false;
    
    /**
     * Read from the intent; when true, the on-screen back button reopens the gallery with the same
     * folder name and image list instead of simply closing.
     */
    private boolean isGalleryDetail = false;
    private String galleryTitleStr = "";
    
    /**
     * Makes sure the collage is built only on the first gain of window focus; later focus gains,
     * such as after the interstitial closes, leave the current arrangement alone.
     */
    private boolean isLoadData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.gather_image_edit_view_layout);
		
		init();
		
		initAdMobBanner();
		initAdMobInterstitial();
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
	    super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(parcelGatherImgList != null && !parcelGatherImgList.isEmpty()) {
			final int LIST_SIZE = parcelGatherImgList.size();
			for(int i = 0; i < LIST_SIZE; i++) {
				// Each thumbnail is recycled only if it is present and still live, then nulled, so
				// a second pass cannot recycle it twice.
				if(parcelGatherImgList.get(i).getThumbImageData() != null && !parcelGatherImgList.get(i).getThumbImageData().isRecycled()) {
					parcelGatherImgList.get(i).getThumbImageData().recycle();
					parcelGatherImgList.get(i).setThumbImageData(null);
				}
			}
			
			parcelGatherImgList.clear();
			parcelGatherImgList = null;
		}
		
		// The cells are detached from the window first, so none of them is drawn again after its
		// bitmap is recycled just below.
		if(viewTouchImageContentLayout != null && viewTouchImageContentLayout.getChildCount() > 0) {
			viewTouchImageContentLayout.removeAllViews();
		}
		
		if(imgViewTouchList != null && !imgViewTouchList.isEmpty()) {
			final int LIST_SIZE = imgViewTouchList.size();
			for(int i = 0; i < LIST_SIZE; i++) {
				// A cell whose image failed to load holds no bitmap and is skipped.
				if(imgViewTouchList.get(i) != null && imgViewTouchList.get(i).getDrawable() != null && ((BitmapDrawable)imgViewTouchList.get(i).getDrawable()).getBitmap() != null && !((BitmapDrawable)imgViewTouchList.get(i).getDrawable()).getBitmap().isRecycled()) {
					((BitmapDrawable)imgViewTouchList.get(i).getDrawable()).getBitmap().recycle();
					imgViewTouchList.set(i, null);
				}
			}
			
			imgViewTouchList.clear();
			imgViewTouchList = null;
		}
		
		if(viewContentsLayout != null) {
			viewContentsLayout.destroyDrawingCache();
		}
		
		if(setTempletTask != null) {
			// cancel(true) interrupts the worker thread; SetTempletTask's sleep catches that
			// interrupt and carries on to its null check.
			setTempletTask.cancel(true);
			setTempletTask = null;
		}
		
		if(makeGatherImage != null) {
			makeGatherImage.cancel(true);
			makeGatherImage = null;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	private void init() {
		// Created during onCreate on the main thread, so it is bound to the main looper and its
		// posted long-press checks run on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		
		mTouchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
		
		// Parameters for the floating drag copy: TRANSLUCENT lets its dimmed pixels show what lies
		// behind, and FLAG_LAYOUT_IN_SCREEN places it against the whole screen, matching the raw
		// coordinates used to move it.
		_windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        _windowParams = new WindowManager.LayoutParams();
        _windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        _windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        _windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        _windowParams.format = PixelFormat.TRANSLUCENT;
        _windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		
		backBtn = (ImageButton) findViewById(R.id.gather_image_edit_view_top_bar_back_button);
		saveBtn = (Button) findViewById(R.id.gather_image_edit_view_top_bar_save_button);
		templetBtn = (Button) findViewById(R.id.gather_image_edit_view_edit_area_templet_button);
		editBtn = (Button) findViewById(R.id.gather_image_edit_view_edit_area_edit_button);
		
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		templetBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		
		templetContentLayout = (LinearLayout) findViewById(R.id.gather_image_edit_view_edit_area_templet_content_layout);
		viewContentsLayout = (LinearLayout) findViewById(R.id.gather_image_edit_view_content_layout);
		viewTouchImageContentLayout = (LinearLayout) findViewById(R.id.gather_image_edit_view_content);
		
		isGalleryDetail = getIntent().getBooleanExtra("IS_GALLERY_DETAIL", false);
		if(isGalleryDetail) {
			galleryTitleStr = getIntent().getStringExtra("FOLDER_NAME");
		}
		
		// This can be null if the extra is missing; onWindowFocusChanged then starts no load and
		// the layout stays empty.
		parcelGatherImgList = getIntent().getParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST");
	}
	
	private void initAdMobBanner() {
		AdRequest adRequest = AdmobManager.getAdRequest();
		
		adView = (AdView) findViewById(R.id.gather_image_edit_view_banner);
		
		adView.loadAd(adRequest);
	}
	
	private void initAdMobInterstitial() {
		// The interstitial is requested at creation so it may be ready by the time save is tapped;
		// onAdClosed carries on with the save, so with an ad shown the PNG is written only after
		// the user dismisses it.
		AdRequest adRequest = AdmobManager.getAdRequest();
		interstitialAd = new InterstitialAd(this);
		
		interstitialAd.setAdUnitId(AdmobManager.getAdmobInterstitialId());
		
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClosed() {
				onClickedSaveBtn();
			}
			
		});
		
		interstitialAd.loadAd(adRequest);
	}
	
	
	private boolean callAdMobInterstitial() {
		// Returns true only when a loaded ad was actually shown; on false the caller saves at
		// once, and on true the save waits for onAdClosed.
		boolean isSuccess = false;
		if(interstitialAd != null && interstitialAd.isLoaded()) {
			isSuccess = true;
			interstitialAd.show();
		}
		
		return isSuccess;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// isLoadData is set before the task starts, so focus changes that arrive while it runs
		// cannot start a second load.
		if(hasFocus && !isLoadData) {
			isLoadData = true;
			
			if(parcelGatherImgList != null) {
				CommonUtil.d(TAG, "parcelGatherImgList.size() = " + parcelGatherImgList.size());
				
				if(setTempletTask != null) {
					setTempletTask = null;
				}
				
				setTempletTask = new SetTempletTask();
				
				// On API 11 and later, executeOnExecutor runs the task on the thread pool instead
				// of the default serial executor; older versions run execute, which is already
				// parallel there.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					setTempletTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					setTempletTask.execute();
				}
			}
		}
	}
	
	private Bitmap checkImageRotate(String filePath) {
		// Reads the EXIF orientation, defaulting to normal when the tag is missing, turns it into
		// degrees through CommonUtil and rotates a scaled decode of the file by that amount. Any
		// exception, such as an unreadable path, is logged and null is returned, so the cell shows
		// no image.
		Bitmap retBitmap = null;
		
		try {
			ExifInterface exif = new ExifInterface(filePath);
			
			int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			
			int exifDegree = CommonUtil.exifOrientationToDegrees(exifOrientation);
			
			retBitmap = CommonUtil.rotate(CommonUtil.getScaledBitmapForGather(filePath, 1, null), exifDegree);
			
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		
		return retBitmap;
	}
	
	private void setTemplet(int count, int templetNum) {
		// Rebuilds the collage for count images using layout templetNum from
		// MakeGifUtil.getTemplet(count): it clears the old cells and recycles their bitmaps,
		// rebuilds the thumbnail strip, then inflates, fills and adds the new layout. Every call
		// decodes all images again from their paths, so earlier zoom and pan are lost.
		currentTempletNum = templetNum;
		
		// The old collage is detached before its bitmaps are recycled, so it is never drawn with
		// recycled images.
		if(viewTouchImageContentLayout != null && viewTouchImageContentLayout.getChildCount() > 0) {
			viewTouchImageContentLayout.removeAllViews();
		}
		
		if(imgViewTouchList != null && !imgViewTouchList.isEmpty()) {
			final int LIST_SIZE = imgViewTouchList.size();
			for(int i = 0; i < LIST_SIZE; i++) {
				if(imgViewTouchList.get(i) != null && imgViewTouchList.get(i).getDrawable() != null && ((BitmapDrawable)imgViewTouchList.get(i).getDrawable()).getBitmap() != null && !((BitmapDrawable)imgViewTouchList.get(i).getDrawable()).getBitmap().isRecycled()) {
					((BitmapDrawable)imgViewTouchList.get(i).getDrawable()).getBitmap().recycle();
					imgViewTouchList.set(i, null);
				}
			}
			
			imgViewTouchList.clear();
			imgViewTouchList = null;
		}
		
		// For a count with no template the result is null; nothing is inflated, and because the
		// old cells were already removed the content area stays empty.
		int[] templetArr = MakeGifUtil.getTemplet(count);
		
		if(templetArr != null) {
			setTempletList(templetArr, count);
			
			if(imgViewTouchList == null) {
				imgViewTouchList = new ArrayList<ImgViewTouch>();
			}
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Inflated with attachToRoot false, so the layout is added only at the end, after
			// every cell has been wired.
			View view = inflater.inflate(templetArr[templetNum], viewTouchImageContentLayout, false);

	        // Each branch finds the cells by their layout tag strings, named count_index, and then
	        // replaces each tag with the path of parcel entry index-1. From then on the tag holds
	        // the image path, which checkImageRotate and the swap on drop both read. A branch
	        // needs parcelGatherImgList to hold at least count entries and the inflated layout to
	        // carry every tag; for a count outside two to nine the layout is added with no cell
	        // filled.
	        if(count == 2) {
	        	ImgViewTouch imgViewTouch01 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_2_01));
	        	ImgViewTouch imgViewTouch02 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_2_02));
	        	
	        	// getImageData is used as a file path; its toString is what checkImageRotate
	        	// passes to ExifInterface.
	        	imgViewTouch01.setTag(parcelGatherImgList.get(0).getImageData());
	        	imgViewTouch02.setTag(parcelGatherImgList.get(1).getImageData());
	        	
	        	imgViewTouch01.setImageBitmap(checkImageRotate(imgViewTouch01.getTag().toString()));
	        	imgViewTouch02.setImageBitmap(checkImageRotate(imgViewTouch02.getTag().toString()));
	        	
	        	// touchListener always returns false, so the cell still gets every event for its
	        	// own touch handling after the long-press bookkeeping.
	        	imgViewTouch01.setOnTouchListener(touchListener);
	        	imgViewTouch02.setOnTouchListener(touchListener);
	        	
	        	
	        	// The list keeps the cells in parcel order, and setNullDragView searches it by
	        	// view id on drop.
	        	imgViewTouchList.add(imgViewTouch01);
				imgViewTouchList.add(imgViewTouch02);
	        } else if(count == 3) {
	        	ImgViewTouch imgViewTouch01 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_3_01));
	        	ImgViewTouch imgViewTouch02 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_3_02));
	        	ImgViewTouch imgViewTouch03 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_3_03));
	        	
	        	imgViewTouch01.setTag(parcelGatherImgList.get(0).getImageData());
	        	imgViewTouch02.setTag(parcelGatherImgList.get(1).getImageData());
	        	imgViewTouch03.setTag(parcelGatherImgList.get(2).getImageData());
	        	
	        	imgViewTouch01.setImageBitmap(checkImageRotate(imgViewTouch01.getTag().toString()));
	        	imgViewTouch02.setImageBitmap(checkImageRotate(imgViewTouch02.getTag().toString()));
	        	imgViewTouch03.setImageBitmap(checkImageRotate(imgViewTouch03.getTag().toString()));
	        	
	        	imgViewTouch01.setOnTouchListener(touchListener);
	        	imgViewTouch02.setOnTouchListener(touchListener);
	        	imgViewTouch03.setOnTouchListener(touchListener);
	        	
	        	imgViewTouchList.add(imgViewTouch01);
				imgViewTouchList.add(imgViewTouch02);
				imgViewTouchList.add(imgViewTouch03);
	        } else if(count == 4) {
	        	ImgViewTouch imgViewTouch01 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_4_01));
	        	ImgViewTouch imgViewTouch02 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_4_02));
	        	ImgViewTouch imgViewTouch03 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_4_03));
	        	ImgViewTouch imgViewTouch04 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_4_04));
	        	
	        	imgViewTouch01.setTag(parcelGatherImgList.get(0).getImageData());
	        	imgViewTouch02.setTag(parcelGatherImgList.get(1).getImageData());
	        	imgViewTouch03.setTag(parcelGatherImgList.get(2).getImageData());
	        	imgViewTouch04.setTag(parcelGatherImgList.get(3).getImageData());
	        	
	        	imgViewTouch01.setImageBitmap(checkImageRotate(imgViewTouch01.getTag().toString()));
	        	imgViewTouch02.setImageBitmap(checkImageRotate(imgViewTouch02.getTag().toString()));
	        	imgViewTouch03.setImageBitmap(checkImageRotate(imgViewTouch03.getTag().toString()));
	        	imgViewTouch04.setImageBitmap(checkImageRotate(imgViewTouch04.getTag().toString()));
	        	
	        	imgViewTouch01.setOnTouchListener(touchListener);
	        	imgViewTouch02.setOnTouchListener(touchListener);
	        	imgViewTouch03.setOnTouchListener(touchListener);
	        	imgViewTouch04.setOnTouchListener(touchListener);
	        	
	        	imgViewTouchList.add(imgViewTouch01);
				imgViewTouchList.add(imgViewTouch02);
				imgViewTouchList.add(imgViewTouch03);
				imgViewTouchList.add(imgViewTouch04);
	        } else if(count == 5) {
	        	ImgViewTouch imgViewTouch01 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_5_01));
	        	ImgViewTouch imgViewTouch02 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_5_02));
	        	ImgViewTouch imgViewTouch03 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_5_03));
	        	ImgViewTouch imgViewTouch04 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_5_04));
	        	ImgViewTouch imgViewTouch05 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_5_05));
	        	
	        	imgViewTouch01.setTag(parcelGatherImgList.get(0).getImageData());
	        	imgViewTouch02.setTag(parcelGatherImgList.get(1).getImageData());
	        	imgViewTouch03.setTag(parcelGatherImgList.get(2).getImageData());
	        	imgViewTouch04.setTag(parcelGatherImgList.get(3).getImageData());
	        	imgViewTouch05.setTag(parcelGatherImgList.get(4).getImageData());
	        	
	        	imgViewTouch01.setImageBitmap(checkImageRotate(imgViewTouch01.getTag().toString()));
	        	imgViewTouch02.setImageBitmap(checkImageRotate(imgViewTouch02.getTag().toString()));
	        	imgViewTouch03.setImageBitmap(checkImageRotate(imgViewTouch03.getTag().toString()));
	        	imgViewTouch04.setImageBitmap(checkImageRotate(imgViewTouch04.getTag().toString()));
	        	imgViewTouch05.setImageBitmap(checkImageRotate(imgViewTouch05.getTag().toString()));
	        	
	        	imgViewTouch01.setOnTouchListener(touchListener);
	        	imgViewTouch02.setOnTouchListener(touchListener);
	        	imgViewTouch03.setOnTouchListener(touchListener);
	        	imgViewTouch04.setOnTouchListener(touchListener);
	        	imgViewTouch05.setOnTouchListener(touchListener);
	        	
	        	imgViewTouchList.add(imgViewTouch01);
				imgViewTouchList.add(imgViewTouch02);
				imgViewTouchList.add(imgViewTouch03);
				imgViewTouchList.add(imgViewTouch04);
				imgViewTouchList.add(imgViewTouch05);
	        } else if(count == 6) {
	        	ImgViewTouch imgViewTouch01 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_6_01));
	        	ImgViewTouch imgViewTouch02 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_6_02));
	        	ImgViewTouch imgViewTouch03 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_6_03));
	        	ImgViewTouch imgViewTouch04 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_6_04));
	        	ImgViewTouch imgViewTouch05 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_6_05));
	        	ImgViewTouch imgViewTouch06 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_6_06));
	        	
	        	imgViewTouch01.setTag(parcelGatherImgList.get(0).getImageData());
	        	imgViewTouch02.setTag(parcelGatherImgList.get(1).getImageData());
	        	imgViewTouch03.setTag(parcelGatherImgList.get(2).getImageData());
	        	imgViewTouch04.setTag(parcelGatherImgList.get(3).getImageData());
	        	imgViewTouch05.setTag(parcelGatherImgList.get(4).getImageData());
	        	imgViewTouch06.setTag(parcelGatherImgList.get(5).getImageData());
	        	
	        	imgViewTouch01.setImageBitmap(checkImageRotate(imgViewTouch01.getTag().toString()));
	        	imgViewTouch02.setImageBitmap(checkImageRotate(imgViewTouch02.getTag().toString()));
	        	imgViewTouch03.setImageBitmap(checkImageRotate(imgViewTouch03.getTag().toString()));
	        	imgViewTouch04.setImageBitmap(checkImageRotate(imgViewTouch04.getTag().toString()));
	        	imgViewTouch05.setImageBitmap(checkImageRotate(imgViewTouch05.getTag().toString()));
	        	imgViewTouch06.setImageBitmap(checkImageRotate(imgViewTouch06.getTag().toString()));
	        	
	        	imgViewTouch01.setOnTouchListener(touchListener);
	        	imgViewTouch02.setOnTouchListener(touchListener);
	        	imgViewTouch03.setOnTouchListener(touchListener);
	        	imgViewTouch04.setOnTouchListener(touchListener);
	        	imgViewTouch05.setOnTouchListener(touchListener);
	        	imgViewTouch06.setOnTouchListener(touchListener);
	        	
	        	imgViewTouchList.add(imgViewTouch01);
				imgViewTouchList.add(imgViewTouch02);
				imgViewTouchList.add(imgViewTouch03);
				imgViewTouchList.add(imgViewTouch04);
				imgViewTouchList.add(imgViewTouch05);
				imgViewTouchList.add(imgViewTouch06);
	        } else if(count == 7) {
	        	ImgViewTouch imgViewTouch01 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_7_01));
	        	ImgViewTouch imgViewTouch02 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_7_02));
	        	ImgViewTouch imgViewTouch03 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_7_03));
	        	ImgViewTouch imgViewTouch04 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_7_04));
	        	ImgViewTouch imgViewTouch05 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_7_05));
	        	ImgViewTouch imgViewTouch06 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_7_06));
	        	ImgViewTouch imgViewTouch07 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_7_07));
	        	
	        	imgViewTouch01.setTag(parcelGatherImgList.get(0).getImageData());
	        	imgViewTouch02.setTag(parcelGatherImgList.get(1).getImageData());
	        	imgViewTouch03.setTag(parcelGatherImgList.get(2).getImageData());
	        	imgViewTouch04.setTag(parcelGatherImgList.get(3).getImageData());
	        	imgViewTouch05.setTag(parcelGatherImgList.get(4).getImageData());
	        	imgViewTouch06.setTag(parcelGatherImgList.get(5).getImageData());
	        	imgViewTouch07.setTag(parcelGatherImgList.get(6).getImageData());
	        	
	        	imgViewTouch01.setImageBitmap(checkImageRotate(imgViewTouch01.getTag().toString()));
	        	imgViewTouch02.setImageBitmap(checkImageRotate(imgViewTouch02.getTag().toString()));
	        	imgViewTouch03.setImageBitmap(checkImageRotate(imgViewTouch03.getTag().toString()));
	        	imgViewTouch04.setImageBitmap(checkImageRotate(imgViewTouch04.getTag().toString()));
	        	imgViewTouch05.setImageBitmap(checkImageRotate(imgViewTouch05.getTag().toString()));
	        	imgViewTouch06.setImageBitmap(checkImageRotate(imgViewTouch06.getTag().toString()));
	        	imgViewTouch07.setImageBitmap(checkImageRotate(imgViewTouch07.getTag().toString()));
	        	
	        	imgViewTouch01.setOnTouchListener(touchListener);
	        	imgViewTouch02.setOnTouchListener(touchListener);
	        	imgViewTouch03.setOnTouchListener(touchListener);
	        	imgViewTouch04.setOnTouchListener(touchListener);
	        	imgViewTouch05.setOnTouchListener(touchListener);
	        	imgViewTouch06.setOnTouchListener(touchListener);
	        	imgViewTouch07.setOnTouchListener(touchListener);
	        	
	        	imgViewTouchList.add(imgViewTouch01);
				imgViewTouchList.add(imgViewTouch02);
				imgViewTouchList.add(imgViewTouch03);
				imgViewTouchList.add(imgViewTouch04);
				imgViewTouchList.add(imgViewTouch05);
				imgViewTouchList.add(imgViewTouch06);
				imgViewTouchList.add(imgViewTouch07);
	        } else if(count == 8) {
	        	ImgViewTouch imgViewTouch01 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_8_01));
	        	ImgViewTouch imgViewTouch02 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_8_02));
	        	ImgViewTouch imgViewTouch03 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_8_03));
	        	ImgViewTouch imgViewTouch04 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_8_04));
	        	ImgViewTouch imgViewTouch05 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_8_05));
	        	ImgViewTouch imgViewTouch06 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_8_06));
	        	ImgViewTouch imgViewTouch07 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_8_07));
	        	ImgViewTouch imgViewTouch08 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_8_08));
	        	
	        	imgViewTouch01.setTag(parcelGatherImgList.get(0).getImageData());
	        	imgViewTouch02.setTag(parcelGatherImgList.get(1).getImageData());
	        	imgViewTouch03.setTag(parcelGatherImgList.get(2).getImageData());
	        	imgViewTouch04.setTag(parcelGatherImgList.get(3).getImageData());
	        	imgViewTouch05.setTag(parcelGatherImgList.get(4).getImageData());
	        	imgViewTouch06.setTag(parcelGatherImgList.get(5).getImageData());
	        	imgViewTouch07.setTag(parcelGatherImgList.get(6).getImageData());
	        	imgViewTouch08.setTag(parcelGatherImgList.get(7).getImageData());
	        	
	        	imgViewTouch01.setImageBitmap(checkImageRotate(imgViewTouch01.getTag().toString()));
	        	imgViewTouch02.setImageBitmap(checkImageRotate(imgViewTouch02.getTag().toString()));
	        	imgViewTouch03.setImageBitmap(checkImageRotate(imgViewTouch03.getTag().toString()));
	        	imgViewTouch04.setImageBitmap(checkImageRotate(imgViewTouch04.getTag().toString()));
	        	imgViewTouch05.setImageBitmap(checkImageRotate(imgViewTouch05.getTag().toString()));
	        	imgViewTouch06.setImageBitmap(checkImageRotate(imgViewTouch06.getTag().toString()));
	        	imgViewTouch07.setImageBitmap(checkImageRotate(imgViewTouch07.getTag().toString()));
	        	imgViewTouch08.setImageBitmap(checkImageRotate(imgViewTouch08.getTag().toString()));
	        	
	        	imgViewTouch01.setOnTouchListener(touchListener);
	        	imgViewTouch02.setOnTouchListener(touchListener);
	        	imgViewTouch03.setOnTouchListener(touchListener);
	        	imgViewTouch04.setOnTouchListener(touchListener);
	        	imgViewTouch05.setOnTouchListener(touchListener);
	        	imgViewTouch06.setOnTouchListener(touchListener);
	        	imgViewTouch07.setOnTouchListener(touchListener);
	        	imgViewTouch08.setOnTouchListener(touchListener);
	        	
	        	imgViewTouchList.add(imgViewTouch01);
				imgViewTouchList.add(imgViewTouch02);
				imgViewTouchList.add(imgViewTouch03);
				imgViewTouchList.add(imgViewTouch04);
				imgViewTouchList.add(imgViewTouch05);
				imgViewTouchList.add(imgViewTouch06);
				imgViewTouchList.add(imgViewTouch07);
				imgViewTouchList.add(imgViewTouch08);
	        } else if(count == 9) {
	        	ImgViewTouch imgViewTouch01 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_01));
	        	ImgViewTouch imgViewTouch02 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_02));
	        	ImgViewTouch imgViewTouch03 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_03));
	        	ImgViewTouch imgViewTouch04 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_04));
	        	ImgViewTouch imgViewTouch05 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_05));
	        	ImgViewTouch imgViewTouch06 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_06));
	        	ImgViewTouch imgViewTouch07 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_07));
	        	ImgViewTouch imgViewTouch08 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_08));
	        	ImgViewTouch imgViewTouch09 = (ImgViewTouch) view.findViewWithTag(getString(R.string.gather_image_templet_content_9_09));
	        	
	        	imgViewTouch01.setTag(parcelGatherImgList.get(0).getImageData());
	        	imgViewTouch02.setTag(parcelGatherImgList.get(1).getImageData());
	        	imgViewTouch03.setTag(parcelGatherImgList.get(2).getImageData());
	        	imgViewTouch04.setTag(parcelGatherImgList.get(3).getImageData());
	        	imgViewTouch05.setTag(parcelGatherImgList.get(4).getImageData());
	        	imgViewTouch06.setTag(parcelGatherImgList.get(5).getImageData());
	        	imgViewTouch07.setTag(parcelGatherImgList.get(6).getImageData());
	        	imgViewTouch08.setTag(parcelGatherImgList.get(7).getImageData());
	        	imgViewTouch09.setTag(parcelGatherImgList.get(8).getImageData());
	        	
	        	imgViewTouch01.setImageBitmap(checkImageRotate(imgViewTouch01.getTag().toString()));
	        	imgViewTouch02.setImageBitmap(checkImageRotate(imgViewTouch02.getTag().toString()));
	        	imgViewTouch03.setImageBitmap(checkImageRotate(imgViewTouch03.getTag().toString()));
	        	imgViewTouch04.setImageBitmap(checkImageRotate(imgViewTouch04.getTag().toString()));
	        	imgViewTouch05.setImageBitmap(checkImageRotate(imgViewTouch05.getTag().toString()));
	        	imgViewTouch06.setImageBitmap(checkImageRotate(imgViewTouch06.getTag().toString()));
	        	imgViewTouch07.setImageBitmap(checkImageRotate(imgViewTouch07.getTag().toString()));
	        	imgViewTouch08.setImageBitmap(checkImageRotate(imgViewTouch08.getTag().toString()));
	        	imgViewTouch09.setImageBitmap(checkImageRotate(imgViewTouch09.getTag().toString()));
	        	
	        	imgViewTouch01.setOnTouchListener(touchListener);
	        	imgViewTouch02.setOnTouchListener(touchListener);
	        	imgViewTouch03.setOnTouchListener(touchListener);
	        	imgViewTouch04.setOnTouchListener(touchListener);
	        	imgViewTouch05.setOnTouchListener(touchListener);
	        	imgViewTouch06.setOnTouchListener(touchListener);
	        	imgViewTouch07.setOnTouchListener(touchListener);
	        	imgViewTouch08.setOnTouchListener(touchListener);
	        	imgViewTouch09.setOnTouchListener(touchListener);
	        	
	        	imgViewTouchList.add(imgViewTouch01);
				imgViewTouchList.add(imgViewTouch02);
				imgViewTouchList.add(imgViewTouch03);
				imgViewTouchList.add(imgViewTouch04);
				imgViewTouchList.add(imgViewTouch05);
				imgViewTouchList.add(imgViewTouch06);
				imgViewTouchList.add(imgViewTouch07);
				imgViewTouchList.add(imgViewTouch08);
				imgViewTouchList.add(imgViewTouch09);
	        }
	        
	        // Added last, once every cell has its image and touch listener.
	        viewTouchImageContentLayout.addView(view);
		}
		
		
	}
	
	private void setTempletList(int[] templet, int count){
		// Builds one thumbnail per layout in the template array, tags each with its index, and on
		// tap switches to that layout unless it is already shown. The thumbnail resource array for
		// count must have at least as many entries as the template array.
		if(templetContentLayout != null && templetContentLayout.getChildCount() > 0) {
			templetContentLayout.removeAllViews();
		}
		
		final int LAYOUT_SIZE = templet.length;
		
		for(int i = 0; i < LAYOUT_SIZE; i++) {
			TempletItem templetItem = new TempletItem(getApplicationContext());
			
			final LinearLayout templetItemMainLayout = (LinearLayout) templetItem.findViewById(R.id.gather_image_templet_view_item_main_layout);
			final ImageView templetThumbImg = (ImageView) templetItem.findViewById(R.id.gather_image_templet_view_item_thumbnail_imageview);
			final ImageView view = (ImageView) templetItem.findViewById(R.id.gather_image_templet_view_item_mark_imageview);
			
			// Every item but the last gets a right margin of 17 dp: with three templates, items 0
			// and 1 get the margin and item 2 does not.
			if(i < LAYOUT_SIZE - 1) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) templetItemMainLayout.getLayoutParams();
				lp.rightMargin = CommonUtil.dipToint(getApplicationContext(), 17);
			}
			
			// The Integer index is stored as the tag and parsed back through toString in the click
			// handler.
			templetThumbImg.setTag(i);
			templetThumbImg.setImageResource(MakeGifUtil.getTempletImgResource(count)[i]);
			templetItemMainLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the template already shown does nothing, which avoids decoding every
					// image again.
					if(currentTempletNum != Integer.parseInt(templetThumbImg.getTag().toString())) {
						setTemplet(count, Integer.parseInt(templetThumbImg.getTag().toString()));
					}
				}
			});
			
			templetContentLayout.addView(templetItem);
		}
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean returnVal = false;

        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
        	CommonUtil.e(TAG, "outside!!");
        }
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            returnVal = true;
            if(isLongClick) {
            	CommonUtil.e(TAG, "long click down!!");
            }
            CommonUtil.e(TAG, "long click down!!");
        }
        
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
        	returnVal = true;
        	if(isLongClick) {
        		CommonUtil.e(TAG, "long click move!!");
        		
        		// Raw screen coordinates are used because the floating copy is a separate window
        		// placed in screen space.
        		int x = (int)event.getRawX();
            	int y = (int)event.getRawY();
            	
            	doDragView(x, y);
        	}
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
        	returnVal = false;
        	// Clearing the flag here ends the drag, and it also makes the check below pass this
        	// same UP on to the views.
        	if(isLongClick) {
        		isLongClick = false;
        		setNullDragView();
        	}
        }

        if (!isLongClick) {
            returnVal = super.dispatchTouchEvent(event);
        }

        return returnVal;
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gather_image_edit_view_top_bar_back_button : {
				// With CLEAR_TOP and SINGLE_TOP, a gallery screen already in the back stack is
				// brought forward, with the activities above it removed, and gets this intent; the
				// image list goes back to it. This screen finishes whichever way it was reached.
				if(isGalleryDetail) {
					Intent intent = new Intent(this, GalleryActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("IS_GALLERY_DETAIL", isGalleryDetail);
					intent.putExtra("IS_GATHER_IMAGE", true);
					intent.putExtra("FOLDER_NAME", galleryTitleStr);
					intent.putParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST", parcelGatherImgList);
					startActivity(intent);
					
				}
				finish();
				break;
			}
			
			case R.id.gather_image_edit_view_top_bar_save_button : {
				// The ad is tried first; only when none is shown does the save start at once.
				if(!callAdMobInterstitial()) {
					onClickedSaveBtn();
				}
				
				break;
			}

			default:
				break;
		}
	}

	private void onClickedSaveBtn() {
		// A new task is created on every call, because an AsyncTask instance can run only once.
		makeGatherImage = new MakeGatherImage();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			makeGatherImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			makeGatherImage.execute();
		}
	}
	
	class SetTempletTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Holds the first layout load behind a progress dialog. doInBackground only waits and
		 * checks the image list; all decoding and layout work happens in onPostExecute on the main
		 * thread, through setTemplet.
		 */
		ProgressDialog progressDialog = null;
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// A 300 ms pause before the result is returned, so the dialog shown in
				// onPreExecute stays up at least that long.
				Thread.sleep(300);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			int result = -1;
			
			if(parcelGatherImgList != null) {
				result = 0;
			} else {
				// Calling cancel(false) from the background makes AsyncTask call onCancelled
				// instead of onPostExecute, and onCancelled dismisses the dialog.
				cancel(false);
			}
			
			return result;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			dismissDialog();
			cancel(true);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showDialog();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if(result != -1) {
				CommonUtil.d(TAG, "parcelGatherImgList.size() = " + parcelGatherImgList.size());
				
				// Always starts with template 0, sized by how many images arrived.
				setTemplet(parcelGatherImgList.size(), 0);
				
				// When no cells were wired, for example for a count with no branch, the task is
				// only marked cancelled; onPostExecute is already running, and the dialog is
				// dismissed just below.
				if(imgViewTouchList == null || imgViewTouchList.size() <= 0) {
					cancel(false);
				}
				
			} else {
				cancel(false);
			}
			
			dismissDialog();
		}
		
		private void showDialog() {
	        // One dialog per task; a touch outside does not close it. The custom content is set
	        // after show(), because the dialog builds its default content when first shown and
	        // would replace content set earlier. If anything throws, the reference is dropped so
	        // dismissDialog does nothing.
	        try {
	            if (progressDialog == null) {
	                progressDialog = new ProgressDialog(GatherImageEditActivity.this);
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
	        // The dialog is dismissed only while it is showing, and the reference is nulled, so a
	        // later showDialog creates a fresh one.
	        try {
	            if ((progressDialog != null) && progressDialog.isShowing()) {
	                progressDialog.dismiss();
	                progressDialog = null;
	            }
	        } catch (Exception e) {
	        	LOG.printStackTrace(e);
	            progressDialog = null;
	        }
	    }
	}
	
	class MakeGatherImage extends AsyncTask<Void, Void, Integer> {
		/**
		 * Saves the collage as a PNG. onPreExecute takes the snapshot on the UI thread,
		 * doInBackground writes it to a timestamped file, and success leads to a media scan and
		 * the player screen. Any failure goes through cancel(false), and onCancelled deletes the
		 * file.
		 */
		ProgressDialog progressDialog = null;
		/**
		 * Set true when the user cancels the progress dialog; onCancelled sets it back to false.
		 */
		boolean isCancel = false;
		boolean isCreateSuccess = true;
		File gatherImgFile;
		Bitmap captureView;
		
		@Override
		protected Integer doInBackground(Void... params) {
			FileOutputStream fos = null;
			// The folder is created if it is missing; if that fails, opening the stream below
			// throws FileNotFoundException, which cancels the task.
			File folder = new File(Constants.GATHER_IMAGE_SAVE_PATH);
			
			if(!folder.exists()) {
				folder.mkdirs();
			}
			
			CommonUtil.d(TAG, "folder path = " + folder.getPath());
			
			CommonUtil.d(TAG, "folder path = " + folder.getPath());
			
			// The name is 14 digits of date and time down to the second, so two saves within the
			// same second resolve to the same file name.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyyMMddHHmmss", Locale.getDefault());
			Date date = new Date(System.currentTimeMillis());
			
			// The leading slash doubles the one at the start of an absolute path; java.io.File
			// collapses repeated separators, so the file still lands in the folder.
			gatherImgFile = new File("/" + folder.getPath() + "/" + format.format(date) + ".png");
			
			try {
				fos = new FileOutputStream(gatherImgFile);
				
				// PNG is lossless, so the quality value 100 has no effect; compress returns false
				// when it cannot encode the snapshot.
				isCreateSuccess = captureView.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				
				// A failed encode cancels the task, and onCancelled removes the file that was
				// opened for writing.
				if(!isCreateSuccess) {
					cancel(false);
				}
				
			} catch (FileNotFoundException e) {
				LOG.printStackTrace(e);
				cancel(false);
			} catch (IOException e) {
				LOG.printStackTrace(e);
				cancel(false);
			}
			
			// Returns 0 on every path; failures are reported only through cancel(false), which
			// sends control to onCancelled instead of onPostExecute.
			return 0;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			dismissDialog();
			isCancel = false;
			
			if(gatherImgFile.exists()) {
				gatherImgFile.delete();
				LOG.d(TAG, "gif file is delete!!");
			}
			
			cancel(true);
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog goes up before the capture that follows.
			super.onPreExecute();
			
			showDialog();
			// Capture uses the view's drawing cache, so it records exactly what the cells show,
			// including zoom and pan; the views are drawn here, on the UI thread.
			viewTouchImageContentLayout.buildDrawingCache();
			captureView = viewTouchImageContentLayout.getDrawingCache();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if(result != -1) {
				
				dismissDialog();
				
				try {
					// The canonical path resolves the doubled slash and any links before it is
					// turned into a file URI.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
							Uri.parse("file://" + gatherImgFile.getCanonicalPath())));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				Intent playIntent = new Intent(GatherImageEditActivity.this, PlayActivity2.class);
				playIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				playIntent.putExtra("IS_LOCAL_DATA", true);
				playIntent.putExtra("IS_GATHER_IMAGE", true);
				playIntent.putExtra("uri", gatherImgFile.getPath());
				
				startActivity(playIntent);
				
				finish();
				
			} else {
				cancel(false);
			}
		}
		
		private void showDialog() {
	        // Unlike the load dialog, this one is cancelable: the back key cancels it, which calls
	        // cancel(false), so onCancelled deletes the partial file and the player never opens.
	        try {
	            if (progressDialog == null) {
	                progressDialog = new ProgressDialog(GatherImageEditActivity.this);
	            }
	            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						CommonUtil.d(TAG, "progress dialog cancel!!");
						isCancel = true;
						cancel(false);
					}
			    	
			    });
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
	            if ((progressDialog != null) && progressDialog.isShowing()) {
	                progressDialog.dismiss();
	                progressDialog = null;
	            }
	        } catch (Exception e) {
	        	LOG.printStackTrace(e);
	            progressDialog = null;
	        }
	    }
	}
	
	private void postCheckForLongClick(int delayOffset) {
		// Posts the shared CheckForLongPress to run after the system long-press timeout minus
		// delayOffset; the only caller passes 0, so it waits the full timeout. For example, with a
		// 500 ms timeout and an offset of 100 it would fire after 400 ms.
		mHasPerformedLongPress = false;

		if (mPendingCheckForLongPress == null) {
			mPendingCheckForLongPress = new CheckForLongPress();
		}
		mHandler.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() - delayOffset);
	}
	
	private void removeLongPressCallback() {
		// Removes the pending check if one is queued; once it has already run, this changes
		// nothing.
		if (mPendingCheckForLongPress != null) {
			mHandler.removeCallbacks(mPendingCheckForLongPress);
		}
	}
	
	/**
	 * Runs on the main thread through mHandler; performLongClick always returns true, so firing
	 * always sets mHasPerformedLongPress.
	 */
	class CheckForLongPress implements Runnable {
		@Override
		public void run() {
			if(performLongClick()) {
				mHasPerformedLongPress = true;
			}
		}
    }
	
	public boolean performLongClick() {
		// Turns on the drag and builds the floating copy from the last pressed cell; from here on
		// dispatchTouchEvent routes moves to doDragView. It requires view to be non-null, which
		// the ACTION_DOWN in touchListener ensures.
		isLongClick = true;
		
		doMakeDragview(view);
		
		return true;
    }
	
	public void setOnDropListener(OnDropListener ls) {
        // Stores the drop callback the caller supplies.
        _onDropListener = ls;
    }
	
	public interface OnDropListener {
        void drop(int x, int y);
    }
	
	public interface OnDragListener {
        void drag(int x, int y);
    }
	
	/**
	 * Long-press detection shared by every cell: DOWN records the point, remembers the cell and
	 * posts the delayed check; UP, a move past the slop, or CANCEL removes the check as long as it
	 * has not fired. The drag itself is handled in dispatchTouchEvent, not here.
	 */
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		boolean istouch = false;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			switch (action) {
			
			case MotionEvent.ACTION_DOWN: {
				mLastMotionX = event.getRawX();
				mLastMotionY = event.getRawY();
				
				// Only y is taken from the press; the copy starts invisible, and its first move
				// repositions it from live coordinates.
				_touchPosition.set(0, (int)mLastMotionY);
				
				mHasPerformedLongPress = false;
				postCheckForLongClick(0);
				// Remembers which cell was pressed, so performLongClick knows what to copy.
				view = v;
				
				break;
			}
			
			case MotionEvent.ACTION_UP: {
				// If the long press already fired, this UP belongs to the drag; setNullDragView
				// has already run from dispatchTouchEvent and cleared view.
				if(!mHasPerformedLongPress) {
					removeLongPressCallback();
					if(view != null) {
						view = null;
					}
				}
				break;
			}
			
			case MotionEvent.ACTION_MOVE: {
				
				// 1. 터치 X, Y 좌표를 가져온다. 
				final float x = event.getRawX();
				final float y = event.getRawY();
				
				// With a slop of 16 px, a press at (200, 300) followed by a move to (210, 318)
				// gives xDiff 10 and yDiff 18; the y movement is enough to cancel the long press.
				int xDiff = (int) Math.abs(mLastMotionX - x); 
				int yDiff = (int) Math.abs(mLastMotionY - y);
				
				// 2. 최소한 움직임이 있는지 확인한다. 
				boolean xMoved = xDiff >= mTouchSlop;
				boolean yMoved = yDiff >= mTouchSlop;
				
				// 3. 만약 움직임을 감지한다면, 
				if (xMoved || yMoved) {
					// Once the long press has fired, moves are ignored here, because
					// dispatchTouchEvent drives the drag.
					if (!mHasPerformedLongPress) {
						// 3.3 longpress의 callback을 없애줍니다. 
						removeLongPressCallback();
					}
				}
				
				break;
			}
			
			case MotionEvent.ACTION_CANCEL: {
				// A cancelled gesture drops the pending check unless the long press already fired.
				if (!mHasPerformedLongPress) {

					removeLongPressCallback();

				}
				break;
			}
			
			}
			
			// Never consumes the event, so the cell's own touch handling still sees the whole
			// gesture.
			return false;
		}
		
	};
	
	private void doMakeDragview(View view) {
		
		CommonUtil.d(TAG, "view = " + view);
		
		View item = view;

      ImgViewTouch imgViewTouch = (ImgViewTouch)item;
      drawable = imgViewTouch.getDrawable();
      drawable.setAlpha(150);
      imgViewTouch.postInvalidate();
      
      item.buildDrawingCache();
      // The snapshot is taken from the cache before destroyDrawingCache releases it.
      bitmap = Bitmap.createBitmap(item.getDrawingCache());

      ImageView image = new ImageView(this);
      image.setBackgroundColor(Color.TRANSPARENT);
      image.setImageBitmap(bitmap);
      
      item.destroyDrawingCache();

		// For a 400x300 cell the offset is (200, 150); with _touchPosition (0, 900) the first
		// placement is (-200, 750), and since the copy is still invisible, this placement never
		// shows.
		_touchPositionOffset.x = (int) (item.getWidth() * 0.5);
		_touchPositionOffset.y = (int) (item.getHeight() * 0.5);
		_windowParams.x = _touchPosition.x - _touchPositionOffset.x;
		_windowParams.y = _touchPosition.y - _touchPositionOffset.y;

      _windowManager.addView(image, _windowParams);
      
      dragImgView = image;
      dragImgView.setTag(item);
      // It stays hidden until the first drag move, which shows it at the finger and hides the
      // source cell.
      dragImgView.setVisibility(View.INVISIBLE);

	}
	
	private void doDragView(int x, int y) {
		// Called for each move during a drag. It hides the source cell, moves the floating copy so
		// it stays centred on the finger, then walks the layout tree to highlight the container
		// under the finger. The tree can nest containers tagged with the parents string two levels
		// deep; every other child at those levels is treated as a leaf container that holds one
		// cell.
		if (dragImgView != null) {
			
			View item = (View) dragImgView.getTag();

			// Hidden on every move, so only the floating copy shows the image being dragged.
			item.setVisibility(View.INVISIBLE);
			dragImgView.setVisibility(View.VISIBLE);
			
			_windowParams.x = x - _touchPositionOffset.x;
			_windowParams.y = y - _touchPositionOffset.y;
			_windowManager.updateViewLayout(dragImgView,_windowParams);
			
			// Created on the first drag and kept afterwards; entries are added and removed as the
			// finger crosses containers.
			if(changeDragItemLayoutList == null) {
				changeDragItemLayoutList = new ArrayList<LinearLayout>();
			}
			
			final int childCnt = viewTouchImageContentLayout.getChildCount();
			LOG.d(TAG, "viewTouchImageContentLayout child count = " + childCnt);
			
			final int[] location = new int[2];
	 		final Rect r = new Rect();
			
			for(int i = 0; i < childCnt; i++) {
				// Each direct child of the content layout is cast to LinearLayout, so the
				// templates must use LinearLayout at this level.
				LinearLayout childLayout = (LinearLayout) viewTouchImageContentLayout.getChildAt(i);
				
				int cntOfChild = childLayout.getChildCount();
				
				for(int j = 0; j < cntOfChild; j++) {
					View view = childLayout.getChildAt(j);
					
					// A child tagged with the parents string is a nested container, and its own
					// children are checked one level further down.
					if(view.getTag() != null && view.getTag().equals(getString(R.string.gather_image_templet_content_parents))) {
						LOG.d(TAG, "getTag = parents_layout!");
						if(view instanceof LinearLayout) {
							int childChildCnt = ((LinearLayout) view).getChildCount();
							
							for(int s = 0; s < childChildCnt; s++) {
								View parentsView = ((LinearLayout) view).getChildAt(s);
								
								if(parentsView.getTag() != null && parentsView.getTag().equals(getString(R.string.gather_image_templet_content_parents))) {
									LOG.d(TAG, "getTag = parents_layout!");
									if(parentsView instanceof LinearLayout) {
										int parentsChildCnt = ((LinearLayout) parentsView).getChildCount();
										
										for(int k = 0; k < parentsChildCnt; k++) {
											View parentsChildView = ((LinearLayout) parentsView).getChildAt(k);
											
											parentsChildView.getGlobalVisibleRect(r);
											
											// findViewById also checks the view itself, so the
											// container that holds the dragged cell is skipped,
											// and only other cells can become targets; this relies
											// on each cell having its own id.
											if(parentsChildView.findViewById(item.getId()) == null) {
												parentsChildView.getLocationOnScreen(location);
												
												int positionValX = CommonUtil.toViewRawXY(parentsChildView, 0);
												int positionValY = CommonUtil.toViewRawXY(parentsChildView, 1);
												
												LOG.d(TAG, "positionValX = " + positionValX);
												LOG.d(TAG, "positionValY = " + positionValY);
												
												LOG.d(TAG, "$x = " + x + " || $y = " + y);
												
												// Bounds are inclusive. For a container at (0, 400)
												// sized 540x500, a finger at (270, 650) passes
												// 0<=270<=540 and 400<=650<=900, so it is
												// highlighted; two containers that share an edge can
												// both match on that edge pixel.
												if(x >= positionValX && x <= positionValX + parentsChildView.getWidth()
														&& y >= positionValY && y <= positionValY + parentsChildView.getHeight()) {
													parentsChildView.setBackgroundColor(Color.parseColor("#f25646"));
													
													// The contains check stops repeated moves inside one
													// container from adding it more than once.
													if(!changeDragItemLayoutList.contains(parentsChildView)) {
														changeDragItemLayoutList.add((LinearLayout) parentsChildView);
													}
													
													LOG.e(TAG, "List add view!! now count = " + changeDragItemLayoutList.size());
												} else {
													parentsChildView.setBackgroundColor(Color.WHITE);
													
													if(changeDragItemLayoutList.contains(parentsChildView)) {
														changeDragItemLayoutList.remove((LinearLayout) parentsChildView);
													}
													
													LOG.e(TAG, "List remove view!! now count = " + changeDragItemLayoutList.size());
												}
											}
										}
									}
									
								} else {
									// A child without the parents tag at the second level is a
									// leaf container, tested the same way as the deeper ones.
									parentsView.getGlobalVisibleRect(r);
									
									if(parentsView.findViewById(item.getId()) == null) {
										parentsView.getLocationOnScreen(location);
										
										int positionValX = CommonUtil.toViewRawXY(parentsView, 0);
										int positionValY = CommonUtil.toViewRawXY(parentsView, 1);
										
										LOG.d(TAG, "positionValX = " + positionValX);
										LOG.d(TAG, "positionValY = " + positionValY);
										
										LOG.d(TAG, "$x = " + x + " || $y = " + y);
										
										if(x >= positionValX && x <= positionValX + parentsView.getWidth()
												&& y >= positionValY && y <= positionValY + parentsView.getHeight()) {
											parentsView.setBackgroundColor(Color.parseColor("#f25646"));
											
											if(!changeDragItemLayoutList.contains(parentsView)) {
												changeDragItemLayoutList.add((LinearLayout) parentsView);
											}
											
											LOG.e(TAG, "List add view!! now count = " + changeDragItemLayoutList.size());
										} else {
											parentsView.setBackgroundColor(Color.WHITE);
											
											if(changeDragItemLayoutList.contains(parentsView)) {
												changeDragItemLayoutList.remove((LinearLayout) parentsView);
											}
											
											LOG.e(TAG, "List remove view!! now count = " + changeDragItemLayoutList.size());
										}
									}
								}
							}
						}
						
					} else {
						// A first-level child without the parents tag is a leaf container, tested
						// directly.
						LOG.d(TAG, "getTag = null!");
						view.getGlobalVisibleRect(r);
						
						if(view.findViewById(item.getId()) == null) {
							view.getLocationOnScreen(location);
							
							int positionValX = CommonUtil.toViewRawXY(view, 0);
							int positionValY = CommonUtil.toViewRawXY(view, 1);
							
							LOG.d(TAG, "positionValX = " + positionValX);
							LOG.d(TAG, "positionValY = " + positionValY);
							
							LOG.d(TAG, "$x = " + x + " || $y = " + y);
							
							if(x >= positionValX && x <= positionValX + view.getWidth()
									&& y >= positionValY && y <= positionValY + view.getHeight()) {
								view.setBackgroundColor(Color.parseColor("#f25646"));
								
								if(!changeDragItemLayoutList.contains(view)) {
									// The cast needs leaf containers to be LinearLayouts.
									changeDragItemLayoutList.add((LinearLayout) view);
								}
								
								CommonUtil.e(TAG, "List add view!! now count = " + changeDragItemLayoutList.size());
							} else {
								view.setBackgroundColor(Color.WHITE);
								
								if(changeDragItemLayoutList.contains(view)) {
									changeDragItemLayoutList.remove((LinearLayout) view);
								}
								
								LOG.e(TAG, "List remove view!! now count = " + changeDragItemLayoutList.size());
							}
						}
					}
				}
			}
		}
	}
	
	private void setNullDragView() {
		// Ends a drag on ACTION_UP. If a container is highlighted, the dragged cell and the cell
		// in the first highlighted container swap both images and path tags. Then every container
		// background goes back to white, the source cell is made visible at full alpha again, and
		// the floating window is removed and its bitmap recycled. It does nothing if no drag copy
		// exists.
		if (dragImgView != null) {
			
			if (changeDragItemLayoutList != null && changeDragItemLayoutList.size() > 0) {
				for(int i = 0; i < imgViewTouchList.size(); i++) {
					// The target is found by matching the id of the first child of the first
					// highlighted container against the cells, so each container's first child
					// must be its cell.
					if(changeDragItemLayoutList.get(0).getChildAt(0).getId() == imgViewTouchList.get(i).getId()) {
						ImgViewTouch imgViewTouch = (ImgViewTouch) dragImgView.getTag();
						
						if(((BitmapDrawable) imgViewTouch.getDrawable()).getBitmap() != null && !((BitmapDrawable) imgViewTouch.getDrawable()).getBitmap().isRecycled()) {
							((BitmapDrawable) imgViewTouch.getDrawable()).getBitmap().recycle();
						}
						
						// Before the tags swap, each cell is decoded from the other's path. With
						// cell A tagged pathA and target B tagged pathB, A gets the decode of
						// pathB and B gets the decode of pathA; the tag swap below then leaves A
						// tagged pathB and B tagged pathA, so each tag again matches the image
						// shown.
						imgViewTouch.setImageBitmap(checkImageRotate(imgViewTouchList.get(i).getTag().toString()));
						
						if(((BitmapDrawable) imgViewTouchList.get(i).getDrawable()).getBitmap() != null && !((BitmapDrawable) imgViewTouchList.get(i).getDrawable()).getBitmap().isRecycled()) {
							((BitmapDrawable) imgViewTouchList.get(i).getDrawable()).getBitmap().recycle();
						}
						
						imgViewTouchList.get(i).setImageBitmap(checkImageRotate(imgViewTouch.getTag().toString()));
						// The dragged cell's old path is saved here, because the next line
						// overwrites its tag.
						String dragItemImgUriTag = imgViewTouch.getTag().toString();
						
						imgViewTouch.setTag(imgViewTouchList.get(i).getTag().toString());
						imgViewTouchList.get(i).setTag(dragItemImgUriTag);
						
						imgViewTouch.postInvalidate();
						dragImgView.postInvalidate();
						
						// Cleared after a swap, so the next drag starts with no targets.
						changeDragItemLayoutList.clear();
						
						break;
					}
				}
			}
			
			// The same tree walk as in doDragView sets every container background back to white,
			// whether or not a swap happened.
			final int childCnt = viewTouchImageContentLayout.getChildCount();
			
			for(int i = 0; i < childCnt; i++) {
				LinearLayout childLayout = (LinearLayout) viewTouchImageContentLayout.getChildAt(i);
				
				int cntOfChild = childLayout.getChildCount();
				
				for(int j = 0; j < cntOfChild; j++) {
					View view = childLayout.getChildAt(j);
					
					if(view.getTag() != null && view.getTag().equals(getString(R.string.gather_image_templet_content_parents))) {
						LOG.d(TAG, "getTag = parents_layout!");
						if(view instanceof LinearLayout) {
							int childChildCnt = ((LinearLayout) view).getChildCount();
							
							for(int s = 0; s < childChildCnt; s++) {
								View parentsView = ((LinearLayout) view).getChildAt(s);
								
								if(parentsView.getTag() != null && parentsView.getTag().equals(getString(R.string.gather_image_templet_content_parents))) {
									if(parentsView instanceof LinearLayout) {
										int parentsChildCnt = ((LinearLayout) parentsView).getChildCount();
										
										for(int k = 0; k < parentsChildCnt; k++) {
											View parentsChildView = ((LinearLayout) parentsView).getChildAt(k);
											
											parentsChildView.setBackgroundColor(Color.WHITE);
										}
									}
									
								} else {
									parentsView.setBackgroundColor(Color.WHITE);
								}
							}
						}
						
					} else {
						view.setBackgroundColor(Color.WHITE);
					}
				}
			}
			
			ImgViewTouch imgViewTouch = (ImgViewTouch) dragImgView.getTag();
			
			// Full alpha is set on whatever drawable the cell holds now, which is the newly
			// decoded image after a swap.
			drawable = imgViewTouch.getDrawable();
			drawable.setAlpha(255);
			imgViewTouch.postInvalidate();
			imgViewTouch.setVisibility(View.VISIBLE);
			
			// The floating copy's bitmap is recycled, and then its window is removed.
			if(((BitmapDrawable) dragImgView.getDrawable()).getBitmap() != null && !((BitmapDrawable) dragImgView.getDrawable()).getBitmap().isRecycled()) {
				((BitmapDrawable) dragImgView.getDrawable()).getBitmap().recycle();
			}
			
			_windowManager.removeView(dragImgView);
			dragImgView = null;
			
			// Cleared so the next drag needs a fresh ACTION_DOWN on a cell.
			if(view != null) {
				view = null;
			}
		}
	}
}
