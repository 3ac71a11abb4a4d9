/*
 * Shows gallery images grouped by date in a list and lets the user pick images for a GIF.
 * initAdapter builds an adapter over byDateHashMap and passes this fragment to it. No item click
 * listener is set on listView, so taps arrive through onItemClick(position, index), where an image
 * is addressed by a row position and an index inside that row. Selection state is kept in the
 * adapter, and the make button turns on once two or more images are picked.
 */
package com.sylemex.makegif.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.sylemex.makegif.adapter.UploadImageDateStyleListViewAdapter;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.facebook.FacebookSdk;
import com.belrilin.maker.R;

public class GallerySortByDateFragment extends GalleryBaseSortFragment {

    private UploadImageDateStyleListViewAdapter uploadImageDateStyleListViewAdapter;

    public GallerySortByDateFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list type is set before super.onCreateView so the base view is created as a list.
        setContentViewType(CONTENT_VIEW_TYPE.LIST);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return root;
    }

    @Override
    public void reset() {
        super.reset();
        // reset needs initAdapter to have run first, because the adapter is used here without a
        // check.
        uploadImageDateStyleListViewAdapter.selectedItemCancelAll();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        uploadImageDateStyleListViewAdapter = new UploadImageDateStyleListViewAdapter(context, listView, byDateHashMap, this);
        listView.setAdapter(uploadImageDateStyleListViewAdapter);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                LOG.i("scroll", "SCROLL_STATE_IDLE");
                if (uploadImageDateStyleListViewAdapter != null) {
                    // The adapter refresh waits until scrolling stops; touch and fling only log.
                    uploadImageDateStyleListViewAdapter.fastRefresh();
                }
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
        super.callBackCaseSelectPicture();
        mainActivity.finish();
    }

    @Override
    public void callBackMakeResult() {
        if (uploadImageDateStyleListViewAdapter != null) {
            uploadImageDateStyleListViewAdapter.getSelectedImagePath();
            // With fewer than two picks a toast is shown and the adapter is not passed to
            // changeActivity.
            if (uploadImageDateStyleListViewAdapter.getSelectedImgCount() < 2) {
                CommonUtil.viewToast(FacebookSdk.getApplicationContext(), getString(R.string.text_gallery_toast_select_more_than_two));
            } else {
                changeActivity(uploadImageDateStyleListViewAdapter);
            }
        }
    }

    /**
     * Called from the adapter with a row and an index within it. The count is taken before
     * toggling, so at the limit an unpicked image is refused with a toast, while a picked one can
     * still be deselected. For example, with a limit of 10 and 10 picked, tapping a picked image
     * leaves 9.
     */
    public void onItemClick(int position, int index) {
        int selectedImages = uploadImageDateStyleListViewAdapter.getSelectedImgCount();
        refreshSwitchVar();
        if (selectedImages >= maxSelectImgCount && !uploadImageDateStyleListViewAdapter.isSelected(position, index)) {
            CommonUtil.viewToast(FacebookSdk.getApplicationContext(), getString(limitOverStrId));
        } else {
            uploadImageDateStyleListViewAdapter.setSelectToggle(position, index);
            uploadImageDateStyleListViewAdapter.notifyDataSetChanged();
        }
        // Read again after the toggle, so going from 1 to 2 picks turns the make button on and
        // going from 2 to 1 turns it off.
        if (2 <= uploadImageDateStyleListViewAdapter.getSelectedImgCount()) {
            mainActivity.setImgMakeBtn(true);
        } else {
            mainActivity.setImgMakeBtn(false);
        }
    }

    @Override
    public void callBackAllCancel() {
        // All picks are cleared and redrawn, and the button is disabled because no picks remain.
        uploadImageDateStyleListViewAdapter.selectedItemCancelAll();
        uploadImageDateStyleListViewAdapter.notifyDataSetChanged();
        mainActivity.setImgMakeBtn(false);
    }

}
