/*
 * Gallery screen for picking images in collage mode, built on BaseGalleryActivity, whose fields
 * curGalleryType, curSortType, sortTypeNames and btnMakeGif it uses. onCreate fixes the gallery
 * type, builds the action bar, the sort and cancel-all buttons and a banner ad, then calls
 * changeFragment to show images for the current sort type. Sort changes go through a single-choice
 * dialog. The fragment is rebuilt only when the chosen type differs from the old one.
 */
package com.belrilin.maker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylemex.makegif.util.AdmobManager;
import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.LocaleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GalleryActivity2 extends BaseGalleryActivity {
	public static final String TAG = "###" + GalleryActivity2.class.getSimpleName() + "###";

	private Button btnBack;
	private Button btnAllCancel;
	private Button btnSortType;

	private TextView txUploadTitle;
	private View customActionBar;
	private Context context;

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the collage type is already in place during the base
		// class's own creation steps.
		curGalleryType = GALLERY_TYPE.MAKE_COLLAGE;
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.makegif_gallery_image);

		context = this;

		initUI();

		// Must follow initUI: initLayout has just set curSortType to ALL, so the first fragment is
		// built for that sort type.
		changeFragment();
	}

	@Override
	protected void initUI() {
		super.initUI();

		// The action bar is built first because it assigns btnMakeGif, which setImgMakeBtn checks
		// for null.
		initCustomActionBar();
		initLayout();
		initAdMobBanner();
	}

	public void initCustomActionBar() {
		customActionBar = findViewById(R.id.uploadCustomActionBar);
		txUploadTitle = (TextView) customActionBar
				.findViewById(R.id.txGalleryTitle);
		txUploadTitle.setText(getString(R.string.text_gallery_title));

		btnBack = (Button) customActionBar.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GalleryActivity2.this.finish();
			}
		});

		btnMakeGif = (ImageButton) customActionBar.findViewById(R.id.ibMakeGif);
		btnMakeGif.setVisibility(View.VISIBLE);
		btnMakeGif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickedMakeGifBtn();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so these exit animations replace the default transition; the
		// back button goes through here too.
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with the app-wide locale before any resources are read, so
		// strings such as the gallery title follow that setting.
		super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
	}

	public void initLayout() {
		btnSortType = (Button) findViewById(R.id.makegif_gallery_image_sort_select_button);
		btnSortType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getValue supplies the index to preselect, so it must match the dialog's list
				// order, where index 0 is ALL, 1 is DATE and 2 is FOLDER.
				int defaultItem = curSortType.getValue();
				AlertDialog.Builder diag = new AlertDialog.Builder(GalleryActivity2.this);
				diag.setSingleChoiceItems(sortTypeNames, defaultItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SORT_TYPE prev = curSortType;
								switch (which) {
									case 0:
										curSortType = SORT_TYPE.ALL;
										break;
									case 1:
										curSortType = SORT_TYPE.DATE;
										break;
									case 2:
										curSortType = SORT_TYPE.FOLDER;
										break;
								}
								// Any other index leaves curSortType unchanged. Picking the entry
								// that is already active, e.g. index 1 while DATE is set, skips
								// the relabel and rebuild and only closes the dialog.
								if (prev != curSortType) {
									setSelectSortTypeBtnText(btnSortType);
									changeFragment();
								}
								dialog.dismiss();
							}
						});
				diag.show();
			}
		});

		btnAllCancel = (Button) findViewById(R.id.makegif_gallery_image_cancle_button);
		btnAllCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickedAllCancelBtn();
			}
		});

		// The sort type is reset to ALL each time the layout is built, and the button label is set
		// to match.
		curSortType = SORT_TYPE.ALL;
		setSelectSortTypeBtnText(btnSortType);
	}

	private void initAdMobBanner() {
		AdRequest adRequest = AdmobManager.getAdRequest();
		adView = (AdView) findViewById(R.id.upload_banner); // admob bannar view
		adView.loadAd(adRequest);
	}

	public void setImgMakeBtn(int resId){
		// Null until initCustomActionBar has run.
		if (btnMakeGif != null) {
			btnMakeGif.setImageResource(resId);
		}
	}
}
