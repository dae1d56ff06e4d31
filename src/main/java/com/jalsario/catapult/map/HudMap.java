package com.jalsario.catapult.map;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Overlay of the level map screen. Its stage shares the map renderer's batch and is laid out in
 * screen pixels, independent of the map camera.
 */
public class HudMap implements Disposable {

    public Stage stage;

    public HudMap(SpriteBatch batch) {
        // A stage given a batch does not dispose it, so the renderer keeps owning the batch.
        stage = new Stage(new ScreenViewport(), batch);
    }

    public void setScreenSize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
