/*
 * When the notification with id 1000 is dismissed, marks the current time slot as handled in
 * SharedPreferences. HourlyNotificationService then posts nothing more in that slot on the same
 * day.
 */
package com.taldeza.ghoolehamrah.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final int notificationId = intent.getExtras().getInt("NotificationID");
        if (notificationId == 1000) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // This mapping must match HourlyNotificationService's, or the flag lands on a key the
            // service never checks.
            if (hour >= 8 && hour < 14)
                hour = 8;
            if (hour >= 14 && hour < 22)
                hour = 14;
            if (hour >= 22 && hour < 23)
                hour = 22;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ghool_message_hour_" + hour, true).apply();
        }
    }
}
