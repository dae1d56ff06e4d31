/*
 * libGDX screen for one level pack's map. show loads the pack's TMX file and builds the camera,
 * the renderer and a gesture detector that reports to that renderer, plus a HUD on the renderer's
 * batch. resize sets the viewport to the full map height at the screen's aspect ratio and
 * re-centres on the current level. Each frame clears the screen, draws the map through a widened
 * view, then draws the HUD in its own projection. hide disposes everything, so show must run again
 * before reuse.
 */
package com.jalsario.catapult.map;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.jalsario.catapult.utils.DataManager;

public class PlayMap implements Screen {
    private TiledMap map;
    private OrthogonalTiledMapRendererWithSpritesMap renderer;
    private OrthographicCamera camera;
    private MapData mapData;
    private Activity activity;
    private HudMap hudMap;
    private int packNumber;


    public PlayMap(Activity activity, int packNumber) {
        this.activity = activity;
        this.packNumber = packNumber;
    }

    @Override
    public void show() {
        String packCaseMap = DataManager.getInstance().getPackMapFile(packNumber);
        TmxMapLoader mapLoader = new TmxMapLoader();
        // The pack number is resolved to a file name, loaded from "map/<name>.tmx".
        map = mapLoader.load("map/" + packCaseMap + ".tmx");

        // The map screen uses no physics world.
        mapData = new MapData(null, map);

        camera = new OrthographicCamera();

        renderer = new OrthogonalTiledMapRendererWithSpritesMap(activity, mapData, camera, packNumber);

        Gdx.input.setInputProcessor(new GestureDetector(new MapGestureDetector(activity, camera, mapData, renderer)));
        // The HUD shares the renderer's batch instead of creating another.
        hudMap = new HudMap((SpriteBatch) renderer.getBatch());
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(162/255f, 192/255f, 0/255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Updated every frame because pan moves the camera position without updating its matrix.
        camera.update();

        // The view is widened by 9 tile widths on each side: a 1920 wide viewport with 128 px
        // tiles gives 4224.
        float width = camera.viewportWidth + 18 * mapData.getTileWidth();
        float height = camera.viewportHeight;

        renderer.setView(camera.combined, camera.position.x - width / 2, camera.position.y - height / 2,
                width, height);

        renderer.render();

        // Switches the shared batch to the HUD camera, so the HUD is drawn after and over the map.
        renderer.getBatch().setProjectionMatrix(hudMap.stage.getCamera().combined);
        hudMap.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        hudMap.setScreenSize(width, height);
        // A map 1280 px high on a 1920×1080 screen gets a viewport about 2275.6 wide.
        camera.viewportHeight = mapData.getHeight();
        camera.viewportWidth = camera.viewportHeight * ((float) width / height);

        // Every resize re-centres on the current level, which discards any manual scrolling.
        renderer.updateCameraPosition();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        map.dispose();
        renderer.dispose();
        hudMap.dispose();
    }
}
