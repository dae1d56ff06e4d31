/*
 * Forwards each received broadcast's action string, with the context, to
 * NotificationManager.getInstance().handleAction.
 */
package com.jalsario.catapult.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager.getInstance().handleAction(context, intent.getAction());
    }
}
