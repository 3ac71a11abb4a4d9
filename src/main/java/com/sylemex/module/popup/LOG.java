/*
 * Offers the familiar logging entry points, but every method body is empty, so calls to it record
 * nothing and have no side effects.
 */
package com.sylemex.module.popup;

public class LOG {
	public static void d(String log){}
	public static void v(String log){}
	public static void i(String log){}
	public static void w(String log){}
	public static void e(String log){}
	 
	public static void d(String tag, String log){}
	public static void v(String tag, String log){}
	public static void i(String tag, String log){}
	public static void w(String tag, String log){}
	public static void e(String tag, String log){}
	
	public static void printStackTrace(Exception e) {
	}
}
