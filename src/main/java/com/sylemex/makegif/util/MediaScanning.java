/*
 * Asks the system media scanner to index one file: the constructor connects, the connected
 * callback requests the scan, and the completion callback disconnects, so each instance handles a
 * single file.
 */
package com.sylemex.makegif.util;

import com.sylemex.module.utils.LOG;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanning implements MediaScannerConnection.MediaScannerConnectionClient,
		MediaScannerConnection.OnScanCompletedListener {
	
    private MediaScannerConnection mConnection;
    private String mTargetFile;

    public MediaScanning(Context context, String file) {
        mTargetFile = file;
        mConnection = new MediaScannerConnection(context, this);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        mConnection.scanFile(mTargetFile, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    	LOG.i("NamuCloudDataLog", "onScanCompleted : " + path);
        mConnection.disconnect();
    }

}
