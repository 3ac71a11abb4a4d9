/*
 * Robolectric tests for CameraActivity3 with one back-facing fake camera. setUp grants camera and
 * storage permissions, registers the camera and builds the activity. It then fires the preview
 * surface callbacks that make the activity open the camera. Shots are answered by NV21 buffers
 * sized from the camera's current preview size and pushed through the preview callback the
 * activity registered on ShadowCamera. The private camera and orientation listener are reached by
 * reflection. Seek bars and dialogs are checked through the int preferences they store under
 * "make_gif".
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylemex.makegif.util.CommonUtil;

import com.sylemex.makegif.view.CaptureButton;
import com.waynejo.androidndkgif.GifDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImage.class)
public class CameraTest {

	/**
	 * Kept so thePreviewComesBackWhenTheScreenTurnsOnAgain can pause and resume the same activity.
	 */
	private ActivityController<CameraActivity3> controller;
	private CameraActivity3 activity;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera info for index 0 must exist before setup, since the activity looks for a camera
		// while it starts.
		ShadowCamera.addCameraInfo(0, back);
		controller = Robolectric.buildActivity(CameraActivity3.class).setup();
		activity = controller.get();
		// The host creates the preview surface.
		createSurface();
	}

	private ShadowSurfaceView.FakeSurfaceHolder surfaceHolder() {
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.fragment_camera_surfaceview_of_camera);
		return shadowOf(surface).getFakeSurfaceHolder();
	}

	private void createSurface() {
		ShadowSurfaceView.FakeSurfaceHolder holder = surfaceHolder();
		// Iterates over a copy so a callback that adds or removes holder callbacks cannot disturb
		// the loop. The surface is reported as 480 by 800.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 800);
		}
	}

	private Camera camera() throws Exception {
		// mCamera is null while the camera is released, which
		// thePreviewComesBackWhenTheScreenTurnsOnAgain checks.
		Field field = CameraActivity3.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(activity);
	}

	/** One preview frame of the camera's preview size, as NV21 bytes, answering the activity's callback. */
	private void deliverFrame(int luma) throws Exception {
		Camera.Size size = camera().getParameters().getPreviewSize();
		// NV21 is width*height luma bytes followed by half as many interleaved chroma bytes; a
		// 640x480 preview gives 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(nv21, 0, size.width * size.height, (byte) luma);
		// Chroma 128 is neutral, so the frame is a flat grey of the given luma.
		java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		shadowOf(camera()).invokePreviewCallback(nv21);
	}

	private CaptureButton shutter() {
		return (CaptureButton) activity.findViewById(R.id.fragment_camera_capture_button);
	}

	private void manualMode() throws InterruptedException {
		// A long press on the shutter switches to manual mode; the wait lets any dialog the switch
		// opens close.
		shutter().performLongClick();
		Device.waitForDialogs();
	}

	/** Manual mode, shots each answered by a preview frame, then save: the intent that opens the editor. */
	private Intent manualShotsSaved(int shots) throws Exception {
		manualMode();
		for (int i = 0; i < shots; i++) {
			shutter().performClick();
			// Each shot gets a different grey: 60, 120 and 180 for three shots. From the fifth
			// shot the cast wraps, so 300 becomes the byte 44.
			deliverFrame(60 + 60 * i);
		}
		activity.findViewById(R.id.btnCaptureSaveBase).performClick();
		// A one-element array lets the lambda store the intent. getNextStartedActivity removes the
		// intent it returns, so it is kept as soon as it is seen.
		Intent[] edit = new Intent[1];
		Device.waitFor(() -> (edit[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return edit[0];
	}

	@Test
	public void threeManualShotsBecomeFramesForTheEditor() throws Exception {
		CommonUtil.setKeyValue(RuntimeEnvironment.getApplication(), "make_gif", "make_gif_pref_save_key", 0); // small: 384 px high
		Intent edit = manualShotsSaved(3);

		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		ArrayList<String> frames = edit.getStringArrayListExtra("capture_file_list");
		assertEquals(3, frames.size());
		for (String frame : frames) {
			Bitmap bitmap = BitmapFactory.decodeFile(frame);
			// The captured frames are 640 px high even with the small save size chosen; the 384
			// check is made on the GIF written later.
			assertEquals(640, bitmap.getHeight());
		}

		EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		Device.waitForDialogs();
		editor.findViewById(R.id.edit_view_top_bar_save_button).performClick();
		Intent[] play = new Intent[1];
		Device.waitFor(() -> (play[0] = shadowOf(editor).getNextStartedActivity()) != null);
		GifDecoder gif = new GifDecoder();
		// GifDecoder reads the GIF file at the path that the editor passed to the player under
		// "uri".
		gif.load(play[0].getStringExtra("uri"));
		assertEquals(3, gif.frameNum());
		assertEquals(384, gif.height());
	}

	@Test
	public void thePreviewComesBackWhenTheScreenTurnsOnAgain() throws Exception {
		// Pausing and destroying the surface, as happens when the screen goes off, must leave
		// mCamera null.
		controller.pause();
		for (SurfaceHolder.Callback callback : new ArrayList<>(surfaceHolder().getCallbacks())) {
			callback.surfaceDestroyed(surfaceHolder());
		}
		assertNull(camera());
		controller.resume();
		// Both resume and a new surface come before the camera is expected again.
		createSurface();
		assertNotNull(camera());
	}

	@Test
	public void shotsTakenWithThePhoneTurnedWestAreHorizontal() throws Exception {
		// The orientation listener is private, so reflection reaches it. It is handed 270 degrees
		// before any shot.
		Field listener = CameraActivity3.class.getDeclaredField("orientationlistener");
		listener.setAccessible(true);
		((OrientationEventListener) listener.get(activity)).onOrientationChanged(270);
		assertTrue(manualShotsSaved(2).getBooleanExtra("capture_file_horizontal", false));
	}

	@Test
	public void saveIsRefusedWithFewerThanTwoFrames() throws Exception {
		manualMode();
		shutter().performClick();
		deliverFrame(100);
		activity.findViewById(R.id.btnCaptureSaveBase).performClick();
		Device.waitForDialogs();
		// No activity is started when only one frame exists.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private int pref(String key) {
		// The default -1 tells a missing key apart from any stored value.
		return CommonUtil.getIntKeyValue(RuntimeEnvironment.getApplication(), "make_gif", key, -1);
	}

	@Test
	public void autoModeCountAndTimeStayWithinTheirBounds() {
		SeekBar count = (SeekBar) activity.findViewById(R.id.fragment_camera_capture_count_seekbar);
		SeekBar time = (SeekBar) activity.findViewById(R.id.fragment_camera_capture_time_seekbar);
		count.setProgress(count.getMax());
		time.setProgress(time.getMax());
		// Full seek bars store 200 frames and 100000 ms; empty ones store 10 frames and 5000 ms.
		assertEquals(200, pref("make_gif_pref_seleted_frame_cnt"));
		assertEquals(100000, pref("make_gif_pref_seleted_time_cnt"));
		count.setProgress(0);
		time.setProgress(0);
		assertEquals(10, pref("make_gif_pref_seleted_frame_cnt"));
		assertEquals(5000, pref("make_gif_pref_seleted_time_cnt"));

		// 40 frames or more need at least 14 s.
		count.setProgress(30);
		// onStopTrackingTouch is called by hand, as a lifting finger would call it, before the
		// stored time is read.
		shadowOf(count).getOnSeekBarChangeListener().onStopTrackingTouch(count);
		assertEquals(14000, pref("make_gif_pref_seleted_time_cnt"));
	}

	/** A finger's tap, down and up, at the centre of a view as the screen shows it. */
	private void tap(View view) {
		int[] at = new int[2];
		// The window location plus half the size gives the centre in window coordinates, which
		// dispatchTouchEvent on the activity expects.
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Going through the activity makes the touch pass hit-testing in the view tree, unlike
		// performClick on the view.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling runs the click work the up event posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theResolutionDialogStoresItsChoice() {
		tap(activity.findViewById(R.id.btnImageResolution));
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutLarge).performClick();
		// The large layout stores 2 and the small one stores 0.
		assertEquals(2, pref("make_gif_pref_save_key"));
		activity.findViewById(R.id.btnImageResolutionBase).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layoutSmall).performClick();
		assertEquals(0, pref("make_gif_pref_save_key"));
	}

	/** The over-50 banner, if it shows with its words above the open count panel. */
	private boolean bannerShows() {
		RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.fragment_camera_frame_cnt_layout);
		View panel = activity.findViewById(R.id.fragment_camera_capture_count_seekbar_layout);
		// Idling first lets pending layout run, so heights and positions are current.
		shadowOf(Looper.getMainLooper()).idle();
		// Shown counts only if the banner is visible, laid out with a height, ends at or above the
		// count panel's top, and its first child has text.
		return banner.isShown() && banner.getHeight() > 0 && banner.getBottom() <= panel.getTop()
				&& ((TextView) banner.getChildAt(0)).getText().length() > 0;
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void aCountAboveFiftyShowsTheWarningBanner() {
		SeekBar count = (SeekBar) activity.findViewById(R.id.fragment_camera_capture_count_seekbar);
		View countButton = activity.findViewById(R.id.btnCaptureCntBase);
		tap(countButton);
		count.setProgress(50); // 60 frames
		assertTrue(bannerShows());
		count.setProgress(40); // 50 frames
		assertFalse(bannerShows());
		count.setProgress(50);
		// Two taps close the count panel and open it again; the count of 60 must bring the banner
		// back.
		tap(countButton);
		tap(countButton);
		assertTrue(bannerShows());
	}
}
