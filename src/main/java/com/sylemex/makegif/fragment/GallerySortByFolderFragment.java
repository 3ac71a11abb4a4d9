/*
 * Shows gallery images sorted into albums, in two stages on one grid. First the grid lists albums
 * from bucketList through a bucket adapter. Tapping an album looks up its images in bucketHashMap,
 * or all images for the first entry, builds a detail adapter over them and switches the grid into
 * picture mode. mainActivity.state records which stage is shown and onItemClick dispatches on it,
 * so each mode switch updates the state together with the adapter. Going back or resetting clears
 * the picks and returns to album mode.
 */
package com.sylemex.makegif.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.sylemex.makegif.adapter.UploadDetailImageGridViewAdapter;
import com.sylemex.makegif.adapter.UploadImageGridViewAdapter;
import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.facebook.FacebookSdk;
import com.belrilin.maker.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 갤러리의 사진들을 앨범별로 sorting해서 보여준다.
 */
public class GallerySortByFolderFragment extends GalleryBaseSortFragment {

    private String TAG = "GallerySortByFolderFragment";

    protected UploadImageGridViewAdapter uploadImageGridViewAdapter;

    /**
     * Set to the chosen album's list, or to allImgList, each time an album is opened.
     */
    protected ArrayList<UploadMediaItem> curImgList = null;        // 현재 액티비티에 있는 이미지를 담고있는 리스트

    public GallerySortByFolderFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentViewType(CONTENT_VIEW_TYPE.GRID);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return root;
    }

    @Override
    public void reset() {
        super.reset();
        if (uploadDetailImageGridViewAdapter != null) {
            uploadDetailImageGridViewAdapter.selectedItemCancelAll();
        }
        changeFolderMode();
    }

    @Override
    protected void init() {
        super.init();
        gridView.setNumColumns(2);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 앨범을 선택하는 그리드뷰로 변경한다.
     */
    private void changeFolderMode() {
        // Album mode sets no scroll listener, so onScrollStateChanged, which refreshes the picture
        // adapter, runs only in picture mode. If no bucket adapter exists, the grid keeps its
        // current adapter, but state still becomes SELECT_FOLDER.
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        gridView.setOnScrollListener(null);

        if (uploadImageGridViewAdapter != null) {
            gridView.setAdapter(uploadImageGridViewAdapter);
        }
        mainActivity.state = STATE.SELECT_FOLDER;
    }

    /**
     * 앨범 안에 사진을 담고있는 그리드뷰로 변경한다.
     */
    private void changeInFolderMode() {
        // Callers assign uploadDetailImageGridViewAdapter before calling this, so the newly built
        // adapter is the one shown.
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setOnScrollListener(this);

        if (uploadDetailImageGridViewAdapter != null) {
            gridView.setAdapter(uploadDetailImageGridViewAdapter);
        }
        mainActivity.state = STATE.SELECT_PICTURE;
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        uploadImageGridViewAdapter = new UploadImageGridViewAdapter(context, R.layout.makegif_gallery_bucket_item, bucketList);

        gridView.setAdapter(uploadImageGridViewAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One tap listener serves both modes, so mainActivity.state decides whether position
        // indexes bucketList or the picture adapter's items.
        switch (mainActivity.state) {
            case SELECT_FOLDER:
                onItemClickSelectFolder(position);
                break;
            case SELECT_PICTURE:
                onItemClickSelectPicture(position);
                break;
        }
    }

    private void onItemClickSelectFolder(int position) {
        // Entry 0 of bucketList is handled as the all-images entry and uses allImgList; any other
        // entry is matched by bucket name against bucketHashMap's keys.
        if (position != 0) {
            UploadMediaItem orgItem = bucketList.get(position);
            Iterator<String> iter = bucketHashMap.keySet().iterator();
            while (iter.hasNext()) {
                final String bucketName = iter.next();
                // If no key matches, nothing is built and the grid stays in album mode. Each match
                // builds a fresh adapter, so picks from a previously opened album are not kept.
                if (orgItem.getBucketName().equals(bucketName)) {
                    LOG.w(TAG, "선택한 버킷 이름 : " + bucketName + " 아이템 수 : " + bucketHashMap.get(bucketName).size());
                    curImgList = bucketHashMap.get(bucketName);
                    uploadDetailImageGridViewAdapter =
                            new UploadDetailImageGridViewAdapter(context, gridView, R.layout.makegif_gallery_image_detail_item, curImgList);
                    changeInFolderMode();
                    break;
                }
            }
        } else {
            // With no images at all, no adapter is made and the grid stays in album mode.
            if (allImgList != null && allImgList.size() > 0) {
                curImgList = allImgList;
                uploadDetailImageGridViewAdapter =
                        new UploadDetailImageGridViewAdapter(context, gridView, R.layout.makegif_gallery_image_detail_item, curImgList);
                changeInFolderMode();
            }
        }
    }

    private void onItemClickSelectPicture(int position) {
        // As in the other sort views, the limit check uses the count from before the toggle, so at
        // a limit of 10 with 10 picked only deselecting works. The button check below uses the
        // count from after the toggle.
        int selectedImages = uploadDetailImageGridViewAdapter.getSelectedImgCount();
        refreshSwitchVar();
        if (selectedImages >= maxSelectImgCount && !uploadDetailImageGridViewAdapter.isSelected(position)) {
            CommonUtil.viewToast(FacebookSdk.getApplicationContext(), getString(limitOverStrId));
        } else {
            uploadDetailImageGridViewAdapter.setSelectToggle(position);
            uploadDetailImageGridViewAdapter.notifyDataSetChanged();
        }
        if (2 <= uploadDetailImageGridViewAdapter.getSelectedImgCount()) {
            mainActivity.setImgMakeBtn(true);
        } else {
            mainActivity.setImgMakeBtn(false);
        }
    }

    @Override
    public void callBackMakeResult() {
        // Nothing happens until an album has been opened, because the picture adapter is only made
        // then.
        if (uploadDetailImageGridViewAdapter != null) {
            uploadDetailImageGridViewAdapter.getSelectedImagePath();
            if (uploadDetailImageGridViewAdapter.getSelectedImgCount() < 2) {
                CommonUtil.viewToast(FacebookSdk.getApplicationContext(), getString(R.string.text_gallery_toast_select_more_than_two));
            } else {
                changeActivity(uploadDetailImageGridViewAdapter);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                LOG.i("scroll", "SCROLL_STATE_IDLE");
                // Reached only in picture mode, after the adapter was built.
                uploadDetailImageGridViewAdapter.fastRefresh();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                LOG.i("scroll", "SCROLL_STATE_TOUCH_SCROLL");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                LOG.i("scroll", "SCROLL_STATE_FLING");
                break;
        }
    }

    @Override
    public void callBackCaseSelectPicture() {
        // Going back from picture mode clears the picks, shows the albums again and turns the make
        // button off.
        super.callBackCaseSelectPicture();
        resetSelectedImgs();
        changeFolderMode();
        mainActivity.setImgMakeBtn(false);
    }

    private void resetSelectedImgs() {
        uploadDetailImageGridViewAdapter.selectedItemCancelAll();
    }

    @Override
    public void callBackAllCancel() {
        // The null check covers the case where no album has been opened yet; the button is turned
        // off either way.
        if (uploadDetailImageGridViewAdapter != null) {
            uploadDetailImageGridViewAdapter.selectedItemCancelAll();
            uploadDetailImageGridViewAdapter.notifyDataSetChanged();

        }
        mainActivity.setImgMakeBtn(false);
    }
}
