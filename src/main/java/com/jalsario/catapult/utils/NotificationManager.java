package com.jalsario.catapult.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.jalsario.catapult.activity.MenuActivity;

import java.lang.ref.WeakReference;

/**
 * Handles the actions of the reminder notification, which NotificationBroadcastReceiver forwards.
 * Play and a tap on the notification open the game; every action removes the notification and is
 * passed on to the listener, if one is set.
 */
public class NotificationManager {

    public static final String ACTION_PLAY = "com.jalsario.catapult.action.PLAY";
    public static final String ACTION_CANCEL = "com.jalsario.catapult.action.CANCEL";
    public static final String ACTION_VIEW = "com.jalsario.catapult.action.VIEW";

    public static final int REMINDER_NOTIFICATION_ID = 1;

    private static NotificationManager instance;

    /**
     * Held weakly, so a destroyed activity that set itself is not kept alive.
     */
    private WeakReference<OnNotificationListener> listener = new WeakReference<>(null);

    public interface OnNotificationListener {
        void onPlayClicked();

        void onCancelClicked();

        void onViewClicked();
    }

    public static NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    public void setOnNotificationListener(OnNotificationListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void handleAction(Context context, String action) {
        // Action buttons do not close the notification by themselves.
        NotificationManagerCompat.from(context).cancel(REMINDER_NOTIFICATION_ID);

        if (ACTION_PLAY.equals(action) || ACTION_VIEW.equals(action)) {
            // From outside an activity a new task is needed; a running game task is brought to
            // the front instead.
            context.startActivity(new Intent(context, MenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        Analytics.logEvent(Analytics.Category.NOTIFICATIONS, String.valueOf(action));

        OnNotificationListener listener = this.listener.get();
        if (listener == null) {
            return;
        }
        if (ACTION_PLAY.equals(action)) {
            listener.onPlayClicked();
        } else if (ACTION_CANCEL.equals(action)) {
            listener.onCancelClicked();
        } else if (ACTION_VIEW.equals(action)) {
            listener.onViewClicked();
        }
    }
}
