package com.jalsario.catapult.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms are cleared on reboot. AppReminder enables this receiver when it first sets the alarm,
 * and it sets the alarm again after each boot.
 */
public class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AppReminder.setAlarm(context);
        }
    }
}
