/*
 * Downloads an update APK on a background thread while showing a non-cancelable horizontal
 * progress dialog, then returns the saved file's path to the calling activity. onCreate reads the
 * package fields from the launching intent into a PackageDATA and starts a ProgressThread on its
 * file URL. The thread writes the stream into the external cache directory and posts progress
 * Bundles to the handler, which runs on the main thread. The handler updates the dialog, and on
 * the final message with bDown set it finishes with RESULT_OK plus the path, or RESULT_FAIL when
 * the path is null.
 */
package com.sylemex.module.updater;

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
    
    public PackageDATA data;
    public ProgressDialog p_bar;
    public ProgressThread pThread;
    
    /**
     * Built from the Package object's string form plus ".apk", so every download writes to the
     * same cache file name and replaces the one before.
     */
    public final String downloadFileName = PackageDownloader.class.getPackage() + ".apk";
    /**
     * These instance fields hide Activity's own result constants, so setResult sends 11 or 12;
     * they match PackageUpdater.RESULT_OK and RESULT_FAIL, which the caller's static
     * onActivityResult compares against.
     */
    public final int RESULT_OK = 11;
    public final int RESULT_FAIL = 12;
    
    public String apkDownloadPath;
    public Context context = this;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data  = new PackageDATA();//Build PackageDATA Class Instance
        
        Intent intent = getIntent();
        data.setPackageName(intent.getStringExtra("packageName"));
        data.setApkFileUrl(intent.getStringExtra("apkFileURL"));
        data.setApkMarketUrl(intent.getStringExtra("apkMarketURL"));
        data.setVersion(intent.getStringExtra("version"));
        
        p_bar = new ProgressDialog(this);//PorgressBar Dialog start
        p_bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        p_bar.setMessage("패키지를 다운로드 중입니다.");
        p_bar.setCancelable(false);
        p_bar.show();
        
        pThread = new ProgressThread(data.getApkFileUrl());
        pThread.start();
    }
    
    /**
     * Hands the file to whatever activity handles ACTION_VIEW for the APK MIME type, normally the
     * system package installer.
     */
    public void installPackage(String apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    
    /**
     * Builds a "package:" URI so that ACTION_DELETE asks the system to uninstall that package id.
     */
    public void uninstallPackage(String packageId) {
        Uri packageURI = Uri.parse("package:" + packageId);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivity(intent);
    }
    
    /**
     * Created during field initialization on the main thread, so this Handler binds to the main
     * Looper; ProgressThread posts here because the dialog may only be touched on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int value = msg.getData().getInt("value");
            boolean bDown = msg.getData().getBoolean("bDown");

            p_bar.setProgress(value);
            if (bDown) {
                p_bar.dismiss();
                apkDownloadPath = msg.getData().getString("DownLoadPath");
                if ( apkDownloadPath == null ) {
                    // 정상적으로 다운로드 못받았을때 처리
                    LOG.e(TAG, "파일을 정상적으로 다운로드 하지 못했음.");
                    setResult(RESULT_FAIL);
                    finish();
                }
                else {
                    setResult(RESULT_OK, new Intent().putExtra("apkDownloadPath", apkDownloadPath));
                    finish();
                }
            }
        }
    };
    
    /**
     * DownlodFileCacheDir 
     */
    public File getCacheFilePath() throws IOException {
        // Throws instead of returning a path when external storage is unavailable; inside
        // ProgressThread.run that IOException is caught, the path stays empty, and the download is
        // reported as failed.
        File downloadFile;
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            throw new IOException("External storage is unavailable");
        }
        String resultFilePath = externalCacheDir.getAbsolutePath();
        LOG.e(TAG, resultFilePath + "/" + downloadFileName);
        downloadFile = new File(resultFilePath, downloadFileName);
        return downloadFile;
    }
    
    /**
     * SDCardRootPath starts as "" and is set to the file's path only after the whole stream has
     * been copied, so any exception before that leaves it empty.
     */
    class ProgressThread extends Thread {
        public ProgressThread(String apkFileURL) {
            this.apkFileURL = apkFileURL;
        }
        
        String apkFileURL = "";
        String SDCardRootPath = "";
        int value;
        boolean check = true;
        public void run() {
            try {
                LOG.w(TAG, "Download Start : " + apkFileURL);
                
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
                
                while((bufferLength = inputStream.read(buffer)) > 0 ) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                
                    // Progress is computed in float, then truncated: 512 of 2048 bytes gives 0.25
                    // * 100 = 25.
                    int percent = (int) ((float) downloadedSize/(float) totalSize * (float) 100);
                    Bundle b = new Bundle();
                    Message msg = new Message();
                    b.putInt("value", percent);
                    b.putBoolean("bDown", false);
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
            
            // An empty path is turned into null here, which the handler treats as the failure
            // case.
            if (!SDCardRootPath.equals("") && SDCardRootPath != null) {
                LOG.e(TAG , "Return Path: " + SDCardRootPath);
            }
            else {
                LOG.e(TAG, "Return Null path");
                SDCardRootPath = null;
            } 
            
            // Sent after the try/catch in both outcomes, with value 100 and bDown true, so the
            // handler always closes the dialog and ends the activity.
            Bundle b = new Bundle();
            Message msg = new Message();
            b.putInt("value", 100);
            b.putBoolean("bDown", true);
            b.putString("DownLoadPath", SDCardRootPath);
            msg.setData(b);
            handler.sendMessage(msg);
            
        } 
    }
    
    /**
     * Only logs; the download thread keeps running after the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LOG.w(TAG, "DownloadPackage OnStop()");
    }
}
