/*
 * Downloads an APK from a URL supplied in the launching intent and returns its local path to the
 * caller as an activity result. onCreate copies the intent extras into a PackageDATA, shows a
 * horizontal progress dialog and starts ProgressThread. The thread streams the file into the
 * external cache directory and posts progress messages to handler, which updates the dialog on the
 * main thread. A final message with bDown set ends the activity with result code 11 and the path,
 * or 12 when no path was recorded.
 */
package com.sylemex.makegif.updater;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sylemex.module.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PackageDownloader extends Activity {
	private static final String TAG = "###" + PackageDownloader.class.getSimpleName() + "###";

	public Context context = this;
	public ProgressDialog p_bar;
	public String apkDownloadPath;
	public PackageDATA data;
	public ProgressThread pThread;
	
	/**
	 * Every download overwrites the same file name in the external cache directory.
	 */
	public final String downloadFileName = "makegif.apk";
	
	/**
	 * The caller receives 11 or 12 as the result code, not the platform's Activity.RESULT_OK.
	 */
	public final int RESULT_OK = 11;
	public final int RESULT_FAIL = 12;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		data = new PackageDATA();
		Intent intent = getIntent();
		
		data.setPACKAGENAME(intent.getStringExtra("packageName"));
		data.setAPKMARKETURL(intent.getStringExtra("apkMarketURL"));
		data.setAPKFILEURL(intent.getStringExtra("apkFileURL"));
		// A missing version extra defaults to 0.
		data.setVERSION(intent.getIntExtra("version", 0));
		
		LOG.w(TAG, "Download Activity");
		LOG.w(TAG, "packageName : "+data.getPACKAGENAME());
		LOG.w(TAG, "marketURL : "+data.getAPKMARKETURL());
		LOG.w(TAG, "fileURL : "+data.getAPKFILEURL());
		LOG.w(TAG, "version : "+data.getVERSION());
		
		p_bar = new ProgressDialog(this); // 생성
		p_bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 스타일 설정
		p_bar.setMessage("패키지를 다운로드 중입니다.");
		p_bar.setCancelable(false); // 백키로 ProgressDialog를 취소할 수 없다.
		p_bar.show();
		
		// Started only after p_bar exists and is showing, because the handler calls setProgress
		// and dismiss on it.
		pThread = new ProgressThread(data.getAPKFILEURL());
		pThread.start();
	}

	// =========================================================================
	// Call Package 
	// =========================================================================
	public void installPackage(String s){
		
		// 설치 의도 정의
		Intent intent=new Intent(Intent.ACTION_VIEW);
		// 설치할 package uri 생성
		intent.setDataAndType(Uri.fromFile(new File(s)),"application/vnd.android.package-archive");
		
		// 설치 의도대로 수행할 activity 실행
		startActivity(intent);
	}
	
	/**
	 * Opens the system uninstall screen for the given package id; the user confirms the removal
	 * there.
	 */
	public void uninstallPackage(String packageID){
	 
		//그 패키지를 삭제하기 위한 URI 생성
        Uri packageURI=Uri.parse("package:"+packageID);
        // 패키지 삭제 액션을 수행할 의도 정의
        Intent intent=new Intent(Intent.ACTION_DELETE,packageURI);
        // 의도대로 수행할 activity 실행
        startActivity(intent);
	}
	
	// =========================================================================
    // Get Download file Path
	// =========================================================================	
	public File getCacheFilePath() throws IOException {
		
		File externalCacheDir = context.getExternalCacheDir();
		// Without external storage the thread takes its IOException path and the activity finishes
		// with result 12.
		if (externalCacheDir == null) {
			throw new IOException("External storage is unavailable");
		}
		String cacheDir = externalCacheDir.getAbsolutePath();


		LOG.e(TAG, cacheDir+"/"+downloadFileName);
		
		return new File(cacheDir, downloadFileName);
	}


	// ======================================================
    // Handler
	// ======================================================	
	 Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				 // Created on the main thread while the activity is constructed, so this runs
				 // there. Every message updates the bar; only the final one, with bDown true,
				 // closes the dialog and finishes the activity.
				 int value = msg.getData().getInt("value");
				 boolean bDown = msg.getData().getBoolean("bDown");
				 p_bar.setProgress(value);
				 
				 if (bDown) {
					 p_bar.dismiss();
					 
					 apkDownloadPath = msg.getData().getString("DownLoadPath");
					 
					if (apkDownloadPath == null) {
						LOG.e(TAG, "파일을 정상적으로 다운로드 하지 못했음." );
						PackageDownloader.this.setResult(RESULT_FAIL);
						PackageDownloader.this.finish();								
					} else {
						PackageDownloader.this.setResult(RESULT_OK, new Intent().putExtra("apkDownloadPath", apkDownloadPath));
						PackageDownloader.this.finish();
					}
				}
			 }
		 };
		 
	// =========================================================================
    // Download Thread
	// =========================================================================	
	class ProgressThread extends Thread {
		boolean check = true;
		
		int value;
		String apkFileURL = "";
		/**
		 * Set to the saved file's path only after the whole stream is written; it stays empty when
		 * a caught exception occurs, which the check below turns into null.
		 */
		String SDCardRootPath = "";
		
		public ProgressThread(String apkFileURL) {
			this.apkFileURL = apkFileURL;
		}
		
		@Override
		public void run() {
			try {
				LOG.w(TAG, "Download Start : " + apkFileURL );
				URL url = new URL(apkFileURL);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.connect();
				LOG.e(TAG, "Connect");
				
				File file = getCacheFilePath();
				FileOutputStream fileOutput = new FileOutputStream(file);
				LOG.e(TAG, "fileoutput");
				
				InputStream inputStream = urlConnection.getInputStream();
				int totalSize = urlConnection.getContentLength();
				int downloadedSize = 0;
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				
				// Reads in 1 KB chunks until read returns no more bytes, posting one progress
				// message per chunk.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
					
					// Float division keeps the fraction: 512 of 2048 bytes gives 0.25 * 100 = 25.
					int percent = (int)(( (float) downloadedSize / (float) totalSize ) * 100);
					
					Bundle b = new Bundle();
					Message msg = new Message();
					b.putInt("value",percent);
					b.putBoolean("bDown",false);
					msg.setData(b);
				 	handler.sendMessage(msg);

					LOG.e(TAG, "Download size : " + downloadedSize + "/" + totalSize + " percent:" + percent);
				}
				fileOutput.close();
				inputStream.close();
				urlConnection.disconnect();
				
				SDCardRootPath = file.getAbsolutePath();
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (SDCardRootPath.equals("") || SDCardRootPath == null) {
				LOG.e(TAG, "Return Null path");
				SDCardRootPath = null;
			} else {
				LOG.e(TAG, "Return Path: " + SDCardRootPath);
			}

			
			
			// Sent after success and after the caught exceptions alike, so the handler finishes
			// the activity in either case.
			Bundle b = new Bundle();
			Message msg = new Message();
			b.putInt("value",100);
			b.putBoolean("bDown",true);
			b.putString("DownLoadPath", SDCardRootPath);
			msg.setData(b);
		 	handler.sendMessage(msg);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		LOG.w(TAG, "DownloadPackage OnStop()");
	}
}
