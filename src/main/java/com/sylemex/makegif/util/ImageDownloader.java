/*
 * Shares two thumbnail display presets and configures the global Universal Image Loader singleton
 * on first request.
 */
package com.sylemex.makegif.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrilin.maker.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Universal Image Loader 를 한 번만 설정해서 돌려준다. 썸네일 표시 옵션도 여기서 공유.
 */
public class ImageDownloader {

	/**
	 * RGB_565 halves memory per pixel against ARGB_8888, power-of-two sampling shrinks large
	 * photos while decoding, and a 300 ms fade runs on display; the icon shows for empty or failed
	 * URIs.
	 */
	public static DisplayImageOptions thumbnail = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon)
			.showImageOnFail(R.drawable.icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();

	/**
	 * Copies every thumbnail option, then swaps the fade for the default displayer so images
	 * appear at once.
	 */
	public static DisplayImageOptions thumbnail_nofade = new DisplayImageOptions.Builder()
			.cloneFrom(thumbnail)
			.displayer(DisplayImageOptions.createSimple().getDisplayer())
			.build();

	public static ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Configuration happens once per process; later calls skip it, so their context is not
		// used.
		if (!imageLoader.isInited()) {
			// LIFO order loads the newest requests first, and only one decoded size per URI is
			// kept in memory.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCache(new WeakMemoryCache())
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			imageLoader.init(config);
		}
		return imageLoader;
	}
}
