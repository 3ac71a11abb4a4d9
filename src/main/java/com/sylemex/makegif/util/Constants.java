package com.sylemex.makegif.util;

import android.os.Environment;

import com.belrilin.maker.R;

import java.util.Arrays;
import java.util.List;

/**
 * Holds app-wide values: the current language strings, parallel tables of supported language codes
 * and display names, the storage folders under external storage, and the collage template layouts
 * with their thumbnails.
 */
public class Constants {

	// 현재 언어 (Locale.toString 형식), IntroActivity 에서 설정
	public static String g_strlocale = null;
	// 웹 URL 에 붙이는 언어 파라미터 ("lang=xx")
	public static String g_urlLan = null;

	// 언어 코드: 순서가 IntroActivity / SettingActivity 의 인덱스와 같아야 함
	public static final List<String> MAKE_GIF_LANGUAGE_CODE = Arrays.asList(
			"ko", "en", "ja", "zh_CN", "zh_TW", "ar", "bn", "da", "nl", "fa", "fr", "de_DE",
			"hi", "it", "in", "ms", "pl", "pt", "ru", "es", "sv", "tr", "ur", "vi");

	/**
	 * Parallel to MAKE_GIF_LANGUAGE_CODE, 24 entries each, so one index gives a code and its name;
	 * index 3 is "zh_CN", which LocaleHelper.toLocale splits into language zh and country CN.
	 */
	public static final String[] MAKE_GIF_LANGUAGE_NAME = {
			"한국어", "English", "日本語", "简体中文", "繁體中文", "العربية", "বাংলা", "Dansk", "Nederlands", "فارسی", "Français", "Deutsch",
			"हिन्दी", "Italiano", "Bahasa Indonesia", "Bahasa Melayu", "Polski", "Português", "Русский", "Español", "Svenska", "Türkçe", "اردو", "Tiếng Việt"};

	// 저장 경로
	public static final String CONTENTS_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MakeGIF";
	/**
	 * These paths are computed once, when the class is first loaded, from the external storage
	 * root; GIFs go to /MakeGIF/GIF and collages to /MakeGIF/Collage beneath it.
	 */
	public static final String GIF_SAVE_PATH = CONTENTS_SAVE_PATH + "/GIF";
	public static final String GATHER_IMAGE_SAVE_PATH = CONTENTS_SAVE_PATH + "/Collage";
	/**
	 * Temp and cache folders sit under the same /MakeGIF root as the saved results.
	 */
	public static final String TEMP_PATH = CONTENTS_SAVE_PATH + "/temp";
	public static final String CACHE_PATH = CONTENTS_SAVE_PATH + "/cache";

	// 사진 합성 템플릿 (사진 수별 레이아웃과 그 썸네일, 같은 순서)
	public static final int[] GATHER_IMAGE_TEMPLET_ARRAY_02 = { R.layout.gather_image_templet_02_1, R.layout.gather_image_templet_02_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_ARRAY_03 = { R.layout.gather_image_templet_03_1, R.layout.gather_image_templet_03_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_ARRAY_04 = { R.layout.gather_image_templet_04_1, R.layout.gather_image_templet_04_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_ARRAY_05 = { R.layout.gather_image_templet_05_1, R.layout.gather_image_templet_05_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_ARRAY_06 = { R.layout.gather_image_templet_06_1, R.layout.gather_image_templet_06_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_ARRAY_07 = { R.layout.gather_image_templet_07_1, R.layout.gather_image_templet_07_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_ARRAY_08 = { R.layout.gather_image_templet_08_1, R.layout.gather_image_templet_08_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_ARRAY_09 = { R.layout.gather_image_templet_09_1, R.layout.gather_image_templet_09_2 };
	/**
	 * Entry i here pairs with entry i of GATHER_IMAGE_TEMPLET_ARRAY_0n for the same n, two per
	 * count from 02 to 09, so a new template must go into both arrays at the same position.
	 */
	public static final int[] GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_02 = { R.drawable.gather_image_templet_thumb_02_1, R.drawable.gather_image_templet_thumb_02_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_03 = { R.drawable.gather_image_templet_thumb_03_1, R.drawable.gather_image_templet_thumb_03_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_04 = { R.drawable.gather_image_templet_thumb_04_1, R.drawable.gather_image_templet_thumb_04_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_05 = { R.drawable.gather_image_templet_thumb_05_1, R.drawable.gather_image_templet_thumb_05_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_06 = { R.drawable.gather_image_templet_thumb_06_1, R.drawable.gather_image_templet_thumb_06_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_07 = { R.drawable.gather_image_templet_thumb_07_1, R.drawable.gather_image_templet_thumb_07_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_08 = { R.drawable.gather_image_templet_thumb_08_1, R.drawable.gather_image_templet_thumb_08_2 };
	public static final int[] GATHER_IMAGE_TEMPLET_IMAGE_RESOURCE_09 = { R.drawable.gather_image_templet_thumb_09_1, R.drawable.gather_image_templet_thumb_09_2 };
}
