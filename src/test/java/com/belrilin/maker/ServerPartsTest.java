/*
 * Tests the popup, exit-popup and updater modules against MakerServer, which answers the app's
 * HTTP calls on the host. Each test first sets what the server offers (popup pages, a release
 * version, a version name) and then creates the part that asks for it. It waits until the server
 * has recorded a new request, then drains the main looper so the dialog or view update from the
 * reply has run. setUp starts the server and reads the installed version code, so that releases
 * can be offered relative to it.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.popup.CyPopup;
import com.sylemex.module.popup.PopupDialog;
import com.sylemex.module.popup.PopupExitDialog;
import com.sylemex.module.updater.PackageUpdater;

import host.server.MakerServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(HostRunner.class)
public class ServerPartsTest {

	private static final String POPUP_SERVER = "http://gifmaker.example/API/popup.php";
	private static final String EVENT_PAGE = "http://gifmaker.example/page/event.php";

	private MakerServer server;
	/**
	 * The installed version code; offering current plus some amount tests the newer-version path.
	 */
	private int current;

	@Before
	public void setUp() throws Exception {
		server = MakerServer.start();
		current = CommonUtil.getAppVersionCode(RuntimeEnvironment.getApplication());
	}

	private Dialog popupShownBy(Activity host) throws Exception {
		// The dialog shown before is remembered, so an unchanged latest dialog means no popup
		// appeared.
		Dialog before = ShadowDialog.getLatestDialog();
		// Requests are counted before the popup is created, so the wait below ends only on its own
		// request.
		int asked = server.requests().size();
		new CyPopup(host, POPUP_SERVER, "GOOGLE", "com.belrilin.maker", false);
		Device.waitFor(() -> server.requests().size() > asked);
		// The reply is handled after the request is recorded, so the short sleep and the looper
		// drain let any dialog be shown before it is read.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog latest = ShadowDialog.getLatestDialog();
		// Null means no new dialog was shown.
		return latest != before ? latest : null;
	}

	@Test
	public void anOfferedPopupIsShownUntilDontShowTodayIsChecked() throws Exception {
		// One popup page is offered for this market name, and no exit page.
		server.popups("GOOGLE", Collections.singletonList(EVENT_PAGE), null);
		Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();

		Dialog popup = popupShownBy(host);
		assertTrue(popup instanceof PopupDialog);
		assertEquals(EVENT_PAGE, shadowOf((WebView) popup.findViewById(com.sylemex.module.popup.R.id.wvPopupContents)).getLastLoadedUrl());
		// A market link inside the popup's page must be handled by the page without starting an
		// app.
		assertTrue(Device.followsLinkNoAppOpens((WebView) popup.findViewById(com.sylemex.module.popup.R.id.wvPopupContents), "market://details?id=com.other"));
		((CheckBox) popup.findViewById(com.sylemex.module.popup.R.id.cbNoMoreShowToday)).setChecked(true);
		popup.findViewById(com.sylemex.module.popup.R.id.lPopupClose).performClick();

		// Once don't-show-today was checked and the popup closed, a second check must show no
		// dialog.
		assertEquals(null, popupShownBy(host));
	}

	@Test
	public void theExitPopupTellsTheDeviceOnlyToItsOwnPage() throws Exception {
		// With no popup pages and only an exit page, only the back key shows a dialog here.
		server.popups("GOOGLE", Collections.emptyList(), EVENT_PAGE);
		Device.phoneNumber("01012345678");
		Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		int asked = server.requests().size();
		CyPopup popup = new CyPopup(host, POPUP_SERVER, "GOOGLE", "com.belrilin.maker", false);
		Device.waitFor(() -> server.requests().size() > asked);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The up event of the back key makes CyPopup show its exit dialog.
		popup.onKeyUp(host, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof PopupExitDialog);
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(com.sylemex.module.popup.R.id.wvPopupContents);

		// The device's number reaches only the configured exit page; the same call from another
		// page returns empty.
		assertEquals("", Device.pageCalls(page, "http://elsewhere.example/page.html", "PhoneNumber"));
		assertNotEquals("", Device.pageCalls(page, EVENT_PAGE, "PhoneNumber"));
		assertTrue(Device.followsLinkNoAppOpens(page, "market://details?id=com.other"));
	}

	@Test
	public void aPopupCheckStartedFromTheAppContextEndsQuietly() throws Exception {
		server.popups("GOOGLE", Collections.emptyList(), null);
		int asked = server.requests().size();
		// Created with the application instead of an activity, this test passes if the reply is
		// handled without throwing.
		new CyPopup(RuntimeEnvironment.getApplication(), POPUP_SERVER, "GOOGLE", "com.belrilin.maker", false);
		Device.waitFor(() -> server.requests().size() > asked);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theModuleUpdaterReportsANewerVersionAndOpensItsMarketPage() throws Exception {
		// A version three above the installed one is offered, so onUpdate should report exactly
		// current + 3.
		server.release("makegif", "com.belrilin.maker", current + 3, "normal");
		Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The value stays 0 until a callback runs, and any failure or no-update callback sets -1,
		// so the wait ends on either outcome and the assertion tells them apart.
		int[] reported = {0};
		new PackageUpdater(host, "makegif", "GOOGLE", "com.belrilin.maker", false) {
			// continueUpdate goes on to the dialog whose positive button is clicked below.
			@Override public void onUpdate(int version) { reported[0] = version; continueUpdate(); }
			@Override public void onUpdateCancel(boolean forced) { }
			@Override public void onFailedUnknown() { reported[0] = -1; }
			@Override public void onFailedNetwork() { reported[0] = -1; }
			@Override public void onFailedNoRespone() { reported[0] = -1; }
			@Override public void onFailedMessage(String message, boolean forced) { reported[0] = -1; }
			@Override public void onFailedParsing() { reported[0] = -1; }
			@Override public void onNoUpdate() { reported[0] = -1; }
		}.execute();
		Device.waitFor(() -> reported[0] != 0);
		assertEquals(current + 3, reported[0]);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the update opens the market page for the package.
		assertEquals("market://details?id=com.belrilin.maker", shadowOf(host).getNextStartedActivity().getDataString());
	}

	@Test
	public void theInfoScreenShowsTheNewerVersion() throws Exception {
		server.release("makegif", "com.belrilin.maker", current + 1, "normal");
		// The info screen is expected to show this version name prefixed with V.
		server.versionName("makegif", "9.0.0");
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		TextView newVersion = (TextView) info.findViewById(R.id.info_view_content_middle_new_version_textview);
		Device.waitFor(() -> newVersion.getText().toString().equals("V 9.0.0"));
		assertTrue(info.findViewById(R.id.info_view_content_middle_update_button).isClickable());
	}

	@Test
	public void theSecondSplashWithPermissionsGrantedGoesOnToMain() throws Exception {
		Device.emptyStorage();
		// All four permissions are granted ahead, so no permission request stops the splash.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
		IntroActivity2 splash = Robolectric.buildActivity(IntroActivity2.class).setup().get();
		Intent[] main = new Intent[1];
		Device.waitFor(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
		// The first request the server recorded must be the update check on this path.
		assertEquals("/API/android/update/makegif.init", server.requests().get(0).path);
	}
}
