/*
 * Sends a URL-encoded form POST in the background and passes the response body to a subclass
 * through RecvData. It follows the same dialog and callback order as the multipart task, except
 * that setIgnoreDialog(true) suppresses the progress dialog. params[0] is the URL and an optional
 * params[1] list supplies the form fields; without it the POST goes out with no body.
 */
package com.sylemex.makegif.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.module.utils.LOG;
import com.belrilin.maker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class SendPostTask extends AsyncTask<Object, Void, String> {
	private final String TAG = "###" + SendPostTask.class.getSimpleName() + "###";
	
	private static final int CONNECTION_TIMEOUT = 15 * 1000;
	private static final int SOCKET_TIMEOUT = 30 * 1000;
	
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Read only in onPreExecute, so it must be set before execute to have any effect.
	 */
	private boolean isIgnoreDialog;
	
	public void setIgnoreDialog(boolean ignoreDialog) {
		this.isIgnoreDialog = ignoreDialog;
	}
	
	public SendPostTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(!isIgnoreDialog) showDialog();
	}
	
	@Override
	protected String doInBackground(Object... params) {
		if (params != null) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpParams httpParams =client.getParams(); 
				HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT); 
				HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
				
				HttpPost post = new HttpPost(params[0].toString());

				// The length check lets callers pass only a URL.
				if (params.length > 1 && params[1] instanceof List<?>) {
					
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity((List<NameValuePair>) params[1],"UTF-8");
					post.setEntity(entity);
					
					// This cast requires params[1] to be an ArrayList, not just any List;
					// otherwise the ClassCastException is logged and null is returned without
					// sending.
					@SuppressWarnings("unchecked")
					ArrayList<NameValuePair> arrParam = (ArrayList<NameValuePair>) params[1];
					
					/* Log 남기기 BEGIN */
					ListIterator<NameValuePair> iterator = arrParam.listIterator();
					// Logs the URL and every field name and value at error level.
					LOG.e(TAG, "전송URL : " + params[0].toString());
					while(iterator.hasNext()) {
						NameValuePair nv = iterator.next();
						LOG.e(TAG, nv.getName() + "=" + nv.getValue());
					}
					/* Log 남기기 END */
				}
				
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// Decoded with the entity's declared charset or the library default, whereas
					// the multipart task forces UTF-8.
					return EntityUtils.toString(entity);
				}
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dismissDialog();
		
		// An empty body is passed on as null, the same as a failure.
		if (result != null && result.length() > 0) {
			RecvData(result);
		} else {
			RecvData(null);
		}
	}
	
	/**
	 * 설명 : Progress Dialog 실행
	 */
	private void showDialog() {
		try {
			if(context != null) {
				if(progressDialog == null) progressDialog = new ProgressDialog(context);
				
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				progressDialog.setContentView(R.layout.progress_dialog);
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			progressDialog = null;
		}
	}
	
	/**
	 * 설명 : Progress Dialog 종료
	 */
	private void dismissDialog() {
		try {
			if(context != null && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			progressDialog = null;
		}
	}

	
	/**
	 * 설명 : 결과 값 반환 메서드
	 * @param result
	 */
	public abstract void RecvData(String result);
}
