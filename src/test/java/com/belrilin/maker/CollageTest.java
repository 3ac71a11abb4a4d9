/*
 * Robolectric tests for picking photos in GalleryActivity2 and laying them out in
 * GatherImageEditActivity. setUp puts four 200x200 solid photos in DCIM/Camera, coloured from
 * Device.COLOURS. openCollage waits for the gallery grid, selects the first count photos, presses
 * ibMakeGif and builds the editor from the started intent. The tests read the editor's cells
 * through a depth-first walk that collects each ImgViewTouch and its tag, which they treat as the
 * photo path. A saved collage is checked by matching quadrant centres to the known colours.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sylemex.makegif.view.ImgViewTouch;

import com.sylemex.makegif.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

	@Before
	public void setUp() throws Exception {
		// Photos p0 to p3 take colour indexes 0 to 3.
		Device.photosOnDevice(4, 200, 200);
	}

	private GatherImageEditActivity openCollage(int count) throws Exception {
		GalleryActivity2 gallery = Robolectric.buildActivity(GalleryActivity2.class).setup().get();
		// The gallery loads in the background, so the grid and its adapter may be missing at
		// first.
		Device.waitFor(() -> {
			GridView grid = (GridView) gallery.findViewById(R.id.uploadImageGridView);
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
		});
		GridView grid = (GridView) gallery.findViewById(R.id.uploadImageGridView);
		for (int i = 0; i < count; i++) {
			// Photos are selected in grid order 0 to count-1, with the position also used as the
			// item id.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		gallery.findViewById(R.id.ibMakeGif).performClick();
		Intent edit = shadowOf(gallery).getNextStartedActivity();
		assertEquals(GatherImageEditActivity.class.getName(), edit.getComponent().getClassName());
		ActivityController<GatherImageEditActivity> controller = Robolectric.buildActivity(GatherImageEditActivity.class, edit).setup();
		// The editor gets window focus before the wait for its progress dialog.
		controller.windowFocusChanged(true);
		Device.waitForDialogs();
		return controller.get();
	}

	@Test
	public void fourPickedPhotosAreSavedAsACollagePng() throws Exception {
		GatherImageEditActivity editor = openCollage(4);
		editor.findViewById(R.id.gather_image_edit_view_top_bar_save_button).performClick();
		Intent[] play = new Intent[1];
		Device.waitFor(() -> (play[0] = shadowOf(editor).getNextStartedActivity()) != null);

		assertEquals(PlayActivity2.class.getName(), play[0].getComponent().getClassName());
		assertTrue(play[0].getBooleanExtra("IS_GATHER_IMAGE", false));
		File png = new File(play[0].getStringExtra("uri"));
		// Absolute paths are compared so that relative and absolute forms of the save folder still
		// match.
		assertEquals(new File(Constants.GATHER_IMAGE_SAVE_PATH).getAbsolutePath(), png.getParentFile().getAbsolutePath());
		Bitmap collage = BitmapFactory.decodeFile(png.getPath());
		int w = collage.getWidth(), h = collage.getHeight();
		// The centres of the four quadrants of a 2x2 layout; a 400x400 collage gives (100,100),
		// (300,100), (100,300) and (300,300).
		int[][] centres = {{w / 4, h / 4}, {3 * w / 4, h / 4}, {w / 4, 3 * h / 4}, {3 * w / 4, 3 * h / 4}};
		java.util.Set<Integer> seen = new java.util.HashSet<>();
		for (int[] c : centres) {
			seen.add(nearest(collage.getPixel(c[0], c[1])));
		}
		// Four distinct nearest colours show each photo filled its own quadrant; which photo went
		// where is not checked.
		assertEquals(4, seen.size());
	}

	/** Index of the photo colour closest to a pixel. */
	static int nearest(int pixel) {
		// JPEG shifts colours slightly, so the closest colour is found rather than an exact match.
		int best = 0;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < Device.COLOURS.length; i++) {
			int c = Device.COLOURS[i];
			// Squared RGB distance with alpha ignored; the pixel (250,10,5) against red scores 25
			// + 100 + 25 = 150.
			double d = Math.pow(Color.red(c) - Color.red(pixel), 2) + Math.pow(Color.green(c) - Color.green(pixel), 2)
					+ Math.pow(Color.blue(c) - Color.blue(pixel), 2);
			// The strict < keeps the lower index on a tie.
			if (d < bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}

	@Test
	public void aTenthPhotoIsRefused() throws Exception {
		// Adds p4 to p9 to the four from setUp, ten photos in all; colours wrap by i % 6, so p6 is
		// red again.
		for (int i = 4; i < 10; i++) {
			Device.photo("DCIM/Camera", "p" + i + ".jpg", 100, 100, Device.COLOURS[i % Device.COLOURS.length]);
		}
		GalleryActivity2 gallery = Robolectric.buildActivity(GalleryActivity2.class).setup().get();
		Device.waitFor(() -> {
			GridView grid = (GridView) gallery.findViewById(R.id.uploadImageGridView);
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 10;
		});
		GridView grid = (GridView) gallery.findViewById(R.id.uploadImageGridView);
		for (int i = 0; i < 10; i++) {
			// All ten are clicked; the tenth should be refused with a toast.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		assertEquals(gallery.getString(R.string.text_gallery_toast_select_limit_over_9), ShadowToast.getTextOfLatestToast());
		gallery.findViewById(R.id.ibMakeGif).performClick();
		Intent edit = shadowOf(gallery).getNextStartedActivity();
		// Only nine photos reach the editor's parcel list.
		assertEquals(9, edit.getParcelableArrayListExtra("PARCEL_GATHER_IMAGE_LIST").size());
	}

	/** The image paths of the template's cells, in layout order. */
	private static List<String> cellPaths(GatherImageEditActivity editor) {
		List<String> paths = new ArrayList<>();
		// The cell list is thrown away; only the paths are wanted.
		collect(editor.findViewById(R.id.gather_image_edit_view_content), paths, new ArrayList<>());
		return paths;
	}

	private static void collect(View view, List<String> paths, List<ImgViewTouch> cells) {
		if (view instanceof ImgViewTouch) {
			// String.valueOf turns a null tag into "null" instead of throwing.
			paths.add(String.valueOf(view.getTag()));
			cells.add((ImgViewTouch) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), paths, cells);
			}
		}
	}

	@Test
	public void anotherTemplateLaysTheSamePhotosIntoIt() throws Exception {
		GatherImageEditActivity editor = openCollage(4);
		List<String> before = cellPaths(editor);
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.gather_image_edit_view_edit_area_templet_content_layout);
		// The template strip offers two templates for four photos.
		assertEquals(2, strip.getChildCount());
		strip.getChildAt(1).findViewById(R.id.gather_image_templet_view_item_main_layout).performClick();
		Device.waitForDialogs();

		ViewGroup content = (ViewGroup) editor.findViewById(R.id.gather_image_edit_view_content);
		// The first child's first child is the template's outer layout; the second template lays
		// it out horizontally.
		ViewGroup outer = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) outer).getOrientation());
		List<String> after = cellPaths(editor);
		assertEquals(4, after.size());
		// Compared as sets: the same photos in any order, with duplicates merged.
		assertEquals(new HashSet<>(before), new HashSet<>(after));
	}

	@Test
	public void aPhotoThatCannotBeReadStillLetsTheTemplateChange() throws Exception {
		// Three bytes replace p0 before the gallery opens, so it is still listed but cannot be
		// decoded.
		java.nio.file.Files.write(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p0.jpg").toPath(), new byte[] {1, 2, 3});
		GatherImageEditActivity editor = openCollage(4);
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.gather_image_edit_view_edit_area_templet_content_layout);
		strip.getChildAt(1).findViewById(R.id.gather_image_templet_view_item_main_layout).performClick();
		Device.waitForDialogs();
		assertEquals(4, cellPaths(editor).size());
	}

	@Test
	public void aDragFromOneCellOntoAnotherSwapsTheirPhotos() throws Exception {
		GatherImageEditActivity editor = openCollage(4);
		List<String> paths = new ArrayList<>();
		List<ImgViewTouch> cells = new ArrayList<>();
		collect(editor.findViewById(R.id.gather_image_edit_view_content), paths, cells);
		ImgViewTouch from = cells.get(0), to = cells.get(3);
		int[] at = new int[2];
		// The target cell's centre in screen coordinates, used for the move and up events sent to
		// the editor.
		to.getLocationOnScreen(at);
		float tx = at[0] + to.getWidth() / 2f, ty = at[1] + to.getHeight() / 2f;

		long now = SystemClock.uptimeMillis();
		// The down event goes to the source cell itself, at (5,5) in its own coordinates.
		from.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The looper runs 100 ms past the long-press timeout so the long press fires before the
		// finger moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		editor.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_MOVE, tx, ty, 0));
		editor.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, tx, ty, 0));
		Device.waitForDialogs();

		List<String> after = cellPaths(editor);
		assertEquals(paths.get(3), after.get(0));
		assertEquals(paths.get(0), after.get(3));
		// The two middle cells keep their photos.
		assertEquals(paths.subList(1, 3), after.subList(1, 3));
	}
}
