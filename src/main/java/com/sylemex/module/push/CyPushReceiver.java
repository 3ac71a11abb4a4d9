/*
 * Turns a push message's extras into launcher badge counts, a system notification, a popup
 * activity, or a notification plus a popup. onReceive reads two on/off preferences and then runs
 * generateNotification on a new thread, so the picture download and the rest of the work happen
 * off the receiver's thread. generateNotification wraps the extras in PushData and drops the push
 * when the matching preference is off. It then updates per-category badge counters through
 * processBadgeCount and increaseBadgeCount, and builds the notification with an icon and colour
 * found by resource name through getIconResource and getIconBackgroundColor. Depending on the push
 * type it posts the notification, sends a popup PendingIntent, or both, then keeps the device
 * awake for five seconds.
 */
package com.sylemex.module.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.NotificationCompat;

import com.sylemex.module.push.data.PushData;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.Constants;
import com.sylemex.module.utils.LOG;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class CyPushReceiver extends BroadcastReceiver {
	public static final String TAG = "###"+CyPushReceiver.class.getSimpleName()+"###";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		LOG.e("CyPushReceiver::onReceive - extra? : "+intent.getExtras());
		// Both flags default to true when nothing is stored, so pushes and event pushes are
		// received until a setting turns them off; the first flag comes from the "make_gif" store,
		// the second from Constants.PushPreference.
		final boolean isUsingPush = CommonUtil.getKeyValue(context, "make_gif", "make_gif_use_push", true);
		final boolean isUsingEventPush = CommonUtil.getKeyValue(context, Constants.PushPreference, Constants.PREF_KEY_ENABLE_EVENT_PUSH, true);

		// The preferences are read on the calling thread and captured as finals; any exception
		// thrown by generateNotification on the worker thread is only logged and never reaches the
		// broadcast caller.
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
					generateNotification(context, isUsingPush, isUsingEventPush, intent.getExtras());
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}
            }
        }).start();
	}

	/*
	 * 알림 아이콘 리소스 파생
	 */
	public static int getIconResource(Context context, String mDrawableIconName) {
		// Returns -1 only when the app's own package lookup fails; an empty name falls back to the
		// app's launcher icon, and a name with no matching drawable gives 0 from getIdentifier.
		int mIconResId = -1;
		try {

			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Resources resources = pm.getResourcesForApplication(applicationInfo);

			if(CommonUtil.isEmpty(mDrawableIconName)){
				mIconResId = applicationInfo.icon;
			}else{
				mIconResId = resources.getIdentifier(mDrawableIconName, "drawable", context.getPackageName());
			}
		} catch (PackageManager.NameNotFoundException e) {
		    LOG.printStackTrace(e);
		}

		return mIconResId;
	}

	/**
	 * Returns 0 when the name is empty or the package lookup fails; a name with no matching colour
	 * resource makes ContextCompat.getColor throw, and this method does not catch that.
	 */
	public static int getIconBackgroundColor(Context context, String mDrawableColorName) {

		try {

			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Resources resources = pm.getResourcesForApplication(applicationInfo);

			if(!CommonUtil.isEmpty(mDrawableColorName)){
				int colorResId = resources.getIdentifier(mDrawableColorName, "color", context.getPackageName());
				return ContextCompat.getColor(context, colorResId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LOG.printStackTrace(e);
		}

		return 0;
	}

	/**
	 * Public and static, so it can be called without a receiver; a null context or bundle ends it
	 * before anything is read.
	 */
	public static void generateNotification(Context context, boolean isUsingPush, boolean isUsingEventPush, Bundle extras) {
		if(context == null || extras == null) return;

		final PushData pushData = new PushData(extras);	// 푸시 데이터 정리.
		// isAd picks which flag gates the push: an ad push with isUsingEventPush false, or a
		// normal push with isUsingPush false, returns here before badges are touched.
		if(pushData != null && (pushData.isAd() ? !isUsingEventPush : !isUsingPush)) return;	// 수신 설정이 꺼져 있으면 처리하지 않음.

		// 뱃지 처리
		if(pushData != null && pushData.isBadge() && !CommonUtil.isEmpty(pushData.getBadge_data())) {
			LOG.w(TAG, "서버로부터 뱃지 정보를 수신했습니다.");
			// Badges are handled before the type check, so a push that carries badge data but no
			// type still updates the counters.
			processBadgeCount(context, pushData.getBadge_data());
		} else {
			LOG.e(TAG, "뱃지 정보는 포함되지 않았습니다.");
		}

		// 푸시 처리
		if(pushData != null && !CommonUtil.isEmpty(pushData.getType())) {
			LOG.w(TAG, "서버로부터 알림/팝업 정보를 수신했습니다.");
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context);
			// From Android 8 a notification needs a channel; the "message" channel is created only
			// when absent, so its user-changed settings are not overwritten on later pushes.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				//default
				NotificationChannel defaultChannel = new NotificationChannel("message", context.getString(R.string.notification_channel_message_title), NotificationManager.IMPORTANCE_DEFAULT);
				defaultChannel.setDescription(context.getString(R.string.notification_channel_message_description));

				if(notificationManager.getNotificationChannel(defaultChannel.getId()) == null)
					notificationManager.createNotificationChannel(defaultChannel);
				notiBuilder.setChannelId(defaultChannel.getId());
			}

			/*
			 * 알림 작업
			 */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// setColor and setCategory exist only from Lollipop; the colour comes from a color
				// resource named push_icon_bg_color, or 0 when it cannot be resolved.
				notiBuilder.setColor(getIconBackgroundColor(context, "push_icon_bg_color"));
				notiBuilder.setCategory(NotificationCompat.CATEGORY_EVENT);
			}

			// ICON_TYPE_LINK and ICON_TYPE_MARKET pick their own drawables; any other value, and
			// an empty one, use the default icon. Lollipop and later use the push_-prefixed names,
			// older versions the plain ones.
			if (!CommonUtil.isEmpty(pushData.getIcon())) {
				if (Constants.ICON_TYPE_LINK.equals(pushData.getIcon())) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						notiBuilder.setSmallIcon(getIconResource(context, "push_icon_link"));
					} else {
						notiBuilder.setSmallIcon(getIconResource(context, "icon_link"));
					}
				} else if (Constants.ICON_TYPE_MARKET.equals(pushData.getIcon())) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						notiBuilder.setSmallIcon(getIconResource(context, "push_icon_market"));
					} else {
						notiBuilder.setSmallIcon(getIconResource(context, "icon_market"));
					}
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						notiBuilder.setSmallIcon(getIconResource(context, "push_icon"));
					} else {
						notiBuilder.setSmallIcon(getIconResource(context, "icon"));
					}
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					notiBuilder.setSmallIcon(getIconResource(context, "push_icon"));
				} else {
					notiBuilder.setSmallIcon(getIconResource(context, "icon"));
				}
			}

			notiBuilder.setContentTitle(pushData.getTitle());
			notiBuilder.setContentText(pushData.getMessage());
			notiBuilder.setTicker(pushData.getTicker_message());
			// Auto-cancel removes the notification when the user taps it.
			notiBuilder.setAutoCancel(true);
			notiBuilder.setOngoing(false);

			/*
			 * 가시성 작업 (불빛, 사운드, 진동)
			 */
			if (pushData.isLight()) {
				// Blue LED, 800 ms on and 800 ms off; all zeros turns the light off.
				notiBuilder.setLights(Color.BLUE, 800, 800);
			} else {
				notiBuilder.setLights(0, 0, 0);
			}
			if (pushData.isVibrate()) {
				// The pattern alternates wait and vibrate times starting with a wait: 100 ms off,
				// 200 ms on, three times, 900 ms in all; {0} gives no vibration.
				notiBuilder.setVibrate(new long[]{100, 200, 100, 200, 100, 200});
			} else {
				notiBuilder.setVibrate(new long[]{0});
			}

			if (pushData.isSound()) {
				notiBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			} else {
				// A null sound means silent; on Android 8 and later the channel's own light, sound
				// and vibration settings take precedence over these builder values.
				notiBuilder.setSound(null);
			}

			// 노티 형태 : 큰 이미지
			if (!CommonUtil.isEmpty(pushData.getImageUrl())) {
				// The picture is fetched synchronously on this worker thread; on an IOException,
				// or data BitmapFactory cannot decode, the bitmap stays null and the style is
				// built with a null picture.
				Bitmap bitmap_picture = null;
				try {
					URL url = new URL(pushData.getImageUrl());
					InputStream picture = (InputStream) url.getContent();
					bitmap_picture = BitmapFactory.decodeStream(picture);
					picture.close();
				} catch (IOException e) {
					e.printStackTrace();
					LOG.e(TAG, "노티에 표시할 이미지를 로드할 수 없습니다.");
				}

				Bitmap bitmap_favicon = null;
				try {
					// The expanded view's large icon always uses the "icon" drawable, on every API
					// level.
					bitmap_favicon = BitmapFactory.decodeResource(context.getResources(), getIconResource(context, "icon"));
				} catch (Exception e) {
					LOG.e(TAG, "앱 아이콘을 로드할 수 없습니다.");
					e.printStackTrace();
				}

				notiBuilder.setStyle(new NotificationCompat.BigPictureStyle()
						.bigPicture(bitmap_picture)
						.bigLargeIcon(bitmap_favicon)
						.setBigContentTitle(pushData.getTitle())
						.setSummaryText(pushData.getMessage()));
			}

			// 노티 형태 : 노티 발생
			if (Constants.AD_TYPE_NOTI.equalsIgnoreCase(pushData.getType())) {
				PendingIntent pendingIntent = null;
				String action = pushData.getAction();
				if (Constants.AD_TYPE_APP.equalsIgnoreCase(action)) {
					Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					// SINGLE_TOP with CLEAR_TOP brings an already running launch activity forward
					// instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtras(pushData.getBundle());
					pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), pushData.getNotiID(), intent, PendingIntent.FLAG_ONE_SHOT);
				} else if (Constants.AD_TYPE_MARKET.equalsIgnoreCase(action)) {
					String url = "market://details?id=" + pushData.getAction_data();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtras(pushData.getBundle());
					pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), pushData.getNotiID(), intent, PendingIntent.FLAG_ONE_SHOT);
				} else if (Constants.AD_TYPE_BROWSE.equalsIgnoreCase(action)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushData.getAction_data()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtras(pushData.getBundle());
					pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), pushData.getNotiID(), intent, PendingIntent.FLAG_ONE_SHOT);
				} else {
					LOG.e(TAG, "알 수 없는 타입값입니다. : " + action);
					// An unknown action ends here, so no notification is posted and the wake lock
					// is not taken.
					return;
				}

				notiBuilder.setContentIntent(pendingIntent);
				notiBuilder.setPriority(Notification.PRIORITY_MAX);
				// Posting with the same notification id replaces an earlier notification that has
				// that id.
				notificationManager.notify(pushData.getNotiID(), notiBuilder.build());
			}
			// 노티 형태 : 팝업 발생
			else if (Constants.AD_TYPE_POPUP.equalsIgnoreCase(pushData.getType())) {
				// 팝업을 띄움.
				PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), pushData.getNotiID(),
						new Intent(context.getApplicationContext(), CyPushPopup.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtras(pushData.getBundle()),
						PendingIntent.FLAG_ONE_SHOT);
				try {
					pendingIntent.send();
				} catch (Exception e) {
					e.printStackTrace();
					LOG.e(TAG, "PendingIntent send failed.");
					// A failed send returns before the wake lock is taken.
					return;
				}
			}
			// 노티+팝업 형태 : 우선 노티 발생
			else if (Constants.AD_TYPE_NOTI_POPUP.equalsIgnoreCase(pushData.getType())) {

				// Builds the same tap target and notification as the plain notification type, but
				// here an unknown action is only logged, and the popup below is still shown.
				PendingIntent pendingIntent = null;
				String action = pushData.getAction();
				if (Constants.AD_TYPE_APP.equalsIgnoreCase(action)) {
					Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtras(pushData.getBundle());
					pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), pushData.getNotiID(), intent, PendingIntent.FLAG_ONE_SHOT);
					notiBuilder.setContentIntent(pendingIntent);
					notiBuilder.setPriority(Notification.PRIORITY_MAX);
					notificationManager.notify(pushData.getNotiID(), notiBuilder.build());
				} else if (Constants.AD_TYPE_MARKET.equalsIgnoreCase(action)) {
					String url = "market://details?id=" + pushData.getAction_data();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtras(pushData.getBundle());
					pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), pushData.getNotiID(), intent, PendingIntent.FLAG_ONE_SHOT);
					notiBuilder.setContentIntent(pendingIntent);
					notiBuilder.setPriority(Notification.PRIORITY_MAX);
					notificationManager.notify(pushData.getNotiID(), notiBuilder.build());
				} else if (Constants.AD_TYPE_BROWSE.equalsIgnoreCase(action)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushData.getAction_data()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtras(pushData.getBundle());
					pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), pushData.getNotiID(), intent, PendingIntent.FLAG_ONE_SHOT);
					notiBuilder.setContentIntent(pendingIntent);
					notiBuilder.setPriority(Notification.PRIORITY_MAX);
					notificationManager.notify(pushData.getNotiID(), notiBuilder.build());
				} else {
					LOG.e(TAG, "알 수 없는 타입값입니다. : " + action);
				}

				// The popup uses request code notiID + 1 so its PendingIntent differs from the
				// notification's: for id 7 the notification uses 7 and the popup 8.
				pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), pushData.getNotiID() + 1,
						new Intent(context.getApplicationContext(), CyPushPopup.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtras(pushData.getBundle()),
						PendingIntent.FLAG_ONE_SHOT);
				// 팝업을 띄움.
				try {
					pendingIntent.send();
				} catch (Exception e) {
					e.printStackTrace();
					LOG.e(TAG, "PendingIntent send failed.");
					return;
				}
			} else {
				// Unsupported types return without the wake lock.
				LOG.e(TAG, "지원하지 않는 푸시타입 입니다. : " + pushData.getType());
				return;
			}

			// 5초동안 기기 깨우기.
			final PowerManager.WakeLock mWakeLock = CommonUtil.getPowerManager(context);
			// Reached only after a notification or popup step has run; the Timer releases the lock
			// 5000 ms later on its own thread.
			mWakeLock.acquire();
			final Timer timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					mWakeLock.release();
				}
			};
			timer.schedule(timerTask, 5000);
		} else {
			// With no type, only the badge step above has run.
			LOG.e(TAG, "알림 및 팝업 대한 타입 값이 없습니다.");
		}
	}

	/**
	 * 뱃지 카운터를 계산합니다.
	 */
	public static boolean processBadgeCount(Context context, String badge_data) {
		// Each of the five categories is read as a string, parsed to an int, and added to its own
		// stored counter. total sums only the new counters of categories present in this JSON.
		// Example: BADGE_CHANNEL "2" with a stored channel count of 3, plus BADGE_NOTICE "1" with
		// none stored, gives 5 + 1 = 6 on the launcher.
		boolean result = false;
		try {
			JSONObject jsonObject = new JSONObject(badge_data);

			int total = 0;
			int increaseCount = 0;

			// 채널 뱃지 카운트 증가
			try {
				if (jsonObject.has(Constants.BADGE_CHANNEL)) {
					increaseCount = Integer.parseInt(jsonObject.getString(Constants.BADGE_CHANNEL));
					total += increaseBadgeCount(context, Constants.PREF_KEY_BADGE_COUNT_CHANNEL, increaseCount);
					LOG.e("채널 뱃지 카운트 증가 : "+increaseCount);
				}
			} catch(Exception e) {}

            // 플레이어 뱃지 카운트 증가
			try {
                if (jsonObject.has(Constants.BADGE_PLAYER)) {
					increaseCount = Integer.parseInt(jsonObject.getString(Constants.BADGE_PLAYER));
                    total += increaseBadgeCount(context, Constants.PREF_KEY_BADGE_COUNT_PLAYER, increaseCount);
					LOG.e("플레이어 뱃지 카운트 증가 : "+increaseCount);
                }
            } catch(Exception e) {}

			// 즐겨찾기 뱃지 카운트 증가
			try {
				if (jsonObject.has(Constants.BADGE_FAVORITE)) {
					increaseCount = Integer.parseInt(jsonObject.getString(Constants.BADGE_FAVORITE));
					total += increaseBadgeCount(context, Constants.PREF_KEY_BADGE_COUNT_FAVORITE, increaseCount);
					LOG.e("즐겨찾기 뱃지 카운트 증가 : "+increaseCount);
				}
			} catch(Exception e) {}

			// 핫딜 뱃지 카운트 증가
			try {
				if (jsonObject.has(Constants.BADGE_HOTDEAL)) {
					increaseCount = Integer.parseInt(jsonObject.getString(Constants.BADGE_HOTDEAL));
					total += increaseBadgeCount(context, Constants.PREF_KEY_BADGE_COUNT_HOTDEAL, increaseCount);
					LOG.e("핫딜 뱃지 카운트 증가 : "+increaseCount);
				}
			} catch(Exception e) {}

			// 알림 뱃지 카운트 증가
			try {
				if (jsonObject.has(Constants.BADGE_NOTICE)) {
					increaseCount = Integer.parseInt(jsonObject.getString(Constants.BADGE_NOTICE));
					total += increaseBadgeCount(context, Constants.PREF_KEY_BADGE_COUNT_NOTICE, increaseCount);
					LOG.e("알림 뱃지 카운트 증가 : "+increaseCount);
				}
			} catch(Exception e) {}

			try {
				// A launcher that ShortcutBadger cannot badge only logs an error; the stored
				// counters are kept.
				ShortcutBadger.applyCount(context, total);
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
			// true means the JSON parsed; it stays true even if every category was skipped.
			result = true;
		} catch (JSONException e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, "Badge Json object parsing failed.");
		} catch(Exception e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, "increaseBadgeCount failed.");
		} finally {
			// Returning from finally yields false when the JSON fails to parse or another
			// exception escapes the steps above.
			return result;
		}
	}

	/**
	 * Counters are stored as strings under PREF_KEY; an empty value starts at increaseCount, and a
	 * negative increase lowers the count. Example: stored "4" plus 3 stores "7" and returns 7. It
	 * returns 0 without writing when the context is null, the key is empty, or the increase is 0.
	 * An unparsable stored value makes it log, leave the store unchanged and return 0.
	 */
	public static int increaseBadgeCount(Context context, String PREF_KEY, int increaseCount) {
		int reqBadgeCount = 0;
		try {
			if(context != null && !CommonUtil.isEmpty(PREF_KEY) && increaseCount != 0) {
				String currCount = CommonUtil.getKeyValue(context, Constants.PushPreference, PREF_KEY, "");
				if (CommonUtil.isEmpty(currCount)) {
					reqBadgeCount = increaseCount;
					CommonUtil.setKeyValue(context, Constants.PushPreference, PREF_KEY, String.valueOf(reqBadgeCount));
				} else {
					reqBadgeCount = Integer.parseInt(currCount) + increaseCount;
					CommonUtil.setKeyValue(context, Constants.PushPreference, PREF_KEY, String.valueOf(reqBadgeCount));
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, "increaseBadgeCount failed.");
			reqBadgeCount = 0;
		}
		return reqBadgeCount;
	}
}
