/*
 * Exercises the older gallery screens. A folder list opens a folder's detail grid for collage
 * picking, and two detail screens read their photos from the application object instead of from
 * storage. Picks are made by tapping grid positions, and then the intent started by the make
 * button is checked for the target editor and the picked items. setUp fills photos with the Camera
 * paths expected on the device, and handOver passes them to the application before a detail screen
 * is built.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;

import com.sylemex.makegif.model.UploadMediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldGalleryTest {

	/**
	 * Absolute paths of the Camera photos in p0, p1, p2 order; one test compares the picked paths
	 * with entries 0 and 2.
	 */
	private final ArrayList<String> photos = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Three Camera photos plus one in a separate folder give the folder list three rows: all
		// photos, Camera and Trip.
		Device.photosOnDevice(3, 120, 90);
		Device.photo("Pictures/Trip", "t0.jpg", 120, 90, Color.GRAY);
		for (int i = 0; i < 3; i++) {
			photos.add(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/p" + i + ".jpg").getPath());
		}
	}

	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void theFolderListOpensAFoldersPicturesAndTwoPickedMakeACollage() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("IS_GATHER_IMAGE", true);
		ActivityController<GalleryActivity> folders = Robolectric.buildActivity(GalleryActivity.class, open).setup();
		// Window focus is delivered separately, because setup() does not include a focus change.
		folders.windowFocusChanged(true);
		ListView list = (ListView) folders.get().findViewById(android.R.id.list);
		Device.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // all photos, Camera, Trip
		// Row 1 is expected to be Camera, whose grid must then show three photos; the null view
		// still reaches the list's item-click listener.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(folders.get()).getNextStartedActivity();
		assertEquals(GalleryDetailActivity.class.getName(), detail.getComponent().getClassName());

		ActivityController<GalleryDetailActivity> pictures = Robolectric.buildActivity(GalleryDetailActivity.class, detail).setup();
		pictures.windowFocusChanged(true);
		GridView grid = (GridView) pictures.get().findViewById(R.id.gallery_detail_view_gridview);
		Device.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		tap(grid, 0);
		// Dialogs raised by a tap are waited out before the next tap.
		Device.waitForDialogs();
		tap(grid, 1);
		Device.waitForDialogs();
		pictures.get().findViewById(R.id.gallery_detail_view_top_bar_make_gif_or_gather_image_button).performClick();
		Intent collage = shadowOf(pictures.get()).getNextStartedActivity();
		assertEquals(GatherImageEditActivity.class.getName(), collage.getComponent().getClassName());
		// The collage editor receives the two picks as a parcelable list, not as file paths.
		assertEquals(2, collage.getParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST").size());
	}

	/** The photos handed to the detail screens through the application, as their callers would. */
	private void handOver() {
		// Each item carries only its file path.
		ArrayList<UploadMediaItem> items = new ArrayList<>();
		for (String path : photos) {
			UploadMediaItem item = new UploadMediaItem();
			item.setFilePath(path);
			items.add(item);
		}
		((MakeGIFApplication) RuntimeEnvironment.getApplication()).setArrImageList(items);
	}

	private Intent pickTwo(Class<? extends Activity> screen) {
		handOver();
		// The activity is built without an intent and gets its photos from the application, so
		// handOver must run first.
		Activity detail = Robolectric.buildActivity(screen).setup().get();
		GridView grid = (GridView) detail.findViewById(R.id.uploadImageGridViewDetail);
		tap(grid, 0);
		tap(grid, 2);
		detail.findViewById(R.id.ibMakeGif).performClick();
		// This returns null if the click started nothing, and the callers' assertions then fail.
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void twoPicturesPickedForAGifOpenTheEditorWithThem() {
		Intent edit = pickTwo(MakeGifGalleryDetail.class);
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		ArrayList<String> picked = edit.getStringArrayListExtra("LOCAL_IMAGE_DATA");
		assertEquals(2, picked.size());
		// The paths are compared as sets, so the order in which the editor lists the two does not
		// matter.
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(photos.get(0), photos.get(2))), new java.util.HashSet<>(picked));
	}

	@Test
	public void twoPicturesPickedForACollageOpenTheCollageEditor() {
		Intent collage = pickTwo(GalleryDetailActivity2.class);
		assertEquals(GatherImageEditActivity.class.getName(), collage.getComponent().getClassName());
		assertEquals(2, collage.getParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST").size());
	}
}
