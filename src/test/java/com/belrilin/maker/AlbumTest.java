/*
 * Robolectric tests for the GIF album screen. setUp clears storage and installs the photo store
 * through Device, writes two GIFs with the app's GifEncoder into the GIF save folder, and writes
 * one PNG into the collage folder. Each test opens GifAlbumActivity and waits for its grid adapter
 * to fill. It then clicks, long-clicks and answers dialogs, checking the intents started through
 * the activity's shadow and the photo store through a content resolver query. One test follows a
 * saved GIF from PlayActivity2 into EditActivity in remake mode.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.GifEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * NATIVE graphics mode gives real Bitmap pixels and compression, which the encoder in gif() needs
 * to write frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

	/**
	 * The two GIFs from setUp, made again before every test.
	 */
	private File first;
	private File second;

	/** A GIF written with the app's own encoder, one solid frame per colour. */
	private static File gif(String name, int frames) {
		// mkdirs is needed because Device.emptyStorage, run first in setUp, has deleted everything
		// under the storage root.
		File file = new File(Constants.GIF_SAVE_PATH, name);
		file.getParentFile().mkdirs();
		GifEncoder encoder = new GifEncoder();
		encoder.start(file.getPath());
		encoder.setRepeat(0);
		for (int i = 0; i < frames; i++) {
			// Frame i takes Device.COLOURS[i], so frames may be at most 6; a seventh would index
			// past the array.
			Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			frame.eraseColor(Device.COLOURS[i]);
			encoder.addFrame(frame);
		}
		// finish must follow the last frame so the file is complete before the album or a decoder
		// reads it.
		encoder.finish();
		return file;
	}

	@Before
	public void setUp() throws Exception {
		// No camera photos, but it still empties storage, grants storage permissions and installs
		// the photo store; it must run before gif() or the GIFs would be deleted.
		Device.photosOnDevice(0, 0, 0);
		first = gif("20260101101010.gif", 2);
		second = gif("20260102101010.gif", 3);
		// Puts second 60000 ms after first so the two have a fixed order; the first test expects
		// second at grid position 0.
		second.setLastModified(first.lastModified() + 60000);
		// aMissingCollageFolderListsNothingInEitherSort deletes this file by name under
		// Constants.GATHER_IMAGE_SAVE_PATH, so that path and this folder must match.
		Device.photo("MakeGIF/Collage", "20260103101010.png", 64, 64, Device.COLOURS[4]);
	}

	private GifAlbumActivity openAlbum() throws Exception {
		GifAlbumActivity album = Robolectric.buildActivity(GifAlbumActivity.class).setup().get();
		// The adapter fills in the background. Because this waits for a non-empty grid, opening an
		// album with no GIFs would fail after Device.waitFor's 60 s limit.
		Device.waitFor(() -> grid(album).getAdapter() != null && grid(album).getAdapter().getCount() > 0);
		return album;
	}

	private static GridView grid(GifAlbumActivity album) {
		return (GridView) album.findViewById(R.id.gif_album_view_gridview);
	}

	private boolean inPhotoStore(File file) {
		// Matches rows whose DATA column equals the file's path. try-with-resources closes the
		// cursor.
		try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.Images.Media.DATA + "=?", new String[] {file.getPath()}, null)) {
			// Exactly one row is required; no row, or a duplicate row for the same path, gives
			// false.
			return rows.getCount() == 1;
		}
	}

	@Test
	public void madeGifsAreListedOpenedAndDeleted() throws Exception {
		assertTrue(inPhotoStore(second));
		GifAlbumActivity album = openAlbum();
		GridView grid = grid(album);
		assertEquals(2, grid.getAdapter().getCount());

		// performItemClick fires only the click listener; a fresh view is built for position 0 to
		// pass with it.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent play = shadowOf(album).getNextStartedActivity();
		assertEquals(PlayActivity2.class.getName(), play.getComponent().getClassName());
		// The "uri" extra carries the plain file path.
		assertEquals(second.getPath(), play.getStringExtra("uri"));

		// The long-click listener is called directly because performItemClick does not reach it.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion finishes asynchronously, so the file and store checks wait until the grid drops
		// to one item.
		Device.waitFor(() -> grid(album).getAdapter().getCount() == 1);
		assertFalse(second.exists());
		assertFalse(inPhotoStore(second));
	}

	@Test
	public void aSavedGifIsEditedAgainWithItsFrames() throws Exception {
		// Builds the intent PlayActivity2 is given for a saved local GIF: album and local-data
		// flags, with the path under "uri".
		Intent show = new Intent(RuntimeEnvironment.getApplication(), PlayActivity2.class)
				.putExtra("IS_ALBUM", true).putExtra("IS_LOCAL_DATA", true).putExtra("uri", second.getPath());
		PlayActivity2 play = Robolectric.buildActivity(PlayActivity2.class, show).setup().get();
		play.findViewById(R.id.play_view_remake_button).performClick();
		Intent remake = shadowOf(play).getNextStartedActivity();
		assertTrue(remake.getBooleanExtra("IS_REMAKE", false));

		// The remake intent is handed straight to EditActivity. Its frames are loaded behind a
		// progress dialog, hence the wait.
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, remake).setup().get();
		Device.waitForDialogs();
		editor.findViewById(R.id.btnEdit).performClick();
		ViewGroup thumbs = (ViewGroup) editor.findViewById(R.id.edit_view_thumbnail_image_contents_layout);
		// Three thumbnails, one per frame that gif() wrote into second.
		assertEquals(3, thumbs.getChildCount());

		// The first frame is left out, the panel is closed and opened again: the others are numbered 1 and 2.
		thumbs.getChildAt(0).findViewById(R.id.edit_view_item_thumnail_layout).performClick();
		editor.onBackPressed();
		editor.findViewById(R.id.btnEdit).performClick();
		assertEquals("1", ((TextView) thumbs.getChildAt(1).findViewById(R.id.edit_view_item_thumbnail_index)).getText().toString());
		assertEquals("2", ((TextView) thumbs.getChildAt(2).findViewById(R.id.edit_view_item_thumbnail_index)).getText().toString());
	}

	@Test
	public void theCollageTabListsThePngsOnly() throws Exception {
		GifAlbumActivity album = openAlbum();
		// Switches the album to the collage tab, where only the PNG from setUp should appear.
		album.findViewById(R.id.gif_album_view_gather_jpg_button).performClick();
		Device.waitFor(() -> grid(album).getAdapter().getCount() == 1);
		// A null view is enough here; the started intent shows the click was handled by position.
		grid(album).performItemClick(null, 0, 0);
		Intent play = shadowOf(album).getNextStartedActivity();
		assertTrue(play.getStringExtra("uri").endsWith(".png"));
		assertTrue(play.getBooleanExtra("IS_GATHER_IMAGE", false));
	}

	@Test
	public void aMissingCollageFolderListsNothingInEitherSort() throws Exception {
		// The PNG is removed first because File.delete will not remove a directory that still has
		// files in it.
		new File(Constants.GATHER_IMAGE_SAVE_PATH, "20260103101010.png").delete();
		new File(Constants.GATHER_IMAGE_SAVE_PATH).delete();
		GifAlbumActivity album = openAlbum();
		album.findViewById(R.id.gif_album_view_gather_jpg_button).performClick();
		Device.waitFor(() -> grid(album).getAdapter().getCount() == 0);
		album.findViewById(R.id.gif_album_view_image_sort_select_button).performClick();
		// Picks the second entry of the sort dialog; the ListView's adapter must then be empty as
		// well.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(0, ((ListView) album.findViewById(R.id.gif_album_view_listView)).getAdapter().getCount());
	}
}
