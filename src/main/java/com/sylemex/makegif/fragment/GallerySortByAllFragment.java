/*
 * Shows every gallery image in one four-column grid where the user taps images to pick them for a
 * GIF. The gridView, allImgList, mainActivity and selection limit fields are inherited from
 * GalleryBaseSortFragment. initAdapter binds a detail grid adapter over allImgList and routes item
 * taps and scroll events back to this fragment. Taps toggle selection in the adapter and turn the
 * make button on at two picks. callBackMakeResult checks the count again before changeActivity
 * receives the adapter.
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
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.facebook.FacebookSdk;
import com.belrilin.maker.R;

/**
 * 갤러리의 모든사진을 보여준다.
 */
public class GallerySortByAllFragment extends GalleryBaseSortFragment {
    public GallerySortByAllFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid type is set before super.onCreateView so the base view is built as a grid, and
        // init runs only after that view exists.
        setContentViewType(CONTENT_VIEW_TYPE.GRID);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return root;
    }

    @Override
    public void reset() {
        super.reset();
        uploadDetailImageGridViewAdapter.selectedItemCancelAll();
        // reset puts back the same four columns that init sets.
        gridView.setNumColumns(4);
    }

    @Override
    protected void init() {
        super.init();
        gridView.setNumColumns(4);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        uploadDetailImageGridViewAdapter =
                new UploadDetailImageGridViewAdapter(context, gridView, R.layout.makegif_gallery_image_detail_item, allImgList);
        gridView.setAdapter(uploadDetailImageGridViewAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
    }

    @Override
    public void callBackCaseSelectPicture() {
        super.callBackCaseSelectPicture();
        mainActivity.finish();
    }

    @Override
    public void callBackMakeResult() {
        if (uploadDetailImageGridViewAdapter != null) {
            uploadDetailImageGridViewAdapter.getSelectedImagePath();
            refreshSwitchVar();
            // Fewer than two picks only shows a toast, and nothing leaves this screen.
            if (uploadDetailImageGridViewAdapter.getSelectedImgCount() < 2) {
                CommonUtil.viewToast(FacebookSdk.getApplicationContext(), getString(R.string.text_gallery_toast_select_more_than_two));
            } else {
                changeActivity(uploadDetailImageGridViewAdapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The count is read before the toggle, so the limit only blocks adding. With a limit of 10
        // and 10 picked, tapping an unpicked image shows a toast, while tapping a picked one still
        // deselects it down to 9.
        int selectedImages = uploadDetailImageGridViewAdapter.getSelectedImgCount();
        refreshSwitchVar();
        if (selectedImages >= maxSelectImgCount && !uploadDetailImageGridViewAdapter.isSelected(position)) {
            CommonUtil.viewToast(FacebookSdk.getApplicationContext(), getString(limitOverStrId));
        } else {
            uploadDetailImageGridViewAdapter.setSelectToggle(position);
            uploadDetailImageGridViewAdapter.notifyDataSetChanged();
        }
        // This count is read after the toggle, so the button follows the new state: going from 2
        // picks to 1 turns it off.
        if (2 <= uploadDetailImageGridViewAdapter.getSelectedImgCount()) {
            mainActivity.setImgMakeBtn(true);
        } else {
            mainActivity.setImgMakeBtn(false);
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
                // The adapter is refreshed once scrolling stops; touch and fling states only log.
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
    public void callBackAllCancel() {
        // Cancelling all clears the picks, redraws the grid and disables the make button, since
        // zero picks is below the two needed.
        uploadDetailImageGridViewAdapter.selectedItemCancelAll();
        uploadDetailImageGridViewAdapter.notifyDataSetChanged();
        mainActivity.setImgMakeBtn(false);
    }
}
