/*
 * Holds the asset manager and game data that the screens share. create() initialises Box2D,
 * registers a TMX loader so that .tmx files can be queued, and opens LoadingScreen, which fills
 * the enemy, wave and catapult data through the setters. The lookup getters read maps that stay
 * null until their setters run, so they need LoadingScreen.show() to have run first. A null level
 * means survival mode, where waves come from the wave map instead of the level.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.model.CatapultData;
import com.jalsario.catapult.core.model.JsonEnemy;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.model.Wave;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NuttyGame extends Game {
  private final AssetManager assetManager = new AssetManager();
  private Map<Integer, CatapultData> catapults;
  private CatapultData catapultData;
  private Level level;
  private AndroidLauncher activity;
  private Map<String, JsonEnemy> jsonEnemies;
  private Map<Integer, Wave> waves;

  public NuttyGame(Level level, AndroidLauncher activity) {
    this.level = level;
    this.activity = activity;
  }

  @Override
  public void create() {
    Box2D.init();
    // Must happen before any TiledMap is queued, since LoadingScreen loads the .tmx maps through
    // this manager.
    assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
    setScreen(new LoadingScreen(this, level, activity));
  }

  public AssetManager getAssetManager() {
    return assetManager;
  }

  @Override
  public void dispose() {
    super.dispose();
    // Disposing the manager releases every texture and map loaded through it.
    assetManager.dispose();
  }

  /**
   * Returns null for an id that was not loaded for the current level.
   */
  public CatapultData getCatapultData(int catapultId) {
    return catapults.get(catapultId);
  }

  /**
   * Replaces any earlier map; entries are keyed by CatapultData id, and a duplicate id keeps the
   * last entry.
   */
  public void setCatapults(List<CatapultData> catapults) {
    this.catapults = new HashMap<>();
    for (CatapultData data : catapults) {
      this.catapults.put(data.getId(), data);
    }
  }

  public CatapultData getCatapultData() {
    return catapultData;
  }

  public void setCatapultData(CatapultData catapultData) {
    this.catapultData = catapultData;
  }

  public JsonEnemy getJsonEnemy(String id) {
    return jsonEnemies.get(id);
  }

  public void setJsonEnemies(List<JsonEnemy> jsonEnemies) {
    this.jsonEnemies = new HashMap<>();
    for (JsonEnemy enemy : jsonEnemies) {
      this.jsonEnemies.put(enemy.getmId(), enemy);
    }
  }

  /**
   * In survival mode the argument is a wave number and an unknown number yields null. Otherwise
   * the argument is ignored and each call builds a new Wave from the level's number, monster cap
   * and enemy list.
   */
  public Wave getWave(int wave) {
    if (isSurvive()) {
      return waves.get(wave);
    } else {
      Wave catapultWave = new Wave();
      catapultWave.setWave(level.getLevel());
      catapultWave.setMaxMonsters(level.getMaxMonsters());
      catapultWave.setEnemies(level.getEnemies());
      return catapultWave;
    }
  }

  public Level getLevel() {
    return level;
  }

  public void dismissDialog() {
    // Forwards only while a GameScreen is showing; on any other screen the call does nothing.
    Screen screen = getScreen();
    if (screen instanceof GameScreen) {
      ((GameScreen) screen).dismissDialog();
    }
  }

  public boolean isSurvive() {
    return level == null;
  }

  /**
   * Keyed by wave number, so getWave finds a wave whatever the list order; a duplicate number
   * keeps the last wave.
   */
  public void setWaves(List<Wave> waves) {
    this.waves = new HashMap<>();
    for (Wave wave : waves) {
      this.waves.put(wave.getWave(), wave);
    }
  }
}
