/*
 * Hosts the photo-picking screen shared by the GIF and collage flows: the current sort type
 * decides which gallery fragment fills the container, and button presses are forwarded to
 * whichever fragment is current. Photo lists and groupings are kept on the activity, not in a
 * fragment, so they outlive the fresh fragment that each changeFragment call creates. Subclasses
 * supply setImgMakeBtn(int), which receives the drawable to show.
 */
package com.belrilin.maker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ImageButton;

import com.sylemex.makegif.fragment.GalleryBaseSortFragment;
import com.sylemex.makegif.fragment.GallerySortByAllFragment;
import com.sylemex.makegif.fragment.GallerySortByDateFragment;
import com.sylemex.makegif.fragment.GallerySortByFolderFragment;
import com.sylemex.makegif.model.UploadMediaItem;
import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.LocaleHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 사진 선택 화면 (GIF 만들기 / 사진 합성) 의 공통 부분.
 * 정렬 방식 (전체, 날짜, 폴더) 에 맞는 fragment 를 띄우고, fragment 끼리 사진 목록 캐시를 공유한다.
 */
public abstract class BaseGalleryActivity extends FragmentActivity {

	/**
	 * The value doubles as the index into sortTypeNames, so the order ALL, DATE, FOLDER must stay
	 * aligned with the order of the strings built in onCreate.
	 */
	public enum SORT_TYPE {
		ALL(0), DATE(1), FOLDER(2);

		private final int value;

		SORT_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum GALLERY_TYPE {
		MAKE_GIF, MAKE_COLLAGE
	}

	public GALLERY_TYPE curGalleryType = GALLERY_TYPE.MAKE_GIF;
	protected SORT_TYPE curSortType = SORT_TYPE.ALL;
	protected CharSequence[] sortTypeNames;
	protected ImageButton btnMakeGif;
	/**
	 * Read here only by onClickedBackBtn; being public, it can be changed from outside the
	 * activity.
	 */
	public GalleryBaseSortFragment.STATE state = GalleryBaseSortFragment.STATE.SELECT_FOLDER;

	/**
	 * Null until the first changeFragment; the forwarding methods check for null, so presses
	 * before then do nothing, except back, which closes the screen.
	 */
	private GalleryBaseSortFragment currentFragment;

	/**
	 * The caches start null and change only through their setters; the getters hand back the
	 * stored list or map itself, so changes made through it are seen by every later caller.
	 */
	private ArrayList<UploadMediaItem> cachedAllImgList;
	private ArrayList<UploadMediaItem> cachedBucketImgList;
	private HashMap<String, ArrayList<UploadMediaItem>> cachedBucketHashMap;
	private HashMap<String, ArrayList<UploadMediaItem>> cachedByDateHashMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate because getString needs the activity's resources, which follow the
		// locale applied in attachBaseContext.
		sortTypeNames = new CharSequence[] {
				getString(R.string.mgif_gall_img_sort_by_all),
				getString(R.string.mgif_gall_img_sort_by_date),
				getString(R.string.mgif_gall_img_sort_by_folder) };
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// With g_strlocale null, LocaleHelper falls back to the saved language preference and,
		// failing that, keeps the device locale.
		super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
	}

	protected void initUI() {
		setImgMakeBtn(false);
	}

	// 현재 정렬 방식의 fragment 로 바꾼다
	protected void changeFragment() {
		if (currentFragment != null) {
			currentFragment.destroy();
		}
		switch (curSortType) {
		case DATE:
			currentFragment = new GallerySortByDateFragment();
			break;
		case FOLDER:
			currentFragment = new GallerySortByFolderFragment();
			break;
		default:
			currentFragment = new GallerySortByAllFragment();
			break;
		}
		// commitAllowingStateLoss lets the swap go through even after the activity's state has
		// been saved, where plain commit would throw.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.makegif_gallery_image_fragment_container, currentFragment)
				.commitAllowingStateLoss();
		setImgMakeBtn(false);
	}

	protected void setSelectSortTypeBtnText(Button button) {
		button.setText(sortTypeNames[curSortType.getValue()]);
	}

	protected void onClickedMakeGifBtn() {
		if (currentFragment != null) {
			currentFragment.callBackMakeResult();
		}
	}

	protected void onClickedAllCancelBtn() {
		if (currentFragment != null) {
			currentFragment.callBackAllCancel();
		}
	}

	// 폴더 정렬에서 사진을 보고 있으면 폴더 목록으로, 아니면 화면을 닫는다
	protected void onClickedBackBtn() {
		// All three conditions are needed: in ALL or DATE sort, or while still choosing a folder,
		// back closes the screen.
		if (curSortType == SORT_TYPE.FOLDER && state == GalleryBaseSortFragment.STATE.SELECT_PICTURE && currentFragment != null) {
			currentFragment.callBackCaseSelectPicture();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		onClickedBackBtn();
	}

	// 선택한 사진이 만들 수 있을 만큼 있으면 활성 아이콘
	public void setImgMakeBtn(boolean enabled) {
		// For example, a MAKE_COLLAGE gallery with enabled true passes icon_main_2_2, and a
		// MAKE_GIF gallery with enabled false passes icon_main_1_1.
		if (curGalleryType == GALLERY_TYPE.MAKE_COLLAGE) {
			setImgMakeBtn(enabled ? R.drawable.icon_main_2_2 : R.drawable.icon_main_2_1);
		} else {
			setImgMakeBtn(enabled ? R.drawable.icon_main_1_2 : R.drawable.icon_main_1_1);
		}
	}

	public abstract void setImgMakeBtn(int res);

	public ArrayList<UploadMediaItem> getCachedAllImgList() {
		return cachedAllImgList;
	}

	public void setCachedAllImgList(ArrayList<UploadMediaItem> cachedAllImgList) {
		this.cachedAllImgList = cachedAllImgList;
	}

	public ArrayList<UploadMediaItem> getCachedBucketImgList() {
		return cachedBucketImgList;
	}

	public void setCachedBucketImgList(ArrayList<UploadMediaItem> cachedBucketImgList) {
		this.cachedBucketImgList = cachedBucketImgList;
	}

	public HashMap<String, ArrayList<UploadMediaItem>> getCachedBucketHashMap() {
		return cachedBucketHashMap;
	}

	public void setCachedBucketHashMap(HashMap<String, ArrayList<UploadMediaItem>> cachedBucketHashMap) {
		this.cachedBucketHashMap = cachedBucketHashMap;
	}

	public HashMap<String, ArrayList<UploadMediaItem>> getCachedByDateHashMap() {
		return cachedByDateHashMap;
	}

	public void setCachedByDateHashMap(HashMap<String, ArrayList<UploadMediaItem>> cachedByDateHashMap) {
		this.cachedByDateHashMap = cachedByDateHashMap;
	}
}
