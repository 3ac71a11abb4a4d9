/*
 * Holds a fixed tag string and a debug flag, both compile-time constants.
 */
package com.sylemex.module.popup;

public class Constants {

	public static final String TAG = "LibCyPopup_NUI";

	public static final boolean isDebug = false;
}
