package com.sylemex.makegif.util;

import android.content.Context;
import android.content.res.Configuration;

import com.sylemex.module.gcm.CommonUtilities;

import java.util.Locale;

public class LocaleHelper {

	/**
	 * base 를 주어진 언어 코드 ("en", "de_DE", "zh_CN" ...) 의 Context 로 감싼다.
	 * 코드가 없으면 저장된 언어 코드를 쓰고, 그것도 없으면 base 그대로 돌려준다.
	 */
	public static Context setLocale(Context base, String localeCode) {
		if (localeCode == null) {
			// Falls back to the saved preference when no code is given.
			localeCode = CommonUtilities.getKeyValue(base, "make_gif_pref_language_code");
		}
		if (localeCode == null || localeCode.length() == 0) {
			return base;
		}
		Locale locale = toLocale(localeCode);
		// This changes the default locale for the whole process, so formatting elsewhere changes
		// too.
		Locale.setDefault(locale);

		// Works on a copy so the base context's configuration is not altered.
		Configuration config = new Configuration(base.getResources().getConfiguration());
		config.setLocale(locale);
		return base.createConfigurationContext(config);
	}

	/** The locale of a language code such as "en" or "de_DE": language, then country when given. */
	public static Locale toLocale(String localeCode) {
		String[] parts = localeCode.split("_");
		// "zh_CN" gives language zh and country CN. Any part after the second is ignored.
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}
}
