/*
 * Checks a remote update descriptor when the app starts, then either starts the main screen or
 * walks the user through replacing, installing or uninstalling packages. An AsyncTask posts to a
 * URL from string resources, parses the JSON reply into a PackageDATA and turns its "check" field
 * into a status code. onPostExecute turns that status into listener calls or dialogs, and Update()
 * compares the installed package and version with the descriptor. Downloads, installs and
 * uninstalls are started with request codes. The host activity must pass their results to
 * onActivityResultProcess, which runs the next step or finishes the activity.
 */
package com.sylemex.makegif.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.kakao.friends.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUpdater extends AsyncTask<Void, Void, Integer> {
	private static final String TAG = "###"+PackageUpdater.class.getSimpleName()+"###";
    /**
     * These codes do three jobs: doInBackground returns them as statuses, they are the request
     * codes for the downloader activity, and they are the request codes for install, uninstall and
     * market screens. onActivityResultProcess switches on them, so each value must stay distinct.
     */
    public final int UPDATE_PACKAGE = 1;
    public final int UPDATE_VERSION = 2;
    public final int APP_REPLACE = 3;
    public final int APP_INSTALL = 4;
    public final int APP_UNINSTALL = 5;
    public final int MARKET = 6;
    
    /**
     * onActivityResultProcess compares result codes from the downloader with RESULT_OK (11), not
     * with the platform's Activity.RESULT_OK. An install starts only when the downloader returns
     * exactly 11.
     */
    public final int RESULT_OK = 11;
    public final int RESULT_FAIL = 12;
    
    /**
     * doInBackground fills this field, and onPostExecute, Update and onActivityResultProcess read
     * it. It stays null if the JSON could not be parsed.
     */
    public PackageDATA packData;
    public long startTime = 0;

    public Context context;
    public PackageUpdateListener listener;
	public String APP_NAME;
	public String APP_UPDATE_URL;
	public String APP_JSON_HEADER;
	/**
	 * Holds the old package name that Update found installed. The delete dialog's click handler
	 * runs later and reads it from here rather than from the loop variable.
	 */
	public String tmpPackageName;
	public boolean bUseUpdate;
    
    public PackageUpdater(Context context, PackageUpdateListener listener){
    	this.context = context;
    	this.listener = listener;
    	this.APP_NAME = context.getString(R.string.app_name);
    	this.APP_UPDATE_URL = context.getString(com.belrilin.maker.R.string.app_update_url);
    	this.APP_JSON_HEADER = context.getString(com.belrilin.maker.R.string.app_update_json_header);
    	// Updates are on only when the resource, upper-cased and trimmed, equals "Y". For example
    	// " y " turns updates on, while "N" or "yes" turns them off.
    	if(context.getString(com.belrilin.maker.R.string.app_update_use) == null || 
    			!CommonUtil.getUpperTrimString(context.getString(com.belrilin.maker.R.string.app_update_use)).equals("Y")){
    		this.bUseUpdate = false;
    	} else {
    		this.bUseUpdate = true;
    	}
    }
    
    private ProgressDialog progressDialog = null;
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	// Runs on the UI thread before doInBackground, so the listener can show its own waiting
    	// state.
    	listener.onPreUpdate();
    }
    
	@Override
	protected Integer doInBackground(Void... params) {
		// Status : 0 : MainActivity Start, 1 : Ask for Update, 2 : Force Update, 9002 : No External Storage
		Integer status = 0;
		// When updates are off, status 0 makes onPostExecute start the main screen with no network
		// call.
		if(!bUseUpdate){
			status = 0;
			return status;
		}
		// Status 9002 stops the check before any request when external storage is unavailable.
		if(!CommonUtil.availableSDCard()){
			status = 9002;
			return status;
		}
		String myEntity = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpParams httpParameters = httpclient.getParams();
			// Connection timeout is 10 s and read timeout is 15 s, so a dead server delays startup
			// by at most about 25 s plus the 500 ms sleep.
			HttpConnectionParams.setConnectionTimeout(httpParameters,10000);
			HttpConnectionParams.setSoTimeout(httpParameters,15000);
			// The POST carries no body. The server answers the same URL with the update
			// descriptor.
			HttpPost httpPost = new HttpPost(this.APP_UPDATE_URL);
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity resEntityPost = response.getEntity();
			LOG.i("SendPost", "[POST] send url = "+this.APP_UPDATE_URL);
			if(resEntityPost != null){
				myEntity = EntityUtils.toString(resEntityPost,"UTF-8");
			}
			Thread.sleep(500);
		} catch(Exception e){
			LOG.printStackTrace(e);
		} finally {
			// Shutting down in finally releases the client's connections on both the success and
			// the exception path.
			httpclient.getConnectionManager().shutdown();
		}
		if(myEntity == null){
			status = 0;
		} else {
			packData = getPackageDataFromJsonText(this.APP_JSON_HEADER, myEntity);
			// A parse failure gives a null packData, and a missing check value is treated the same
			// way: status 0, start normally.
			if(packData == null || CommonUtil.isEmpty(packData.getCheck())){
				status = 0;
			} else {
				// The check values are matched case-insensitively. "normal" gives UPDATE_PACKAGE
				// (1), "force" gives UPDATE_VERSION (2), and any other value, such as "none",
				// gives 0.
				if("normal".equalsIgnoreCase(packData.getCheck())){
					status = UPDATE_PACKAGE;
				} else if("force".equalsIgnoreCase(packData.getCheck())){
					status = UPDATE_VERSION;
				} else {
					status = 0;
				}
			}
		}
		
		return status;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		// The listener is told first, before the progress dialog is dismissed and before the
		// status is acted on.
		listener.onPostUpdate(result);
		dismissDialog();
		if(!this.isCancelled()){
			switch (result) {
				// For the "normal" check only the version is compared and no dialog is shown. For
				// example, installed 5 and server 7 calls onStartMain(7), while installed 7 calls
				// onStartMain().
				case UPDATE_PACKAGE:
					int curVersion = CommonUtil.getAppVersionCode(context);
					int newVersion = packData.getVERSION();
					if(curVersion<newVersion){
						listener.onStartMain(newVersion);
					} else {
						this.listener.onStartMain();
					}
					break;
				case UPDATE_VERSION:
					// Update returns true only when nothing is left to do, or when the descriptor
					// lacks a version or package name. In that second case it has already called
					// finish().
					if(Update()){
						this.listener.onStartMain();
					}
					break;
				case 0:
					this.listener.onStartMain();
					break;
				// With a context, a non-cancelable dialog shows the external-storage error and its
				// confirm button finishes the activity. With no context, the main screen starts
				// anyway.
				case 9002:
					if(context != null){
						// The themed Builder constructor exists only from API 11, so older devices
						// fall back to the default theme.
						if(Build.VERSION.SDK_INT >= 11){
							AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);				
							builder.setIcon(com.belrilin.maker.R.drawable.icon);
							builder.setTitle(context.getString(com.belrilin.maker.R.string.dialog_text_title_info));
							builder.setMessage(context.getString(com.belrilin.maker.R.string.dialog_error_text_check_external_memory));
							builder.setPositiveButton(context.getString(com.belrilin.maker.R.string.dialog_text_confirm_button),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							builder.setCancelable(false);
							builder.show();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setIcon(com.belrilin.maker.R.drawable.icon);
							builder.setTitle(context.getString(com.belrilin.maker.R.string.dialog_text_title_info));
							builder.setMessage(context.getString(com.belrilin.maker.R.string.dialog_error_text_check_external_memory));
							builder.setPositiveButton(context.getString(com.belrilin.maker.R.string.dialog_text_confirm_button),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							builder.setCancelable(false);
							builder.show();
						}
					} else {
						this.listener.onStartMain();
					}
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissDialog();
		this.cancel(true);
	}
	
	/**
	 * Requests cancellation only while the task is running. Passing false lets doInBackground
	 * finish its request, after which AsyncTask calls onCancelled instead of onPostExecute.
	 */
	public void taskCancel(){
		if (AsyncTask.Status.RUNNING == this.getStatus()) {
			this.cancel(false);
		}
	}
	
	/**
	 * Casts the context to Activity, so this class must be built with an Activity context or this
	 * call fails.
	 */
	public void finish(){
		Activity activity = (Activity) context;
		activity.finish();
	}
	
	/**
	 * Returns false whenever it has shown a dialog, because the flow then continues through user
	 * clicks and activity results. It returns true when the installed package already matches the
	 * descriptor or the descriptor is unusable.
	 */
	public boolean Update(){
		boolean updateDone = false;
		
		int cur_version = CommonUtil.getAppVersionCode(context.getApplicationContext());
		String cur_packname = context.getPackageName();
		int new_version = packData.getVERSION();
		String new_packname = packData.getPACKAGENAME();
		
		LOG.e(TAG, "현재 패키지 이름: "+cur_packname+" 버젼: "+cur_version);
		LOG.e(TAG, "새로운 패키지 이름: "+new_packname+" 버젼: "+new_version);
		
		// A version of 0 or a missing package name means the descriptor is unusable, so the
		// activity closes. The method returns true, so onPostExecute still calls onStartMain.
		if(new_version == 0 || new_packname == null) {
			LOG.e(TAG, "버젼없거나 패키지 이름 없음 에러남");
			finish();
			return true;
		} 
		
		// The version must match exactly. If the latest package is already installed, each old
		// package name is checked, and the first one still installed stops the method with a
		// delete prompt.
		if(findLatestVersion(APP_NAME, packData.getPACKAGENAME(), packData.getVERSION())){
			LOG.w(TAG, "새로운 최신 패키지가 이미 깔려있다.");
			ListIterator<String> list = packData.getOLDPACKAGENAME();
			while(list.hasNext()){
				tmpPackageName = list.next();
				if(findPackage(APP_NAME, tmpPackageName)){
					// 구 패키지 이름의 어플이 설치되어 있다. --> 삭제
					try {
						AlertDialog.Builder alert;
						if(Build.VERSION.SDK_INT >= 11){
							alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
						} else {
							alert = new AlertDialog.Builder(context);
						}
						alert
							.setIcon(com.belrilin.maker.R.drawable.icon)
							.setTitle(context.getString(com.belrilin.maker.R.string.text_updater_dialog_title_info))
							.setMessage(context.getString(com.belrilin.maker.R.string.text_updater_dialog_message_delete_package))
							.setCancelable(false)
							.setPositiveButton(context.getString(com.belrilin.maker.R.string.dialog_text_delete_button), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									
									// The uninstall is launched with request code APP_UNINSTALL,
									// and onActivityResultProcess finishes the activity when it
									// returns.
									CommonUtil.uninstallPackage(context, tmpPackageName, APP_UNINSTALL);
								}
							}).show();
					} catch (Exception e) {
						LOG.printStackTrace(e);
					}
					updateDone = false;
					return updateDone;
				}
				LOG.i(TAG,"구버젼 검색");
			}
		}
		
		// A different package name means the update is a separate app. The confirm button prefers
		// the market URL, then a download when storage is available and a file URL is set, and
		// otherwise finishes.
		if(!cur_packname.equals(new_packname)){
			try {
				AlertDialog.Builder alert;
				if(Build.VERSION.SDK_INT >= 11){
					alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
				} else {
					alert = new AlertDialog.Builder(context);
				}
				alert
					.setIcon(com.belrilin.maker.R.drawable.icon)
					.setTitle(context.getString(com.belrilin.maker.R.string.text_updater_dialog_title_update))
					.setMessage(context.getString(com.belrilin.maker.R.string.text_updater_dialog_message_new_package))
					.setCancelable(false)
					.setNegativeButton(context.getString(com.belrilin.maker.R.string.dialog_text_cancel_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
						}
					}).setPositiveButton(context.getString(com.belrilin.maker.R.string.dialog_text_confirm_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if(!packData.getAPKMARKETURL().equals("")){
								CommonUtil.openMarket(context, packData.getAPKMARKETURL(), MARKET);
							} else if (CommonUtil.availableSDCard(context) && !packData.getAPKFILEURL().equals("")){
								LOG.w(TAG, "start activity 실행후 여기 실행됨.");
								Intent intent = new Intent(context, PackageDownloader.class);
						    	intent.putExtra("packageName", packData.getPACKAGENAME());
						    	intent.putExtra("apkFileURL", packData.getAPKFILEURL());
						    	intent.putExtra("apkMarketURL", packData.getAPKMARKETURL());
						    	intent.putExtra("version", packData.getVERSION());
						    	// Request code UPDATE_PACKAGE makes onActivityResultProcess
						    	// install the downloaded file as a new app with APP_INSTALL.
						    	CommonUtil.getActivityFromContext(context).startActivityForResult(intent, UPDATE_PACKAGE);
							} else {
								finish();
							}
						}
					}).show();
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
			updateDone = false;
		} else if (cur_version<new_version) {
			try {
				AlertDialog.Builder alert;
				if(Build.VERSION.SDK_INT >= 11){
					alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
				} else {
					alert = new AlertDialog.Builder(context);
				}
				alert
					.setIcon(com.belrilin.maker.R.drawable.icon)
					.setTitle(context.getString(com.belrilin.maker.R.string.text_updater_dialog_title_update))
					.setMessage(context.getString(com.belrilin.maker.R.string.text_updater_dialog_message_new_version))
					.setCancelable(false)
					.setNegativeButton(context.getString(com.belrilin.maker.R.string.dialog_text_cancel_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
						}
					}).setPositiveButton(context.getString(com.belrilin.maker.R.string.dialog_text_confirm_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if(!packData.getAPKMARKETURL().equals("")){
								// A non-empty market-name resource picks a store-specific opener,
								// which is given the market-data resource instead of the URL. An
								// empty or unrecognized name uses the generic market URL.
								String marketName = CommonUtil.getUpperTrimString(context.getString(com.belrilin.maker.R.string.app_update_market));
								if(CommonUtil.strIsEmpty(marketName)){
									CommonUtil.openMarket(context, packData.getAPKMARKETURL(), MARKET);
								} else {
									if("TSTORE".equals(marketName)){
										String metaData = CommonUtil.getUpperTrimString(context.getString(com.belrilin.maker.R.string.app_update_market_data));
										CommonUtil.openTStoreMarket(context, metaData, MARKET);
									} else if("OLLEH".equals(marketName)){
										String metaData = CommonUtil.getUpperTrimString(context.getString(com.belrilin.maker.R.string.app_update_market_data));
										CommonUtil.openOlleMarket(context, metaData, MARKET);
									} else if("UPLUS".equals(marketName)){
										String metaData = CommonUtil.getUpperTrimString(context.getString(com.belrilin.maker.R.string.app_update_market_data));
										CommonUtil.openUPlusMarket(context, metaData, MARKET);
									} else {
										CommonUtil.openMarket(context, packData.getAPKMARKETURL(), MARKET);
									}
								}
								// In this branch the activity closes right after the store opens,
								// whichever store was chosen.
								finish();
							} else if (CommonUtil.availableSDCard(context) && !packData.getAPKFILEURL().equals("")){
								LOG.w(TAG, "start activity 실행후 여기 실행됨.");
								Intent intent = new Intent(context, PackageDownloader.class);
						    	intent.putExtra("packageName", packData.getPACKAGENAME());
						    	intent.putExtra("apkFileURL", packData.getAPKFILEURL());
						    	intent.putExtra("apkMarketURL", packData.getAPKMARKETURL());
						    	intent.putExtra("version", packData.getVERSION());
						    	Activity activity = CommonUtil.getActivityFromContext(context);
						    	// Request code UPDATE_VERSION makes the downloaded file install
						    	// with APP_REPLACE, an upgrade of this same package.
						    	activity.startActivityForResult(intent, UPDATE_VERSION);
							} else {
								finish();
							}
						}
					}).show();
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
			updateDone = false;
		} else {
			// The installed package and version already match the descriptor, so the caller goes
			// on to the main screen.
			LOG.w(TAG, "업데이트 확인 완료.");
			updateDone = true;
		}
		return updateDone;
	}
	
	/**
	 * The host activity must call this from its own onActivityResult. It chains the steps: a
	 * download result starts an install, and an install, uninstall or market result closes the
	 * activity or asks for cleanup.
	 */
	public void onActivityResultProcess(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
			case UPDATE_PACKAGE:
				LOG.w(TAG,"UPDATE_PACKAGE 들어옴");
				if(resultCode == RESULT_OK){
					// The downloader is expected to return the saved file's path under the key
					// "apkDownloadPath".
					String apkDownloadPath = data.getStringExtra("apkDownloadPath");
					CommonUtil.installPackage(context, apkDownloadPath, APP_INSTALL);
					LOG.w(TAG,"UPDATE_PACKAGE 들어옴");
				}
				break;
			case UPDATE_VERSION:
				LOG.w(TAG,"UPDATE_VERSION 들어옴");
				if(resultCode == RESULT_OK){
					String apkDownloadPath = data.getStringExtra("apkDownloadPath");
					CommonUtil.installPackage(context, apkDownloadPath, APP_REPLACE);
				}
				break;
			case APP_REPLACE:
				LOG.w(TAG,"APP_REPLACE 들어옴");
				finish();
				break;
			// After a new-package install, if the new package is present and differs from this
			// app's package, the user is asked to delete this app. Every other case ends in
			// finish().
			case APP_INSTALL:
				LOG.w(TAG,"APP_INSTALL 들어옴");
				if(findLatestVersion(APP_NAME, packData.getPACKAGENAME(), packData.getVERSION())){
					if(!packData.getPACKAGENAME().equals(context.getPackageName())){
						// 예전 패키지 이름의 어플이 깔려있음 지워줌
						try {
							AlertDialog.Builder alert;
							if(Build.VERSION.SDK_INT >= 11){
								alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
							} else {
								alert = new AlertDialog.Builder(context);
							}
							alert
								.setTitle(context.getString(com.belrilin.maker.R.string.text_updater_dialog_title_info))
								.setMessage(context.getString(com.belrilin.maker.R.string.text_updater_dialog_message_delete_package))
								.setCancelable(false)
								.setPositiveButton(context.getString(com.belrilin.maker.R.string.dialog_text_delete_button), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										CommonUtil.uninstallPackage(context, context.getPackageName(), APP_UNINSTALL);
									}
								}).show();
							// Breaking out of the switch here skips the finish() below, so the
							// activity stays open until the uninstall result arrives as
							// APP_UNINSTALL.
							break;
						} catch (Exception e) {
							LOG.printStackTrace(e);
							break;
						}
					} else {
						finish();
					}
				}
				finish();
				break;
			case APP_UNINSTALL:
				LOG.w(TAG,"APP_UNINSTALL 들어옴");
				finish();
				break;
			case MARKET:
				finish();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * Expects a top-level object whose header key holds an array and reads only the first element.
	 * With header "h", {"h":[{"packagename":"a.b","version":3,...}]} gives version 3. A missing
	 * key, an empty array or bad JSON returns null.
	 */
	public static PackageDATA getPackageDataFromJsonText(String strJsonHeader, String strJson){
		boolean debugView = true;
		PackageDATA data = new PackageDATA();
		
		try {
			JSONObject jobj = new JSONObject(strJson);
			JSONArray array = new JSONArray(jobj.getString(strJsonHeader));
			JSONObject obj = array.getJSONObject(0);
			
			// debugView is fixed to true, so every field is logged. A missing key throws here
			// before any setter runs.
			if(debugView){
				LOG.i(TAG,"-------------UpdateInfo-----------------");
				LOG.i(TAG,"PackageName : "+ obj.getString("packagename"));
				LOG.i(TAG,"Version : "+ obj.getString("version"));
				LOG.i(TAG,"APK File URL : "+ obj.getString("apkfileurl"));
				LOG.i(TAG,"APK Market URL : "+obj.getString("apkmarketurl"));
				LOG.i(TAG,"OldPackageName : "+obj.getString("oldpackage"));
				LOG.i(TAG,"check : "+obj.getString("check"));
			}
			
			data.setPACKAGENAME(obj.getString("packagename"));
			// org.json's getInt also accepts a numeric string, so "version":"3" parses the same as
			// 3.
			data.setVERSION(obj.getInt("version"));
			data.setAPKFILEURL(obj.getString("apkfileurl"));
			data.setAPKMARKETURL(obj.getString("apkmarketurl"));
			data.setOLDPACKAGENAME(obj.getString("oldpackage"));
			data.setCheck(obj.getString("check"));
		} catch (Exception e) {
			LOG.e(TAG,"Update Json Parsing Failed.");
			LOG.printStackTrace(e);
			data = null;
		}
		return data;
	}
	
	/**
	 * Matches on both the displayed label and the package name. An app with the right package but
	 * a different label is not found.
	 */
	public boolean findPackage(String appName, String pkgName){
		ArrayList<PInfo> apps = getPackages();
		final int max = apps.size();
		for (int i = 0; i < max; i++) {
			if(apps.get(i).appname.equals(appName) && apps.get(i).pname.equals(pkgName)){
				LOG.i(TAG,"설치된거 찾음");
				return true;
			} 
		}
		LOG.i(TAG,"설치된거 못찾음.");
		return false;
	}
	
	/**
	 * The version must be equal, not greater or equal. With 8 installed and server version 7, this
	 * returns false.
	 */
	public boolean findLatestVersion(String appName, String pkgName, int version){
		ArrayList<PInfo> apps = getPackages();
		final int max = apps.size();
		for (int i = 0; i < max; i++) {
			if(apps.get(i).appname.equals(appName) && apps.get(i).pname.equals(pkgName) && apps.get(i).versionCode == version){
				LOG.i(TAG,"신버젼 설치된거 찾았음.");
				return true;
			} 
		}
		LOG.i(TAG,"신버젼 설치된거 못찾음.");
		return false;
	}
	
	/**
	 * Snapshot of one installed package: its loaded label, package name and both version fields.
	 */
	class PInfo {
	    public String appname = "";
	    public String pname = "";
	    public String versionName = "";
	    public int versionCode = 0;
	    public void prettyPrint() {
	    }
    }
	
	public ArrayList<PInfo> getPackages() {
	    ArrayList<PInfo> apps = getInstalledApps(false); /* false = no system packages */
	    final int max = apps.size();
	    for (int i=0; i<max; i++) {
	        apps.get(i).prettyPrint();
	    }
	    return apps;
	}
	
	/**
	 * Scans every installed package on each call, so findPackage and findLatestVersion cost one
	 * full scan each.
	 */
	public ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
	    ArrayList<PInfo> res = new ArrayList<PInfo>();        
	    List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
	    for(int i=0;i<packs.size();i++) {
	        PackageInfo p = packs.get(i);
	        // Without system packages, any package whose versionName is null is skipped.
	        if ((!getSysPackages) && (p.versionName == null)) {
	            continue ;
	        }
	        PInfo newInfo = new PInfo();
	        // loadLabel gives the user-visible app name, which findPackage compares with this
	        // app's name resource.
	        newInfo.appname = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
	        newInfo.pname = p.packageName;
	        newInfo.versionName = p.versionName;
	        newInfo.versionCode = p.versionCode;
	        res.add(newInfo);
	    }
	    return res; 
	}
	
	/**
	 * Collects the package names of launcher activities, sorted by display name, into a local
	 * array.
	 */
	public void getPackageList() {
		String[] arrayPkgName;
		PackageManager mPackageManager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        // get program list info
        List<ResolveInfo> mApps = mPackageManager.queryIntentActivities(mainIntent, 0);
        arrayPkgName = new String[mApps.size()];
        try {
            Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(mPackageManager));
            for(int index = 0; index < mApps.size(); index++) {
            	ActivityInfo info = mApps.get(index).activityInfo;
            	arrayPkgName[index] = info.packageName;
            }
            
        } catch(Exception e) {
            LOG.printStackTrace(e);
        }
	}
	
	/**
	 * Reuses an existing dialog if one exists. The custom layout is applied after show(),
	 * replacing the default progress content.
	 */
	private void showDialog(){
		try{
			if(context != null){
				try{
					if(progressDialog == null)
						progressDialog = new ProgressDialog(context);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					progressDialog.setContentView(com.belrilin.maker.R.layout.progress_dialog);
				} catch(Exception e){
					LOG.printStackTrace(e);
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			progressDialog = null;
		}
	}
	
	/**
	 * Clearing the field after dismiss means the next showDialog builds a fresh dialog instead of
	 * reusing a dismissed one.
	 */
	private void dismissDialog(){
		try{
			if(context != null){
				try{
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch(Exception e){
					LOG.printStackTrace(e);
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			progressDialog = null;
		}
	}
}
