/*
 * Wraps the platform calls for a foreground start, a notification channel and builder, and a
 * receiver registration. initNotificationApi must run first, because it sets the shared channelId
 * that both the channel and the builder use. The builder therefore posts into the channel made
 * with the same id.
 */
package apicompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velnelin.analogclockwithvoicereminder_7.R;

/**
 * The calls that newer Android versions need: the foreground start, the notification channel and
 * builder (Android 8), and a receiver registration with its export flag (Android 14).
 */
public class ApiCompat {
	/**
	 * Null until initNotificationApi runs; read by both notification factories.
	 */
	public static String channelId;

	public static void startForegroundService(Context context, Intent intent) {
		context.startForegroundService(intent);
	}

	public static void initNotificationApi() {
		channelId = "topmost";
	}

	public static NotificationChannel newNotificationChannel(String name) {
		// Low importance, so this channel's notifications make no sound.
		return new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
	}

	public static Notification.Builder newNotificationBuilder(Context context) {
		return new Notification.Builder(context, channelId).setSmallIcon(R.drawable.ic_launcher_foreground);
	}

	public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}
}
