/*
 * Checks two things. When onCreate runs again, the application must restore the last stored log-in
 * id and its type from the make_gif preferences. LocaleHelper must return a context whose first
 * locale matches the language code it is given or, when none is given, the code saved in default
 * preferences.
 */
package com.belrilin.maker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import org.robolectric.RuntimeEnvironment;

import com.sylemex.makegif.util.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MakeGIFApplicationTest {

	/**
	 * The id and type are written only when id is non-null, and commit writes them synchronously
	 * so onCreate can read them. onCreate is then rerun on the existing application object rather
	 * than on a new one.
	 */
	private MakeGIFApplication restartWith(String id, int from) {
		MakeGIFApplication app = (MakeGIFApplication) RuntimeEnvironment.getApplication();
		SharedPreferences.Editor prefs = app.getSharedPreferences("make_gif", Context.MODE_PRIVATE).edit();
		if (id != null) {
			prefs.putString("make_gif_last_login_id", id).putInt("make_gif_login_id_from", from);
		}
		prefs.commit();
		app.onCreate();
		return app;
	}

	@Test
	public void onCreateRestoresTheLastLogIn() {
		MakeGIFApplication app = restartWith("stored-id", 101);
		assertEquals("stored-id", app.getSumzzalId());
		assertEquals(101, app.getSumzzalIdType());
	}

	@Test
	public void onCreateKeepsNoLogInWhenNoneIsStored() {
		MakeGIFApplication app = restartWith(null, 0);
		// With nothing stored, the id is the empty string and the type is -1.
		assertEquals("", app.getSumzzalId());
		assertEquals(-1, app.getSumzzalIdType());
	}

	private Locale localeOf(Context context) {
		Configuration config = context.getResources().getConfiguration();
		// Only the first entry of the configuration's locale list is compared.
		return config.getLocales().get(0);
	}

	@Test
	public void localeHelperGivesAContextInTheCodeGiven() {
		Context base = RuntimeEnvironment.getApplication();
		assertEquals(new Locale("ja"), localeOf(LocaleHelper.setLocale(base, "ja")));
		// A code with an underscore is expected to become language plus country: de_DE gives
		// Locale.GERMANY.
		assertEquals(Locale.GERMANY, localeOf(LocaleHelper.setLocale(base, "de_DE")));
		assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(LocaleHelper.setLocale(base, "zh_CN")));
		assertEquals(Locale.TRADITIONAL_CHINESE, localeOf(LocaleHelper.setLocale(base, "zh_TW")));
	}

	@Test
	public void localeHelperFallsBackToTheSavedCodeAndElseLeavesTheContext() {
		Context base = RuntimeEnvironment.getApplication();
		// With no code and nothing saved, the very same context object comes back.
		assertEquals(base, LocaleHelper.setLocale(base, null));
		android.preference.PreferenceManager.getDefaultSharedPreferences(base).edit()
				.putString("make_gif_pref_language_code", "fr").commit();
		assertEquals(Locale.FRENCH, localeOf(LocaleHelper.setLocale(base, null)));
	}
}
