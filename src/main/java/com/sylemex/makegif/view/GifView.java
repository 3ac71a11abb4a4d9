/*
 * WebView that shows one GIF file through a generated HTML page and sizes itself to fit the image
 * inside its parent. loadGif reads only the image bounds, stores the width and height for
 * onMeasure, then loads HTML whose img tag uses the percentage width and height set beforehand.
 * onMeasure turns the stored size into a web zoom and view size, shrinking both when the image
 * would overflow. Touches are all consumed, and unloadGif clears the page and releases the bitmap.
 */
package com.sylemex.makegif.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.sylemex.makegif.util.CommonUtil;

public class GifView extends WebView {
	private static final String TAG = "GifView";

	/**
	 * Preset percentages for setPerWidth and setPerHeight; they take effect only at the next
	 * loadGif call.
	 */
	public static final float PERCENT_WIDTH_DEFAULT = 100; // 가로 100%
	public static final float PERCENT_HEIGHT_DEFAULT = 100; // 세로 100%
	public static final float PERCENT_WIDTH_LANDSCAPE = 100; // 가로 100%
	public static final float PERCENT_HEIGHT_LANDSCAPE_384 = 94f; //  세로 94%
	public static final float PERCENT_HEIGHT_LANDSCAPE_512 = 95.5f; //  세로 95.5%
	public static final float PERCENT_HEIGHT_PORTRAIT_384 = 94f; //  세로 94%
	public static final float PERCENT_HEIGHT_PORTRAIT_512 = 95.5f; //  세로 95.5%
	
	private String mGifPath;
	private int mImageHeight = 0;
	private int mImageWidth = 0;
	
	private float perWidth = PERCENT_WIDTH_DEFAULT;
	private float perHeight = PERCENT_HEIGHT_DEFAULT;
	
	Bitmap firstImage;
	
	public Bitmap getFirstImage() {
		return firstImage;
	}

	public float getPerWidth() {
		return perWidth;
	}

	public void setPerWidth(float perWidth) {
		this.perWidth = perWidth;
	}

	public float getPerHeight() {
		return perHeight;
	}

	public void setPerHeight(float perHeight) {
		this.perHeight = perHeight;
	}

	// 생성자(상속받았기 때문에..)
	public GifView(Context context) {
		this(context, null);
	}
	
	// 생성자(상속받았기 때문에..)
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}
	

	public String getGifPath() {
		return this.mGifPath;
	}

	public void loadGif(String gifPath) {
		// gif 이미지의 크기만 읽어온다
		BitmapFactory.Options o = new BitmapFactory.Options();
	    o.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, BitmapFactory decodes only the header and fills outWidth
	    // and outHeight; no pixel data is loaded.
	    firstImage = BitmapFactory.decodeFile(gifPath, o);
	    
		// 이미지 가로세로 길이 설정
		this.mImageWidth = o.outWidth;
		this.mImageHeight = o.outHeight;

		CommonUtil.d(TAG, "Loading " + gifPath);
		// perWidth and perHeight are baked into this HTML, so changing them later needs another
		// loadGif.
		String html = "<html><BODY><div style='margin:0px 0px 0px 0px;' align='top'><table><tr><td><img src=\"" + gifPath
				+ "\" width=\"" + perWidth + "%\" height=\"" + perHeight + "%\" ></td></tr></table></div> </BODY></html>";
		// The base URL is the external storage directory, so the img src path is resolved against
		// it.
		this.loadDataWithBaseURL("file://" + Environment.getExternalStorageDirectory(), html, "text/html", "utf-8", "");

		mGifPath = gifPath;
	}
	
	public void unloadGif() {
		clearCache(true);
		clearHistory();
		clearView();
		// Loading an empty URL replaces the displayed GIF so it stops showing.
		loadUrl("");
		
		if(firstImage!=null){
			firstImage.recycle();
			firstImage = null;
		}
		System.gc();
	}
	
	// 터치 이벤트를 모두 소비한다
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, so the page can never scroll or zoom by gesture.
		return true;
	}

	// 현재 보고 있는 화면 크기와 웹의 크기에 맞출 수 있도록...
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final float parent_width = MeasureSpec.getSize(widthMeasureSpec);
		final float parent_height = MeasureSpec.getSize(heightMeasureSpec);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		float wScale = 0.7f;
		// Screens taller than 900 pixels use a factor of 1.0, and others use 0.7, before the
		// density is applied.
		if (dm.heightPixels > 900) {
			wScale = 1.0f; // 화면 높이가 900px을 넘으면 zoom factor 1
		} else {
			wScale = 0.7f;
		}
		// Example: with wScale 1.0 at density 2.0, val is 2.0 and zoomVal is 200.
		float val = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, wScale, dm);

		// 원본 이미지 크기에 웹 zoom을 곱한다
		float origImgWidth = mImageWidth * val;
		float origImgHeight = mImageHeight * val;
		// 웹 zoom 값
		int zoomVal = (int) (val * 100);

		// 실제 이미지 크기는 이것이다
		float scaleImgWidth = origImgWidth;
		float scaleImgHeight = origImgHeight;

		float zoom = zoomVal; // 기본 zoom 비율

		// 실제 이미지 크기가 parent보다 크면 parent에 맞게 zoom
		if (parent_width < scaleImgWidth && scaleImgWidth > 0) {
			zoom = (int) (100 * val * (parent_width / origImgWidth)); // 비율 xx%
			scaleImgHeight = (int) (scaleImgHeight * ((double) parent_width / (double) scaleImgWidth));
			scaleImgWidth = parent_width; // scaleImgWidth x scaleImgHeight
		}
		if (parent_height < scaleImgHeight && scaleImgHeight > 0) {
			zoom = (int) (100 * val * (parent_height / origImgHeight)); // 비율 xx%
			scaleImgWidth = (int) (scaleImgWidth * ((double) parent_height / (double) scaleImgHeight));
			scaleImgHeight = parent_height; // scaleImgWidth x scaleImgHeight
		}

		// When nothing is loaded, the sizes stay 0, the view measures 0x0, and zoom stays val*100.
		this.setInitialScale((int) zoom);

		setMeasuredDimension((int) scaleImgWidth, (int) scaleImgHeight);
	}

}
