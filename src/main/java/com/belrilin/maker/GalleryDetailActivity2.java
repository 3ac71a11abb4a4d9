/*
 * Shows a grid of images and lets the user pick between two and nine of them to pass to
 * GatherImageEditActivity. The title comes from the launching intent, but the image list is read
 * from the shared MakeGIFApplication object, so that list must be filled before this screen
 * starts. onCreate loads data before the action bar and grid are built, because both use it. Each
 * tap toggles a selection in the adapter and updates the make button's icon to show whether at
 * least two images are picked.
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
import com.sylemex.makegif.model.ParcelGatherImage;
import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.AdmobManager;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GalleryDetailActivity2 extends FragmentActivity {
	public static final String TAG = "###" + GalleryDetailActivity2.class.getSimpleName() + "###";

	/**
	 * Intent key for the action bar title; a missing or empty value keeps the default title.
	 */
	public static final String INTENT_EXTRA_DETAIL_VIEW_TITLE = "INTENT_EXTRA_DETAIL_VIEW_TITLE";
	public static final String INTENT_EXTRA_DETAIL_VIEW_IMG_LIST = "INTENT_EXTRA_DETAIL_VIEW_IMG_LIST";

	public static final int REQ_CHOOSE_DIR = 99;

	private Button btnBack;
	private Button btnCancelAll;
	private TextView txUploadFolder;
	private TextView txUploadFileCnt;
	private TextView txUploadTitle;

	private View customActionBar;
	private RelativeLayout layoutActionBar;
	private LinearLayout linearUploadFile;
	private LinearLayout linearSelectFolder;
	private LinearLayout layoutUploadPanel;

	private Context context;
	private GridView gridView;

	private UploadDetailImageGridViewAdapter gridViewAdapter;
	/**
	 * True only once the opening animation has finished and false once the closing one has; while
	 * either animation runs it keeps its previous value.
	 */
	private boolean bShowUploadPanel;
	private boolean bDetailView;

	private ImageButton ibMakeGif;

	private ArrayList<UploadMediaItem> imgList;

	private String strTitle;
	private AdView adView;

	FrameLayout bannerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.gather_gallery_image_detail);

		context = this;

		bShowUploadPanel = false;

		// Runs first because initCustomActionBar reads strTitle and initLayout hands imgList to
		// the adapter.
		loadData();

		initCustomActionBar();
		initLayout();
		CyAdBannerInit();
		initAdMobBanner();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
	}

	public void CyAdBannerInit() {
		bannerLayout = (FrameLayout) findViewById(R.id.bannerLayout);
	}

	private void initAdMobBanner() {
		AdRequest adRequest = AdmobManager.getAdRequest();
		adView = (AdView) findViewById(R.id.make_collage_view_banner); // admob bannar view
		adView.loadAd(adRequest);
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

		// Drops the adapter reference; the cancel-all and make button listeners check for null
		// before using it.
		if (gridViewAdapter != null) {
			gridViewAdapter = null;
		}
	}

	public void loadData() {
		if (getIntent() != null) {
			strTitle = getIntent().getStringExtra(INTENT_EXTRA_DETAIL_VIEW_TITLE);
			// Only the title travels in the intent; the images come from the list held by the
			// application object.
			imgList = ((MakeGIFApplication)getApplicationContext()).getArrImageList();
		}else{
			finish();
		}
	}

	public void initLayout() {
		gridView = (GridView) findViewById(R.id.uploadImageGridViewDetail);
		gridViewAdapter = new UploadDetailImageGridViewAdapter(context, gridView, R.layout.makegif_gallery_image_detail_item, imgList);
		gridView.setAdapter(gridViewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// Nine is the selection cap, and it only blocks adding. With nine picked, tapping
				// an unselected cell shows a toast and changes nothing, while tapping a picked
				// cell deselects it and leaves eight.
				if (gridViewAdapter.getSelectedImgCount() >= 9
						&& !gridViewAdapter.isSelected(position)) {
					CommonUtil.viewToast(
							getApplicationContext(),
							getString(R.string.text_gallery_toast_select_limit_over_9));
				} else {
					gridViewAdapter.setSelectToggle(position);
					gridViewAdapter.notifyDataSetChanged();
				}
				// Runs after every tap, blocked or not, so the icon follows the adapter's current
				// count: two or more shows the ready icon, fewer shows the default one.
				if (gridViewAdapter.getSelectedImgCount() >= 2) {
					ibMakeGif.setImageResource(R.drawable.icon_main_2_2);
				} else {
					ibMakeGif.setImageResource(R.drawable.icon_main_2_1);
				}
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						LOG.i("scroll", "SCROLL_STATE_IDLE");
						// The adapter's fastRefresh is called only when scrolling comes to rest;
						// touch scroll and fling just log.
						gridViewAdapter.fastRefresh();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						LOG.i("scroll", "SCROLL_STATE_TOUCH_SCROLL");
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						LOG.i("scroll", "SCROLL_STATE_FLING");
						break;
					default:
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
				if (gridViewAdapter != null) {
					gridViewAdapter.selectedItemCancelAll();
					gridViewAdapter.notifyDataSetChanged();

					// The icon is reset straight to the default state rather than recomputed from
					// the count after clearing.
					ibMakeGif.setImageResource(R.drawable.icon_main_2_1);
				}
			}
		});
	}

	public void initCustomActionBar() {
		customActionBar = findViewById(R.id.uploadCustomActionBar);
		layoutActionBar = (RelativeLayout) customActionBar.findViewById(R.id.layoutActionBar);
		txUploadTitle = (TextView) customActionBar.findViewById(R.id.txGalleryTitle);
		txUploadTitle.setText(getString(R.string.text_gallery_total_image_folder_title));
		// The default title is set first and replaced only when the intent supplied a non-empty
		// one.
		if (!CommonUtil.isEmpty(strTitle)) {
			txUploadTitle.setText(strTitle);
		}

		btnBack = (Button) customActionBar.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GalleryDetailActivity2.this.finish();
			}
		});

		ibMakeGif = (ImageButton) customActionBar.findViewById(R.id.ibMakeGif);
		// Starts in the default icon state, which the grid listener switches as the selection
		// count crosses two.
		ibMakeGif.setImageResource(R.drawable.icon_main_2_1);
		ibMakeGif.setVisibility(View.VISIBLE);
		ibMakeGif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gridViewAdapter != null) {
					gridViewAdapter.getSelectedImagePath();

					// With fewer than two picked, a toast is shown and the screen stays put; the
					// edit screen is only started with two to nine images.
					if (gridViewAdapter.getSelectedImgCount() < 2) {
						CommonUtil.viewToast(
								getApplicationContext(),
								getString(R.string.text_gallery_toast_select_more_than_two));
					} else {
						Intent intent = new Intent(GalleryDetailActivity2.this, GatherImageEditActivity.class);
						// If GatherImageEditActivity is already in the task, the activities above
						// it are cleared and the existing instance receives this intent instead of
						// a new one being created.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("IS_GALLERY_DETAIL", false);

						ArrayList<ParcelGatherImage> parcelGatherImgList = new ArrayList<ParcelGatherImage>();
						ArrayList<String> imgItem = gridViewAdapter.getSelectedImagePath();

						for(int i=0; i<imgItem.size(); i++){
							// Each path is wrapped with its list index as the first argument and
							// null as the third. For example, paths [a, b] become (0, a, null) and
							// (1, b, null), keeping the adapter's order.
							parcelGatherImgList.add(new ParcelGatherImage(i, imgItem.get(i), null));
						}

						intent.putParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST", parcelGatherImgList);

						startActivity(intent);
					}
				}
			}
		});
	}

	public void showUploadPanel() {
		Animation openAnimation = AnimationUtils.loadAnimation(context,
				getResources().getIdentifier("tabhost_show", "anim", context.getPackageName()));
		openAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The flag is set only when the animation ends, not when it starts.
				bShowUploadPanel = true;
			}
		});

		layoutUploadPanel.setVisibility(View.VISIBLE);
		layoutUploadPanel.startAnimation(openAnimation);
	}

	public void hideUploadPanel() {
		Animation closeAnimation = AnimationUtils.loadAnimation(context,
				getResources().getIdentifier("tabhost_hide", "anim", context.getPackageName()));
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutUploadPanel.setVisibility(View.GONE);
				bShowUploadPanel = false;
			}
		});

		// Set to INVISIBLE rather than GONE while animating, because a view with a running
		// animation is still drawn. It keeps its layout space until onAnimationEnd sets it to
		// GONE.
		layoutUploadPanel.setVisibility(View.INVISIBLE);
		layoutUploadPanel.startAnimation(closeAnimation);
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the closing transition uses the app's exit animations.
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}
}
