/*
 * Turns the alarm broadcast into the reminder notification: AppReminder supplies the text, and the
 * method stops before touching the system when there is none. On Android 8 and later the channel
 * is made before posting. Every reminder is posted under
 * NotificationManager.REMINDER_NOTIFICATION_ID, so a new one replaces one still on screen. The
 * "Shown" analytics event is logged only after a notification is posted.
 */
package com.jalsario.catapult.utils;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.jalsario.catapult.R;

/**
 * Receives the daily alarm that AppReminder sets and posts the reminder notification. Its tap and
 * its buttons go to NotificationBroadcastReceiver, which hands them to NotificationManager.
 */
public class ReminderBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used both to create the channel and by the builder; on Android 8 and later a notification
     * posted to a channel that does not exist is not shown, so the two must match.
     */
    private static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = AppReminder.getMessage(context);
        // No message is due, e.g. the game was played within the last day.
        if (message == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager systemManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not add a second one, so doing it on
            // every alarm is harmless; its name in system settings is the app name.
            systemManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Both action icons are 0, so no icon is set; setAutoCancel removes the notification only
        // when its content is tapped, so the buttons depend on NotificationManager.handleAction to
        // cancel it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.coin)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(actionIntent(context, NotificationManager.ACTION_VIEW))
                .addAction(0, "Play", actionIntent(context, NotificationManager.ACTION_PLAY))
                .addAction(0, context.getString(android.R.string.cancel), actionIntent(context, NotificationManager.ACTION_CANCEL));

        NotificationManagerCompat.from(context).notify(NotificationManager.REMINDER_NOTIFICATION_ID, builder.build());
        Analytics.logEvent(Analytics.Category.REMINDER, "Shown");
    }

    /**
     * All three intents use request code 0 and differ only in action; because PendingIntent
     * matching compares the action, each gets its own PendingIntent, and FLAG_UPDATE_CURRENT
     * refreshes one that already exists.
     */
    private static PendingIntent actionIntent(Context context, String action) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
