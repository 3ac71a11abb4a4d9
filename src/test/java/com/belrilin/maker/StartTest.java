/*
 * Robolectric tests that drive the app's start. startFromLauncher grants the three permissions,
 * builds IntroActivity, checks that it forwards to MainActivity and finishes, then builds
 * MainActivity from that same intent. clickAndGetStarted clicks one menu button and reads the
 * activity it started, so each test checks a screen class, a toast, a locale taken from the stored
 * language, or the dialog after a refused permission. The two camera tests set Robolectric's
 * camera list first because they expect different results from the same button.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.sylemex.module.gcm.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static final String[] PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	/**
	 * Permissions are granted before setup so IntroActivity finds them held. The asserts fail the
	 * test if Intro started anything but MainActivity or stayed open. Passing next to
	 * buildActivity keeps any extras Intro put in the intent.
	 */
	private MainActivity startFromLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PERMISSIONS);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/**
	 * Gives null when the click started nothing or started an intent without a component, so a
	 * refused click can be asserted. getNextStartedActivity consumes the intent it returns, so
	 * consecutive calls in one test each see only their own click's result.
	 */
	private Class<?> clickAndGetStarted(MainActivity main, int buttonId) {
		main.findViewById(buttonId).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		return started == null ? null : started.getComponent() == null ? null : classOf(started);
	}

	/**
	 * Turns the component name into a Class so the tests compare classes; a name with no class on
	 * the test classpath becomes an AssertionError, which fails the test.
	 */
	private Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void launcherLeadsToTheMainMenuWhoseButtonsOpenTheirScreens() {
		// Adds one camera entry with id 0, so the make-GIF button opens the camera screen; with no
		// entries, the next test expects a toast instead.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		MainActivity main = startFromLauncher();

		assertEquals(CameraActivity3.class, clickAndGetStarted(main, R.id.mainmenu_center_make_gif_button));
		assertEquals(MakeGifGallery.class, clickAndGetStarted(main, R.id.mainmenu_center_make_gif_by_my_photo_gif_button));
		assertEquals(GalleryActivity2.class, clickAndGetStarted(main, R.id.mainmenu_center_make_gif_by_my_photo_gather_image_button));
		assertEquals(GifAlbumActivity.class, clickAndGetStarted(main, R.id.mainmenu_center_gif_album_button));
		assertEquals(SumzzalActivity.class, clickAndGetStarted(main, R.id.mainmenu_center_sumzzal_home_button));
		assertEquals(GuideActivity.class, clickAndGetStarted(main, R.id.mainmenu_bottom_help_button));
		assertEquals(SettingActivity.class, clickAndGetStarted(main, R.id.mainmenu_bottom_setting_button));
	}

	@Test
	public void cameraButtonWithoutACameraShowsAToastAndStartsNothing() {
		// Leaves Robolectric with no camera entries, so the make-GIF button takes its no-camera
		// path.
		ShadowCamera.clearCameraInfo();
		MainActivity main = startFromLauncher();

		assertNull(clickAndGetStarted(main, R.id.mainmenu_center_make_gif_button));
		assertEquals(main.getString(R.string.text_main_menu_toast_not_valid_camera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStoredLanguageWithACountryStartsInThatLanguage() {
		// The stored value joins language and country with an underscore, and the default locale
		// is checked right after setup, so IntroActivity must apply it during creation; the zh_TW
		// round must give exactly Locale.TAIWAN, so the country part counts too.
		CommonUtilities.setKeyValue(RuntimeEnvironment.getApplication(), "make_gif_pref_language_code", "de_DE");
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertEquals("de", Locale.getDefault().getLanguage());
		CommonUtilities.setKeyValue(RuntimeEnvironment.getApplication(), "make_gif_pref_language_code", "zh_TW");
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertEquals(Locale.TAIWAN, Locale.getDefault());
	}

	@Test
	public void aRefusedPermissionShowsTheDialogThatFinishes() {
		Application app = RuntimeEnvironment.getApplication();
		// With all three permissions denied, IntroActivity asks for them, and Robolectric records
		// that request as a started ACTION_REQUEST_PERMISSIONS intent.
		shadowOf(app).denyPermissions(PERMISSIONS);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(intro).getNextStartedActivity().getAction());

		// The result is supplied by hand with only the third permission, CAMERA, denied; a single
		// refusal is enough to bring up the dialog.
		intro.onRequestPermissionsResult(IntroActivity.REQUEST_SUMRADIO_PERMISSION, PERMISSIONS,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		// Advancing the main looper's clock by 200 ms runs any tasks posted within that window
		// before the test looks for the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Clicking the negative button and idling the looper must finish IntroActivity without
		// starting another activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}
}
