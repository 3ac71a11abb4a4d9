/* Stand-in for the Android support library piece that the served support-v4 r7 jar lacks. */
package android.support.v7.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/** Builds notifications through the platform's Notification.Builder. */
public class NotificationCompat {
	public static final String CATEGORY_EVENT = Notification.CATEGORY_EVENT;

	public abstract static class Style {
		abstract Notification.Style platformStyle();
	}

	public static class BigPictureStyle extends Style {
		private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

		public BigPictureStyle bigPicture(Bitmap bitmap) {
			style.bigPicture(bitmap);
			return this;
		}

		public BigPictureStyle bigLargeIcon(Bitmap bitmap) {
			style.bigLargeIcon(bitmap);
			return this;
		}

		public BigPictureStyle setBigContentTitle(CharSequence title) {
			style.setBigContentTitle(title);
			return this;
		}

		public BigPictureStyle setSummaryText(CharSequence text) {
			style.setSummaryText(text);
			return this;
		}

		@Override
		Notification.Style platformStyle() {
			return style;
		}
	}

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setChannelId(String channelId) {
			builder.setChannelId(channelId);
			return this;
		}

		public Builder setColor(int argb) {
			builder.setColor(argb);
			return this;
		}

		public Builder setCategory(String category) {
			builder.setCategory(category);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setTicker(CharSequence tickerText) {
			builder.setTicker(tickerText);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setOngoing(boolean ongoing) {
			builder.setOngoing(ongoing);
			return this;
		}

		public Builder setLights(int argb, int onMs, int offMs) {
			builder.setLights(argb, onMs, offMs);
			return this;
		}

		public Builder setVibrate(long[] pattern) {
			builder.setVibrate(pattern);
			return this;
		}

		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		public Builder setStyle(Style style) {
			// A null style throws NullPointerException here, whereas the support library's builder
			// accepts null and clears the style.
			builder.setStyle(style.platformStyle());
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setPriority(int priority) {
			builder.setPriority(priority);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
