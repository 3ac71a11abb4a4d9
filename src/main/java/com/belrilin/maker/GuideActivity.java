/*
 * Guide screen that pages through seven help pages in a ViewPager and keeps two tab buttons and a
 * row of dot indicators in step with the page shown. The pager starts at item COUNT, and
 * onPageSelected moves any position outside the band COUNT to 2*COUNT-1 back into it without
 * animation, which lets swiping wrap around. Pages 0 to 3 belong to the GIF tab and pages 4 to 6
 * to the gather-image tab; tapping a tab jumps to its first page. initPageMark builds one dot per
 * page and starts with the first one highlighted.
 */
package com.belrilin.maker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.sylemex.makegif.adapter.GuideViewPagerAdapter;
import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.LocaleHelper;

public class GuideActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Number of real guide pages. Pager positions COUNT to 2*COUNT-1 (7 to 13) form the band where
	 * pages are shown and dots are updated.
	 */
	private final int COUNT = 7;

	private Button backBtn;
	private ToggleButton gifBtn;
	private ToggleButton gatherImgBtn;
	private ImageView gifBtnIcon;
	private ImageView gifBtnUnderbar;
	private ImageView gatherImgBtnIcon;
	private ImageView gatherImgBtnUnderbar;

	/**
	 * Id of the tab button that matches the current page, updated on each page selection.
	 */
	private int currentContentsId = 0;

	private ViewPager viewPager;
	private LinearLayout pageMark;
	private GuideViewPagerAdapter guideViewPagerAdapter;

	/**
	 * Index, 0 to COUNT-1, of the dot currently highlighted, so the next selection can clear it.
	 */
	private int prevPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
		setContentView(R.layout.guide_view_layout);

		backBtn = (Button)findViewById(R.id.guide_view_top_bar_back_button);
		gifBtn = (ToggleButton)findViewById(R.id.guide_view_move_gif_button);
		gatherImgBtn = (ToggleButton)findViewById(R.id.guide_view_gather_jpg_button);

		gifBtnIcon = (ImageView)findViewById(R.id.guide_view_move_gif_button_icon);
		gifBtnUnderbar = (ImageView)findViewById(R.id.guide_view_move_gif_button_underbar);

		gatherImgBtnIcon = (ImageView)findViewById(R.id.guide_view_gather_jpg_button_icon);
		gatherImgBtnUnderbar = (ImageView)findViewById(R.id.guide_view_gather_jpg_button_underbar);

		backBtn.setOnClickListener(this);
		gifBtn.setOnClickListener(this);
		gatherImgBtn.setOnClickListener(this);

		gifBtnIcon.setImageResource(R.drawable.icon_main_1_3);
		gifBtnIcon.setAlpha(1.0f);
		gifBtnUnderbar.setVisibility(View.VISIBLE);

		pageMark = (LinearLayout)findViewById(R.id.page_mark);

		guideViewPagerAdapter = new GuideViewPagerAdapter(getApplicationContext());
		viewPager = (ViewPager)findViewById(R.id.pager);
		viewPager.setAdapter(guideViewPagerAdapter);

		// Starts in the middle band before the listener is attached, so no selection callback runs
		// for this first move.
		viewPager.setCurrentItem(COUNT);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Out-of-band positions are shifted by COUNT without animation, and that move
				// calls this method again with the in-band position. For example, swiping left
				// from 7 gives 6, which jumps to 13, and the nested call lights dot 6. Position 14
				// jumps to 7, which lights dot 0.
				if (position < COUNT){
					viewPager.setCurrentItem(position + COUNT, false);
				}else if(position >= COUNT * 2){
					viewPager.setCurrentItem(position - COUNT, false);
				}else{
					// In-band positions map to page indexes; for example, 10 gives dot 3.
					position = position - COUNT;
					pageMark.getChildAt(prevPosition).setBackgroundResource(R.drawable.page_not);
					pageMark.getChildAt(position).setBackgroundResource(R.drawable.page_select);

					prevPosition = position;
				}

				// Tabs follow the page index. For a redirected position, this outer call still
				// sees the raw value: 6 selects the gather tab directly, while 14 matches neither
				// range and the nested call with 7 sets the GIF tab.
				if (0 <= position && position < 4){
					currentContentsId = gifBtn.getId();

					gifBtnIcon.setImageResource(R.drawable.icon_main_1_3);
					gifBtnIcon.setAlpha(1.0f);
					gifBtnUnderbar.setVisibility(View.VISIBLE);

					gatherImgBtnIcon.setImageResource(R.drawable.icon_main_2_1);
					gatherImgBtnIcon.setAlpha(0.3f);
					gatherImgBtnUnderbar.setVisibility(View.INVISIBLE);
				}else if (4 <= position && position <= 6){
					currentContentsId = gatherImgBtn.getId();

					gatherImgBtnIcon.setImageResource(R.drawable.icon_main_2_3);
					gatherImgBtnIcon.setAlpha(1.0f);
					gatherImgBtnUnderbar.setVisibility(View.VISIBLE);

					gifBtnIcon.setImageResource(R.drawable.icon_main_1_1);
					gifBtnIcon.setAlpha(0.3f);
					gifBtnUnderbar.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		initPageMark();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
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
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.guide_view_top_bar_back_button:
				finish();
				break;

			case R.id.guide_view_move_gif_button:
				// Item 0 is out of band, so onPageSelected redirects it to 7, the first page.
				viewPager.setCurrentItem(0);

				gifBtnIcon.setImageResource(R.drawable.icon_main_1_3);
				gifBtnIcon.setAlpha(1.0f);
				gifBtnUnderbar.setVisibility(View.VISIBLE);

				gatherImgBtnIcon.setImageResource(R.drawable.icon_main_2_1);
				gatherImgBtnIcon.setAlpha(0.3f);
				gatherImgBtnUnderbar.setVisibility(View.INVISIBLE);
				break;

			case R.id.guide_view_gather_jpg_button:
				// onPageSelected redirects this to 11, the fifth page, which also lights dot 4.
				viewPager.setCurrentItem(4);

				gatherImgBtnIcon.setImageResource(R.drawable.icon_main_2_3);
				gatherImgBtnIcon.setAlpha(1.0f);
				gatherImgBtnUnderbar.setVisibility(View.VISIBLE);

				gifBtnIcon.setImageResource(R.drawable.icon_main_1_1);
				gifBtnIcon.setAlpha(0.3f);
				gifBtnUnderbar.setVisibility(View.INVISIBLE);

				break;
		}
	}

	private void initPageMark(){
		// Dots are added in page order so that child index i matches page index i in
		// onPageSelected.
		for (int i = 0; i < COUNT; i++){
			ImageView iView = new ImageView(getApplicationContext());
			iView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			if (i == 0){
				iView.setBackgroundResource(R.drawable.page_select);
			}else{
				iView.setBackgroundResource(R.drawable.page_not);
			}
			pageMark.addView(iView);
		}

		// Matches the dot highlighted for i == 0.
		prevPosition = 0;
	}
}
