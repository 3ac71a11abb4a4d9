/*
 * Shows the installed app version beside the latest version read from a remote JSON endpoint, and
 * lets the user open an update page or a store listing. onCreate calls init, which sets up the
 * shared image loader, wires the views, starts CheckNewVersionTask and, if a stored flag says so,
 * loads a bottom banner. The task makes the request off the main thread, then on the main thread
 * shows the new version and stores updateUrl and packageName, which onClick later reads to build
 * its view intent. An empty or unparsable response cancels the task, which makes the update button
 * unclickable and shows a network toast.
 */
package com.belrilin.maker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.LocaleHelper;
import com.sylemex.makegif.util.MakeGifUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "###" + InfoActivity.class.getSimpleName() + "###";

	private Button backBtn, updateBtn;
	private TextView nowVersionText, newVersionText;
	private LinearLayout bottomBannerLayout;
	private ImageView bottomBannerImg;

	/**
	 * Both start empty and change only when the version check returns a non-empty version; onClick
	 * treats an empty value as absent.
	 */
	private String updateUrl = "", packageName = "";

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoaderConfiguration config;
	/**
	 * Banner display options: the icon drawable replaces an empty URI or a failed load, and
	 * RGB_565 with power-of-two sampling lowers the memory each bitmap takes.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.icon)
	.showImageOnFail(R.drawable.icon)
	.cacheInMemory(true).cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_view_layout);

		init();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale in Constants.g_strlocale before any resources
		// load, so this screen's strings follow the app's chosen language.
		super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader is a shared singleton, so the banner's display task is cancelled to detach it
		// from this activity's view before the loader is stopped.
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.cancelDisplayTask(bottomBannerImg);
			imageLoader.stop();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void init() {

		// Only the first caller configures the singleton; later activities reuse the existing
		// configuration instead of applying a second one.
		if (!ImageLoader.getInstance().isInited()) {
			// LIFO order loads the most recently requested image first, and the weak memory cache
			// lets the garbage collector reclaim bitmaps under pressure.
			config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCache(new WeakMemoryCache())
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();

			imageLoader.init(config);
		}

		backBtn = (Button) findViewById(R.id.info_view_top_bar_back_button);
		updateBtn = (Button) findViewById(R.id.info_view_content_middle_update_button);
		nowVersionText = (TextView) findViewById(R.id.info_view_content_middle_now_version_textview);
		newVersionText = (TextView) findViewById(R.id.info_view_content_middle_new_version_textview);
		bottomBannerLayout = (LinearLayout) findViewById(R.id.info_view_bottom_banner_layout);
		bottomBannerImg = (ImageView) findViewById(R.id.info_view_bottom_banner_imageview);

		backBtn.setOnClickListener(this);
		updateBtn.setOnClickListener(this);

		nowVersionText.setText(("V " + CommonUtil.getAppVersionName(getApplicationContext())));

		// Cleared before the check starts, so a tap before any response falls through to this
		// app's own store page.
		updateUrl = "";
		packageName = "";

		// From API 11, plain execute() runs AsyncTasks one at a time; the thread pool executor
		// lets this check run alongside other tasks.
		if (Build.VERSION.SDK_INT>=11)
			new CheckNewVersionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new CheckNewVersionTask().execute();

		// banner check
		if ((boolean) CommonUtil.getMakeGifPreferences(getApplicationContext(), 101, "make_gif_ad_bottom_banner_is_show")) {
			CommonUtil.d(TAG, "bottom banner is show!!");
			// The image URI comes from stored preferences, and the layout is made visible only in
			// onLoadingComplete, so the banner appears only once an image has actually loaded.
			imageLoader.displayImage((String) CommonUtil.getMakeGifPreferences(getApplicationContext(), 100, "make_gif_ad_bottom_banner_img"), bottomBannerImg, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					bottomBannerLayout.setVisibility(View.VISIBLE);
					bottomBannerImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							// The link is read from preferences at tap time, so it uses whatever
							// value is stored when the banner is clicked.
							i.setData(Uri.parse((String) CommonUtil.getMakeGifPreferences(getApplicationContext(), 100, "make_gif_ad_bottom_banner_link")));
							startActivity(i);
						}
					});
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_view_top_bar_back_button:
			finish();
			break;

		case R.id.info_view_content_middle_update_button:

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_BROWSABLE);

			if (updateUrl != null && !updateUrl.equals("")) {
				i.setData(Uri.parse(updateUrl));
			} else if (packageName != null && !packageName.equals(""))
				i.setData(Uri.parse("market://details?id="+packageName));
			else
				i.setData(Uri.parse("market://details?id="+getPackageName()));

			startActivity(i);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs the version request on a background thread; onPostExecute handles a successful result,
	 * and onCancelled runs instead when doInBackground called cancel.
	 */
	class CheckNewVersionTask extends AsyncTask<Void, Void, JSONObject> {

		String jsonResult = null;
		ProgressDialog progressDialog = null;

		@Override
		protected JSONObject doInBackground(Void... params) {
			jsonResult = null;
			JSONObject jsonObject = null;

			jsonResult = MakeGifUtil.requestJsonData("https://update.example/version.php", null, 15000);

			// A null or empty body and a JSON parse error both call cancel(false), so onCancelled
			// runs on the main thread in place of onPostExecute; false means the worker thread is
			// not interrupted.
			if (jsonResult != null && !jsonResult.equals("")) {
				CommonUtil.d(TAG, "jsonResult = " + jsonResult);

				try{
					jsonObject = new JSONObject(jsonResult);

				} catch (JSONException e) {
					e.printStackTrace();
					CommonUtil.d(TAG, "JSONException => cancel(false) !!");
					cancel(false);
				}
			} else {
				CommonUtil.d(TAG, "jsonResult is null => cancel(false) !!");
				cancel(false);
			}

			CommonUtil.d(TAG, "doInBackground finish!!");
			return jsonObject;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// With no version data, the button is made unclickable so onClick never falls back to
			// a store link after a failed check.
			updateBtn.setClickable(false);
			CommonUtil.viewToast(getApplicationContext(), getString(R.string.toast_error_text_check_network_state_01));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			if (progressDialog == null) {
				progressDialog = new ProgressDialog(InfoActivity.this);
			}
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// Called after show() to replace the dialog's default progress content with the custom
			// layout.
			progressDialog.setContentView(R.layout.progress_dialog);
		}

		@Override
		protected void onPostExecute(JSONObject jsonResult) {
			super.onPostExecute(jsonResult);

			// Proceeds only with a parsed object from a task that was not cancelled.
			if (jsonResult != null && !isCancelled()) {
				String version = "";
				String update_url = "";
				String package_name = "";

				CommonUtil.d(TAG, "Before Json!!");
				try {
					// getString throws on a missing key, skipping the keys after it. Example: if
					// "update_url" is missing, version keeps its value, while update_url and
					// package_name stay "", so the version is still shown and a tap opens this
					// app's own store page.
					version = jsonResult.getString("version");
					update_url = jsonResult.getString("update_url");
					package_name = jsonResult.getString("package_name");

					CommonUtil.d(TAG, "version : " + jsonResult.getString("version"));
					CommonUtil.d(TAG, "update url : " + jsonResult.getString("update_url"));
					CommonUtil.d(TAG, "package name : " + jsonResult.getString("package_name"));

				} catch (JSONException e) {
					e.printStackTrace();
					cancel(false);
				} catch (Exception e) {
					e.printStackTrace();
					cancel(false);
				}
				CommonUtil.d(TAG, "After Json!!");

				if (version != null && !version.equals("")) {
					newVersionText.setText(("V " + version));
					updateUrl = update_url;
					packageName = package_name;

					// Compares trimmed strings only: "1.2 " equals "1.2" and leaves the button
					// unclickable, while any other difference, even a lower server version,
					// enables it with the active background.
					if (CommonUtil.getAppVersionName(getApplicationContext()).trim().equals(version.trim()))
						updateBtn.setClickable(false);
					else {
						updateBtn.setBackgroundResource(R.drawable.btn_program_activity);
						updateBtn.setClickable(true);
					}
				}

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}

	}
}
