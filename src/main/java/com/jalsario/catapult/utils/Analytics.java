/*
 * Sends named game events to two analytics backends at once: a Google Analytics tracker created
 * lazily on first use, and Answers custom events. Callers pass a category constant and an action
 * string, plus either name/value pairs or a prebuilt Answers event.
 */
package com.jalsario.catapult.utils;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Analytics {
    /**
     * Created once by initGoogleAnalytics and reused by every later call; null until the first
     * logEvent.
     */
    private static Tracker tracker;

    /**
     * Source-retained, so the annotation only guides lint checks on the category argument and
     * leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            Category.GENERAL,
            Category.MAIN_SCREEN,
            Category.MENU,
            Category.MAP_SCREEN,
            Category.INVENTORY,
            Category.SKILL_LEARNED,
            Category.SKILL_USED,
            Category.SKILL_HUD,
            Category.CHARACTER,
            Category.PACK_SCREEN,
            Category.SHOP_NEW,
            Category.ADS_NEW,
            Category.RATE_US,
            Category.PROGRESS,
            Category.PROMO,
            Category.PURCHASES,
            Category.GAME
    })
    public @interface Category {
        String GENERAL = "General";
        String MAIN_SCREEN = "MainScreen";
        String MENU = "Menu";
        String MAP_SCREEN = "MapScreen";
        String INVENTORY = "Inventory";
        String SKILL_LEARNED = "SkillLearned";
        String SKILL_USED = "SkillUSed";
        String SKILL_HUD = "SkillHud";
        String CHARACTER = "Character";
        String PACK_SCREEN = "PackScreen";
        String SHOP_NEW = "ShopNew";
        String ADS_NEW = "AdsNew";
        String RATE_US = "RateUs";
        String PROGRESS = "Progress";
        String PROMO = "Promo";
        String PURCHASES = "Purchases";
        String AIR_SHIP = "AirShip";
        String GAME = "Game";
        String DIALOGS = "Dialogs";
        String ADS_DIALOGS = "AdsDialogs";
        String NOTIFICATIONS = "Notifications";
        String REMINDER = "Reminder";
    }

    /**
     * Answers names the event by joining category and action with a period and a space, so GENERAL
     * with action "Start" becomes "General. Start". Each Params becomes one custom attribute, and
     * with no Params the event is sent without attributes.
     */
    public static void logEvent(@Category String category, String action, Params... params) {
        // Must run before tracker.send, because the tracker field stays null until this runs.
        initGoogleAnalytics();
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        CustomEvent customEvent = new CustomEvent(category + ". " + action);
        for (Params param:params) {
            customEvent.putCustomAttribute(param.name, param.value);
        }
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Google Analytics still gets the category and action, but Answers receives the given event
     * unchanged, so its name and attributes come from the caller.
     */
    public static void logEvent(@Category String category, String action, @NonNull CustomEvent event) {
        initGoogleAnalytics();
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        Answers.getInstance().logCustom(event);
    }

    private static void initGoogleAnalytics() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(App.getInstance()).newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }
    }

    /**
     * The outer class reads name and value directly, which Java allows for a nested class's
     * private fields.
     */
    public static class Params {
        private String name;
        private String value;

        public Params(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
