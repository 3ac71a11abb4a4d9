/*
 * Runs an update check as an AsyncTask and reports the outcome through abstract callbacks that a
 * subclass implements. doInBackground checks the network, fetches update info from updateUrl,
 * parses it into a PackageDATA and turns each outcome into an UPDATE_STATE code. onPostExecute
 * dispatches on that code on the main thread. continueUpdate then shows the update prompt; it
 * reads packData, so it needs a run that ended in UPDATE_STATE_SUCCESS. Its positive button either
 * opens a market page or starts PackageDownloader for a result. The host activity must pass its
 * results to the static onActivityResult, which installs the downloaded APK and finishes the
 * activity.
 */
package com.sylemex.module.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.sylemex.module.push.CyPushReceiver;
import com.sylemex.module.push.R;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.sylemex.module.utils.PushURLConn;

public abstract class PackageUpdater extends AsyncTask<Void, Void, Integer> {
    
    private static final String TAG = "###" + PackageUpdater.class.getSimpleName() + "###";
    
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them.
     */
    public static final int UPDATE_PACKAGE = 991;
    public static final int UPDATE_VERSION = 992;
    public static final int APP_REPLACE = 993;
    public static final int APP_INSTALL = 994;
    public static final int APP_UNINSTALL = 995;
    public static final int MARKET = 996;
    
    public static final int RESULT_OK = 11;
    public static final int RESULT_FAIL = 12;
    
    public static final int UPDATE_STATE_FAILED = 8000;
    public static final int UPDATE_STATE_UNKOWN_ERROR = 5000;
    public static final int UPDATE_STATE_NETWORK_ERROR = 5001;
    public static final int UPDATE_STATE_NO_RESPONE = 5002;
    public static final int UPDATE_STATE_PARSE_FAILED = 5003;
    public static final int UPDATE_STATE_SUCCESS = 5004;
    
    public static final int NO_UPDATE = 7001;
    public static final int UPDATE = 7002;
    
    /**
     * Base of the info URL; the constructor appends the app id and ".init", so id "abc" yields the
     * base followed by "abc.init".
     */
    private static final String APP_UPDATE_URL = "https://updates.example/API/android/update/";
    
    public Context context;
    public String appId;
    public String updateUrl;
    public String jsonHeaderName;
    public String marketName;
    
    public String marketData;
    public boolean isShowDialog;
    public PackageDATA packData;
    
    private ProgressDialog progressDialog = null;
    
    /**
     * The app id is also the JSON header name passed to the PackageDATA parser.
     */
    public PackageUpdater(Context context, String appID, String marketName, String marketData, boolean isShowDialog) {
        this.context = context;
        this.appId = appID;
        this.updateUrl = APP_UPDATE_URL + appID + ".init";
        this.jsonHeaderName = appID;
        this.marketName = marketName;
        this.marketData = marketData;
        this.isShowDialog = isShowDialog;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        if(isShowDialog) {
            showDialog();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Starts as the unknown-error code, so any path that fails to set a more specific code
        // reports unknown.
        Integer result = UPDATE_STATE_UNKOWN_ERROR;
        
        try {
            // 네트워크 연결 상태 확인
            boolean isConnectedNetwork = CommonUtil.checkNetwork(context);
            
            if(!isConnectedNetwork) {
                LOG.e("네트워크가 연결되지 않아 업데이트 정보를 확인할 수 없습니다.");
                result = UPDATE_STATE_NETWORK_ERROR;
            } else {
                LOG.w("업데이트 정보 요청 : " + updateUrl);
                
                // Sends an empty body to updateUrl and passes 5000 as the third argument.
                String data = PushURLConn.SendData(updateUrl, "", 5000);
                LOG.w("수신된 업데이트 정보 값 : " + data);
                
                if(CommonUtil.isEmpty(data)) {
                    LOG.e("수신된 업데이트 정보가 없습니다.");
                    result = UPDATE_STATE_NO_RESPONE;
                } else {
                    // PACKDATA로 build
                    packData = new PackageDATA(context, data, jsonHeaderName);
                    
                    // 올바른 파라미터를 반환했는지 유효성 체크
                    boolean isValidation = packData.isValidation();
                    
                    // A response that arrives but fails isValidation() is reported as a parse
                    // failure, not as a missing response.
                    if(!isValidation) {
                        result = UPDATE_STATE_PARSE_FAILED;
                    } else {
                        result = UPDATE_STATE_SUCCESS;
                    }
                }
            }
        } catch(Exception e) {
            LOG.printStackTrace(e);
            result = UPDATE_STATE_UNKOWN_ERROR;
        }
        
        // Any exception above, including one thrown while parsing, has already replaced the result
        // with the unknown-error code.
        return result;
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        
        // The loading dialog is closed before any callback runs, so callbacks may open their own
        // dialogs.
        if(isShowDialog) {
            dismissDialog();
        }
        
        // A cancelled task delivers no callback at all.
        if(!isCancelled()) {
            switch(result) {
                case UPDATE_STATE_UNKOWN_ERROR :
                    // 알 수 없는 에러
                    onFailedUnknown();
                    break;
                
                case UPDATE_STATE_NETWORK_ERROR :
                    // 네트워크 에러
                    onFailedNetwork();
                    break;
                
                case UPDATE_STATE_NO_RESPONE :
                    // 아무런 응답값이 없음
                    onFailedNoRespone();
                    break;
                
                case UPDATE_STATE_PARSE_FAILED :
                    // 수신된 업데이트 정보를 파싱 중 에러
                    onFailedParsing();
                    break;
                
                case UPDATE_STATE_SUCCESS :
                    // 업데이트 정보 요청에 성공
                    if("fail".equalsIgnoreCase(packData.getResult())) {
                        // 로드하던 중 알 수 없는 에러가 생성되었을때
                        onFailedMessage(packData.getMessage(), packData.isForced());
                    } else {
                        // 정상적으로 로드되었을때
                        if (packData.isNeedUpdate) {
                            // 새로운 업데이트 후 업데이트 정보 반환
                            onUpdate(Integer.parseInt(packData.getVersion()));
                        } else {
                            // 기존에 있는 버전을 계속해서 사용
                            onNoUpdate();
                        }
                    }
                // The success branch has no break and falls through to here, which does nothing
                // more.
                default : 
                    break;
            }
        }
    }
    
    /**
     * 업데이트 안내창
     */
    public void continueUpdate() {
        // The Holo dark theme constructor is used only on API level HONEYCOMB and above; older
        // devices get the default builder.
        try {
            AlertDialog.Builder diag;
            
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                diag = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
            } else {
                diag = new AlertDialog.Builder(context);
            }
            
            // set custom icon in dialogbox.
            int resIconId = CyPushReceiver.getIconResource(context, "icon");
            // A value of -1 from getIconResource is treated as meaning no icon, and the dialog
            // keeps its default.
            if(resIconId != -1) {
                diag.setIcon(resIconId);
            }
            
            // Read once into a final local so the anonymous negative-button listener can pass it
            // to onUpdateCancel.
            final boolean isForcedUpdate = packData.isForced();
            
            diag.setTitle(context.getString(R.string.text_updater_dialog_title_update))
                    .setMessage(context.getString(R.string.text_updater_dialog_message_new_version))
                    .setCancelable(false)
                    .setNegativeButton(context.getString(R.string.text_updater_dialog_negative), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            onUpdateCancel(isForcedUpdate);
                        }
                    })
                    .setPositiveButton(context.getString(R.string.text_updater_dialog_positive), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // 마켓 업데이트 URL로 연결
                            if(!packData.getApkMarketUrl().equals("")) {
                         
                                // Normalizes marketName before it is compared with the literal
                                // store names; an empty result, or a name matching none of them,
                                // falls back to openMarket.
                                marketName = CommonUtil.getUpperTrimString(marketName);
                                
                                if(CommonUtil.isEmpty(marketName)) {
                                    CommonUtil.openMarket(context, packData.getApkMarketUrl(), MARKET);
                                } else {
                                    if("TSTORE".equals(marketName)) {
                                        CommonUtil.openTStoreMarket(context, packData.getApkMarketUrl(), MARKET);
                                    } else if("OLLEH".equals(marketName)) {
                                        CommonUtil.openOlleMarket(context, packData.getApkMarketUrl(), MARKET);
                                    } else if("UPLUS".equals(marketName)) {
                                        CommonUtil.openUPlusMarket(context, packData.getApkMarketUrl(), MARKET);
                                    } else {
                                        CommonUtil.openMarket(context, packData.getApkMarketUrl(), MARKET);
                                    }     
                                }
                            } else if(!CommonUtil.availableSDCard(context) || packData.getApkFileUrl().equals("")) {
                                // sdcard가 없거나 apk file url이 없으면 바로 종료
                                finish();   
                            } else {
                                // 패키지 설치 시작
                                LOG.w(TAG, "start activity 실행후 여기 실행됨.");
                                // Reached only when there is no market URL, storage is available
                                // and a file URL exists; the downloader reads these four extras by
                                // the same keys in its onCreate.
                                Intent intent = new Intent(context, PackageDownloader.class);
                                intent.putExtra("packageName", packData.getPackageName());
                                intent.putExtra("apkFileURL", packData.getApkFileUrl());
                                intent.putExtra("apkMarketURL", packData.getApkMarketUrl());
                                intent.putExtra("version", packData.getVersion());
                                // Uses UPDATE_VERSION, so the downloader's result comes back
                                // through onActivityResult and leads to an install with
                                // APP_REPLACE.
                                CommonUtil.getActivityFromContext(context).startActivityForResult(intent, UPDATE_VERSION);
                            }
                        }
                    }).show();
        } catch(Exception e) {
            LOG.printStackTrace(e);
        }
    }
    
    /**
     * Called with the server version parsed as a decimal integer; "12" gives 12.
     */
    public abstract void onUpdate(int version);
    public abstract void onUpdateCancel(boolean forced);
    public abstract void onFailedUnknown();
    public abstract void onFailedNetwork();
    public abstract void onFailedNoRespone();
    public abstract void onFailedMessage(String message, boolean forced);
    public abstract void onFailedParsing();
    public abstract void onNoUpdate();
    
    /**
     * After dismissing the dialog, it calls cancel(true) on a task that is already cancelled.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        
        if(isShowDialog) {
            dismissDialog();
        }
        
        cancel(true);
    }
    
    /**
     * Cancels only a RUNNING task, and with false, so a running request is not interrupted;
     * onPostExecute is skipped afterwards.
     */
    public void taskCancel() {
        AsyncTask.Status status = getStatus();
        if(Status.RUNNING == status) {
            cancel(false);
        }
    }
    
    /**
     * Needs context to be an Activity, because the cast fails for any other Context.
     */
    public void finish() {
        ((Activity)context).finish();
    }
    
    /**
     * Static so the host can forward its own results here; it needs the same request codes this
     * class uses when starting activities.
     */
    public static void onActivityResult( final Activity activity, int requestCode, int resultCode, Intent data ){
        switch(requestCode) {
        // Once a result comes back under any of these codes, the host activity is closed.
        case APP_INSTALL :
        case APP_REPLACE :
        case APP_UNINSTALL :
        case MARKET :
            activity.finish();
            break;
        
        // Only a result of 11 carries the downloaded path extra; RESULT_FAIL or any other code
        // installs nothing.
        case UPDATE_PACKAGE :
            LOG.d(TAG, "UPDATE_PACKAGE 들어옴");
            if ( resultCode == RESULT_OK ){
                String apkDownloadPath = data.getStringExtra("apkDownloadPath");
                CommonUtil.installPackage(activity, apkDownloadPath, APP_INSTALL);
                LOG.d(TAG, "UPDATE_PACKAGE 들어옴");
            }
            break;
       
        // Same flow as UPDATE_PACKAGE, but the install is started with APP_REPLACE.
        case UPDATE_VERSION :
            LOG.d(TAG, "UPDATE_VERSION 들어옴");
            if ( resultCode == RESULT_OK ) {
                String apkDownloadPath = data.getStringExtra("apkDownloadPath");
                CommonUtil.installPackage(activity, apkDownloadPath, APP_REPLACE);
            }
            break;
        }
    }
    
    /**
     * Reuses an existing dialog, so repeated calls do not stack new dialogs.
     */
    private void showDialog() {
        try {
            if(context != null) {
                try {
                    if(progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // The layout is set after show(), replacing the default progress content with
                    // progress_dialog.
                    progressDialog.setContentView(R.layout.progress_dialog);
                } catch(Exception e) {
                    LOG.printStackTrace(e);
                }
            }
        } catch(Exception e) {
            // On an outer failure the reference is dropped so the next call builds a new dialog.
            LOG.printStackTrace(e);
            progressDialog = null;
        }
    }
    
    /**
     * A dialog that is not showing is left alone and keeps its reference.
     */
    private void dismissDialog() {
        try {
            if(context != null) {
                try {
                    if(progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Cleared after dismissal so a later showDialog creates a new dialog
                        // instead of reusing this one.
                        progressDialog = null;
                    }
                } catch( Exception e ){
                    LOG.printStackTrace(e);
                }
            }
        } catch(Exception e) {
            LOG.printStackTrace(e);
            progressDialog = null;
        }
    }
}
