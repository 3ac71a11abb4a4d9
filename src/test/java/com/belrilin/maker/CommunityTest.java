/*
 * Tests for email login and sign-up in SumzzalActivity against MakerServer, a local server started
 * for each test that holds members and records the requests it receives. setUp adds one member and
 * opens the activity with both login request flags. Tests fill the email and password fields and
 * press login. They then wait for the activity to finish or a toast to show, and check the first
 * recorded request with the stored make_gif_login_id_from preference.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sylemex.makegif.model.FacebookJoinData;
import com.sylemex.makegif.util.CommonUtil;

import host.server.MakerServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * Runs under HostRunner instead of RobolectricTestRunner.
 */
@RunWith(HostRunner.class)
public class CommunityTest {

	private MakerServer server;
	private SumzzalActivity login;

	@Before
	public void setUp() throws Exception {
		server = MakerServer.start();
		MakerServer.Member member = new MakerServer.Member();
		member.email = "mina@mail.example";
		member.password = "secret1";
		server.addMember(member);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SumzzalActivity.class)
				.putExtra("REQUEST_LOGIN", true).putExtra("REQUEST_LOGIN_FROM_OPTION", true);
		login = Robolectric.buildActivity(SumzzalActivity.class, intent).setup().get();
	}

	private void logIn(String email, String password) {
		((EditText) login.findViewById(R.id.etEmailID)).setText(email);
		((EditText) login.findViewById(R.id.etEmailPass)).setText(password);
		// The login request is sent in the background, so callers wait before checking results.
		login.findViewById(R.id.sumzzal_login_login_button).performClick();
	}

	@Test
	public void aMemberLogsInWithEmailAndPassword() throws Exception {
		logIn("mina@mail.example", "secret1");
		// A successful login finishes the activity.
		Device.waitFor(login::isFinishing);

		MakerServer.Request request = server.requests().get(0);
		assertEquals("login.example", request.host);
		// The login parameters travel as a JSON string under the single "data" parameter.
		JSONObject data = new JSONObject(request.params.get("data"));
		// Inside the JSON the email is percent-encoded (@ becomes %40) while the password is sent
		// as typed.
		assertEquals("mina%40mail.example", data.getString("email"));
		assertEquals("secret1", data.getString("pw"));
		// A successful email login stores 100 under make_gif_login_id_from.
		assertEquals(100, CommonUtil.getIntKeyValue(login, "make_gif", "make_gif_login_id_from", -1));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void aWrongPasswordTakesTheNoBranch() throws Exception {
		logIn("mina@mail.example", "wrong1");
		Device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.sumzzal_text_login_no_account), ShadowToast.getTextOfLatestToast());
		// Still -1, the default, so nothing was stored after the refused login.
		assertEquals(-1, CommonUtil.getIntKeyValue(login, "make_gif", "make_gif_login_id_from", -1));
	}

	@Test
	public void aReplyWithoutTheLeaveDateReportsAFailedLogin() throws Exception {
		MakerServer.Member member = new MakerServer.Member();
		member.email = "jun@mail.example";
		member.password = "secret2";
		// With leaveDate null, the failed-login toast is expected instead of the no-account one.
		member.leaveDate = null;
		server.addMember(member);
		logIn("jun@mail.example", "secret2");
		Device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.sumzzal_text_login_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyEmailIsStoppedBeforeAnyRequest() throws Exception {
		logIn("", "secret1");
		assertEquals(login.getString(R.string.sumzzal_text_login_input_fail), ShadowToast.getTextOfLatestToast());
		// The pause gives any background request time to reach the server before the request list
		// is checked.
		Thread.sleep(300);
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void aSignUpPostReachesRegisterMember() throws Exception {
		// The sign-in stand-ins sign nobody in, so the terms pop-up is opened as a Facebook user not yet a member would reach it.
		FacebookJoinData user = new FacebookJoinData(new JSONObject()
				.put("id", "1001").put("name", "Mina").put("gender", "female").put("email", "mina@mail.example"));
		// The private method takes the join data and an int login type, so it is reached by
		// reflection.
		Method agree = SumzzalActivity.class.getDeclaredMethod("setAgreePopupDialog", FacebookJoinData.class, int.class);
		agree.setAccessible(true);
		agree.invoke(login, user, BaseActivity.LOGIN_TYPE_OF_FACEBOOK);
		Dialog terms = ShadowDialog.getLatestDialog();
		terms.findViewById(R.id.sumzzal_agree_pop_up_confirm_btn).performClick();
		Device.waitFor(login::isFinishing);

		MakerServer.Request request = server.requests().get(0);
		// The sign-up goes to register_member.php on a different host from the login request, with
		// each field in its own parameter.
		assertEquals("/API/register_member.php", request.path);
		assertEquals("gifboard.example", request.host);
		assertEquals("mina@mail.example", request.params.get("fb_email"));
		assertEquals("Mina", request.params.get("fb_name"));
		assertEquals("female", request.params.get("fb_gender"));
		assertEquals("1001", request.params.get("fb_id"));
		// The sign-up stores 101 under make_gif_login_id_from.
		assertEquals(101, CommonUtil.getIntKeyValue(login, "make_gif", "make_gif_login_id_from", -1));
	}
}
