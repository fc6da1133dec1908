/*
 * Posts the single reminder notification when the alarm broadcast arrives, and creates its channel
 * first where the platform has channels. It also supplies the PendingIntent flags that
 * ValviZoPushNotificationService reuses for the alarm itself, so both PendingIntents are built
 * with the same flags.
 */
package com.valvizo.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

// Posts the reminder that ValviZoPushNotificationService schedules.
public class ValviZoPushNotificationReceiver extends BroadcastReceiver
{
	/**
	 * Creating the channel again with this id on every receive does not add a second channel.
	 */
	static final String CHANNEL_ID = "reminder";
	/**
	 * A fixed id makes each new reminder replace the one already shown instead of stacking.
	 */
	static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist only from API 26, and older platforms use the builder constructor without
		// a channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
			.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
			.setContentText("好久不见，快回来继续游戏吧！")
			.setAutoCancel(true);

		// This is null when the package has no launcher activity, and then the notification is
		// posted without a tap action.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null)
		{
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, pendingIntentFlags()));
		}
		nm.notify(NOTIFICATION_ID, builder.build());
	}

	// Update an existing PendingIntent in place; immutable where the platform knows the flag.
	static int pendingIntentFlags()
	{
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		// FLAG_IMMUTABLE exists only from API 23, so older platforms get FLAG_UPDATE_CURRENT
		// alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			flags |= PendingIntent.FLAG_IMMUTABLE;
		return flags;
	}
}
