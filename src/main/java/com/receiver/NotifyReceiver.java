/*
 * Shows local notifications in two steps. setAlarm builds a broadcast back to this receiver that
 * carries the message and a fresh id, then sets a wake-up alarm delay milliseconds from now. When
 * the alarm fires, onReceive posts a notification titled with the app name and showing the
 * message; tapping it opens GameActivity, and it then clears itself.
 */
package com.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.games.activities.GameActivity;
import com.music.shoot.crazy.R;

/**
 * Schedules local notifications and posts them when their alarm fires.
 */
public class NotifyReceiver extends BroadcastReceiver {
    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_ID = "id";
    // Each alarm gets its own request code, so a later alarm does not replace an earlier one.
    private static int sNextId = (int) System.currentTimeMillis();

    public void setAlarm(Context context, long delay, String msg) {
        int id = sNextId++;
        Intent intent = new Intent(context, NotifyReceiver.class);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_ID, id);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, GameActivity.class);
        // Request code 0 and an intent with no extras, so every notification shares the same
        // pending intent, which only opens the game.
        PendingIntent pi = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(EXTRA_MSG))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the id from setAlarm keeps one notification from replacing another; an
        // intent without that extra uses 0.
        nm.notify(intent.getIntExtra(EXTRA_ID, 0), notification);
    }
}
