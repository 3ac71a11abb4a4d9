/*
 * Lists the device's JPEG and PNG images grouped by folder, with an all-images entry first, and
 * opens the folder detail screen for a tapped row. GalleryListAdapter builds the folder rows from
 * a MediaStore query. The adapter is created in SetGalleryListTask.onPostExecute, which starts on
 * the first window focus gain, or from onResume after a pause if no adapter exists yet. When
 * launched with IS_GATHER_IMAGE, a strip of selected thumbnails is shown; onNewIntent rebuilds it
 * from the list sent back by the detail screen, and the make button passes the selection on once
 * it holds more than one image. The tapped folder's images travel through the shared
 * ContentsBridgeClass cache, while the selection travels in intent extras.
 */
package com.belrilin.maker;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylemex.makegif.holder.GalleryViewHolder;
import com.sylemex.makegif.model.ContentsBridgeClass;
import com.sylemex.makegif.model.GatherImageItem;
import com.sylemex.makegif.model.MediaModel;
import com.sylemex.makegif.model.ParcelGatherImage;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.LocaleHelper;
import com.sylemex.makegif.util.MakeGifUtil;
import com.sylemex.module.gcm.CommonUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GalleryActivity extends ListActivity implements AbsListView.OnScrollListener {

    private static final String TAG = "###" + GalleryActivity.class.getSimpleName() + "###";

    Activity activity;	
	Context context;
	
	/**
	 * Wraps the base context with the locale from Constants.g_strlocale before any resource
	 * lookup, so strings and layouts loaded in onCreate already use that locale.
	 */
	@Override
	protected void attachBaseContext(Context baseContext) {
		super.attachBaseContext(LocaleHelper.setLocale(baseContext, Constants.g_strlocale));
	}
	
    //광고
    FrameLayout bannerLayout;

    private Button backBtn;

    /**
     * Read once in init from the launching intent. It decides whether the gather views are looked
     * up and wired, and whether clickItemAction forwards the selection; makeGatherImgBtn and the
     * three gather views stay null when it is false.
     */
    private boolean isGatherImg = false;
    /**
     * Current gather selection. It stays null until onNewIntent delivers a list, and each delivery
     * replaces it whole. Its thumbnail bitmaps are recycled in onDestroy.
     */
    private ArrayList<ParcelGatherImage> parcelGatherImgList = null;
    private Button makeGatherImgBtn;

    private LinearLayout gatherImgUseMainLayout;
    private LinearLayout gatherImgUseContentLayout;
    private TextView gatherImgUseText;

    private ListView listView;
    private GalleryListAdapter galleryListAdapter = null;
    /**
     * Holds a decoded thumbnail only between decoding and handing it to a row's ImageView, after
     * which it is reset to null, so onDestroy recycles only a bitmap still held here.
     */
    private static Bitmap thumbBitmap = null;
    /**
     * Set in onPause and consumed in onResume, so the folder list is reloaded only when returning
     * from a pause, not on the first resume after onCreate.
     */
    private boolean isPause = false;
    /**
     * Toggled by onScrollStateChanged; getView skips decoding thumbnails while it is true.
     */
    private boolean isScrolling = false;
    /**
     * Makes onWindowFocusChanged start the initial load task only on the first focus gain.
     */
    private boolean isLoadData = false;

    private SetGalleryListTask galleryListTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;
        
        // The locale is changed only when a saved language code exists and differs from the
        // default locale's string form; a null preference leaves the locale alone.
        String lang_code = CommonUtilities.getKeyValue(getApplicationContext(), "make_gif_pref_language_code");
        if (lang_code != null && !Locale.getDefault().toString().trim().equals(lang_code)) {
            MakeGifUtil.changeLocale(GalleryActivity.this, lang_code);
            LOG.d(TAG, "language code = " + lang_code);
        }

        // The layout must be set before init, which looks up its views by id.
        setContentView(R.layout.gallery_view_layout);

        init();
        
        //광고 배너
        CyAdBannerInit();   	
    }
	
	//광고 배너
	public void CyAdBannerInit() {
		bannerLayout = (FrameLayout) findViewById(R.id.bannerLayout);
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        CommonUtil.d(TAG, "onNewIntent!! is gather image = " + intent.getBooleanExtra("IS_GATHER_IMAGE", false));
        CommonUtil.d(TAG, "onNewIntent!! is gallery detail = " + intent.getBooleanExtra("IS_GALLERY_DETAIL", false));

        // The new intent's flag is checked, but the strip is touched only if
        // gatherImgUseMainLayout was found in init, which happens only when the activity itself
        // was launched in gather mode.
        if (intent.getBooleanExtra("IS_GATHER_IMAGE", false)) {

            CommonUtil.d(TAG, "gather image!!");

            if (gatherImgUseMainLayout != null) {

                CommonUtil.d(TAG, "gather image if!!");

                // The old selection and its strip views are cleared first, so the strip mirrors
                // exactly the list that follows. If IS_GALLERY_DETAIL is false, the selection is
                // left empty.
                if (parcelGatherImgList != null) {

                    parcelGatherImgList.clear();
                    gatherImgUseContentLayout.removeAllViews();
                    gatherImgUseText.setText("0");

                    CommonUtil.d(TAG, "parcelGatherImgList clear!!");
                }

                if (intent.getBooleanExtra("IS_GALLERY_DETAIL", false)) {

                    // Replaces the selection with the parcel list from the intent; this is null
                    // when the extra is absent, and then the strip stays empty.
                    parcelGatherImgList = intent.getParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST");

                    if (parcelGatherImgList != null) {

                        int idx = 0;
                        final int size = parcelGatherImgList.size();

                        for (idx = 0; idx   < size; idx++) {

                            CommonUtil.d(TAG, "gather image for!!");

                            // One GatherImageItem per selected image. The thumbnail view is tagged
                            // with its ParcelGatherImage so a tap can remove that entry from the
                            // list, and the item's main layout is tagged with the whole item view
                            // so removeView drops the entire item.
                            final GatherImageItem gatherImageItem = new GatherImageItem(getApplicationContext());

                            final LinearLayout gatherThumbMainLayout = (LinearLayout) gatherImageItem.findViewById(R.id.gallery_gather_image_item_main_layout);

                            final ImageView gatherThumbImg = (ImageView) gatherImageItem.findViewById(R.id.gallery_gather_image_item_thumbnail_imageview);
                            gatherThumbImg.setTag(parcelGatherImgList.get(idx));
                            gatherThumbImg.setImageBitmap(parcelGatherImgList.get(idx).getThumbImageData());

                            gatherThumbMainLayout.setTag(gatherImageItem);

                            gatherThumbMainLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (gatherImgUseContentLayout != null) {

                                        // ArrayList.remove(Object) removes the first entry equal
                                        // to the tagged image. The counter is then read from the
                                        // strip's child count, not from the list size.
                                        parcelGatherImgList.remove(gatherThumbImg.getTag());
                                        gatherImgUseContentLayout.removeView((View) gatherThumbMainLayout.getTag());
                                        gatherImgUseText.setText(Integer.toString(gatherImgUseContentLayout.getChildCount()));

                                    }

                                    // Falls back to the btn_moum background once one image or none
                                    // remains, matching the make button's rule that more than one
                                    // image is needed.
                                    if (parcelGatherImgList.size() <= 1) {
                                        makeGatherImgBtn.setBackgroundResource(R.drawable.btn_moum);
                                    }

                                }
                            });

                            if (gatherImgUseContentLayout != null) {
                                gatherImgUseContentLayout.addView(gatherImageItem);
                            }
                        }

                        // Shows the count at build time, for example "3", which with three images
                        // also selects the gallery_gather_image_btn background below.
                        gatherImgUseText.setText(Integer.toString(size));

                        if (parcelGatherImgList.size() >= 2) {
                            makeGatherImgBtn.setBackgroundResource(R.drawable.gallery_gather_image_btn);
                        }
                        else if (parcelGatherImgList.size() <= 1) {
                            makeGatherImgBtn.setBackgroundResource(R.drawable.btn_moum);
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!isPause) {
            isPause = true;
        }

        // Only when the activity is really finishing is the exit animation replaced by a slide
        // down, pairing with the slide up used in clickItemAction.
        if (isFinishing()) {
            if (Build.VERSION.SDK_INT >= 14) {
                // UP to bottom
                overridePendingTransition(R.anim.hold, R.anim.slide_down_from_top);
            }
        }

    }
    
    @Override
    protected void onStart() {
        super.onStart();

    }    

    @Override
    protected void onResume() {
        super.onResume();

        // After a pause, an existing adapter re-queries MediaStore, so images added or removed
        // meanwhile appear. If no adapter exists yet, for example when the pause came before the
        // first load finished, the load task is started instead.
        if (isPause) {
            isPause = false;

            if (galleryListAdapter != null) {

                galleryListAdapter.getFolderInfo();
                galleryListAdapter.notifyDataSetChanged();

            } else {
                galleryListTask = new SetGalleryListTask();
                // On API 11 and up the serial executor runs tasks one at a time; older versions
                // use plain execute().
                if (Build.VERSION.SDK_INT >= 11) {
                    galleryListTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    galleryListTask.execute();
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each selected thumbnail is recycled and detached from its item before the list is
        // cleared, releasing bitmap memory held by the selection.
        if (parcelGatherImgList != null && parcelGatherImgList.size() > 0) {

            for (int idx = 0, size = parcelGatherImgList.size(); idx < size; idx++) {
                if (parcelGatherImgList.get(idx) != null && parcelGatherImgList.get(idx).getThumbImageData() != null && !parcelGatherImgList.get(idx).getThumbImageData().isRecycled()) {
                    parcelGatherImgList.get(idx).getThumbImageData().recycle();
                    parcelGatherImgList.get(idx).setThumbImageData(null);
                }
            }

            parcelGatherImgList.clear();
            parcelGatherImgList = null;
        }

        if (galleryListAdapter != null && galleryListAdapter.mBucketList != null) {
            galleryListAdapter.mBucketList.clear();
            galleryListAdapter.mBucketList = null;
        }

        if (galleryListAdapter != null && galleryListAdapter.mDataList != null) {
            galleryListAdapter.mDataList.clear();
            galleryListAdapter.mDataList = null;
        }

        // The shared cache is emptied and reset, so no folder list outlives this screen through
        // ContentsBridgeClass.
        if (ContentsBridgeClass.getInstance().getCache() != null) {
            ContentsBridgeClass.getInstance().getCache().clear();
            ContentsBridgeClass.getInstance().setCache(null);
        }

        // Recycles a thumbnail still held in the static field, which happens only if getView did
        // not reach the point of handing it to a row.
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void init() {

        backBtn = (Button) findViewById(R.id.gallery_view_top_bar_back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	GalleryActivity.this.finish();
            }
        });

        // Only the launching intent sets gather mode; later intents arrive through onNewIntent and
        // do not change it.
        isGatherImg = getIntent().getBooleanExtra("IS_GATHER_IMAGE", false);

        if (isGatherImg) {
            makeGatherImgBtn = (Button) findViewById(R.id.gallery_view_top_bar_make_gather_image_button);
            makeGatherImgBtn.setOnClickListener(new View.OnClickListener() {
                @Override  
                public void onClick(View v) {
                    // Passes the selection on only when it exists and holds more than one image.
                    // For example, one selected image shows the toast, while two open
                    // GatherImageEditActivity. SINGLE_TOP with CLEAR_TOP reuses an existing
                    // instance of that screen and removes activities above it.
                    if (parcelGatherImgList != null && (parcelGatherImgList == null || parcelGatherImgList.size() > 1)) {

                        Intent intent = new Intent(GalleryActivity.this, GatherImageEditActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST", parcelGatherImgList);
                        
                        startActivity(intent);
                        
                    } else {
                        CommonUtil.viewToast(getApplicationContext(), getString(R.string.text_gallery_toast_select_more_than_two));
                    }
                }
            });
            makeGatherImgBtn.setVisibility(View.VISIBLE);

            gatherImgUseMainLayout = (LinearLayout) findViewById(R.id.gallery_view_gather_image_use_main_layout);
            gatherImgUseText = (TextView) findViewById(R.id.gallery_view_gather_image_use_select_text_03);
            gatherImgUseContentLayout = (LinearLayout) findViewById(R.id.gallery_view_gather_image_use_select_image_content_layout);

            if (!gatherImgUseMainLayout.isShown()) {
                gatherImgUseMainLayout.setVisibility(View.VISIBLE);
            }
        }

        // ListActivity requires its list to carry the android.R.id.list id.
        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnScrollListener(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CommonUtil.e(TAG, "listView item click!!");
                // The position indexes mBucketList directly, so position 0 is the all-images
                // entry. Rows exist only after onPostExecute has set the adapter.
                galleryListAdapter.clickItemAction(position);

            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The first focus gain starts the task that shows a progress dialog, waits off the main
        // thread, and then builds the adapter. Later focus changes do nothing because isLoadData
        // stays true.
        if (hasFocus) {
            if(!isLoadData) {
                isLoadData = true;

                if (galleryListTask != null) {
                    galleryListTask = null;
                }

                galleryListTask = new SetGalleryListTask();
                if (Build.VERSION.SDK_INT >= 11) {
                    galleryListTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    galleryListTask.execute();
                }

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // On becoming idle, the adapter is notified so visible rows rebind and decode the
        // thumbnails they skipped while scrolling.
        switch(scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                isScrolling = false;
                galleryListAdapter.notifyDataSetChanged();

                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                CommonUtil.d(TAG, "SCROLL_STATE_TOUCH_SCROLL");
                isScrolling = true;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                CommonUtil.d(TAG, "SCROLL_STATE_FLING");
                isScrolling = true;
                break;
        }

    }

    /**
     * Turns the MediaStore image list into one row per folder, with a cover thumbnail and image
     * count, and opens the detail screen with that folder's images when a row is clicked.
     */
    class GalleryListAdapter extends BaseAdapter {

        final String TAG = "###" + GalleryListAdapter.class.getSimpleName() + "###";

        /**
         * Per-folder rows after getFolderInfo, with the all-images entry at index 0 whenever any
         * image exists; each entry's count is its number of images.
         */
        ArrayList<MediaModel> mBucketList;  //폴더용
        /**
         * Every image whose file exists, in query order: folders alphabetically, newest first
         * inside each folder.
         */
        ArrayList<MediaModel> mDataList;    //이미지데이터용

        ArrayList<String> folderList = new ArrayList<String>();

        ContentResolver resolver = getContentResolver();
        HashMap<String, Integer> folderImgCnt = new HashMap<String, Integer>();     //이미지 개수
        HashMap<String, ArrayList<String>> folderImgId = new HashMap<String, ArrayList<String>>();
        HashMap<String, ArrayList<String>> folderImgData = new HashMap<String, ArrayList<String>>();
        HashMap<String, String> folderThumbImgData = new HashMap<String, String>();

        boolean isLoading = false;
        /**
         * An inSampleSize of 1 means the micro thumbnail is decoded without further downsampling.
         */
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * getFolderInfo runs synchronously here, so creating the adapter runs the MediaStore query
         * on the calling thread, which is the main thread when called from onPostExecute.
         */
        public GalleryListAdapter() {

            options.inSampleSize = 1;

            getFolderInfo();
        }

        @Override
        public int getCount() {
            return mBucketList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBucketList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            CommonUtil.i(TAG, "getView()");

            MediaModel mModel = (MediaModel) getItem(position);
            
        	GalleryViewHolder holder = null;

            isLoading = true;

                            /* ViewHolder를 통하여 속도 문제 해결. */
                if (convertView == null) {
                	holder = new GalleryViewHolder();

                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.gallery_view_item_layout, null);
                    
                    holder.thumbNail = (ImageView) convertView.findViewById(R.id.gallery_view_item_content_imageview);
                    holder.folderTitle = (TextView) convertView.findViewById(R.id.gallery_view_item_content_textview);

                    convertView.setTag(holder);
                } else {
                	holder = (GalleryViewHolder) convertView.getTag();
                }

                // The MediaStore id fetches the micro thumbnail, and the file path is used to read
                // the EXIF orientation.
                long id = mModel.getId();
                String filePath = mModel.getFile().toString();

                if (!isScrolling) {
                    // The thumbnail is rotated by the degrees CommonUtil derives from the EXIF
                    // orientation. If ExifInterface throws IOException, the thumbnail already
                    // fetched is still shown, unrotated.
                    try {
                        thumbBitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, options);

                        ExifInterface exif = new ExifInterface(filePath);
                        int orientationAttribute = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        int degrees = CommonUtil.exifOrientationToDegrees(orientationAttribute);

                        thumbBitmap = CommonUtil.rotate(thumbBitmap, degrees);

                    } catch (IOException e) {
                        LOG.printStackTrace(e);
                    }

                    // A null thumbnail falls back to the app icon.
                    if (thumbBitmap != null) {
                        holder.thumbNail.setImageBitmap(thumbBitmap);
                        thumbBitmap = null;
                    }
                    else {
                        holder.thumbNail.setImageResource(R.drawable.icon);	
                    }

                    setProgressBarIndeterminateVisibility(false);
                    holder.thumbNail.setVisibility(View.VISIBLE);
                    galleryListAdapter.notifyDataSetChanged();

                } else {
                    // While scrolling, the row's image is hidden and cleared and the title
                    // progress indicator is shown; the idle rebind fills the image in later.
                    setProgressBarIndeterminateVisibility(true);
                    holder.thumbNail.setVisibility(View.INVISIBLE);	
                    holder.thumbNail.setImageResource(0);
                }

            // Title is the folder name with its count, for example "Camera (12)".
            holder.folderTitle.setText(mModel.getBucketName() + " (" + mModel.getCount() + ")");

            return convertView;

        }

        /**
         * 클릭한 폴더에 들어 있는 이미지 정보 불러온다.
         * @param position
         */
        public final void clickItemAction(int position) {

            CommonUtil.d(TAG, "clickItemAction() position = " + position);
        	
            Intent goFolderIntent = new Intent(GalleryActivity.this, GalleryDetailActivity.class);
            
            goFolderIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // In gather mode the flag is always forwarded, but the selection only when it has at
            // least one image.
            if (isGatherImg) {
                goFolderIntent.putExtra("IS_GATHER_IMAGE", true); // 통합이미지로 넘어가기 위해 사용
                if (parcelGatherImgList != null && parcelGatherImgList.size() > 0) {
                    goFolderIntent.putParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST", parcelGatherImgList);
                }
            }

            // The cache is reset before being set, so the previous folder's list is dropped even
            // if building the new one fails.
            ContentsBridgeClass.getInstance().setCache(null);

            // Row 0 sends the full image list together with the all-images title. Other rows send
            // a list filtered by folder name and no FOLDER_NAME extra.
            if (position == 0) {																       //전체폴더일 경우										
                ContentsBridgeClass.getInstance().setCache(mDataList);
                goFolderIntent.putExtra("FOLDER_NAME", mBucketList.get(0).getBucketName()); //전체폴더 타이틀 전송
            } else {
                ContentsBridgeClass.getInstance().setCache(filterByBucket((MediaModel) galleryListAdapter.getItem(position)));
            }

            startActivity(goFolderIntent);
            if (Build.VERSION.SDK_INT >= 14) {
                // Bottom to up
                overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.hold);
            }

        }

        /**
         * 폴더 정보 불러오기
         */
        private void getFolderInfo() {

            try {
                mBucketList = new ArrayList<MediaModel>();
                mDataList = new ArrayList<MediaModel>();
                
                HashMap<String, Integer> mHash = new HashMap<String, Integer>();

                String projection[] = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                };

                // JPG or PNG 만 가지고 온다.
                String selection = MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?";
                String selectionArgs[] = { "image/jpeg", "image/png", };
                // Folder names sort case-insensitively, and images inside a folder sort newest
                // first, so the first image the loop meets for each folder becomes that folder's
                // cover.
                String sortOrder = "lower(" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ") ASC" + ", " + MediaStore.Images.Media.DATE_MODIFIED + " DESC";

                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

                if (cursor != null && cursor.moveToFirst()){

                    do {
                    	MediaModel mInfo = new MediaModel(getApplicationContext());

                        mInfo.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                        mInfo.setFile(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        mInfo.setBucketName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));

                        // MediaStore rows whose file no longer exists are skipped and counted
                        // nowhere.
                        if(mInfo.getFile().exists()) {

                            mDataList.add(mInfo);

                            //이미 있는 폴더일 경우
                            if (mHash.containsKey(mInfo.getBucketName())) {

                                // mHash maps a folder name to that folder's index in mBucketList.
                                // Folders are keyed by display name only, so two folders with the
                                // same name are counted as one row.
                                int position = mHash.get(mInfo.getBucketName());
                                MediaModel tmpInfo = mBucketList.get(position);
                                tmpInfo.setCount(tmpInfo.getCount() + 1);

                            } else {

                            	MediaModel newInfo = new MediaModel(getApplicationContext());

                                //폴더 타이틀
                                newInfo.setId(mInfo.getId());
                                newInfo.setFile(mInfo.getFile());
                                newInfo.setBucketName(mInfo.getBucketName());
                                newInfo.setCount(1);

                                // The index stored is the size before the add, which is the new
                                // entry's position. For example, images A and B in Camera and C in
                                // Download give [Camera(2), Download(1)] and {Camera:0,
                                // Download:1}.
                                mHash.put(newInfo.getBucketName(), mBucketList.size());
                                mBucketList.add(newInfo);
                            }
                        }

                    } while (cursor.moveToNext());
                }

                if(cursor != null)
                    cursor.close();

                // mHash can be cleared before the insert at index 0 shifts every folder index,
                // because it is not used afterwards.
                mHash.clear();

                //전체 이미지폴더 정보 만듬
                if (mBucketList.size() > 0) {

                	// The all-images entry borrows the first folder's cover and counts every
                	// image. The example above becomes [All(3), Camera(2), Download(1)]. Nothing
                	// is inserted when no image exists.
                	MediaModel allFolder = new MediaModel(GalleryActivity.this);
                    allFolder.setId(mBucketList.get(0).getId());
                    allFolder.setFile(mBucketList.get(0).getFile());
                    allFolder.setBucketName(getString(R.string.text_gallery_total_image_folder_title));
                    allFolder.setCount(mDataList.size());

                    mBucketList.add(0, allFolder);
                }

            } catch(Exception e) {
                // Any exception is only logged; the lists keep whatever was added before it was
                // thrown.
                LOG.printStackTrace(e);
            }
        }

        /**
         * Linear scan that keeps mDataList's order, so the folder's images stay newest first.
         */
        private ArrayList<MediaModel> filterByBucket(MediaModel item) {

            ArrayList<MediaModel> list = new ArrayList<MediaModel>();
            
            for (int i = 0, size = mDataList.size(); i < size; i++) {

                if (mDataList.get(i).getBucketName().equals(item.getBucketName())){
                    list.add(mDataList.get(i));
                }
            }

            return list;
        }	

    }

    /**
     * Shows a progress dialog, waits 300 ms on a background thread, and then builds and attaches
     * the adapter on the main thread.
     */
    class SetGalleryListTask extends AsyncTask<Void, Void, Integer> {

        ProgressDialog progressDialog = null;

        @Override
        protected Integer doInBackground(Void... params) {

            try {

                // Apart from this pause, the background step does no work and returns 0 as shown.
                Thread.sleep(300);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return 0;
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

            // Any result other than -1 creates the adapter, which performs the MediaStore query
            // here on the main thread, and then the dialog is dismissed.
            if (result != -1) {

                galleryListAdapter = new GalleryListAdapter();
                listView.setAdapter(galleryListAdapter);
                galleryListAdapter.notifyDataSetChanged();
                dismissDialog();
            }
            else {
                cancel(false);
            }

        }

        /**
         * Reuses the dialog if one exists. The custom layout is set after show(). Any exception,
         * for example when the activity window is gone, is logged and the reference dropped.
         */
        private void showDialog() {
            try {
                if(progressDialog == null){
                    progressDialog = new ProgressDialog(GalleryActivity.this);
                }
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                progressDialog.setContentView(R.layout.progress_dialog_with_text);
            }catch(Exception e){
                LOG.printStackTrace(e);
                progressDialog = null;
            }
        }

        /**
         * The dialog is dismissed only if it is showing, and the reference is then cleared so the
         * next showDialog creates a fresh one.
         */
        private void dismissDialog() {
            try{
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }catch(Exception e){
                LOG.printStackTrace(e);
                progressDialog = null;
            }
        }

    }

}
