/*
 * Shows a GIF file inside a WebView by generating a small HTML page whose img tag points at the
 * file, so the web engine plays the animation. loadGif reads only the image's pixel size, stores
 * it and loads the page. onMeasure later uses that size to choose the view's dimensions and the
 * WebView's initial zoom so the whole image fits the parent. The width and height percentages are
 * written into the HTML when loadGif runs, so setPerWidth and setPerHeight must be called before
 * it to take effect. unloadGif blanks the page and drops the held bitmap.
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
import android.view.View;
import android.webkit.WebView;

import com.sylemex.makegif.util.CommonUtil;

public class GifView2 extends WebView
{
    /**
     * Gif 애니메이션 기본 가로길이 비율
     */
    public static final float PERCENT_WIDTH_DEFAULT = 100;

    public static final float PERCENT_HEIGHT_PORTRAIT_512 = 95.5f;
    public static final float PERCENT_HEIGHT_PORTRAIT_384 = 94;
    public static final float PERCENT_HEIGHT_LANDSCAPE_512 = 95.5f;
    public static final float PERCENT_HEIGHT_LANDSCAPE_384 = 94;

    public static final float PERCENT_HEIGHT_DEFAULT = 100;

    /**
     * Landscape 인 가로 길이 비율
     */
    public static final float PERCENT_WIDTH_LANDSCAPE = 100;

    private static final String TAG = "GifView";
    Bitmap firstImage;
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    private String mGifPath;

    private float perWidth = PERCENT_WIDTH_DEFAULT;
    private float perHeight = PERCENT_HEIGHT_DEFAULT;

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

    public GifView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public GifView2(Context context)
    {
        this(context, null);
    }

    public String getGifPath() {
        return mGifPath;
    }

    public void loadGif(String path)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Only the file header is decoded here, so outWidth and outHeight give the image size
        // without loading pixels; onMeasure reads the two fields copied from them.
        opt.inJustDecodeBounds = true;
        firstImage = BitmapFactory.decodeFile(path, opt);

        mImageWidth = opt.outWidth;
        mImageHeight = opt.outHeight;

        CommonUtil.d(TAG, "Loading " + path);
        String html = "<html><BODY><div style='margin:0px 0px 0px 0px;' align='top'><table><tr><td><img src=\"" + path + "\" width=\"" + perWidth + "%\" height=\"" + perHeight + "%\" ></td></tr></table></div> </BODY></html>";
        // The base URL is the external storage root, so a relative path in the img tag resolves
        // against that directory.
        loadDataWithBaseURL("file://" + Environment.getExternalStorageDirectory(), html, "text/html", "utf-8","");
        mGifPath = path;
    }

    public void unloadGif() {
        clearCache(true);
        clearHistory();
        clearView();
        loadUrl("");

        // firstImage is null until loadGif assigns it and again after this block, so calling
        // unloadGif twice does not recycle anything twice.
        if ( firstImage != null )
        {
            firstImage.recycle();
            firstImage = null;
        }

        System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without passing the event to WebView consumes every touch, so the user
        // cannot scroll or zoom the page.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Sizes are read whatever the spec mode is, so a width spec of size 0 shrinks the view to
        // 0 by 0 through the fitting checks below.
        float parent_width = MeasureSpec.getSize(widthMeasureSpec);
        float parent_height = MeasureSpec.getSize(heightMeasureSpec);

        /* Initial Scale 계산 부분 */

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scaledDensity;
        // Screens taller than 900 pixels show the image at its dp size and shorter ones at 70
        // percent of it; the factor is then multiplied by pixels per dp, so density 2.0 on a tall
        // screen gives 2.0.
        if ( dm.heightPixels > 900 )
            scaledDensity = 1.0f;
        else
            scaledDensity = 0.7f;

        scaledDensity = scaledDensity * TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, dm);

        float scaleImgWidth = mImageWidth * scaledDensity;
        float scaleImgHeight = mImageHeight * scaledDensity;
        int initialScale = (int)(100 * scaledDensity);

        float origImgWidth = scaleImgWidth;
        float origImgHeight = scaleImgHeight;

        // Fits to width first, then to height. Example: a 300 by 200 image at factor 2.0 is 600 by
        // 400 with scale 200; in a 480-wide parent the scale becomes 160 and the size 480 by 320.
        // If the parent is only 240 high, the scale becomes 120, measured against the unshrunk
        // height 400, and the size 360 by 240. The positive-size checks skip fitting before any
        // image is loaded, leaving 0 by 0.
        if ( parent_width < scaleImgWidth && scaleImgWidth > 0.0f) {
            initialScale = (int)(100 * scaledDensity * ( parent_width / origImgWidth ));
            scaleImgHeight = (int)(scaleImgHeight * ( (double) parent_width / scaleImgWidth) );
            scaleImgWidth = parent_width;
        }

        if ( parent_height < scaleImgHeight && scaleImgHeight > 0.0f)
        {
            initialScale = (int)(100 * scaledDensity * ( parent_height / origImgHeight ));
            scaleImgWidth = (int)(scaleImgWidth * ( (double) parent_height / scaleImgHeight) );
            scaleImgHeight = parent_height;
        }

        // The initial scale is the WebView zoom in percent, derived from the same ratios as the
        // measured box.
        setInitialScale(initialScale);


        setMeasuredDimension((int)scaleImgWidth, (int)scaleImgHeight);

    }
}
