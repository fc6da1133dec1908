/*
 * Checks the return reminder from end to end. Pausing the activity records a last-use time in
 * shared preferences, keyed by package name. Util_StartPNS then schedules a wakeup alarm at that
 * time plus REMIND_AFTER_MS, and the alarm's saved intent is delivered to the receiver, which
 * posts a notification on its own channel.
 */
package com.valvizo.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valvizo.SexyAppFramework.AndroidGameApp;
import com.valvizo.SexyAppFramework.Engine;
import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushReminderTest {

    @Test
    public void reminderFollowsLastUseAndReceiverPostsIt() throws Exception {
        ActivityController<SexyAppFrameworkActivity> ctl = Robolectric.buildActivity(SexyAppFrameworkActivity.class).setup();
        SexyAppFrameworkActivity act = ctl.get();
        AndroidGameApp app = Engine.app(act);
        assertTrue(SexyAppFrameworkActivity.IsEnablePNS());

        // The pause writes the last-use time, while the alarm is only set later by Util_StartPNS.
        ctl.pause();
        long lastUse = act.getSharedPreferences(ValviZoPushNotificationService.PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(act.getPackageName(), 0);
        assertTrue(lastUse > 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm leaves the queue unchanged, whereas getNextScheduledAlarm below
        // removes the alarm it returns.
        assertNull(alarms.peekNextScheduledAlarm());

        app.Util_StartPNS(1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(lastUse + ValviZoPushNotificationService.REMIND_AFTER_MS, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // The intent stored in the alarm's PendingIntent is handed straight to onReceive, in place
        // of a broadcast.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new ValviZoPushNotificationReceiver().onReceive(act.getApplicationContext(), fired);
        NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(ValviZoPushNotificationReceiver.CHANNEL_ID, posted.getChannelId());
        // The channel must exist in the manager, not merely be named on the notification.
        assertNotNull(nm.getNotificationChannel(posted.getChannelId()));
        assertEquals(android.R.drawable.ic_dialog_info, posted.getSmallIcon().getResId());
    }
}
