/*
 * Tests the push-message module on the host runner. Messages are fed to the listener service as
 * intent extras, and their effects are read from the shadow notification manager or from the next
 * activity the application started. A stored use-push switch decides whether a message produces
 * anything, so each test sets it before delivering. Tests that contact a server start MakerServer,
 * whose recorded requests show what the registration service sent and where.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.gcm.CommonUtilities;
import com.sylemex.module.push.CyPushPopup;
import com.sylemex.module.push.gcm.CyGcmListenerService;
import com.sylemex.module.push.gcm.CyInstanceIDListenerService;
import com.sylemex.module.push.gcm.RegistrationIntentService;

import host.server.MakerServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class PushTest {

	/**
	 * The application of the current test's sandbox, read once per test instance.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void pushSwitch(boolean on) {
		// The switch is stored as the text true or false.
		CommonUtil.setMakeGifPreferences(app, 101, "make_gif_use_push", Boolean.toString(on));
	}

	/** The push host delivers a message: its extras reach the listener service. */
	private void deliver(String type, String action, String actionData) {
		// Title and message are fixed so that assertions can compare them; type chooses between
		// notification and popup, and action with action_data says what a tap opens.
		Intent message = new Intent().putExtra("type", type).putExtra("title", "Weekend sale").putExtra("message", "New stickers are here")
				.putExtra("ticker_message", "Make GIF").putExtra("action", action).putExtra("action_data", actionData);
		// startCommand runs the message handling, and its results may appear later, so callers
		// poll for them.
		Robolectric.buildService(CyGcmListenerService.class, message).create().startCommand(0, 1);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theNetworkCheckCountsMobileDataOnADeviceWithoutWifi() {
		// Wifi's network info is removed and only the other networks the shadow reports are left,
		// so a true result means the check counts a non-wifi network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertTrue(CommonUtilities.NetworkCheck(app));
	}

	@Test
	public void aDeliveredNoticeIsPostedAndItsTapOpensItsAction() throws Exception {
		pushSwitch(true);
		deliver("noti", "browse", "http://gifboard.example/event");
		// The notification appears after the delivery call returns, so the test polls instead of
		// checking at once.
		Device.waitFor(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());

		Notification notice = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Weekend sale", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New stickers are here", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent of the pending intent is what a tap would fire: a browse action becomes
		// ACTION_VIEW on the given address.
		Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("http://gifboard.example/event", tap.getDataString());
	}

	@Test
	public void withPushOffNothingIsPosted() throws Exception {
		pushSwitch(false);
		deliver("noti", "app", "");
		// Since no notification is expected, there is nothing to poll for; a fixed wait plus
		// draining the main looper gives any late post the chance to appear first.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	@Test
	public void aPopupMessageOpensThePushPopupWithItsText() throws Exception {
		pushSwitch(true);
		deliver("popup", "market", "com.belrilin.maker");
		Intent[] popup = new Intent[1];
		// A popup message starts an activity from the application instead of posting a
		// notification.
		Device.waitFor(() -> (popup[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(CyPushPopup.class.getName(), popup[0].getComponent().getClassName());

		CyPushPopup screen = Robolectric.buildActivity(CyPushPopup.class, popup[0]).setup().get();
		assertEquals("Weekend sale", ((TextView) screen.findViewById(R.id.txPushPopupTitle)).getText().toString());
		assertEquals("New stickers are here", ((TextView) screen.findViewById(R.id.txPushPopupDesc)).getText().toString());
	}

	@Test
	public void aPopupWhosePictureFailsToLoadStopsItsSpinner() throws Exception {
		// The server is started so the request for the picture has a host to reach.
		MakerServer.start();
		pushSwitch(true);
		Intent message = new Intent().putExtra("type", "popup").putExtra("title", "Weekend sale").putExtra("message", "New stickers are here")
				.putExtra("action", "market").putExtra("action_data", "com.belrilin.maker").putExtra("fullImageUrl", "http://gifboard.example/missing.png");
		Robolectric.buildService(CyGcmListenerService.class, message).create().startCommand(0, 1);
		Intent[] popup = new Intent[1];
		Device.waitFor(() -> (popup[0] = shadowOf(app).getNextStartedActivity()) != null);

		CyPushPopup screen = Robolectric.buildActivity(CyPushPopup.class, popup[0]).setup().get();
		// The test's only check is that the loading spinner becomes GONE; if it never does, the
		// wait does not end.
		Device.waitFor(() -> screen.findViewById(com.sylemex.module.push.R.id.pbarLoadingImage).getVisibility() == View.GONE);
	}

	@Test
	public void aNewTokenIsRegisteredWithThePushServer() throws Exception {
		MakerServer server = MakerServer.start();
		pushSwitch(true);
		Robolectric.buildService(CyInstanceIDListenerService.class).create().startCommand(0, 1);
		// A new token makes the listener start the registration service; Robolectric only records
		// that start, so the service is run by hand next.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

		Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
		Device.waitFor(() -> !server.requests().isEmpty());
		MakerServer.Request request = server.requests().get(0);
		// The request must go to the push server's host, on a path built from the package name
		// plus .push, and carry at least these five parameters.
		assertEquals("dev.pushserver.example", request.host);
		assertEquals("/API/android/register/" + app.getPackageName() + ".push", request.path);
		assertTrue(request.params.keySet().containsAll(java.util.Arrays.asList("reg_id", "app_ver", "app_ver_msg", "app_uuid", "app_userid")));
	}
}
