/*
 * Drives the GIF-making path end to end under Robolectric with native graphics. Photos are placed
 * on the simulated device and the gallery lists them; picks reach the editor through an intent,
 * and saving starts the player with the written file's path, which a native GIF decoder opens for
 * frame checks. The helpers build on each other in that order: openGallery waits for the grid to
 * fill, pick taps positions, openEditor chains both with the make button, and save presses save
 * and decodes. Some tests store preferences before any activity starts, so the editor reads them.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.sylemex.makegif.fragment.GalleryBaseSortFragment;

import com.sylemex.makegif.util.CommonUtil;
import com.waynejo.androidndkgif.GifDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGifTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts with four 320 by 240 photos on the simulated device; the tests that
		// check colours depend on the colours Device gives these photos.
		Device.photosOnDevice(4, 320, 240);
	}

	private MakeGifGallery openGallery() throws Exception {
		// setup() runs create, start and resume and makes the activity visible, but the image list
		// fills later, so the grid is polled until its adapter holds at least one item before
		// anything is tapped.
		MakeGifGallery gallery = Robolectric.buildActivity(MakeGifGallery.class).setup().get();
		Device.waitFor(() -> {
			GridView grid = (GridView) gallery.findViewById(R.id.uploadImageGridView);
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
		});
		return gallery;
	}

	private void pick(MakeGifGallery gallery, int... positions) {
		GridView grid = (GridView) gallery.findViewById(R.id.uploadImageGridView);
		for (int position : positions) {
			// Each click builds a fresh item view for the position and passes the position as both
			// the position and the row id.
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		}
	}

	private EditActivity openEditor(int... positions) throws Exception {
		MakeGifGallery gallery = openGallery();
		pick(gallery, positions);
		gallery.findViewById(R.id.ibMakeGif).performClick();
		// The make button only records the intent it starts under Robolectric, so the editor is
		// built by hand from that intent; this read must follow the click, or it returns null.
		Intent edit = shadowOf(gallery).getNextStartedActivity();
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		// Dialogs the editor raises while loading are waited out, so that later clicks reach a
		// ready screen.
		Device.waitForDialogs();
		return editor;
	}

	private GifDecoder save(EditActivity editor) throws Exception {
		editor.findViewById(R.id.edit_view_top_bar_save_button).performClick();
		// A one-element array lets the polling lambda store the intent it finds, since a local
		// captured by a lambda must be effectively final.
		Intent[] play = new Intent[1];
		Device.waitFor(() -> (play[0] = shadowOf(editor).getNextStartedActivity()) != null);
		GifDecoder decoder = new GifDecoder();
		// The player receives the GIF's file path in the uri extra; load returns false if that
		// file can't be decoded, and the test fails here.
		assertTrue(decoder.load(play[0].getStringExtra("uri")));
		return decoder;
	}

	/** The strongest channel of a frame's centre: 0 red, 1 green, 2 blue. */
	private static int channel(Bitmap frame) {
		// Only the centre pixel is sampled, and ties go to the earlier channel: (200, 200, 10)
		// gives 0 for red, and (10, 90, 90) gives 1 for green.
		int c = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
		int[] rgb = {Color.red(c), Color.green(c), Color.blue(c)};
		return rgb[0] >= rgb[1] && rgb[0] >= rgb[2] ? 0 : rgb[1] >= rgb[2] ? 1 : 2;
	}

	@Test
	public void pickedPhotosBecomeAGifShownByPlay() throws Exception {
		// The value is stored before any activity reads it; with it, three 240-pixel-high photos
		// are expected to come out as a 480-pixel-high GIF.
		CommonUtil.setKeyValue(RuntimeEnvironment.getApplication(), "make_gif", "make_gif_pref_save_key", 0);
		MakeGifGallery gallery = openGallery();
		pick(gallery, 0, 1, 2);
		gallery.findViewById(R.id.ibMakeGif).performClick();
		Intent edit = shadowOf(gallery).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		// Three taps put three file paths into the editor's LOCAL_IMAGE_DATA string list.
		assertEquals(3, edit.getStringArrayListExtra("LOCAL_IMAGE_DATA").size());

		EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		Device.waitForDialogs();
		editor.findViewById(R.id.edit_view_top_bar_save_button).performClick();
		Intent[] play = new Intent[1];
		Device.waitFor(() -> (play[0] = shadowOf(editor).getNextStartedActivity()) != null);
		assertEquals(PlayActivity2.class.getName(), play[0].getComponent().getClassName());

		String gif = play[0].getStringExtra("uri");
		// The name must be exactly fourteen digits followed by .gif, so a name with any other
		// character fails.
		assertTrue(new File(gif).getName().matches("\\d{14}\\.gif"));
		GifDecoder decoder = new GifDecoder();
		assertTrue(decoder.load(gif));
		// One frame is expected per picked photo.
		assertEquals(3, decoder.frameNum());
		assertEquals(480, decoder.height());
	}

	@Test
	public void makeIsRefusedWithFewerThanTwoPhotos() throws Exception {
		MakeGifGallery gallery = openGallery();
		pick(gallery, 0);
		gallery.findViewById(R.id.ibMakeGif).performClick();
		// With one photo the click starts nothing, and only the toast explains the refusal.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertEquals(gallery.getString(R.string.text_gallery_toast_select_more_than_two), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reverseAndLeftOutFramesChangeTheFramesWritten() throws Exception {
		CommonUtil.setKeyValue(RuntimeEnvironment.getApplication(), "make_gif", "make_gif_pref_encoding_speed", 1); // the file-path encoder
		// Photos 0, 1 and 2 are picked; reverse is then turned on, and the second thumbnail in the
		// edit strip is tapped to leave that frame out.
		EditActivity editor = openEditor(0, 1, 2);
		((CheckBox) editor.findViewById(R.id.edit_view_set_reverse_checkbox)).setChecked(true);
		// The thumbnail strip only exists once the edit tab is opened, so this click must come
		// before the strip is looked up.
		editor.findViewById(R.id.btnEdit).performClick();
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.edit_view_thumbnail_image_contents_layout);
		strip.getChildAt(1).findViewById(R.id.edit_view_item_thumnail_layout).performClick();

		GifDecoder gif = save(editor);
		// Three photos less the one left out leave two frames, and reversal puts the last kept
		// photo first: channel 2 is expected in frame 0 and channel 0 in frame 1.
		assertEquals(2, gif.frameNum());
		assertEquals(2, channel(gif.frame(0)));
		assertEquals(0, channel(gif.frame(1)));
	}

	@Test
	public void aFilterChangesThePixelsOfEveryFrame() throws Exception {
		EditActivity editor = openEditor(0, 1, 2);
		editor.findViewById(R.id.btnFilter).performClick();
		ViewGroup filters = (ViewGroup) editor.findViewById(R.id.edit_view_menu_filter_list);
		// Filter thumbnails are added later, so index 2 must exist before it is clicked.
		Device.waitFor(() -> filters.getChildCount() > 2);
		filters.getChildAt(2).performClick(); // gray
		// Dialogs raised while the filter is applied are waited out before saving.
		Device.waitForDialogs();

		GifDecoder gif = save(editor);
		assertEquals(3, gif.frameNum());
		for (int i = 0; i < 3; i++) {
			// A gray pixel has nearly equal channels, with each neighbouring pair differing by
			// less than 8: (120, 124, 118) passes, and (200, 100, 100) does not.
			int c = gif.frame(i).getPixel(10, 10);
			assertTrue(Math.abs(Color.red(c) - Color.green(c)) < 8 && Math.abs(Color.green(c) - Color.blue(c)) < 8);
		}
	}

	@Test
	public void folderSortShowsFoldersFirstAndTheirPicturesOnATap() throws Exception {
		// A fifth photo in its own folder gives the folder sort a second folder to show.
		Device.photo("Pictures/Trip", "t0.jpg", 320, 240, Color.GRAY);
		MakeGifGallery gallery = openGallery();
		gallery.findViewById(R.id.makegif_gallery_image_sort_select_button).performClick();
		// Row 2 of the sort dialog's list is the choice this test expects to switch the grid to
		// folders.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		Device.waitFor(() -> {
			GridView grid = (GridView) gallery.findViewById(R.id.uploadImageGridView);
			return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 3; // all photos, Camera, Trip
		});
		GridView folders = (GridView) gallery.findViewById(R.id.uploadImageGridView);
		// Position 1 is the first real folder, and which folder sorts first isn't fixed, so its
		// title is read and the expected count is chosen from it.
		View folder = folders.getAdapter().getView(1, null, folders);
		String name = ((TextView) folder.findViewById(R.id.txBucketTitle)).getText().toString();
		folders.performItemClick(folder, 1, 1);
		Device.waitFor(() -> gallery.state == GalleryBaseSortFragment.STATE.SELECT_PICTURE);
		GridView pictures = (GridView) gallery.findViewById(R.id.uploadImageGridView);
		// Camera holds the four photos from setUp, and Trip holds the one added in this test.
		assertEquals(name.equals("Camera") ? 4 : 1, pictures.getAdapter().getCount());
	}
}
