package com.belrilin.maker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.sylemex.makegif.util.Constants;

import host.media.PhotoStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device's part for the job tests: its photo store, photos on its storage, and waiting for work. */
final class Device {
	private Device() {
	}

	/**
	 * An empty, mounted external storage at the one path the app's Constants were made with, as on a device,
	 * where that path does not change (Robolectric gives each test a new one).
	 */
	static void emptyStorage() {
		// The storage root is the parent of CONTENTS_SAVE_PATH.
		File storage = new File(Constants.CONTENTS_SAVE_PATH).getParentFile();
		// Wiped so nothing from an earlier test is left in the shared path.
		delete(storage);
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void delete(File file) {
		// Children go first, since File.delete does not remove a non-empty folder; listFiles is
		// null for a plain file or a missing path.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Storage permissions granted, the photo store installed, and photos p0.. in DCIM/Camera. */
	static void photosOnDevice(int count, int width, int height) throws Exception {
		emptyStorage();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		installPhotoStore();
		for (int i = 0; i < count; i++) {
			photo("DCIM/Camera", "p" + i + ".jpg", width, height, COLOURS[i % COLOURS.length]);
		}
	}

	private static PhotoStoreProvider photoStore;

	static void installPhotoStore() {
		// The provider from an earlier test is shut down, so only one answers for
		// MediaStore.AUTHORITY.
		if (photoStore != null) {
			photoStore.shutdown();
		}
		photoStore = Robolectric.setupContentProvider(PhotoStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Writes a solid-colour photo under the external storage and returns its path. */
	static String photo(String folder, String name, int width, int height, int colour) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG for a .png name, otherwise JPEG at quality 95.
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file.getAbsolutePath();
	}

	/** Runs the main looper, its clock going with real time, while background tasks work, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fails after 60 s of real time.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeping 20 ms and idling the looper 20 ms keeps its clock with real time, so
			// background threads progress and delayed posts come due.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// One last idle runs whatever the finished work posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the work behind the latest dialog (a progress dialog) is done. */
	static void waitForDialogs() throws InterruptedException {
		// Done when no dialog was ever shown or the latest one is dismissed.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The phone's own line number, readable as the app asks for it. */
	static void phoneNumber(String number) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}

	/** A web page starts in the view, then calls {@code method} on the bridge that the app gave the view. */
	static Object pageCalls(WebView view, String page, String method) throws Exception {
		shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
		// The bridge is the interface registered under the name "Android".
		Object bridge = shadowOf(view).getJavascriptInterface("Android");
		Method call = bridge.getClass().getMethod(method);
		// The bridge class itself may not be public, so the call is made accessible.
		call.setAccessible(true);
		return call.invoke(bridge);
	}

	/** The page follows a link that no installed app opens; true when the view kept it from loading. */
	static boolean followsLinkNoAppOpens(WebView view, String url) {
		// With activity checking on, Robolectric finds no match for an intent that no installed
		// app handles.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
	}

	/**
	 * Six colours far apart in RGB, so nearest maps a pixel back to its photo.
	 */
	static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
}
