/*
 * Tests the settings screen and the screens it leads to. List-dialog choices are stored as int
 * preferences, and a language choice restarts the app. The question board's page gets the device's
 * number only on its own address, the guide jumps to a page, and the update check offers only a
 * newer release and downloads its package. The host runner lets MakerServer serve update checks
 * and the package file. Choices go through the latest AlertDialog's list, so each choose call must
 * follow the click that opened that dialog.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;

import com.sylemex.makegif.updater.PackageDownloader;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.gcm.CommonUtilities;

import host.server.MakerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

@RunWith(HostRunner.class)
public class SettingsTest {

	private SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks the row at the given index with a null view, so the dialog's item listener
		// receives the index as both position and id.
		dialog.getListView().performItemClick(null, item, item);
	}

	private int pref(String key) {
		// Returns -1 for a key never stored, which no asserted choice equals.
		return CommonUtil.getIntKeyValue(RuntimeEnvironment.getApplication(), "make_gif", key, -1);
	}

	@Test
	public void saveSizeAndEncodingSpeedChoicesAreStored() {
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_view_save_main_layout).performClick();
		// The stored value is the row index chosen: row 2 stores 2 here, and row 0 stores 0 below.
		choose(2);
		assertEquals(2, pref("make_gif_pref_save_key"));
		settings.findViewById(R.id.setting_encoding_speed_main_layout).performClick();
		choose(0);
		assertEquals(0, pref("make_gif_pref_encoding_speed"));
	}

	/** The host's part at System.exit: the process stays, the exit is reported instead. */
	private static class ExitTrapped extends SecurityException {
	}

	@Test
	public void aChosenLanguageIsStoredAndTheAppRestartsInIt() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_view_language_setting_main_layout).performClick();
		// Row 11 of the language list is expected to store de_DE.
		choose(11);
		assertEquals("de_DE", CommonUtilities.getKeyValue(settings, "make_gif_pref_language_code"));

		Intent[] restart = new Intent[1];
		// The restart intent comes after the choice is stored, and it carries is_app_restart set
		// to true.
		Device.waitFor(() -> (restart[0] = shadowOf(settings).getNextStartedActivity()) != null);
		assertTrue(restart[0].getBooleanExtra("is_app_restart", false));

		// A separate MainActivity receives the restart intent through newIntent.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		SecurityManager before = System.getSecurityManager();
		// This security manager allows everything but exit, which turns System.exit into an
		// ExitTrapped throw and keeps the JVM running. The finally block puts the earlier manager
		// back for the tests that follow.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped();
			}
		});
		try {
			main.newIntent(restart[0]);
			// Reached only if newIntent returned without calling System.exit.
			throw new AssertionError("the app did not exit");
		} catch (ExitTrapped expected) {
			// the process would end here
		} finally {
			System.setSecurityManager(before);
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.get().getSystemService(Context.ALARM_SERVICE));
		// Before exiting, the app is expected to have scheduled an alarm whose operation
		// relaunches IntroActivity.
		Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(IntroActivity.class.getName(), relaunch.getComponent().getClassName());
	}

	@Test
	public void theQuestionBoardTellsTheDeviceOnlyToItsOwnPage() throws Exception {
		Device.phoneNumber("821082345678");
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_view_app_qna_main_layout).performClick();
		// The board is built from the intent that the settings click started.
		CustomWebView board = Robolectric.buildActivity(CustomWebView.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		WebView page = (WebView) board.findViewById(R.id.wvPopupContents);

		// The number set with a leading 82 must reach the board's own page as the Base64 of its
		// 0-prefixed form, and another page's call must get nothing.
		assertEquals("", Device.pageCalls(page, "http://elsewhere.example/page.html", "PhoneNumber"));
		assertEquals(CommonUtil.base64Encoding("01082345678"),
				Device.pageCalls(page, "http://gifmaker.example/page/write_customer.php", "PhoneNumber"));
		// An rtsp link is handled inside the page without starting an app, and the board stays
		// open.
		assertTrue(Device.followsLinkNoAppOpens(page, "rtsp://media.example/clip"));
		assertTrue(!board.isFinishing());
	}

	@Test
	public void theGuidesCollageTabShowsPageFour() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.guide_view_gather_jpg_button).performClick();
		// The pager's item is reduced modulo 7 before the comparison, so any position of 4 within
		// that cycle passes.
		assertEquals(4, ((ViewPager) guide.findViewById(R.id.pager)).getCurrentItem() % 7);
	}

	@Test
	public void theUpdateCheckOffersANewerVersionOnly() throws Exception {
		Device.emptyStorage();
		MakerServer server = MakerServer.start();
		int current = CommonUtil.getAppVersionCode(RuntimeEnvironment.getApplication());
		// A release equal to the installed version must produce the no-update toast.
		server.release("makegif", "com.belrilin.maker", current, "normal");
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_view_app_info_main_layout).performClick();
		Device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(settings.getString(R.string.text_updater_no_new_update), ShadowToast.getTextOfLatestToast());

		// A release one version higher now yields a dialog with the normal-update message.
		server.release("makegif", "com.belrilin.maker", current + 1, "normal");
		settings.findViewById(R.id.setting_view_app_info_main_layout).performClick();
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(settings.getString(R.string.text_updater_dialog_message_new_version2),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Request 1 is the second check, and its path is the update endpoint.
		assertEquals("/API/android/update/makegif.init", server.requests().get(1).path);

		// A forced release with no market listing switches to the other message, and accepting it
		// starts the package downloader.
		server.release("makegif", "com.belrilin.maker", current + 1, "force");
		server.withoutMarketListing("makegif");
		settings.findViewById(R.id.setting_view_app_info_main_layout).performClick();
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
						.equals(settings.getString(R.string.text_updater_dialog_message_new_version)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(settings).getNextStartedActivity();
		PackageDownloader downloader = Robolectric.buildActivity(PackageDownloader.class, download).setup().get();
		// The downloader finishes itself once the download ends, and its result must be OK.
		Device.waitFor(downloader::isFinishing);
		assertEquals(downloader.RESULT_OK, shadowOf(downloader).getResultCode());
		// The saved file must match, byte for byte, the package file whose path the
		// maker.server.apk system property gives.
		assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("maker.server.apk"))),
				Files.readAllBytes(Paths.get(shadowOf(downloader).getResultIntent().getStringExtra("apkDownloadPath"))));
	}
}
