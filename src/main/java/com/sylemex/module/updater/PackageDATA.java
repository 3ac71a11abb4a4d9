/*
 * Holds update information parsed from a JSON reply in which the given header key holds an array,
 * and only the first object of that array is read. Besides the plain fields, an apkfileurl of the
 * form notice|text|mode turns the reply into a notice: the text replaces message, forced follows
 * whether mode is "exit", and result becomes "fail". The version field is then compared with the
 * installed version code to set isNeedUpdate, and isValidation records that parsing finished.
 */
package com.sylemex.module.updater;

import android.content.Context;

import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 수신된 업데이트 정보 저장 객체
 */
public class PackageDATA {

    private static final String TAG = "### CyPackageUpdater ###";
    public String result;
    public String message;
    public String packageName;
    public String version;
    public String apkFileUrl;
    public String apkMarketUrl;
    /**
     * The notice format below can overwrite this flag.
     */
    public boolean forced;

    /**
     * Both flags stay false when the constructor hits any error.
     */
    public boolean isValidation;
    public boolean isNeedUpdate;

    public PackageDATA() {
        result = "";
        message = "";
        packageName = "";
        version = "";
        apkFileUrl = "";
        apkMarketUrl = "";
        forced = false;
        isValidation = false;
        isNeedUpdate = false;
    }

    public PackageDATA(Context context, String jsonData, String jsonHeader) {
        try {
            JSONObject jobj = new JSONObject(jsonData);
            // The header value is read as text and parsed as a JSON array, and an empty array
            // makes getJSONObject(0) throw, which leaves the object invalid.
            JSONArray jArray = new JSONArray(jobj.getString(jsonHeader));
            JSONObject jsonObj = jArray.getJSONObject(0);

            if (jsonObj != null) {

                result = jsonObj.has("result") ? jsonObj.getString("result") : "";
                message = jsonObj.has("message") ? jsonObj.getString("message") : "";
                packageName = jsonObj.has("packagename") ? jsonObj.getString("packagename") : "";
                version = jsonObj.has("version") ? jsonObj.getString("version") : "";
                apkFileUrl = jsonObj.has("apkfileurl") ? jsonObj.getString("apkfileurl") : "";
                apkMarketUrl = jsonObj.has("apkmarketurl") ? jsonObj.getString("apkmarketurl") : "";
                forced = jsonObj.has("forced") ? jsonObj.getBoolean("forced") : false;

                if (CommonUtil.isEmpty(apkFileUrl) == false) {
                    try {
                        // split takes a regex, so the pipe sits in a character class to match it
                        // literally. For example, "notice|Server check|exit" gives the parts
                        // "notice", "Server check" and "exit".
                        String[] splitData = apkFileUrl.split("[|]");
                        // 추가 데이터를 사용하는 경우
                        if ("notice".equalsIgnoreCase(splitData[0]) && CommonUtil.isEmpty(splitData[1]) == false && CommonUtil.isEmpty(splitData[2]) == false) {
                            message = splitData[1];
                            // 앱이 종료되어야 하면
                            if ("exit".equalsIgnoreCase(splitData[2])) {
                                forced = true;
                            } else {
                                forced = false;
                            }
                            // result is set to "fail" whatever the server sent.
                            result = "fail";
                        }
                    } catch (Exception e) {
                        // Only the notice parsing is caught here, so the version check below still
                        // runs.
                        LOG.e(TAG, "추가 데이터 파싱 실패.");
                    }
                }

                int curVersion = CommonUtil.getAppVersionCode(context);
                // A missing or non-numeric version throws and skips isValidation. For example,
                // version "41" against an installed code of 40 sets isNeedUpdate.
                int newVersion = Integer.parseInt(version);

                if (curVersion < newVersion) {
                    isNeedUpdate = true;
                }

                isValidation = true;
            }
        } catch (Exception e) {
            LOG.printStackTrace(e);
        }
    }

    public String getResult() {
        return result;
    }


    public void setResult(String result) {
        this.result = result;
    }


    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }


    public String getPackageName() {
        return packageName;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String version) {
        this.version = version;
    }


    public String getApkFileUrl() {
        return apkFileUrl;
    }


    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }


    public String getApkMarketUrl() {
        return apkMarketUrl;
    }


    public void setApkMarketUrl(String apkMarketUrl) {
        this.apkMarketUrl = apkMarketUrl;
    }


    public boolean isForced() {
        return forced;
    }


    public void setForced(boolean forced) {
        this.forced = forced;
    }


    public boolean isValidation() {
        return isValidation;
    }


    public void setValidation(boolean isValidation) {
        this.isValidation = isValidation;
    }


    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }


    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    public void printLog() {
        try {
            LOG.i(TAG, "---------------- 수신된 업데이트 정보 ---------------");
            LOG.i(TAG, "객체 유효성 : " + isValidation);
            LOG.i(TAG, "업데이트 유무 : " + isNeedUpdate);

            LOG.i(TAG, "result : " + result);
            LOG.i(TAG, "message : " + message);
            LOG.i(TAG, "packagename : " + packageName);
            LOG.i(TAG, "version : " + version);
            LOG.i(TAG, "apkfileurl : " + apkFileUrl);
            LOG.i(TAG, "apkmarketurl : " + apkMarketUrl);
            LOG.i(TAG, "forced update: " + forced);

        } catch (Exception e) {
            LOG.printStackTrace(e);
        }
    }
}
