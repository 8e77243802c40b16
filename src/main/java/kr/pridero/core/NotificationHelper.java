/*
 * Posts a notification built with NotificationCompat from the context and small icon given at
 * construction; title, text, optional large icon and tap intent come with each show call.
 */
package kr.pridero.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Shows a notification with the given small icon. On API 26 and later it goes to one channel
 * named after the app.
 */
public class NotificationHelper {
	protected Context context = null;
	protected int smallIcon = 0;
	/**
	 * NotificationCompat.DEFAULT_* flags (sound, vibration, lights).
	 */
	protected int defaults = NotificationCompat.DEFAULT_ALL;

	public NotificationHelper(Context context, int smallIcon) {
		this.context = context;
		this.smallIcon = smallIcon;
	}

	public void setDefaults(int defaults) { this.defaults = defaults; }

	public void show(int id, String title, String text, Bitmap largeIcon, PendingIntent intent) {
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs on every show; creating a channel whose id already exists keeps its importance and
		// only updates the name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
			manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(smallIcon)
				.setContentTitle(title)
				.setContentText(text)
				.setDefaults(defaults)
				.setAutoCancel(true)
				.setContentIntent(intent);
		if (null != largeIcon) {
			builder.setLargeIcon(largeIcon);
		}
		// Posting again with the same id replaces the notification already shown under that id.
		manager.notify(id, builder.build());
	}

	protected static final String channelId = "default";
}
