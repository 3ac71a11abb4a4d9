/*
 * Loads thumbnails into ImageViews. It checks an optional on-disk cache under the external cache
 * directory, then an in-memory map, and only on a miss starts a ThumImageDownloaderTask. The
 * pending task is tied to its view through a placeholder ThumDownloadedDrawable, so a later
 * request for the same view can skip a duplicate download or cancel a stale one. All state is
 * static, so constructing an instance sets the Context and file-cache flag for every caller. That
 * must happen before any download that misses both caches, because the placeholder and the cache
 * paths read that Context.
 */
package com.sylemex.makegif.util;

import com.sylemex.module.utils.LOG;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.belrilin.maker.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ThumImageDownloader {

	public static HashMap<String, Bitmap> mImageCache = new HashMap<String, Bitmap>();
	public static boolean bUseFileCache = false;
	public static Context context;
	public static final int IMAGE_CACHE_LIMIT_SIZE = 50;	// 이미지 캐쉬 사이즈 (이미지 개수 단위) 
	
	public ThumImageDownloader(Context context, boolean bUseFileCache) {
		this.context = context;
		this.bUseFileCache = bUseFileCache;
	}

	public static void download(String url, ImageView imageView) {
		String image_url = url;
		
		Bitmap bitmap = null;
		if(bUseFileCache) {		// 파일캐쉬를 사용하는 경우
			// With the file cache on but no mounted storage, or no cached file, lookup falls back
			// to the memory map. A bitmap read from disk is not added to that map.
			if(availableSDCard()) {	// sd 카드가 있는지 체크
				// 로컬 파일 캐쉬를 먼저 확인한다.
					File file = DownloadFileExist(url);
					// 현재 파일이 있고 또한 해당하는 이미지까지 로딩되었다고 판단된다면..
					if(file != null) {
						bitmap = LoadBitmapFromFile(file);
					} else {
						bitmap = mImageCache.get(url);
					}
			} else {
				bitmap = mImageCache.get(url);
			}
			
		} else {
			bitmap = mImageCache.get(url);
		}
		
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);

		} else {
			// False means this view is already waiting on a task for the same URL, so nothing new
			// is started.
			if (cancelPotentialDownload(url, imageView)) {
				// The whole map is dropped once it exceeds IMAGE_CACHE_LIMIT_SIZE, for example at
				// 51 bitmaps, rather than evicting single entries.
				if(mImageCache.size() > IMAGE_CACHE_LIMIT_SIZE) mImageCache.clear();
				
				ThumImageDownloaderTask task = new ThumImageDownloaderTask(context, url, imageView) {
					
					@Override
					public void SaveBitmapToFileCache(Bitmap bitmap) {
						if(bitmap != null) {
							// The cache file is named after the last path segment of the URL, the
							// same name DownloadFileExist looks up on the next request.
							String strName = ThumImageDownloader.getLastFileName(image_url);
							LOG.e("###[MakeGIF]###", "size : "+bitmap.getRowBytes()+" SaveBitmapToFileCache : "+strName);
							ThumImageDownloader.SaveBitmapToFileCache(bitmap, strName);
						}
					}
				};
				
				// The placeholder is set on the view before execute so that
				// cancelPotentialDownload can find this task from the view.
				ThumDownloadedDrawable downloadedDrawable = new ThumDownloadedDrawable(task);
				imageView.setImageDrawable(downloadedDrawable);
				task.execute(url);
			}
		}
	}
	
	public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {
		String strCacheDir = getCachePath("thumnail");
		if(strCacheDir == null) return;
		File directory = new File(strCacheDir);
		// getCachePath ends with a slash, so plain concatenation yields the full file path.
		File saveFullPath = new File(strCacheDir + strFilePath);
		
		if(!directory.exists()) directory.mkdirs();
		
		OutputStream fileOut = null;

		try {
			try {
				saveFullPath.createNewFile();
				fileOut = new FileOutputStream(saveFullPath);
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 100 has no effect. The whole image is
				// encoded in memory before a single write.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bOut);
				byte[] bitmapdata = bOut.toByteArray();
				fileOut.write(bitmapdata);
			} catch (Exception e) {
				// Failures are logged, not thrown, so the caller gets no signal that the save did
				// not happen.
				LOG.printStackTrace(e);
			}
		} finally {
			try {
				if(fileOut != null) fileOut.close();
			} catch (IOException e) {
				LOG.printStackTrace(e);
			}
		}
	}

	public static void SaveBitmapToAbsolutePath(Bitmap bitmap, String absoluteFilePath) {
		// Same PNG encoding as SaveBitmapToFileCache, but the caller supplies the full path and
		// its parent directory is not created here.
		File saveFullPath = new File(absoluteFilePath);
		OutputStream fileOut = null;
		try {
			try {
				saveFullPath.createNewFile();
				fileOut = new FileOutputStream(saveFullPath);
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bOut);
				byte[] bitmapdata = bOut.toByteArray();
				fileOut.write(bitmapdata);
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
		} finally {
			try {
				if(fileOut != null) fileOut.close();
			} catch (IOException e) {
				LOG.printStackTrace(e);
			}
		}
	}
	
	/**
	 * SDCard Mount 상태 체크
	 * @return true : 마운트 - false : 마운트가안되거나 , sdcard가 없음
	 */
	public static boolean availableSDCard() {
        // A read-only mount reports a different state and counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
	
	/**
	 *  파일 경로에서 읽은 파일을 Bitmap로 읽어 온다.
	 * @param loadFile
	 * @return Bitmap
	 */
	public static Bitmap LoadBitmapFromFile(File loadFile) {
		
		Bitmap bitmap = null;
		
		FileInputStream fileIn = null;
		
		try {
			try {
				fileIn = new FileInputStream(loadFile);
				// The buffer is sized from the file length and decoded in one step. A read or
				// decode failure leaves the result null.
				int nLen = (int)loadFile.length();
				byte[] byteData = new byte[nLen];
				fileIn.read(byteData);
				bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
		} finally {
			try {
				if(fileIn != null) fileIn.close();
			} catch (IOException e) {
				LOG.printStackTrace(e);
			}
		}
		
		return bitmap;
	}
	
	/** 
	* 파일의 전체 path에서 파일명만 가져오기 
	*/
	public static String getLastFileName(String strPathName) {
		String[] paths = strPathName.split("/");
		if(paths != null && paths.length >= 2) {
			return paths[paths.length-1];
		} else {
			return null;
		}
	}
	
	/**
	 * 파일의 전체 URL에서 파일명을 추출한다음 해당파일명의 파일이 존재하는지 확인한다.
	 * @param strImageUrl
	 * @return 존재하는 파일, 없으면 null
	 */
	public static File DownloadFileExist(String strImageUrl) {
		if (strImageUrl == null || strImageUrl.length() == 0)	return null;
		
		String strCacheDir = getCachePath("thumnail");
		if(strCacheDir == null) return null;
		File directory = new File(strCacheDir);
		
		if(directory.exists() == false) {
			// A cache directory that cannot be created reports the file as absent.
			if(directory.mkdirs() == false) return null;
		}
		
		String strFileName = getLastFileName(strImageUrl);	// 다운로드할 파일명과 저장할파일명 동일하게함.
		File file = new File(strCacheDir + strFileName);
		
		if(file.exists()) {
			return file;
		} else {
			return null;
		}
	}
	
	public static String getCachePath(String strCacheName) {
		String strCachePath = null;
		Context context = ThumImageDownloader.context;
		try {
			if(context == null) return null;
			// The result is the external cache directory followed by "/", the cache name and
			// another "/". Any exception is logged, and the value built so far, null if none, is
			// returned.
			strCachePath = ThumImageDownloader.context.getExternalCacheDir().getAbsolutePath();
			if(strCachePath != null) {
				strCachePath = strCachePath+"/"+strCacheName+"/";
			} else {
				strCachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				if(strCachePath == null) return null;
				strCachePath = strCachePath + "/Android/data/" + ThumImageDownloader.context.getPackageName() + "/cache/"+strCacheName+"/";
			}
		} catch(Exception e) {
			LOG.printStackTrace(e);
		}
		
		return strCachePath;
	}

	private static boolean cancelPotentialDownload(String url, ImageView imageView) {
		ThumImageDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			// For the same URL on the same view, the running task keeps going and no second one
			// starts. For a different URL, the old task is cancelled and a new download may
			// proceed.
			if (bitmapUrl != null && bitmapUrl.equals(url)) {
				return false;
			} else {
				bitmapDownloaderTask.cancel(true);
			}
		}
		return true;
	}

	private static ThumImageDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Only a view still showing the download placeholder has a pending task. Once a real
			// bitmap is set, this returns null.
			if (drawable instanceof ThumDownloadedDrawable) {
				ThumDownloadedDrawable downloadedDrawable = (ThumDownloadedDrawable)drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}

		return null;
	}

	static class ThumDownloadedDrawable extends BitmapDrawable {
		/**
		 * The task is held weakly so the drawable does not keep it alive, and get() returns null
		 * once the task has been collected.
		 */
		private final WeakReference<ThumImageDownloaderTask> bitmapDownloaderTaskReference;

		public ThumDownloadedDrawable(ThumImageDownloaderTask bitmapDownloaderTask) {
			// Decodes the placeholder icon on each construction and needs the static context to be
			// set.
			super(BitmapFactory.decodeResource(                                         // 썸네일 다운로드 중일때 표시할 아이콘 설정
                    ThumImageDownloader.context.getResources(),
                    R.drawable.icon));
			bitmapDownloaderTaskReference =
					new WeakReference<ThumImageDownloaderTask>(bitmapDownloaderTask);
		}
		public ThumImageDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}
}
