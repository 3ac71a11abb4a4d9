/*
 * Shared constants: a preference file name, a debug flag, a log tag, preference keys for a saved
 * push token, badge counts and push switches, and the value sets for ad types, badge sections and
 * icon types.
 */
package com.sylemex.module.utils;

public class Constants {

    public final static String PushPreference = "CyPush";

    /**
     * A compile-time constant, so javac drops code guarded by it while it stays false.
     */
    public final static boolean isDebug = false;

    public final static String TAG = "### CyPush ###";

    public static final String PREF_KEY_SAVED_GCM_TOKEN = "PREF_KEY_SAVED_GCM_TOKEN";

    public static final String PREF_KEY_BADGE_COUNT_CHANNEL = "PREF_KEY_BADGE_COUNT_CHANNEL";
    public static final String PREF_KEY_BADGE_COUNT_PLAYER = "PREF_KEY_BADGE_COUNT_PLAYER";
    public static final String PREF_KEY_BADGE_COUNT_HOTDEAL = "PREF_KEY_BADGE_COUNT_HOTDEAL";
    public static final String PREF_KEY_BADGE_COUNT_NOTICE = "PREF_KEY_BADGE_COUNT_NOTICE";
    public static final String PREF_KEY_BADGE_COUNT_FAVORITE = "PREF_KEY_BADGE_COUNT_FAVORITE";

    public static final String PREF_KEY_ENABLE_CY_PUSH = "ENABLE_CYPUSH";
    public static final String PREF_KEY_ENABLE_EVENT_PUSH = "ENABLE_EVENT_PUSH";

    public static final String AD_TYPE_NOTI = "noti";
    public static final String AD_TYPE_NOTI_POPUP = "noti_popup";
    public static final String AD_TYPE_POPUP = "popup";
    public static final String AD_TYPE_BROWSE = "browse";
    /**
     * AD_TYPE_MARKET and ICON_TYPE_MARKET share the value "market", so the raw string alone cannot
     * tell which set a value came from.
     */
    public static final String AD_TYPE_APP = "app";
    public static final String AD_TYPE_MARKET = "market";

    public final static String BADGE_CHANNEL = "channel";
    public final static String BADGE_PLAYER = "player";
    public final static String BADGE_HOTDEAL = "hotdeal";
    public final static String BADGE_NOTICE = "notice";
    public final static String BADGE_FAVORITE = "favorite";

    public final static String ICON_TYPE_LINK = "link";
    public final static String ICON_TYPE_MARKET = "market";
    public final static String ICON_TYPE_NORMAL = "normal";


}
