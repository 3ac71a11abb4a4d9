/*
 * Lets the user pick images from the device gallery in either a grid or a list, and serves as a
 * base class whose empty hooks subclasses fill in. setContentViewType must be called before the
 * view is created. onCreateView first looks for image data cached in the host BaseGalleryActivity;
 * if there is none, ImageListLoader queries MediaStore for JPEG and PNG files, groups them by
 * folder and by day, and stores the results back in the activity. initAdapter then builds the
 * screen. changeActivity passes the chosen paths to either the GIF editor or the collage editor,
 * depending on the activity's gallery type.
 */
package com.sylemex.makegif.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.sylemex.makegif.adapter.UploadDetailImageGridViewAdapter;
import com.sylemex.makegif.adapter.UploadViewBaseAdapter;
import com.sylemex.makegif.model.ParcelGatherImage;
import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.belrilin.maker.BaseGalleryActivity;
import com.belrilin.maker.EditActivity;
import com.belrilin.maker.GatherImageEditActivity;
import com.belrilin.maker.R;

import java.io.File;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class GalleryBaseSortFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private String TAG = "GalleryBaseSortFragment";

    /**
     * Set to the host activity in onCreateView. The loader uses it for the MediaStore query, the
     * progress dialog and the failure toast.
     */
    protected Context context;

    /**
     * The same host activity, cast to BaseGalleryActivity. It owns the cached lists and maps, so
     * another fragment in that activity can reuse them without querying again.
     */
    protected BaseGalleryActivity mainActivity;

    /**
     * Turns a creation time in milliseconds into a year-month-day key for byDateHashMap, using the
     * default time zone. Images taken on the same calendar day get the same key.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Every readable image found by the loader, or the activity's cached copy. It stays null until
     * one of those sources supplies it.
     */
    protected ArrayList<UploadMediaItem> allImgList;
    /**
     * One cover item per folder, with a synthetic all-images item at index 0; built by
     * extractBucketList.
     */
    protected ArrayList<UploadMediaItem> bucketList;
    /**
     * Maps a folder display name to its images. Images whose directory is the external storage
     * root are left out of this map.
     */
    protected HashMap<String, ArrayList<UploadMediaItem>> bucketHashMap;
    /**
     * Maps a day key from sdf to the images created on that day.
     */
    protected HashMap<String, ArrayList<UploadMediaItem>> byDateHashMap;

    /**
     * Chooses between the grid layout and the list layout. It has no default, so it must be set
     * before onCreateView runs.
     */
    protected CONTENT_VIEW_TYPE contentViewType;

    /**
     * At most one of gridView and listView is filled in by autoGetContentView, matching
     * contentViewType.
     */
    protected GridView gridView = null;
    protected ListView listView = null;

    /**
     * Created anew on each onCreateView. It only runs when the activity holds no cached list.
     */
    protected ImageListLoader imgListLoader = null;

    protected UploadDetailImageGridViewAdapter uploadDetailImageGridViewAdapter;

    /** 상태 체크 변수 */
    protected STATE state;

    public enum STATE {
        SELECT_FOLDER,
        SELECT_PICTURE
    }

    public enum CONTENT_VIEW_TYPE {
        GRID,
        LIST
    }

    /**
     * Filled in by refreshSwitchVar from the gallery type, and left at 0 for any other type.
     */
    protected int maxSelectImgCount = 0;
    /**
     * String resource id for the message shown when the selection limit is exceeded; 0 when no
     * limit applies.
     */
    protected int limitOverStrId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = null;

        view = getInflatedContentView(inflater, container);

        if (view == null) {
            LOG.e(TAG, "view is null");
            return view;
        }

        // A true result means contentViewType matched neither constant, so neither view field was
        // set.
        boolean error = autoGetContentView(view);

        if (error) {
            LOG.e(TAG, "Invalid contentViewType");
            return view;
        }

        // These assignments must come before the cache getters below, which read through
        // mainActivity. The cast assumes the host is a BaseGalleryActivity.
        context = getActivity();
        imgListLoader = new ImageListLoader();
        mainActivity = (BaseGalleryActivity) getActivity();

        // A null allImgList means no earlier load has succeeded. The other three values are read
        // here too, but only allImgList decides whether to load.
        allImgList = getCachedAllImgListFromActivity();
        bucketList = getCachedBucketImgListFromActivity();
        bucketHashMap = getCachedBucketHashMapFromActivity();
        byDateHashMap = getCachedByDateHashMapFromActivity();

        // 캐시된 목록이 없으면 이미지 목록을 새로 읽어온다
        if (allImgList == null) {
            // executeOnExecutor exists only from Honeycomb onward. The serial executor runs loader
            // tasks one after another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                imgListLoader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            } else {
                imgListLoader.execute();
            }
        } else {
            // Cached data is already in the fields, so the adapter can be built at once without a
            // progress dialog.
            initAdapter();
        }

        return view;
    }

    /**
     * Returns the inflated layout for contentViewType, or null if it matches neither case. A null
     * contentViewType throws NullPointerException here, because a switch on a null enum does that.
     */
    private View getInflatedContentView(LayoutInflater inflater, ViewGroup container) {

        View view = null;

        switch (contentViewType) {
            case GRID:
                view = inflater.inflate(R.layout.gallery_gridview_fragment, container, false);
                break;
            case LIST:
                view = inflater.inflate(R.layout.gallery_listview_fragment, container, false);
                break;
        }

        return view;
    }

    /**
     * Stores the grid or list found in the inflated view into its field. Returns true only when
     * contentViewType matches neither constant.
     */
    private boolean autoGetContentView(View view) {

        boolean error = false;

        switch (contentViewType) {
            case GRID:
                gridView = (GridView) view.findViewById(R.id.uploadImageGridView);
                break;
            case LIST:
                listView = (ListView) view.findViewById(R.id.uploadImageListView);
                break;
            default:
                error = true;
                break;
        }

        return error;
    }

    /**
     * Must be called before the fragment creates its view.
     */
    public void setContentViewType(CONTENT_VIEW_TYPE contentViewType) {
        this.contentViewType = contentViewType;
    }

    /**
     * Hook that runs once the data is ready, either from the cache in onCreateView or after a
     * successful load in onPostExecute.
     */
    protected void initAdapter() {

    }

    /**
     * These cache accessors hand values to and from the activity. They need mainActivity, which is
     * set only in onCreateView.
     */
    public void setCachedAllImgListToActivity(ArrayList<UploadMediaItem> allImgList) {
        this.mainActivity.setCachedAllImgList(allImgList);
    }

    public ArrayList<UploadMediaItem> getCachedAllImgListFromActivity() {
        return this.mainActivity.getCachedAllImgList();
    }

    /**
     * Despite its parameter name, this stores the per-folder cover list.
     */
    public void setCachedBucketImgListToActivity(ArrayList<UploadMediaItem> allImgList) {
        this.mainActivity.setCachedBucketImgList(allImgList);
    }

    public ArrayList<UploadMediaItem> getCachedBucketImgListFromActivity() {
        return this.mainActivity.getCachedBucketImgList();
    }

    public void setCachedBucketHashMapToActivity(HashMap<String, ArrayList<UploadMediaItem>> bucketHashMap) {
        this.mainActivity.setCachedBucketHashMap(bucketHashMap);
    }

    public HashMap<String, ArrayList<UploadMediaItem>> getCachedBucketHashMapFromActivity() {
        return this.mainActivity.getCachedBucketHashMap();
    }

    public void setCachedByDateHashMapToActivity(HashMap<String, ArrayList<UploadMediaItem>> byDateHashMap) {
        this.mainActivity.setCachedByDateHashMap(byDateHashMap);
    }

    public HashMap<String, ArrayList<UploadMediaItem>> getCachedByDateHashMapFromActivity() {
        return this.mainActivity.getCachedByDateHashMap();
    }

    public void reset() {

    }

    /**
     * Sets the selection limit from the activity's gallery type: 200 for GIFs and 9 for collages.
     * Any other type resets both fields to 0.
     */
    public void refreshSwitchVar() {
        switch (mainActivity.curGalleryType) {
            case MAKE_GIF:
                maxSelectImgCount = 200;
                limitOverStrId = R.string.text_gallery_toast_select_limit_over_50;
                break;
            case MAKE_COLLAGE:
                maxSelectImgCount = 9;
                limitOverStrId = R.string.text_gallery_toast_select_limit_over_9;
                break;
            default:
                maxSelectImgCount = 0;
                limitOverStrId = 0;
                break;
        }
    }

    /**
     * Scrolls whichever container this fragment created to the given adapter position. The other
     * field is null and is skipped.
     */
    public void moveContainerViewScroll(int selectIndex) {
        if (gridView != null) {
            gridView.setSelection(selectIndex);
        }

        if (listView != null) {
            listView.setSelection(selectIndex);
        }
    }

    protected void init() {

    }

    /** 이미지 목록 로더 작업을 취소하고 정리한다. */
    public void destroy() {
        if (imgListLoader != null) {
            imgListLoader.cancel(true);
            imgListLoader = null;
        }
    }

    /**
     * Empty hooks for subclasses to react to selection, make-result and cancel-all events.
     */
    public void callBackCaseSelectPicture() {

    }

    public void callBackMakeResult() {

    }

    public void callBackAllCancel() {

    }

    /**
     * Loads the gallery in three steps. onPreExecute resets the maps on the UI thread.
     * doInBackground fills them and builds the folder list. onPostExecute publishes everything to
     * the fragment and the activity, but only on success.
     */
    public class ImageListLoader extends AsyncTask<Void, Void, ArrayList<UploadMediaItem>> {

        /**
         * Modal progress dialog, shown only when context is set.
         */
        private ProgressDialog diag;

        /**
         * Built up in the background and copied into allImgList only when the load succeeds, so a
         * failed load leaves the earlier value in place.
         */
        private ArrayList<UploadMediaItem> _allImgList;

        /**
         * Compares folder names with the default-locale Collator. The comparator only acts when
         * the first argument is an UploadMediaItem and returns 0 otherwise. String.valueOf turns a
         * null name into the text "null".
         */
        private final Comparator<Object> m_comparator_name = new Comparator<Object>() {

            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                if (object1 instanceof UploadMediaItem) {
                    result = collator.compare(String.valueOf(((UploadMediaItem) object1).getBucketName()), String.valueOf(((UploadMediaItem) object2).getBucketName()));
                }
                return result;
            }
        };

        /**
         * Same as the ascending name order, but the arguments are swapped to reverse it.
         */
        private final Comparator<Object> m_comparator_name_desc = new Comparator<Object>() {

            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                if (object1 instanceof UploadMediaItem) {
                    result = collator.compare(String.valueOf(((UploadMediaItem) object2).getBucketName()), String.valueOf(((UploadMediaItem) object1).getBucketName()));
                }
                return result;
            }
        };

        private final Comparator<Object> m_comparator_created_asc = new Comparator<Object>() {

            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                if (object1 instanceof UploadMediaItem) {
                    long created1 = ((UploadMediaItem) object1).getCreated();
                    long created2 = ((UploadMediaItem) object2).getCreated();
                    // Older images sort first. Equal timestamps fall back to file name, so with
                    // created values of 100 and 200 the result is -1, and with 150 and 150 the
                    // collator decides.
                    result = created1 > created2 ? 1 : created1 < created2 ? -1 : created1 == created2 ? collator.compare(String.valueOf(((UploadMediaItem) object1).getFileName()), String.valueOf(((UploadMediaItem) object2).getFileName())) : 0;
                }
                return result;
            }
        };

        private final Comparator<Object> m_comparator_created_desc = new Comparator<Object>() {

            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                if (object1 instanceof UploadMediaItem) {
                    long created1 = ((UploadMediaItem) object1).getCreated();
                    long created2 = ((UploadMediaItem) object2).getCreated();
                    // The reverse of the ascending date order: newest first, with file name order
                    // used on ties.
                    result = created1 < created2 ? 1 : created1 > created2 ? -1 : created1 == created2 ? collator.compare(String.valueOf(((UploadMediaItem) object1).getFileName()), String.valueOf(((UploadMediaItem) object2).getFileName())) : 0;
                }
                return result;
            }
        };

        private final Comparator<Object> m_comparator_fileid_asc = new Comparator<Object>() {

            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(Object object1, Object object2) {

                int result = 0;
                if (object1 instanceof UploadMediaItem) {
                    long fileId1 = ((UploadMediaItem) object1).getFileId();
                    long fileId2 = ((UploadMediaItem) object2).getFileId();
                    // Lower MediaStore ids sort first, with ties broken by file name.
                    result = fileId1 > fileId2 ? 1 : fileId1 < fileId2 ? -1 : fileId1 == fileId2 ? collator.compare(String.valueOf(((UploadMediaItem) object1).getFileName()), String.valueOf(((UploadMediaItem) object2).getFileName())) : 0;
                }
                return result;
            }

        };

        private final Comparator<Object> m_comparator_fileid_desc = new Comparator<Object>() {

            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(Object object1, Object object2) {
                int result = 0;
                if (object1 instanceof UploadMediaItem) {
                    long fileId1 = ((UploadMediaItem) object1).getFileId();
                    long fileId2 = ((UploadMediaItem) object2).getFileId();
                    // Higher ids sort first. Newer MediaStore rows usually have higher ids, which
                    // is why extractBucketList applies this last.
                    result = fileId1 < fileId2 ? 1 : fileId1 > fileId2 ? -1 : fileId1 == fileId2 ? collator.compare(String.valueOf(((UploadMediaItem) object1).getFileName()), String.valueOf(((UploadMediaItem) object2).getFileName())) : 0;
                }
                return result;
            }
        };

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. It replaces the fragment's map fields
            // with empty maps, which the background step then fills.
            super.onPreExecute();

            _allImgList = new ArrayList<UploadMediaItem>();
            bucketHashMap = new HashMap<String, ArrayList<UploadMediaItem>>();
            byDateHashMap = new HashMap<String, ArrayList<UploadMediaItem>>();

            if (context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    diag = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
                    diag.setMessage(getString(R.string.text_image_thumnail_extracting));
                    // A modal dialog that cannot be cancelled keeps the user from acting on
                    // half-loaded data.
                    diag.setCancelable(false); // Back 키로 프로그래스바가 취소되지 않도록 설정
                } else {
                    diag = new ProgressDialog(context);
                    diag.setMessage(getString(R.string.text_image_thumnail_extracting));
                    diag.setCancelable(false);
                }

                diag.show(); // 다이얼로그 표시
            }
        }

        @Override
        protected ArrayList<UploadMediaItem> doInBackground(Void... params) {

            ArrayList<UploadMediaItem> bucketList = null;
            Cursor imageCursor = null;

            try {
                String filepath, filename;
                long fileId = 0;
                // The cursor reads below use the column positions in this array: 0 id, 1 path, 2
                // name, 3 modified, 4 taken, 5 folder. Reordering the array would break those
                // reads.
                String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
                // Only JPEG and PNG rows are returned. The two placeholders are bound in order
                // from whereVal.
                String where = MediaStore.Images.ImageColumns.MIME_TYPE + "=? OR " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
                String[] whereVal = {"image/jpeg", "image/png"};

                // Rows arrive ordered by folder name without regard to case, then newest
                // modification first. The maps are unordered anyway, and extractBucketList sorts
                // again.
                imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, whereVal, "lower(" + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + ") ASC, " + MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

                UploadMediaItem item;

                if (imageCursor != null && imageCursor.moveToFirst()) {
                    do {
                        // Rows whose file is missing, is a directory, or is zero bytes are logged
                        // and skipped, so they appear in no list.
                        File realFile = new File(imageCursor.getString(1));

                        if (realFile.exists() && realFile.isFile() && realFile.length() > 0) {

                            item = new UploadMediaItem();
                            fileId = imageCursor.getLong(0);
                            filepath = imageCursor.getString(1);

                            filename = imageCursor.getString(2);
                            long fileSize = realFile.length();

                            item.setFileId(fileId);
                            item.setFilePath(filepath);
                            item.setFileName(filename);
                            item.setFileSize(fileSize);

                            // In MediaStore, DATE_MODIFIED is in seconds and DATE_TAKEN is in
                            // milliseconds. The day key below is built from the DATE_TAKEN value.
                            item.setModified(imageCursor.getLong(3));
                            item.setCreated(imageCursor.getLong(4));
                            item.setBucketName(imageCursor.getString(5));
                            item.setType(0);

                            String curFilePathDir = CommonUtil.getDirPathOnly(imageCursor.getString(1));
                            String curStoragePathDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                            // 외부 저장소 최상위 폴더에 존재할 경우 개별 List 생성 안함
                            if (!CommonUtil.isEmpty(curFilePathDir) && !CommonUtil.isEmpty(curStoragePathDir) && !curStoragePathDir.equals(curFilePathDir)) {
                                // Grouping is by folder display name, so two folders with the same
                                // name end up in one list. Images in the storage root, or whose
                                // directory is empty, are still kept in the all-images list and
                                // the date map.
                                if (bucketHashMap.containsKey(item.getBucketName())) {
                                    bucketHashMap.get(item.getBucketName()).add(item);
                                } else {
                                    bucketHashMap.put(item.getBucketName(), new ArrayList<UploadMediaItem>());
                                    bucketHashMap.get(item.getBucketName()).add(item);
                                }
                            }

                            // 날짜 별 처리
                            Date date = new Date(item.getCreated());
                            // For example, two images taken on the same local day share one key
                            // and one list in byDateHashMap.
                            String imgCreateDate = sdf.format(date);
                            if (!byDateHashMap.containsKey(imgCreateDate)) {
                                byDateHashMap.put(imgCreateDate, new ArrayList<UploadMediaItem>());
                            }
                            byDateHashMap.get(imgCreateDate).add(item);
                            item.setCreatedDate(imgCreateDate);

                            // The same item object is held by the all-images list, the date map
                            // and possibly the folder map, so changing it through one of them
                            // changes it everywhere.
                            _allImgList.add(item);

                        } else {
                            LOG.e(TAG, "다음파일은 추가되지 않습니다. exist : " + realFile.exists() + " isFile : " + realFile.isFile() + " size : " + realFile.length());
                        }

                    } while (imageCursor.moveToNext());
                }

                // Closing the cursor here frees it on the normal path. The catch block closes it
                // on failure.
                if (imageCursor != null) {
                    imageCursor.close();
                    imageCursor = null;
                }

                String bucketName;
                ArrayList<UploadMediaItem> imgList;
                // Logs each folder and its item count, for diagnostics only.
                Iterator<String> iterator = bucketHashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    bucketName = iterator.next();
                    imgList = bucketHashMap.get(bucketName);

                    LOG.w(TAG, "읽은 버킷 이름 : " + bucketName + " 아이템 수 : " + imgList.size());
                }

                bucketList = extractBucketList();

            } catch (Exception e) {
                LOG.printStackTrace(e);
                bucketList = null;
                if (imageCursor != null) {
                    imageCursor.close();
                }
            }

            return bucketList;
        }

        @Override
        protected void onPostExecute(ArrayList<UploadMediaItem> uploadMediaItemList) {
            super.onPostExecute(uploadMediaItemList);

            // 프로그레스 종료 처리

            if (diag != null && diag.isShowing()) {
                diag.dismiss();
                diag = null;
            }

            if (uploadMediaItemList == null || uploadMediaItemList.size() == 0) {
                Toast.makeText(context, getString(R.string.text_image_thumnail_extracting_failed), Toast.LENGTH_LONG).show();
            } else {
                // Moves the loaded data into the fragment fields and then into the activity's
                // cache. A later onCreateView then finds allImgList and skips the query.
                allImgList = _allImgList;

                setCachedAllImgListToActivity(_allImgList); // all 리스트를 activity에 넣음

                bucketList = uploadMediaItemList;

                setCachedBucketImgListToActivity(bucketList); // 버킷 리스트를 activity에 넣음
                setCachedBucketHashMapToActivity(bucketHashMap);
                setCachedByDateHashMapToActivity(byDateHashMap);

                // Called only after all four values are cached, so initAdapter can rely on them.
                initAdapter();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (diag != null && diag.isShowing()) {
                diag.dismiss();
                diag = null;
            }
        }

        /***
         * 갤러리 아이템 중 버킷별 아이템들을 추출한다
         */
        public ArrayList<UploadMediaItem> extractBucketList() {
            ArrayList<UploadMediaItem> result = null;

            if (bucketHashMap == null) {
                result = null;
            } else {
                result = new ArrayList<UploadMediaItem>();
                String bucketName = null;
                ArrayList<UploadMediaItem> itemList = null;
                UploadMediaItem bucketImgItem = null;

                Iterator<String> iterator = bucketHashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    bucketName = iterator.next();
                    itemList = bucketHashMap.get(bucketName);
                    if (itemList != null && itemList.size() > 0) {
                        // Collections.sort is stable, so the ID sort sets the final order. The
                        // earlier date sort only decides between items whose id and file name both
                        // compare equal.
                        sortList(itemList, SORT_CREATED_DATE_DESC);
                        sortList(itemList, SORT_FILE_ID_DESC);
                        bucketHashMap.put(bucketName, itemList);
                        // The cover is the item object itself, not a copy, so setBucketSize also
                        // changes that image's entry in the other lists.
                        bucketImgItem = itemList.get(0);
                        bucketImgItem.setBucketSize(itemList.size());
                        result.add(bucketImgItem);
                    }

                    LOG.w(TAG, "읽은 버킷 이름 : " + bucketName + " 아이템 수 : " + itemList.size() + " 추출 이미지 : " + itemList.get(0).getFileName());
                }

                // A null result here leads onPostExecute to treat the load as a failure.
                if (result.size() == 0) {
                    result = null;
                } else {
                    if (_allImgList != null && _allImgList.size() > 0) {
                        // Sorting the covers by name before the insert keeps the all-images item
                        // at index 0. For example, folders A with 3 images and B with 2, plus 1
                        // root image, give the list: all(6), A cover(3), B cover(2).
                        sortList(result, SORT_NAME);
                        sortList(_allImgList, SORT_CREATED_DATE_DESC);
                        sortList(_allImgList, SORT_FILE_ID_DESC);

                        // Only the name, size and path are set on this item; its path is the
                        // newest image overall, which serves as the cover.
                        UploadMediaItem totalImageFolderItem = new UploadMediaItem();
                        totalImageFolderItem.setBucketName(getString(R.string.text_gallery_total_image_folder_title));
                        totalImageFolderItem.setBucketSize(_allImgList.size());
                        totalImageFolderItem.setFilePath(_allImgList.get(0).getFilePath());
                        result.add(0, totalImageFolderItem);
                    }
                }
            }

            return result;
        }

        /**
         * Sorts the list in place with the comparator that matches type. Returns false for a null
         * or empty list, or when sorting throws. A type with no matching case, such as
         * SORT_CAPACITY, leaves the list unchanged but still returns true.
         */
        public boolean sortList(ArrayList<UploadMediaItem> sortList, int type) {
            boolean result = false;

            if (sortList != null && sortList.size() != 0) {
                try {
                    switch (type) {
                        case SORT_NAME:
                            Collections.sort(sortList, m_comparator_name);
                            result = true;
                            LOG.w(TAG, "이름순으로 정렬 - 오름차순");
                            break;
                        case SORT_NAME_DESC:
                            Collections.sort(sortList, m_comparator_name_desc);
                            result = true;
                            LOG.w(TAG, "이름순으로 정렬 - 내림차순");
                            break;
                        case SORT_CREATED_DATE_ASC:
                            Collections.sort(sortList, m_comparator_created_asc);
                            result = true;
                            LOG.w(TAG, "마지막 수정일 정렬 - 오름차순");
                            break;
                        case SORT_CREATED_DATE_DESC:
                            Collections.sort(sortList, m_comparator_created_desc);
                            result = true;
                            LOG.w(TAG, "마지막 수정일 정렬 - 내림차순");
                            break;
                        case SORT_FILE_ID_ASC:
                            Collections.sort(sortList, m_comparator_fileid_asc);
                            result = true;
                            LOG.w(TAG, "파일ID 정렬 - 오름차순");
                            break;
                        case SORT_FILE_ID_DESC:
                            Collections.sort(sortList, m_comparator_fileid_desc);
                            result = true;
                            LOG.w(TAG, "파일ID 정렬 - 내림차순");
                            break;
                        default:
                            result = true;
                            break;
                    }
                } catch (Exception e) {
                    result = false;
                    LOG.w(TAG, "정렬하는데 문제가 발생했습니다.");
                    LOG.printStackTrace(e);
                }
            }

            return result;
        }
    }

    /**
     * Empty listener callbacks, left for subclasses to override.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Sort type codes passed to sortList.
     */
    private final int SORT_NAME = 1;
    private final int SORT_NAME_DESC = 2;
    private final int SORT_CAPACITY = 3;
    private final int SORT_CREATED_DATE_ASC = 4;
    private final int SORT_CREATED_DATE_DESC = 5;
    private final int SORT_FILE_ID_ASC = 6;
    private final int SORT_FILE_ID_DESC = 7;

    /**
     * Sends the adapter's selected paths to the editor for the current gallery type. Any other
     * type starts nothing.
     */
    protected void changeActivity(UploadViewBaseAdapter uploadViewBaseAdapter) {

        switch (mainActivity.curGalleryType) {
            case MAKE_GIF:
                changeActivityCaseMakeGif(uploadViewBaseAdapter);
                break;
            case MAKE_COLLAGE:
                changeActivityCaseMakeCollage(uploadViewBaseAdapter);
                break;
        }
    }

    private void changeActivityCaseMakeCollage(UploadViewBaseAdapter uploadViewBaseAdapter) {
        Intent intent = new Intent(mainActivity, GatherImageEditActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing editor instance in the task, which receives
        // the new intent, and closes any activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 갤러리 상세 페이지에서 넘어온 것이 아님을 알린다.
        intent.putExtra("IS_GALLERY_DETAIL", false);

        ArrayList<ParcelGatherImage> parcelGatherImgArrList = new ArrayList<ParcelGatherImage>();

        ArrayList<String> selectedImagePathArrList = uploadViewBaseAdapter.getSelectedImagePath();
        // Each image's index is its position in the selected-path list, so the collage receives
        // the images in selection order.
        for (int i = 0; i < selectedImagePathArrList.size(); i++) {
            parcelGatherImgArrList.add(new ParcelGatherImage(i, selectedImagePathArrList.get(i), null));
        }

        intent.putParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST", parcelGatherImgArrList);
        startActivity(intent);
    }

    private void changeActivityCaseMakeGif(UploadViewBaseAdapter uploadViewBaseAdapter) {
        Intent intent = new Intent(mainActivity, EditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The editor is given the selected file paths as a string list, with a flag marking them
        // as local data.
        intent.putExtra("IS_LOCAL_DATA", true);
        intent.putStringArrayListExtra("LOCAL_IMAGE_DATA", uploadViewBaseAdapter.getSelectedImagePath());
        startActivity(intent);
    }
}
