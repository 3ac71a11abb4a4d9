/*
 * Runs a multipart HTTP POST off the UI thread and hands the response body to a subclass.
 * onPreExecute shows a progress dialog, doInBackground builds the request from a URL in params[0]
 * and a list of name/value pairs in params[1], and onPostExecute dismisses the dialog before
 * calling RecvData. The result field is shared between doInBackground and the response handler
 * callback, which writes the body into it. A caught exception, a missing list or an empty body
 * reaches RecvData as null.
 */
package com.sylemex.makegif.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.belrilin.maker.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class SendPostFileTask extends AsyncTask<Object, Void, String> {
	private static final String TAG = "###" + SendPostFileTask.class.getSimpleName() + "###";
	
	/**
	 * Timeouts in milliseconds: 15 s to connect and 30 s of socket inactivity while reading.
	 */
	private static final int CONNECTION_TIMEOUT = 15 * 1000;
	private static final int SOCKET_TIMEOUT = 30 * 1000;
	
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Written by the response handler inside doInBackground and returned from there; reset to an
	 * empty string at the start of each run.
	 */
	private String result;
	
	public SendPostFileTask(Context context) {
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
		showDialog();
	}
	
	@Override
	protected String doInBackground(Object... params) {
		
		//서버 결과값
		result = "";

		// params[0] must be non-null because toString is called on it; an exception from that,
		// from building the request or from execute is logged and the method falls through to
		// return null.
		if (params != null) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpParams httpParams = client.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
				HttpPost post = new HttpPost(params[0].toString());

				// Without a List in params[1] nothing is sent and null is returned, so RecvData
				// gets null.
				if (params[1] != null && params[1] instanceof List<?>) {
					
					// 파일 전송용 멀티파트 엔티티
					MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();

					multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
					int size = ((List<?>) params[1]).size();

					
					// Each pair becomes a text part. The last pair's value is also read as a file
					// path and attached as a binary part under the same name, so a list of [a=1,
					// image=/sdcard/x.gif] sends text parts a and image plus a file part named
					// image holding x.gif.
					for (int i = 0; i < size; i++) {
						NameValuePair tmp = ((List<NameValuePair>) params[1]).get(i);
						CommonUtil.d("SendFileTask", "name = " + tmp.getName() + " || value = "
								+ tmp.getValue());
						multipartEntity.addTextBody(tmp.getName(), tmp.getValue());

						// 마지막 index 에 파일 객체 추가
						if (i == size - 1) {
							File file = new File(tmp.getValue());
							multipartEntity.addBinaryBody(tmp.getName(), file);
						}
					}
					post.setEntity(multipartEntity.build());
					// execute blocks until the handler returns; the handler stores the UTF-8
					// decoded body in result and returns null, so the return value of execute
					// itself is not used.
					client.execute(post, new ResponseHandler<Object>(){
					@Override
					public Object handleResponse(HttpResponse response)	throws ClientProtocolException, IOException {
				            try {

				                HttpEntity resEntity = response.getEntity();

				                if (resEntity != null) {
				                		result = EntityUtils.toString(resEntity, "UTF-8");
				                }
				                
				            } catch (Exception e) {
				                LOG.printStackTrace(e);
				            }

				            return null;
				        }
				    });
					return result;
				} else {
					// 넘어온 데이터가 없을 경우
					// + 데이터가 리스트 형식이 아닌 경우
					return null;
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
		
		// An empty body is treated like a failure: RecvData receives null in both cases.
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
				// An existing dialog is reused; on any error the reference is dropped so
				// dismissDialog does nothing.
				if(progressDialog == null) progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				// setContentView is called after show, replacing the default dialog content with
				// the app's own progress layout.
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
			// Only a dialog that is still showing is dismissed and then cleared.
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
