/*
 * Starts the game by showing a PlayMap screen built from the Android activity and pack number
 * given to the constructor.
 */
package com.jalsario.catapult.map;

import android.app.Activity;

import com.badlogic.gdx.Game;

public class TiledMap extends Game {

    private int packNumber;
    private Activity activity;

    public TiledMap(Activity activity, int packNumber) {
        this.activity = activity;
        this.packNumber = packNumber;
    }

    @Override
    public void create() {
        setScreen(new PlayMap(activity, packNumber));
    }
}
