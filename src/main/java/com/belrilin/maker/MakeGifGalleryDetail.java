/*
 * Detail grid where the user picks images from the list held by MakeGIFApplication and sends the
 * chosen paths to EditActivity. The adapter keeps the selection. A tap toggles an item, new picks
 * stop at 200, and the Make GIF icon switches to its second image once two or more are selected.
 * onCreate must call loadData before initCustomActionBar and initLayout, because these read
 * strTitle and imgList. The upload panel methods slide a panel in or out and track its state in
 * bShowUploadPanel.
 */
package com.belrilin.maker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylemex.makegif.adapter.UploadDetailImageGridViewAdapter;
import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.AdmobManager;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MakeGifGalleryDetail extends  FragmentActivity {
	public static final String TAG                          = "###" + MakeGifGalleryDetail.class.getSimpleName() + "###";
	public static final String INTENT_EXTRA_DETAIL_VIEW_IMG_LIST 	= "INTENT_EXTRA_DETAIL_VIEW_IMG_LIST";
	public static final String INTENT_EXTRA_DETAIL_VIEW_TITLE 	= "INTENT_EXTRA_DETAIL_VIEW_TITLE";
    public static final int    REQ_CHOOSE_DIR       = 99;
    private ArrayList<UploadMediaItem> 	imgList;
    private Context 				context;
	private String					strTitle;

	private UploadDetailImageGridViewAdapter			gridViewAdapter;

	// UI 참조 변수
	private GridView 			gridView;
    
	private View				customActionBar;
    private TextView			txUploadTitle;
    private Button				btnBack;
    private Button				btnCancelAll;
    private ImageButton         ibMakeGif;
	private RelativeLayout layoutActionBar;
	FrameLayout bannerLayout;

    private LinearLayout		layoutUploadPanel;
    private LinearLayout		linearSelectFolder;
    private TextView			txUploadFolder;
    
    private LinearLayout		linearUploadFile;
    private TextView			txUploadFileCnt;
    
    private boolean				bShowUploadPanel;
	private boolean				bDetailView;

    // Admob 관련 참조 변수
	private AdView 			   adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.makegif_gallery_image_detail);
		context = this;
		// Stays false until the open animation of the upload panel has finished.
		bShowUploadPanel = false;
		// Must come before the layout setup, which needs the title and the image list loaded here.
		loadData();
		initCustomActionBar();
		initLayout();
		initAdMobBanner();
		// Only looks up the banner container; nothing is added to it here.
		CyAdBannerInit();
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Uses the same locale wrapping as the application, so this screen's resources follow
		// Constants.g_strlocale.
		super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
	}

	public void CyAdBannerInit() {
		bannerLayout = (FrameLayout)findViewById (R.id.bannerLayout);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(gridViewAdapter != null)
			gridViewAdapter = null;
	}
	public void loadData() {
		if(getIntent() != null) {
			// Only the title comes from the intent; the images are read from the application's
			// shared list.
			strTitle = getIntent().getStringExtra(INTENT_EXTRA_DETAIL_VIEW_TITLE);
			// The application's shared list is used by reference, so the adapter shows the same
			// items the gallery stored there. The cast only works if MakeGIFApplication is the
			// app's registered Application class.
			imgList = ((MakeGIFApplication)getApplicationContext()).getArrImageList();
		} else {
			// finish only asks for the screen to close; onCreate still goes on to build the views
			// after loadData returns.
			finish();
		}
	}
	// 레이아웃 초기화
	public void initLayout() {

      gridView = (GridView) findViewById(R.id.uploadImageGridViewDetail);
      // The adapter gets the grid and the same list instance, not a copy of it.
      gridViewAdapter = new UploadDetailImageGridViewAdapter(context, gridView, R.layout.makegif_gallery_image_detail_item, imgList);
      
      gridView.setAdapter(gridViewAdapter);
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

              // New picks stop at 200, but tapping an item that is already selected always toggles
              // it. For example, with 200 selected, tapping an unselected image only shows the
              // toast, and tapping a selected one drops the count to 199.
              if (gridViewAdapter.getSelectedImgCount() >= 200 && !gridViewAdapter.isSelected(position)) {
                  CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_gallery_toast_select_limit_over_50));
              } else {
                  gridViewAdapter.setSelectToggle(position);
                  gridViewAdapter.notifyDataSetChanged();
              }
              // Checked after every tap. The first pick leaves icon_main_1_1, and the second pick
              // switches it to icon_main_1_2.
              if(gridViewAdapter.getSelectedImgCount() >= 2)
                  ibMakeGif.setImageResource(R.drawable.icon_main_1_2);
              else
                  ibMakeGif.setImageResource(R.drawable.icon_main_1_1);
          }
      });

      gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
					// The adapter is refreshed only when scrolling stops; touch scrolling and
					// flinging are only logged.
					case SCROLL_STATE_IDLE :
		                  LOG.i("scroll", "SCROLL_STATE_IDLE");
		                  gridViewAdapter.fastRefresh();
						break;
					case SCROLL_STATE_TOUCH_SCROLL :
						LOG.i("scroll", "SCROLL_STATE_TOUCH_SCROLL");
						break;
					case SCROLL_STATE_FLING :
						LOG.i("scroll", "SCROLL_STATE_FLING");
						break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
      });
      btnCancelAll = (Button) findViewById(R.id.makegif_gallery_image_detail_all_cancle_button);
      btnCancelAll.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(gridViewAdapter != null) {
                  // Clearing the selection brings the count to zero, so the icon goes back to the
                  // one shown for fewer than two picks.
                  gridViewAdapter.selectedItemCancelAll();
                  gridViewAdapter.notifyDataSetChanged();
                  ibMakeGif.setImageResource(R.drawable.icon_main_1_1);
              }
          }
      });
    }
    public void initCustomActionBar() {
      customActionBar = findViewById(R.id.uploadCustomActionBar);
      layoutActionBar = (RelativeLayout)customActionBar.findViewById(R.id.layoutActionBar);
      txUploadTitle = (TextView)customActionBar.findViewById(R.id.txGalleryTitle);
      // A default title is set first and replaced only when loadData found a non-empty title.
      txUploadTitle.setText(getString(R.string.text_gallery_total_image_folder_title));
      if(!CommonUtil.isEmpty(strTitle))
          txUploadTitle.setText(strTitle);
      btnBack = (Button)customActionBar.findViewById(R.id.btnBack);
      btnBack.setVisibility(View.VISIBLE);
      btnBack.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }   
      });
      ibMakeGif = (ImageButton)customActionBar.findViewById(R.id.ibMakeGif);
      // Starts with the icon for fewer than two picks, since nothing is selected yet.
      ibMakeGif.setImageResource(R.drawable.icon_main_1_1);
      ibMakeGif.setVisibility(View.VISIBLE);
      ibMakeGif.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(gridViewAdapter != null) {
                  gridViewAdapter.getSelectedImagePath();
                  // At least two images are needed to make a GIF; with fewer, only a toast is
                  // shown.
                  if(gridViewAdapter.getSelectedImgCount() < 2) {
                      CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_gallery_toast_select_more_than_two));
                  } else {
                      Intent intent = new Intent(MakeGifGalleryDetail.this, EditActivity.class);
                      // If EditActivity is already in the task, the activities above it are closed
                      // and that instance gets the intent through onNewIntent instead of a new one
                      // being created.
                      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                      intent.putExtra("IS_LOCAL_DATA", true);
                      intent.putStringArrayListExtra("LOCAL_IMAGE_DATA", gridViewAdapter.getSelectedImagePath());
                      startActivity(intent);
                  }
              }

          }
      });
  }  
    
    private void initAdMobBanner() {
        AdRequest request = AdmobManager.getAdRequest();
        adView = (AdView)findViewById(R.id.makegif_gallery_image_detail_banner);
        adView.loadAd(request);
    }

    /**
     * layoutUploadPanel is never assigned here, so these panel methods need it set first or they
     * throw.
     */
    public void showUploadPanel() {
		// The animation is found by name at runtime; if no resource has that name, getIdentifier
		// returns 0 and loadAnimation throws.
		Animation openAnimation = AnimationUtils.loadAnimation(context, getResources().getIdentifier("tabhost_show", "anim", context.getPackageName()));
		
		openAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The flag turns true only when the animation ends, so it reads false while the
				// panel is still sliding in.
				bShowUploadPanel = true;
			}
		});
		
		layoutUploadPanel.setVisibility(View.VISIBLE);
		layoutUploadPanel.startAnimation(openAnimation);
    }
    
    
    public void hideUploadPanel() {

		Animation closeAnimation = AnimationUtils.loadAnimation(context, getResources().getIdentifier("tabhost_hide", "anim", context.getPackageName()));
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				layoutUploadPanel.setVisibility(View.GONE);
				bShowUploadPanel = false;
			}
		});
		// INVISIBLE right away keeps the panel from showing through; it becomes GONE, and the flag
		// turns false, only when the close animation ends.
		layoutUploadPanel.setVisibility(View.INVISIBLE);
		layoutUploadPanel.startAnimation(closeAnimation);
    }

	@Override
	public void finish() {
		super.finish();
		// Exit transition that mirrors the one applied in onCreate.
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}
}
