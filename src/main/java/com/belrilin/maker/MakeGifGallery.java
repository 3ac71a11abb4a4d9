/*
 * Gallery screen for picking images to make a GIF, built on BaseGalleryActivity, which supplies
 * curGalleryType, curSortType, sortTypeNames, btnMakeGif, changeFragment and the click handlers
 * used here. onCreate marks the gallery type, inflates the layout, and then initUI sets up the
 * action bar, the sort and cancel buttons and the ad banner before changeFragment shows the
 * content. The sort button opens a single-choice dialog that maps the picked row to a SORT_TYPE
 * and swaps the content only when the sort actually changes.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MakeGifGallery extends BaseGalleryActivity {
    public static final String  TAG = "###" + MakeGifGallery.class.getSimpleName() + "###";
    // ActionBar 관련 참조 변수
    private Context             context;

    private View                customActionBar;
    private Button              btnSortType;
    private Button              btnBack;
    private Button              btnAllCancel;
    private TextView            txUploadTitle;

    // Admob 관련 참조 변수
    private AdView 			    adView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any base setup that runs there already sees MAKE_GIF.
		curGalleryType = GALLERY_TYPE.MAKE_GIF;
		super.onCreate(savedInstanceState);
		// Applies the entry transition for this screen; finish applies the matching exit
		// transition.
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.makegif_gallery_image);
        context = this;
		// initUI runs first so the views exist and curSortType is ALL by the time changeFragment
		// runs.
		initUI();
		changeFragment();
	}
    @Override
    protected void initUI() {
        // Base views are set up first, then this screen's action bar, layout and banner.
        super.initUI();
        initCustomActionBar();
        initLayout();
        initAdMobBanner();
    }
    public void initCustomActionBar() {
        customActionBar = findViewById(R.id.uploadCustomActionBar);
        txUploadTitle = (TextView) customActionBar.findViewById(R.id.txGalleryTitle);
        txUploadTitle.setText(getString(R.string.text_gallery_title));

        btnBack = (Button) customActionBar.findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedBackBtn();
            }
        });
        // Fills the inherited btnMakeGif field from the action bar; setImgMakeBtn uses this
        // reference and does nothing while it is still null.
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
        // Set after super.finish so the exit transition replaces the default one when the screen
        // closes.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }
    //레이아웃 초기화
    public void initLayout() {
        btnSortType = (Button) findViewById(R.id.makegif_gallery_image_sort_select_button);
        btnSortType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current sort's value is used as the preselected row, so getValue must match
                // the dialog positions 0 to 2.
                int defaultItem = curSortType.getValue();
                // 아래에서 객체를 생성하지 않고
                // AlertDialog.Builder.create 메소드를 참조로 반환 받아도 된다.
                AlertDialog.Builder diag = new AlertDialog.Builder(MakeGifGallery.this);
                diag.setSingleChoiceItems(sortTypeNames, defaultItem, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SORT_TYPE prev = curSortType;
                                // Row 0 maps to ALL, 1 to DATE and 2 to FOLDER; any other index
                                // leaves curSortType as it was, so nothing is reloaded.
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
                                // For example, picking DATE while on ALL updates the button label
                                // and reloads the content; picking the current sort only closes
                                // the dialog.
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
        //초기 설정
        curSortType = SORT_TYPE.ALL;
        // curSortType has just been reset to ALL, so the button starts with the ALL label every
        // time the layout is set up.
        setSelectSortTypeBtnText(btnSortType);
    }

    private void initAdMobBanner() {
        // The request comes from AdmobManager, so every banner in the app is built with the same
        // request settings.
        AdRequest request = AdmobManager.getAdRequest();
        adView = (AdView) findViewById(R.id.upload_banner);
        adView.loadAd(request);
    }

    public void setImgMakeBtn(int res) {
        // Guards against calls made before initCustomActionBar has assigned the button.
        if(btnMakeGif != null)
            btnMakeGif.setImageResource(res);
    }
}
