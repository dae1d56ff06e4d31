/*
 * Stores mana and health potion counts in the default shared preferences, each starting at 5 when
 * never saved. The add and use methods adjust a count, clamp it at zero and write it back.
 */
package com.jalsario.catapult.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalsario.catapult.App;

public class PotionManager {
    private static final String PREF_MANA_COUNT = "manaPotionCount";
    private static final String PREF_HEALTH_COUNT = "healthPotionCount";

    public static int getManaPotionCount() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getInt(PREF_MANA_COUNT, 5);
    }

    public static int getHealthPotionCount() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getInt(PREF_HEALTH_COUNT, 5);
    }


    public static int addManaPotion(int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // Uses the same default of 5 as the getter, so the first change starts from 5; for
        // example, a fresh store plus -1 saves 4.
        int count = preferences.getInt(PREF_MANA_COUNT, 5) + value;
        // Clamping makes a use on an empty stock return 0 instead of -1.
        if (count < 0) {
            count = 0;
        }
        preferences
                .edit()
                .putInt(PREF_MANA_COUNT, count)
                .apply();
        return count;
    }

    public static int addHealthPotion(int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        int count = preferences.getInt(PREF_HEALTH_COUNT, 5) + value;
        if (count < 0) {
            count = 0;
        }
        preferences
                .edit()
                .putInt(PREF_HEALTH_COUNT, count)
                .apply();
        return count;
    }


    /**
     * Returns the count after use, already clamped, so callers see 0 when none were left.
     */
    public static int useManaPotion() {
        return addManaPotion(-1);
    }

    public static int useHealthPotion() {
        return addHealthPotion(-1);
    }
}
