/*
 * Schedules a daily evening broadcast and builds the reminder text for it from how long ago the
 * game was last started. appStarted records the start time and makes sure the alarm exists.
 * getMessage later reads that time, picks a message tier, and records when it ran and which tier
 * it chose. Each stored value is cached in a static field after its first read from the default
 * shared preferences, and every setter updates the cache and the preferences together.
 */
package com.jalsario.catapult.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.jalsario.catapult.R;

import java.util.Calendar;

public class AppReminder {
    /**
     * 86,400,000 ms; the product fits in an int before it is widened to long.
     */
    private final static long ONE_DAY = 1000 * 60 * 60 * 24;

    private static final int MESSAGE_TYPE_NONE = 0;
    private static final int MESSAGE_TYPE_1 = 1;
    private static final int MESSAGE_TYPE_2 = 2;

    private static final String PREF_LAST_GAME_TIME = "lastGameTime";
    private static final String PREF_REMINDER_SHOWED_TIME = "reminderShowedTime";
    private static final String PREF_REMINDER_SHOWED_TYPE = "reminderShowedType";

    /**
     * Null means not yet loaded; the getters fill these from preferences once and then return the
     * cached value.
     */
    private static Long reminderShowedTime;
    private static Long lastGameTime;
    private static Integer reminderShowedType;


    /**
     * Called when the app starts; the time recorded here is what getMessage measures the absence
     * from.
     */
    public static void appStarted(Context context) {
        setLastGameTime(context, System.currentTimeMillis());
        setAlarm(context);
    }

    public static void setAlarm(Context context)
    {
        //pending intent used to start broadcast receiver
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no matching one
        // exists. A non-null result therefore means the alarm is already scheduled, and the whole
        // block is skipped.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
        // if alarm is not already set
        if (!alarmUp)
        {
            //Create the pending intent for broadcast receiver object
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);

            //actual alarm service to schedule the task
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // get calendar instance to be able to select what time the notifications is supposed to be sent
            Calendar calendar =
                    Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            //following will let it run at the chosen time of the day
            // our calendar object will contain the selected time in milliseconds.
            calendar.set(Calendar.HOUR_OF_DAY, 20);
            // Keeps today's date but moves the time to 20:00 local time; seconds and milliseconds
            // keep their current values.
            calendar.set(Calendar.MINUTE, 0);

            //Set an inexact daily repeating alarm.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    ONE_DAY,
                    pending);


            //this will make the broadcast receiver to be called on every system start up after a user reboot
            //so that the notification alarms are always active
            ComponentName receiver = new ComponentName(context, DeviceBootReceiver.class);
            // Enabling the boot receiver lets the alarm be set again after a reboot, since alarms
            // are cleared when the device restarts.
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    public static String getMessage(Context context) {
        // If no start time was ever stored, the default of 0 makes the gap equal to the whole
        // current epoch time, which lands in type 2.
        long lastGameTime = getLastGameTime(context);
        long timeFromLastGame =  System.currentTimeMillis() - lastGameTime;

        String message = null;
        int messageType = MESSAGE_TYPE_NONE;

        // Tiers by elapsed time: 3 days or more gives type 2, and from 1 day up to under 2 days
        // gives type 1. Anything else, including under a day or between 2 and 3 days, gives null
        // with MESSAGE_TYPE_NONE. For example, 26 hours is type 1 and 60 hours is none.
        if (timeFromLastGame >= ONE_DAY * 3) {
            messageType = MESSAGE_TYPE_2;
            message = "\uD83D\uDC79\uD83D\uDC79 " + context.getString(R.string.message_type_2) + " \uD83D\uDCAA\uD83D\uDCA3\uD83D\uDCA3 ";
        } else if (timeFromLastGame < ONE_DAY * 2 && timeFromLastGame >= ONE_DAY ) {
            messageType = MESSAGE_TYPE_1;
            message = "\uD83D\uDCB0\uD83D\uDCB0\uD83D\uDCB0 " + context.getString(R.string.message_type_1);
        }

        // The show time and type are stored even when the message is null, so a NONE result is
        // recorded too.
        setReminderShowedTime(context, System.currentTimeMillis());
        setReminderShowedType(context, messageType);
        return message;
    }

    private static Long getLastGameTime(Context context) {
        if (lastGameTime == null) {
            lastGameTime = PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong(PREF_LAST_GAME_TIME, 0);
        }

        return lastGameTime;
    }

    private static void setLastGameTime(Context context, long time) {
        lastGameTime = time;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(PREF_LAST_GAME_TIME, time)
                .apply();
    }


    private static Long getReminderShowedTime(Context context) {
        if (reminderShowedTime == null) {
            reminderShowedTime = PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong(PREF_REMINDER_SHOWED_TIME, 0);
        }

        return reminderShowedTime;
    }

    private static void setReminderShowedTime(Context context, long time) {
        reminderShowedTime = time;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(PREF_REMINDER_SHOWED_TIME, time)
                .apply();
    }

    private static int getReminderShowedType(Context context) {
        if (reminderShowedType == null) {
            reminderShowedType = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(PREF_REMINDER_SHOWED_TYPE, 0);
        }

        return reminderShowedType;
    }

    private static void setReminderShowedType(Context context, int type) {
        reminderShowedType = type;

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_REMINDER_SHOWED_TYPE, type)
                .apply();
    }
}
