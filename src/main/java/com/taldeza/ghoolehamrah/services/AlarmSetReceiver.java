/*
 * Handles any broadcast it receives by scheduling a daily repeating wake-up alarm that starts
 * HourlyNotificationService. The PendingIntent uses the fixed request code 100 with
 * FLAG_UPDATE_CURRENT, so each broadcast matches the same PendingIntent. setRepeating then
 * replaces the earlier alarm rather than adding another.
 */
package com.taldeza.ghoolehamrah.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AlarmSetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.wtf("receiver", "onReceive");
        setDailyAlarm(context);
    }

    /**
     * The first trigger is today's midnight, and a time already past fires at once. It then
     * repeats every day.
     */
    void setDailyAlarm(Context context) {
        Intent notificationIntent = new Intent(context, HourlyNotificationService.class);
        PendingIntent hourlyService = PendingIntent.getService(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // Only hour, minute and second are reset, so the milliseconds of the current time remain
        // in the trigger time.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, hourlyService);
    }
}
