package com.zaltafen.pmx_client.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.format.DateUtils;

/**
 * Used to send ping information to the server every 7 days
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, PingServerService.class);
        startWakefulService(context, i);
    }

    /**
     * Set the system alarm for every 7 days
     * @param context: current context
     */
    public static void setAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        //Create the alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Elapsed time counts from boot, so the first trigger comes seven days after boot, or at
        // once if that has passed. Inexact timing lets the system batch it.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, DateUtils.WEEK_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, alarmIntent);
    }
}
