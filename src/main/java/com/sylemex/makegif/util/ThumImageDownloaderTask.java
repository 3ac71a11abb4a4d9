/*
 * Downloads one image over HTTP in the background and passes it to the overridable
 * SaveBitmapToFileCache hook, then on the UI thread stores it in ThumImageDownloader's memory
 * cache and shows it only if the target view still points at this task.
 */
package com.sylemex.makegif.util;

import com.sylemex.module.utils.LOG;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 썸네일 한 장을 받아서 캐시에 넣고, 뷰가 아직 이 작업을 기다리고 있으면 보여준다.
 */
public class ThumImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	public String url;
	protected final String image_url;
	private final WeakReference<ImageView> imageViewReference;

	public ThumImageDownloaderTask(Context context, String url, ImageView imageView) {
		// The cache key is this url field, while the download uses the first execute argument; the
		// two match only when the caller passes the same string to both.
		this.url = url;
		this.image_url = url;
		this.imageViewReference = new WeakReference<ImageView>(imageView);
	}

	// 받은 이미지를 파일 캐시에 저장 (필요한 곳에서 재정의)
	public void SaveBitmapToFileCache(Bitmap bitmap) {
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// Waits up to 10 s to connect and 15 s per read; any exception, a timeout included, is
			// logged and yields null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			SaveBitmapToFileCache(bitmap);
			return bitmap;
		} catch (Exception e) {
			LOG.printStackTrace(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null bitmap or a cancelled task leaves both the cache and the view untouched.
		if (isCancelled() || bitmap == null) {
			return;
		}
		ThumImageDownloader.mImageCache.put(url, bitmap);
		ImageView imageView = imageViewReference.get();
		// The weak reference lets a released view be collected, and the drawable check keeps a
		// view now waiting on another task from being overwritten.
		if (imageView != null && imageView.getDrawable() instanceof ThumImageDownloader.ThumDownloadedDrawable
				&& ((ThumImageDownloader.ThumDownloadedDrawable) imageView.getDrawable()).getBitmapDownloaderTask() == this) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
