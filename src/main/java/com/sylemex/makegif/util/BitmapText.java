/*
 * Draws white text centred on a stretched background resource into a new ARGB_8888 bitmap, once,
 * in the constructor.
 */
package com.sylemex.makegif.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 배경 이미지 위에 글자 (선택 순서 번호) 를 가운데 그려 넣은 비트맵.
 */
public class BitmapText {

	private final Bitmap bitmap;

	public BitmapText(Context context, String text, int width, int height, int bgDrawableRes) {
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), bgDrawableRes);
		// 레이아웃 전에는 크기가 0 이므로 배경 이미지 크기를 쓴다
		if (width <= 0 || height <= 0) {
			// If the background also fails to decode, the bitmap falls back to 1×1.
			width = bg != null ? bg.getWidth() : 1;
			height = bg != null ? bg.getHeight() : 1;
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (bg != null) {
			canvas.drawBitmap(bg, null, new Rect(0, 0, width, height), null);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(height / 2f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Centres the glyphs vertically: ascent is negative, so with height 100, ascent -46 and
		// descent 12, the baseline is 50 + 17 = 67.
		float y = height / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, width / 2f, y, paint);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
