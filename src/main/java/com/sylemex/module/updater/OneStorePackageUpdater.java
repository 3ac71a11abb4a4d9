/*
 * Checks the app's One Store listing in the background and reports the outcome through abstract
 * callbacks that a subclass supplies. The constructor builds the request URL from the package
 * name, device model and OS release. onPreExecute can show a progress dialog, and doInBackground
 * checks the network, fetches the reply and parses it into an OneStoreDATA. onPostExecute maps the
 * resulting status code to a callback. continueUpdate shows a confirm dialog that either opens the
 * store and finishes the activity or calls onUpdateCancel, and the static onActivityResult
 * installs a downloaded APK or finishes the activity for the request codes defined here.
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
import com.sylemex.module.utils.UpdateURLConn;

import org.json.JSONObject;

/**
 * 원스토어 앱 버전 정보를 조회해 업데이트 여부를 확인
 */
public abstract class OneStorePackageUpdater extends AsyncTask<Void, Void, Integer> {

    /**
     * The constructor appends the pkgNm, deviceModelCd and osVer query parameters to this base.
     */
    private static final String APP_UPDATE_URL = "https://m.onestore.co.kr/mobilepoc/api/getAppVersion.omp";

    private static final String TAG = "###" + OneStorePackageUpdater.class.getSimpleName() + "###";

    /**
     * 업데이트 종료 코드
     */
    public static final int UPDATE_STATE_UNKOWN_ERROR = 5000;
    /**
     * Together with the unknown-error code above, these are the values doInBackground returns and
     * onPostExecute switches on.
     */
    public static final int UPDATE_STATE_NETWORK_ERROR = 5001;
    public static final int UPDATE_STATE_NO_RESPONE = 5002;
    public static final int UPDATE_STATE_PARSE_FAILED = 5003;
    public static final int UPDATE_STATE_SUCCESS = 5004;

    public static final int UPDATE_STATE_FAILED = 8000;

    /**
     * 결과 값
     */
    public static final int NO_UPDATE = 7001;
    public static final int UPDATE = 7002;

    /**
     * 결과 값
     */
    public static final int RESULT_OK = 11;    // 정상결과
    /**
     * onActivityResult compares resultCode with RESULT_OK, which is 11 here and not
     * Activity.RESULT_OK (-1), so a result must carry 11 to start an install.
     */
    public static final int RESULT_FAIL = 12;

    /**
     * 다운로드 결과 요청 코드
     */
    public static final int UPDATE_PACKAGE = 991;
    /**
     * In onActivityResult, UPDATE_PACKAGE leads to an install requested with APP_INSTALL, and
     * UPDATE_VERSION to one requested with APP_REPLACE.
     */
    public static final int UPDATE_VERSION = 992;

    /**
     * 설치 및 마켓 요청 코드
     */
    public static final int APP_REPLACE = 993;
    /**
     * These codes go to the installer or store call, and when any of them comes back to
     * onActivityResult the activity is finished.
     */
    public static final int APP_INSTALL = 994;
    public static final int APP_UNINSTALL = 995;
    public static final int MARKET = 996;

    /**
     * It must be an Activity for finish() and for the dialogs to show, and it must not be null
     * because the constructor reads its package name.
     */
    public Context context;

    public String updateUrl;

    public String jsonHeaderName;

    /**
     * It is passed unchanged to CommonUtil.openOneStoreMarket when the user accepts the update.
     */
    public String marketData;

    private ProgressDialog progressDialog = null;
    /**
     * It is kept so continueUpdate does not open a second confirm dialog while one is still
     * showing.
     */
    private AlertDialog diagUpdate = null;
    /**
     * doInBackground writes it and onPostExecute reads it; it stays null when the task stops
     * before parsing.
     */
    public OneStoreDATA oneStoreDATA;


    /**
     * Decides whether the progress dialog is shown before the request and dismissed after it or on
     * cancel.
     */
    public boolean isShowDialog;

    public OneStorePackageUpdater(Context context, String marketData, boolean isShowDialog) {
        this.context = context;

        // Example: package com.example.app on model MODEL-X with release 8.0 gives a URL ending in
        // ?pkgNm=com.example.app&deviceModelCd=MODEL-X&osVer=8.0, with the values appended as they
        // are.
        this.updateUrl = APP_UPDATE_URL + "?pkgNm=" + context.getPackageName() + "&deviceModelCd=" + Build.MODEL + "&osVer=" + Build.VERSION.RELEASE;
        this.jsonHeaderName = "result";
        this.marketData = marketData;
        this.isShowDialog = isShowDialog;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isShowDialog) {
            showDialog();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {

        try {

            // 네트워크가 연결되었는지 확인
            boolean isConnectedNetwork = CommonUtil.checkNetwork(context);
            // Checked first so that an offline device reports a network error instead of trying
            // the request.
            if (isConnectedNetwork == false) {
                LOG.e("네트워크가 연결되지 않아 업데이트 정보를 확인할 수 없습니다.");
                return UPDATE_STATE_NETWORK_ERROR;
            }

            LOG.w("업데이트 정보 요청 : " + updateUrl);

            // This is a blocking call, which is why it runs here on the background thread.
            String result = UpdateURLConn.SendData(updateUrl, "", 5000);

            LOG.w("수신된 업데이트 정보 값 : " + result);

            // A null or empty reply counts as no response, before any JSON parsing is tried.
            if (CommonUtil.isEmpty(result)) {
                LOG.e("수신된 업데이트 정보가 없습니다.");
                return UPDATE_STATE_NO_RESPONE;
            }

            // OneStoreDATA catches its own parse errors and leaves isValidation false, so a bad
            // reply becomes PARSE_FAILED here and does not reach the catch below.
            oneStoreDATA = new OneStoreDATA(context, result);
            if (oneStoreDATA.isValidation() == false) {
                return UPDATE_STATE_PARSE_FAILED;
            }

            return UPDATE_STATE_SUCCESS;

        } catch (Exception e) {
            LOG.printStackTrace(e);
        }

        // Reached only when a step above threw, which leads to the unknown-error callback.
        return UPDATE_STATE_UNKOWN_ERROR;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The progress dialog is closed whatever the result, before any callback runs.
        if (isShowDialog) {
            dismissDialog();
        }

        if (isCancelled() == false) {

            switch (result) {

                case UPDATE_STATE_UNKOWN_ERROR:

                    onFailedUnknown();

                    break;

                case UPDATE_STATE_NETWORK_ERROR:

                    onFailedNetwork();

                    break;

                case UPDATE_STATE_NO_RESPONE:

                    onFailedNoRespone();

                    break;

                case UPDATE_STATE_PARSE_FAILED:

                    onFailedParsing();

                    break;
                case UPDATE_STATE_SUCCESS:

                    // SUCCESS is returned only after oneStoreDATA was assigned; a null here still
                    // counts as no update.
                    if (oneStoreDATA == null) {
                        onNoUpdate();
                        return;
                    }

                    if (oneStoreDATA.isNeedUpdate) {
                        // verCd already parsed as an int inside OneStoreDATA, so this parse
                        // succeeds. For example, verCd "42" against an installed code of 40 calls
                        // onUpdate(42).
                        onUpdate(Integer.parseInt(oneStoreDATA.getVerCd()));
                        return;
                    }

                    onNoUpdate();
                    break;
            }
        }
    }

    /**
     * The task never calls this itself; a subclass or caller invokes it, for example from
     * onUpdate. The guard skips building a dialog while one is already showing.
     */
    public void continueUpdate() {
        if (diagUpdate == null || !diagUpdate.isShowing()) {

            try {
                AlertDialog.Builder diag;
                // The Holo dark theme constructor needs API 11 (HONEYCOMB), so older platforms use
                // the default theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    diag = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
                } else {
                    diag = new AlertDialog.Builder(context);
                }

                // A -1 from the lookup is taken as no icon, and the dialog is built without one.
                int resIconId = CyPushReceiver.getIconResource(context, "icon");
                if (resIconId != -1) {
                    diag.setIcon(resIconId);
                }

                // The dialog is not cancelable, so the user must press one of the two buttons.
                diag.setTitle(context.getString(R.string.text_updater_dialog_title_update))
                        .setMessage(context.getString(R.string.text_updater_dialog_message_new_version))
                        .setCancelable(false)
                        .setNegativeButton(context.getString(R.string.text_updater_dialog_negative), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                onUpdateCancel(false);
                            }
                        })
                        .setPositiveButton(context.getString(R.string.text_updater_dialog_positive), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Opens the store with MARKET as the request code and then
                                // finishes the activity; a MARKET result in onActivityResult also
                                // finishes it.
                                CommonUtil.openOneStoreMarket(context, marketData, MARKET);
                                finish();
                            }
                        });
                diagUpdate = diag.create();
                diagUpdate.show();
            } catch (Exception e) {
                // A failure to build or show the dialog, such as a context that is not an
                // Activity, is only logged.
                LOG.printStackTrace(e);
            }

        }
    }

    /**
     * Called with false when the user declines in the continueUpdate dialog.
     */
    public abstract void onUpdateCancel(boolean isSuccess);

    public abstract void onNoUpdate();

    public abstract void onUpdate(int version);

    /**
     * 업데이트 메시지 확인 시 활성
     *
     * @param message
     * @param forced
     */
    public abstract void onFailedMessage(String message, boolean forced);

    /**
     * Each of these four callbacks matches one failure code in onPostExecute: unknown, network, no
     * response and parsing.
     */
    public abstract void onFailedUnknown();

    public abstract void onFailedNetwork();

    public abstract void onFailedNoRespone();

    public abstract void onFailedParsing();

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // After a cancel this runs in place of onPostExecute, so the progress dialog must also be
        // closed here.
        if (isShowDialog) {
            dismissDialog();
        }
        cancel(true);
    }

    public void taskCancel() {
        // Only a running task is cancelled, and without interrupting the request thread; its reply
        // is then dropped and onCancelled runs.
        if (Status.RUNNING == getStatus()) {
            cancel(false);
        }
    }

    /**
     * Throws ClassCastException if context is not an Activity.
     */
    public void finish() {
        ((Activity) context).finish();
    }

    /**
     * Static so the host activity can forward its own onActivityResult here without an updater
     * instance.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UPDATE_PACKAGE:
                LOG.d(TAG, "UPDATE_PACKAGE 들어옴");
                /**
                 * 인앱 서비스 정상 다운로드
                 */
                if (resultCode == RESULT_OK) {
                    // The download result Intent carries the APK path under "apkDownloadPath", so
                    // data must not be null when resultCode equals RESULT_OK.
                    String apkDownloadPath = data.getStringExtra("apkDownloadPath");
                    CommonUtil.installPackage(activity, apkDownloadPath, OneStorePackageUpdater.APP_INSTALL);
                    LOG.d(TAG, "UPDATE_PACKAGE 들어옴");
                }
                break;
            case UPDATE_VERSION:
                LOG.d(TAG, "UPDATE_VERSION 들어옴");
                /**
                 * 다운로드 완료된 파일경로는 Intent data 로 전달됨
                 */
                if (resultCode == RESULT_OK) {
                    String apkDownloadPath = data.getStringExtra("apkDownloadPath");
                    // Same as the branch above, but the install is requested with APP_REPLACE, so
                    // its result finishes the activity.
                    CommonUtil.installPackage(activity, apkDownloadPath, OneStorePackageUpdater.APP_REPLACE);
                }

                break;
            /**
             * 설치 및 마켓 결과 공통
             */
            case APP_REPLACE:
            case APP_INSTALL:
            case APP_UNINSTALL:
            case MARKET:
                // Any install, uninstall or store return closes the activity, whatever its result
                // code.
                activity.finish();
                break;
            default:
                break;
        }

    }

    /**
     * Reuses one ProgressDialog across calls, shows it with the progress_dialog layout as its
     * content, and blocks dismissal by touching outside it.
     */
    private void showDialog() {
        try {
            if (context != null) {
                try {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.progress_dialog);

                } catch (Exception e) {
                    LOG.printStackTrace(e);
                }
            }

        } catch (Exception e) {
            LOG.printStackTrace(e);
            progressDialog = null;

        }
    }

    /**
     * The field is cleared after dismissing so the next showDialog builds a fresh dialog.
     */
    private void dismissDialog() {
        try {
            if (context != null) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                    LOG.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            LOG.printStackTrace(e);
            progressDialog = null;
        }
    }

    /**
     * Parses the One Store JSON reply and compares its verCd with the installed version code. As
     * an inner class it can only be created through an updater instance.
     */
    public class OneStoreDATA {
        private static final String TAG = "### CyPackageUpdater ###";

        public boolean game;
        public String title;
        public String verNm;
        public String verCd;
        public String topMenuId;
        public String topMenuNm;
        public String menuNm;
        public String sellerNm;
        public String menuId;
        public String prodId;

        /**
         * isValidation turns true only when every field was read and verCd parsed as an int.
         * isNeedUpdate turns true only when that int is above the installed code.
         */
        public boolean isValidation;
        public boolean isNeedUpdate;

        public OneStoreDATA() {
            game = false;
            title = "";
            verNm = "";
            verCd = "";
            topMenuId = "";
            topMenuNm = "";
            menuNm = "";
            sellerNm = "";
            menuId = "";
            prodId = "";
            isValidation = false;
            isNeedUpdate = false;
        }

        public OneStoreDATA(Context context, String jsonData) {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                if (jsonObj != null) {

                    // A missing key falls back to false or an empty string, while a key of the
                    // wrong type throws and leaves the object invalid.
                    game = jsonObj.has("game") ? jsonObj.getBoolean("game") : false;
                    title = jsonObj.has("title") ? jsonObj.getString("title") : "";
                    verNm = jsonObj.has("verNm") ? jsonObj.getString("verNm") : "";
                    verCd = jsonObj.has("verCd") ? jsonObj.getString("verCd") : "";
                    topMenuId = jsonObj.has("topMenuId") ? jsonObj.getString("topMenuId") : "";
                    topMenuNm = jsonObj.has("topMenuNm") ? jsonObj.getString("topMenuNm") : "";
                    menuNm = jsonObj.has("menuNm") ? jsonObj.getString("menuNm") : "";
                    sellerNm = jsonObj.has("sellerNm") ? jsonObj.getString("sellerNm") : "";
                    menuId = jsonObj.has("menuId") ? jsonObj.getString("menuId") : "";
                    prodId = jsonObj.has("prodId") ? jsonObj.getString("prodId") : "";

                    int curVersion = CommonUtil.getAppVersionCode(context);
                    // An empty or non-numeric verCd throws here, so isValidation stays false. For
                    // example, with an installed code of 40, verCd "41" needs an update and "40"
                    // does not.
                    int newVersion = Integer.parseInt(verCd);

                    if (curVersion < newVersion) {
                        isNeedUpdate = true;
                    }
                    isValidation = true;
                }

            } catch (Exception e) {
                // Every error is swallowed, so callers must check isValidation().
                LOG.printStackTrace(e);
            }
        }

        public boolean isGame() {
            return game;
        }

        public void setGame(boolean game) {
            this.game = game;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVerNm() {
            return verNm;
        }

        public void setVerNm(String verNm) {
            this.verNm = verNm;
        }

        public String getVerCd() {
            return verCd;
        }

        public void setVerCd(String verCd) {
            this.verCd = verCd;
        }

        public String getTopMenuId() {
            return topMenuId;
        }

        public void setTopMenuId(String topMenuId) {
            this.topMenuId = topMenuId;
        }

        public String getTopMenuNm() {
            return topMenuNm;
        }

        public void setTopMenuNm(String topMenuNm) {
            this.topMenuNm = topMenuNm;
        }

        public String getMenuNm() {
            return menuNm;
        }

        public void setMenuNm(String menuNm) {
            this.menuNm = menuNm;
        }

        public String getSellerNm() {
            return sellerNm;
        }

        public void setSellerNm(String sellerNm) {
            this.sellerNm = sellerNm;
        }

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getProdId() {
            return prodId;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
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

        /**
         * Writes both flags and every parsed field to the log under TAG.
         */
        public void printLog() {
            try {
                LOG.i(TAG, "---------------- 수신된 업데이트 정보 ---------------");
                LOG.i(TAG, "객체 유효성 : " + isValidation);
                LOG.i(TAG, "업데이트 유무 : " + isNeedUpdate);

                LOG.i(TAG, "game : " + game);
                LOG.i(TAG, "title : " + title);
                LOG.i(TAG, "verNm : " + verNm);
                LOG.i(TAG, "verCd : " + verCd);
                LOG.i(TAG, "topMenuId : " + topMenuId);
                LOG.i(TAG, "topMenuNm : " + topMenuNm);
                LOG.i(TAG, "menuNm: " + menuNm);
                LOG.i(TAG, "sellerNm: " + sellerNm);
                LOG.i(TAG, "menuId: " + menuId);
                LOG.i(TAG, "prodId: " + prodId);

            } catch (Exception e) {
                LOG.printStackTrace(e);
            }
        }
    }
}
