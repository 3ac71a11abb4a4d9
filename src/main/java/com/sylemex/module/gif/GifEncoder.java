/*
 * Declares a Java front for the native "gifencoder" library, which the static block loads when the
 * class is first initialized; every method here is native, so its behavior lives in that library.
 */
package com.sylemex.module.gif;

import android.graphics.Bitmap;

public class GifEncoder{
	public native int addFrame(Bitmap bmp);
	public native void setFrameRate(float fps);
	public native void setDispose(int code);
	public native void setRepeat(int iter);
	public native void setDelay(int ms);
	public native void setQuality(int quality);
	public native void setSize(int width, int height);
	public native int start(String GifFile);
	public native boolean finish();
	public native boolean printInfo();
	public native int decodeYUV(Bitmap bitmap, byte[] pixels);
	
	 static {
	        System.loadLibrary("gifencoder");
	 }
	
}
