/*
 * Offers static logging calls, each as a short message or a tag plus message, with one error form
 * that also takes a Throwable; every method body is empty, so calls from the connection helpers
 * log nothing.
 */
package com.sylemex.module.utils;

public class LOG {

	public static void d(String log) {
	}

	public static void e(String log) {
	}

	public static void i(String log) {
	}

	public static void w(String log) {
	}

	public static void v(String log) {
	}

	public static void d(String tag, String log) {
	}

	public static void e(String tag, String log) {
	}

	public static void e(String tag, String log, Throwable tr) {
	}

	public static void i(String tag, String log) {
	}

	public static void w(String tag, String log) {
	}

	public static void v(String tag, String log) {
	}

	public static void printStackTrace(Exception e) {
	}
}
