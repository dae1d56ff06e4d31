/*
 * Ties background music to whether any activity of the app is in the foreground, choosing the menu
 * or battle track from a flag that the game screens set.
 */
package com.jalsario.catapult.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalsario.catapult.App;

public class AppBackgroundHelper implements Application.ActivityLifecycleCallbacks {

    private static AppBackgroundHelper instance;
    /**
     * Counts resumed activities minus paused ones. Android pauses the old activity before resuming
     * the next and stops it afterwards, so during a switch the count is above zero again by the
     * time onActivityStopped checks it.
     */
    private int activitiesCount = 0;
    private boolean isGame;

    private AppBackgroundHelper() {
    }

    public static AppBackgroundHelper getInstance() {
        if (instance == null) {
            instance = new AppBackgroundHelper();
        }
        return instance;
    }

    /**
     * Registers the lifecycle callbacks only when this call creates the instance; a second call
     * does nothing.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new AppBackgroundHelper();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume asks SoundUtils for the track chosen by isGame, so a setGame change applies
        // from the next resume.
        activitiesCount++;
        if (!isGame) {
            SoundUtils.playBackgroundSound(App.getInstance(), "music/menubackground.mp3");
        } else {
            SoundUtils.playBackgroundSound(App.getInstance(), "music/battle1.mp3");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activitiesCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activitiesCount <= 0) {
            SoundUtils.stopBackgroundSound();
        }
    }

    public boolean isGame() {
        return isGame;
    }

    public void setGame(boolean isGame) {
        this.isGame = isGame;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
