/* Working replacement for the native GIF decoder of the androidndkgif library, which is not served:
 * it decodes the frames and delays of a real GIF file through the served glide gifdecoder. */
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GifDecoder {
	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();
	private int height;

	/** Reads every frame, composited as shown; false when the file is missing or not a GIF. */
	public boolean load(String filePath) {
		frames.clear();
		delays.clear();
		byte[] data;
		try {
			data = Files.readAllBytes(Paths.get(filePath));
		} catch (IOException e) {
			return false;
		}
		GifHeader header = new GifHeaderParser().setData(data).parseHeader();
		if (header.getStatus() != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
			return false;
		}
		StandardGifDecoder decoder = new StandardGifDecoder(new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
			@Override
			public Bitmap obtain(int w, int h, Bitmap.Config config) {
				return Bitmap.createBitmap(w, h, config);
			}

			@Override
			public void release(Bitmap bitmap) {
			}

			@Override
			public byte[] obtainByteArray(int size) {
				return new byte[size];
			}

			@Override
			public void release(byte[] bytes) {
			}

			@Override
			public int[] obtainIntArray(int size) {
				return new int[size];
			}

			@Override
			public void release(int[] array) {
			}
		});
		decoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		decoder.setData(header, data);
		height = decoder.getHeight();
		for (int i = 0; i < decoder.getFrameCount(); i++) {
			decoder.advance();
			Bitmap frame = decoder.getNextFrame();
			if (frame == null) {
				break;
			}
			frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
			delays.add(decoder.getDelay(i));
		}
		return !frames.isEmpty();
	}

	public int frameNum() {
		return frames.size();
	}

	public Bitmap frame(int index) {
		return frames.isEmpty() ? null : frames.get(index % frames.size());
	}

	/** Delay of a frame in milliseconds. */
	public int delay(int index) {
		return delays.isEmpty() ? 0 : delays.get(index % delays.size());
	}

	public int height() {
		return height;
	}
}
