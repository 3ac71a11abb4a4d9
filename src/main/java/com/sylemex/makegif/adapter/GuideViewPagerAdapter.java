/*
 * Feeds the guide ViewPager with ImageViews created on demand and removed when the pager drops
 * them; the page count repeats the seven images three times.
 */
package com.sylemex.makegif.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrilin.maker.R;

/**
 * 가이드 화면. 7 장 (0~3: GIF 만들기, 4~6: 사진 합성) 을 3 번 이어 붙여 양쪽으로 넘길 수 있게 한다.
 */
public class GuideViewPagerAdapter extends PagerAdapter {

	private static final int[] GUIDE_PAGES = {
			R.drawable.guide_page_01, R.drawable.guide_page_02, R.drawable.guide_page_03, R.drawable.guide_page_04,
			R.drawable.guide_page_05, R.drawable.guide_page_06, R.drawable.guide_page_07 };
	private static final int REPEAT = 3;

	private final Context context;

	public GuideViewPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// 7 images times 3 gives 21 pages.
		return GUIDE_PAGES.length * REPEAT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Position wraps modulo 7, so position 10 shows index 3, guide_page_04, just as positions
		// 3 and 17 do.
		page.setImageResource(GUIDE_PAGES[position % GUIDE_PAGES.length]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
