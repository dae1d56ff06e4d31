/*
 * Checks the reminder under Robolectric. Each test stores a last-game time four days back, clears
 * AppReminder's cached copy, lets AppReminder arm its repeating alarm, fires the alarm and reads
 * the notification posted under the reminder ID. One test checks the notification text; the other
 * presses its first action and expects the notification gone and MenuActivity started.
 */
package com.jalsario.catapult.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MenuActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily reminder: alarm -> notification -> notification action -> NotificationManager. */
@RunWith(com.jalsario.catapult.HostRunner.class)
public class ReminderTest {
    /**
     * One day is 86,400,000 ms; the L suffix makes the last multiplication long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();

    private android.app.NotificationManager systemNotifications() {
        return (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Last game four days ago; arms the alarm as the app does and fires it. */
    private Notification fireReminderAlarm() throws Exception {
        // commit() writes synchronously, so the value is in place before setAlarm reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("lastGameTime", System.currentTimeMillis() - 4 * DAY).commit();
        // The alarm wakes a fresh process: AppReminder has no cached launch time yet.
        Field cachedTime = AppReminder.class.getDeclaredField("lastGameTime");
        // The static field is read by reflection; setAccessible allows writing it whatever its
        // visibility.
        cachedTime.setAccessible(true);
        // The first null is the target, since the field is static; the second clears the cached
        // value, so AppReminder must read the stored preference again.
        cachedTime.set(null, null);

        AppReminder.setAlarm(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm must repeat every 24 hours.
        assertEquals("daily alarm", DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        // Firing delivers the alarm's PendingIntent, but the receiver's work waits on the main
        // looper until idle() runs it.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when nothing was posted under the reminder ID, which the callers'
        // assertNotNull turns into a clear failure.
        return shadowOf(systemNotifications()).getNotification(NotificationManager.REMINDER_NOTIFICATION_ID);
    }

    @Test
    public void alarmPostsReminderWithAppReminderText() throws Exception {
        Notification notification = fireReminderAlarm();

        assertNotNull("no reminder posted", notification);
        String text = shadowOf(notification).getContentText().toString();
        // With the last game four days back, the text must include R.string.message_type_2; the
        // assertion message shows the actual text on failure.
        assertTrue(text, text.contains(app.getString(R.string.message_type_2)));
    }

    @Test
    public void playActionRemovesReminderAndOpensMenu() throws Exception {
        Notification notification = fireReminderAlarm();

        // First button: Play, delivered through NotificationBroadcastReceiver.
        notification.actions[0].actionIntent.send();
        // Runs the queued broadcast so the receiver handles the action before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // Zero notifications of any ID must remain.
        assertEquals("reminder not removed", 0, shadowOf(systemNotifications()).size());
        // The receiver must have started MenuActivity as the next activity intent.
        assertEquals(MenuActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
