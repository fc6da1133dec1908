/*
 * Keeps a singleton that stores a per-package last-use time in SharedPreferences and sets one
 * wake-up alarm that fires ValviZoPushNotificationReceiver. Uses recorded before StartService are
 * only stored, and once StartService has run, each SetUserLastOpt also moves the alarm. Every call
 * needs a context, taken from the activity given to SetOwnActivity or else from
 * SexyAppFrameworkActivity.instance(). While neither exists, calls return without storing or
 * scheduling anything.
 */
package com.valvizo.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;

/**
 * Local reminder: once the engine starts the service, a notification is scheduled a few days
 * after the user's last use of the game; each recorded use moves it.
 */
public class ValviZoPushNotificationService
{
	static final String PREFS_NAME = "ValviZoPushNotification";
	/**
	 * Three days, 259,200,000 ms. The 3L keeps the product in long arithmetic.
	 */
	static final long REMIND_AFTER_MS = 3L * 24 * 60 * 60 * 1000;

	private static ValviZoPushNotificationService sInstance = null;

	private Activity mActivity = null;
	/**
	 * Set by StartService and never cleared. It gates rescheduling in SetUserLastOpt.
	 */
	private boolean mbStarted = false;

	/**
	 * Synchronized so that two first calls on different threads still create only one instance.
	 */
	public static synchronized ValviZoPushNotificationService Instance()
	{
		if (sInstance == null)
			sInstance = new ValviZoPushNotificationService();
		return sInstance;
	}

	public void SetOwnActivity(Activity activity)
	{
		mActivity = activity;
	}

	// Stores now as the time of the user's last use of package pkg.
	public void SetUserLastOpt(String pkg)
	{
		Context ctx = GetContext();
		if (ctx == null)
			return;
		ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
			.putLong(pkg, System.currentTimeMillis()).apply();
		if (mbStarted)
			Schedule(ctx, pkg);
	}

	public void StartService(int version, String pkg)
	{
		Log.i("PNS", "StartService version " + version);
		Context ctx = GetContext();
		if (ctx == null)
			return;
		mbStarted = true;
		Schedule(ctx, pkg);
	}

	private Context GetContext()
	{
		// The application context is returned so that the preferences and the alarm do not hold on
		// to the activity.
		Activity act = (mActivity != null) ? mActivity : SexyAppFrameworkActivity.instance();
		return (act != null) ? act.getApplicationContext() : null;
	}

	private void Schedule(Context ctx, String pkg)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		// A package with no stored time defaults to now, so the first start reminds three days
		// ahead. If the last use was five days ago, triggerAt falls two days in the past and the
		// check below moves it to now plus three days.
		long triggerAt = prefs.getLong(pkg, now) + REMIND_AFTER_MS;
		// A last use older than the delay must not remind while the game is running.
		if (triggerAt <= now)
			triggerAt = now + REMIND_AFTER_MS;

		Intent intent = new Intent(ctx, ValviZoPushNotificationReceiver.class);
		// One request code, so each schedule replaces the previous alarm.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent, ValviZoPushNotificationReceiver.pendingIntentFlags());
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// set() on RTC_WAKEUP wakes the device, and newer platforms may deliver it somewhat later
		// than triggerAt.
		am.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
	}
}
