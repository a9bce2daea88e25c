/*
 * Started by the alarm, posts at most one notification per time slot per day, with a message
 * picked from a string array by the day of the year. Default SharedPreferences hold the tracking:
 * "ghool_message_day" stores the last day seen, and "ghool_message_hour_<slot>" flags mark slots
 * already handled. NotificationDismissedReceiver sets the same flag when the notification is
 * dismissed. Each start ends with stopSelf, and the service is not restarted.
 */
package com.taldeza.ghoolehamrah.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.ArrayAdapter;

import com.taldeza.ghoolehamrah.R;
import com.taldeza.ghoolehamrah.SplashScreenActivity;
import com.taldeza.ghoolehamrah.utilities.ContextWrapper;

import java.util.Calendar;
import java.util.Locale;

public class HourlyNotificationService extends Service {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources, including the message array, are resolved through a base context wrapped with
        // the fa locale.
        super.attachBaseContext(ContextWrapper.wrap(newBase, new Locale("fa")));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started use is supported; binding throws.
        throw new UnsupportedOperationException("Do NOT bind -_-");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours map to slots: 8 to 13 give 8, 14 to 21 give 14, 22 gives 22, and 0 to 7 and 23
        // keep their own hour, so 15:40 falls in slot 14.
        if (hour >= 8 && hour < 14)
            hour = 8;
        if (hour >= 14 && hour < 22)
            hour = 14;
        if (hour >= 22 && hour < 23)
            hour = 22;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hourNotification;
        // A new day of the year clears every slot, the night hours included, before the current
        // one is checked.
        if (sharedPreferences.getInt("ghool_message_day", 0) == day)
            hourNotification = sharedPreferences.getBoolean("ghool_message_hour_" + hour, false);
        else {
            // Records today's day of the year so later starts today skip the reset.
            SharedPreferences.Editor editor = sharedPreferences.edit().putInt("ghool_message_day", day);
            for (int slot = 0; slot < 24; slot++)
                editor.putBoolean("ghool_message_hour_" + slot, false);
            editor.apply();
            hourNotification = sharedPreferences.getBoolean("ghool_message_hour_" + hour, false);
        }
        // True now means this slot has not been handled today.
        hourNotification = !hourNotification;
        if (hourNotification) {
            // The slot is marked before posting, so another start in the same slot posts nothing.
            sharedPreferences.edit().putBoolean("ghool_message_hour_" + hour, true).apply();
            ArrayAdapter<CharSequence> messages = ArrayAdapter.createFromResource(this, R.array.ghool_message_2, android.R.layout.simple_spinner_item);
            // The index is 1-based and lies in 0 to 29; before 8 it steps back one, so day 45
            // gives 15, or 14 at 07:00, and item 14 or 13 is shown. Day 30 gives 0, which becomes
            // the count and shows the last item.
            int messageIndex = calendar.get(Calendar.DAY_OF_YEAR) % 30;
            if (hour < 8)
                messageIndex--;
            // wrap around to the end of the message list
            if (messageIndex <= 0) {
                messageIndex += messages.getCount();
            }
            // A launch count of exactly 1 forces the first message.
            if (sharedPreferences.getInt("LaunchCount", 0) == 1)
                messageIndex = 1;

            Intent openIntent = new Intent(this, SplashScreenActivity.class);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_CANCEL_CURRENT replaces any earlier content intent, and FLAG_ONE_SHOT lets it
            // be used once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

            Intent dismissIntent = new Intent(this, NotificationDismissedReceiver.class);
            // 1000 must match the id passed to notify and the id the dismiss receiver checks.
            dismissIntent.putExtra("NotificationID", 1000);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1000, dismissIntent, 0);
            Notification n = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.taj)
                    .setContentText(messages.getItem(messageIndex - 1))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setLights(Color.GREEN, 100, 1000)
                    .setVibrate(new long[]{0, 200, 200, 200, 200})
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setDeleteIntent(deletePendingIntent)
                    .build();

            // Sound and vibration play only when first shown, not when the same id is updated.
            n.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // The fixed id means each new notification replaces the one still shown.
            notificationManager.notify(1000, n);
        }
        // stopSelf(startId) stops the service only if no later start has arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
