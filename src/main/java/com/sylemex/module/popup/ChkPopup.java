/*
 * Fetches popup settings from a server in the background and passes the parsed result to
 * overridable hooks. The constructor builds a form body of device and app values. doInBackground
 * posts that body with a 15-second timeout and parses the reply as JSON. onPostExecute then reads
 * the start and end popup fields into a PopupData. An empty reply or unparsable JSON cancels the
 * task, which sends control to onCancelled and the error hook instead of onPostExecute.
 */
package com.sylemex.module.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChkPopup extends AsyncTask<Void, Void, JSONObject> {

	String bannerUrl = "";
	String bannerParam = "";
	Context context;

	String start_popup_state = "";
	ArrayList<String> arraystart_popup_url = null;

	String end_popup_state = "";
	String end_popup_url = "";

	String jsonResult = "";
	public PopupData pData;

	public ChkPopup(Context context, String url, String code) {
		this.context = context;

		bannerUrl = url;
		// market, uuid and codename are encoded here, while version, corp, model and package come
		// back from their CommonUtil getters already encoded, so they are appended as they are.
		bannerParam = "market=" + CommonUtil.Base64Encoding(code) + "&uuid=" + CommonUtil.Base64Encoding(CommonUtil.getUniqueID(context)) + "&version="
				+ CommonUtil.getAppVersion(context) + "&corp=" + CommonUtil.getOperatorCode(context) + "&model=" + CommonUtil.getModelName(context) + "&codename="
				+ CommonUtil.Base64Encoding(CommonUtil.getAndroidCodeName(Build.VERSION.SDK_INT)) + "&package="
				+ CommonUtil.getAppPackageName(context);
		
		pData = null;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		jsonResult = CommonUtil.requestJsonData(bannerUrl, bannerParam, 15 * 1000);
		JSONObject jsonObject = null;

		// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the null
		// returned here is never parsed.
		if (jsonResult == null || jsonResult.equals("")) {
			cancel(false);
			return null;
		}

		try {
			jsonObject = new JSONObject(jsonResult);

		} catch (JSONException e) {
			e.printStackTrace();
			cancel(false);
		}
		return jsonObject;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		LOG.e("배너정보를 불러오지 못했습니다.");
		RecvErrorPopupData();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(JSONObject jsonResult) {
		super.onPostExecute(jsonResult);

		if (jsonResult == null || isCancelled())
			return;

		start_popup_state = "";
		arraystart_popup_url = null;
		end_popup_state = "";
		end_popup_url = "";

		JSONObject jsonObject = jsonResult;
		try {
			LOG.i("수신데이터 : " + jsonObject.toString());

			start_popup_state = jsonObject.getString("start_popup_state").trim();
			String start_popup_url = jsonObject.getString("start_popup_url").trim();
			arraystart_popup_url = new ArrayList<String>();
			// start_popup_url holds a JSON array written as a string, so it is parsed a second
			// time; a missing key or a malformed array throws into the catch below and ends in the
			// error hook.
			JSONArray arrayStart = new JSONArray(start_popup_url);
			for (int i = 0; i < arrayStart.length(); i++) {
				arraystart_popup_url.add(arrayStart.getString(i).trim());
			}

			end_popup_state = jsonObject.getString("end_popup_state").trim();
			end_popup_url = jsonObject.getString("end_popup_url").trim();

			pData = new PopupData();
			// parseBoolean treats only "true", in any letter case, as true; "1" or "yes" read as
			// false.
			pData.setStart_popup_state(Boolean.parseBoolean(start_popup_state));
			pData.setStart_popup_url(arraystart_popup_url);
			pData.setEnd_popup_state(Boolean.parseBoolean(end_popup_state));
			pData.setEnd_popup_url(end_popup_url);
			
			LOG.i("start_popup_state: " + Boolean.parseBoolean(start_popup_state));
			for (int i = 0; i < arraystart_popup_url.size(); i++) {
				LOG.i(arraystart_popup_url.get(i));
			}
			LOG.i("end_popup_state: " + Boolean.parseBoolean(end_popup_state));
			LOG.i("end_popup_url: " + end_popup_url);
			RecvSuccessPopupData(pData);

		} catch (Exception e) {
			e.printStackTrace();
			LOG.e("배너정보를 불러오지 못했습니다.");
			RecvErrorPopupData();
		}
	}

	/**
	 * Both hooks do nothing here, so the outcome reaches a caller only through an override or
	 * through the public pData, which is assigned only once a reply parses fully.
	 */
	public void RecvErrorPopupData() {
	}

	public void RecvSuccessPopupData(PopupData popupData) {
	}

}
