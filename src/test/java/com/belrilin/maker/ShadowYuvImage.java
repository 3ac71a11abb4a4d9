/*
 * Robolectric sends each compressToJpeg call on a YuvImage here. The method reads the bytes and
 * size from the wrapped real object, builds one ARGB pixel per point of the rectangle with the
 * clamp helper, and returns whatever Bitmap.compress reports.
 */
package com.belrilin.maker;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The device's YUV-to-JPEG encoder, which Robolectric lacks: NV21 pixels are turned into RGB and
 * written as JPEG through Bitmap.compress.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
	@RealObject
	private YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		byte[] yuv = real.getYuvData();
		int width = real.getWidth();
		int height = real.getHeight();
		int[] argb = new int[rectangle.width() * rectangle.height()];
		for (int y = rectangle.top; y < rectangle.bottom; y++) {
			for (int x = rectangle.left; x < rectangle.right; x++) {
				int luma = (yuv[y * width + x] & 0xff);
				// The chroma plane starts after the width*height luma bytes, with one interleaved
				// V,U row for every two pixel rows; x & ~1 picks the pair's even column, so x=5,
				// y=3 in an 8x4 image reads V at 32+8+4=44 and U at 45.
				int uv = width * height + (y / 2) * width + (x & ~1);
				int v = (yuv[uv] & 0xff) - 128;
				int u = (yuv[uv + 1] & 0xff) - 128;
				int r = clamp(luma + 1.402 * v);
				int g = clamp(luma - 0.344 * u - 0.714 * v);
				int b = clamp(luma + 1.772 * u);
				argb[(y - rectangle.top) * rectangle.width() + x - rectangle.left] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
		return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, value));
	}
}
