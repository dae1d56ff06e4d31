/*
 * Loads every asset a game screen needs while drawing a progress bar, then hands over to
 * GameScreen. show() first loads the four loading-screen textures synchronously, then parses
 * enemy, wave and catapult JSON straight into NuttyGame and queues textures and tile maps on the
 * shared AssetManager. Each render() call lets the manager load a slice of that queue, stores its
 * progress fraction and draws the bar, switching screens once the queue is done. A null level
 * loads the full enemy and catapult sets; otherwise only what that level's enemies reference.
 * show() must run before render(), since it creates the camera, batch and sprites.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.model.CatapultData;
import com.jalsario.catapult.core.model.Enemy;
import com.jalsario.catapult.core.model.JsonEnemy;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.model.Part;
import com.jalsario.catapult.core.model.Wave;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoadingScreen extends ScreenAdapter {

  /**
   * Frame counts per animation; every loop below runs from 1 to the count inclusive, so 24 means
   * files hero_1.png through hero_24.png.
   */
  static final int HERO_SPRITES = 24;
  public static final int ENEMY_SPRITES = 17;
  public static final int DRAGON_SPRITES = 25;
  public static final int COIN_SPRITES = 10;
  static final int HERO_DEATH_SPRITES = 24;
  static final int ENEMY_DEATH_SPRITES = 17;

  /**
   * Enemy folder ids queued when there is no level, so all enemy walk and death frames are
   * available.
   */
  public static final Set<String> ENEMY_IDS = new HashSet<>(Arrays.asList(
      "1-1", "1-2", "1-3",
      "2-1", "2-2", "2-3",
      "3-1", "3-2", "3-3", "3-4",
      "4-1", "4-2", "4-3", "4-4",
      "5-1", "5-2", "5-3", "5-4",
      "6-1", "6-2", "6-3", "6-4"));

  /**
   * Enemy catapult ids whose catapult.json files are parsed when there is no level.
   */
  public static final Set<Integer> CATAPULT_IDS = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));

  public static final Set<Integer> CATAPULTS_HERO_IDS = new HashSet<>(Arrays.asList(101, 102, 103, 104, 105, 106, 107, 108, 109));

  private final NuttyGame nuttyGame;
  private Sprite loadingBackgroundSprite;
  private Sprite progressBarSprite;
  private Sprite leftEndOfProgressSprite;
  private Sprite rightEndOfProgressSprite;
  private SpriteBatch batch;
  /**
   * Fraction from 0 to 1 taken from AssetManager.getProgress; it scales the bar width in draw().
   */
  private float progress = 0f;
  private Camera camera;
  private Viewport viewport;
  private AndroidLauncher activity;
  /**
   * Null means survival mode (NuttyGame.isSurvive checks the same condition) and selects the
   * default id sets in show().
   */
  private Level level;

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
    // Keeps the 1280 by 720 world fitted into the new window size.
    viewport.update(width, height);
  }

  @Override
  public void show() {
    super.show();

    AppBackgroundHelper.getInstance().setGame(false);

    camera = new OrthographicCamera();
    viewport = new FitViewport(1280, 720, camera);
    // Passing true centres the camera on the world, so draw() coordinates run from 0 to 1280
    // horizontally and 0 to 720 vertically.
    viewport.apply(true);
    batch = new SpriteBatch();

    // Runs first so the loading sprites exist before the first draw().
    loadAssets();

    final Type listOfEnemies = new TypeToken<ArrayList<JsonEnemy>>() {
    }.getType();
    // Enemy definitions must reach NuttyGame before the level branch below, which resolves each
    // enemy through getJsonEnemy.
    List<JsonEnemy> enemies = fromJson(DataManager.getInstance().getEnemiesJsonPath(), listOfEnemies);
    nuttyGame.setJsonEnemies(enemies);

    Type listType = new TypeToken<ArrayList<Wave>>() {
    }.getType();
    final ArrayList<Wave> levels = fromJson(DataManager.getInstance().getSurvivalModeJsonPath(), listType);
    // Sorts waves by ascending number, for example 3, 1, 2 becomes 1, 2, 3; setWaves then keys
    // each wave by that number.
    Collections.sort(levels, new Comparator<Wave>() {
      @Override
      public int compare(Wave o1, Wave o2) {
        return o1.getWave() - o2.getWave();
      }
    });
    nuttyGame.setWaves(levels);

    // load() only queues an asset; the actual loading happens a step at a time in update(). The
    // .tmx files rely on the TmxMapLoader that NuttyGame.create registers.
    nuttyGame.getAssetManager().load("nuttybirds.tmx", TiledMap.class);
    nuttyGame.getAssetManager().load("nuttybirds_forest.tmx", TiledMap.class);
    nuttyGame.getAssetManager().load("nuttybirds_desert.tmx", TiledMap.class);
    nuttyGame.getAssetManager().load("nuttybirds_cave.tmx", TiledMap.class);
    nuttyGame.getAssetManager().load("nuttybirds_winter.tmx", TiledMap.class);
    nuttyGame.getAssetManager().load("island1.png", Texture.class);
    nuttyGame.getAssetManager().load("island2.png", Texture.class);
    nuttyGame.getAssetManager().load("island_forest_1.png", Texture.class);
    nuttyGame.getAssetManager().load("island_forest_2.png", Texture.class);
    nuttyGame.getAssetManager().load("island_cave_1.png", Texture.class);
    nuttyGame.getAssetManager().load("island_cave_2.png", Texture.class);
    nuttyGame.getAssetManager().load("island_winter_1.png", Texture.class);
    nuttyGame.getAssetManager().load("island_winter_2.png", Texture.class);
    nuttyGame.getAssetManager().load("island_rock_1.png", Texture.class);
    nuttyGame.getAssetManager().load("island_rock_2.png", Texture.class);

    nuttyGame.getAssetManager().load("catapult.png", Texture.class);
    nuttyGame.getAssetManager().load("catapult_bucket.png", Texture.class);
    nuttyGame.getAssetManager().load("catapult_level.png", Texture.class);
    nuttyGame.getAssetManager().load("fire_2.png", Texture.class);
    nuttyGame.getAssetManager().load("hud/enemy_progressbar.png", Texture.class);
    nuttyGame.getAssetManager().load("hud/enemy_progressbar_filled.png", Texture.class);
    nuttyGame.getAssetManager().load("hud/lightning.png", Texture.class);

    nuttyGame.getAssetManager().load("character_hud/shining.png", Texture.class);

    nuttyGame.getAssetManager().load("character_hud/mana_filling2.png", Texture.class);
    nuttyGame.getAssetManager().load("character_hud/mana_filling1.png", Texture.class);
    nuttyGame.getAssetManager().load("character_hud/mana_bar_bg.png", Texture.class);

    nuttyGame.getAssetManager().load("character_hud/hp_filling2.png", Texture.class);
    nuttyGame.getAssetManager().load("character_hud/hp_filling1.png", Texture.class);
    nuttyGame.getAssetManager().load("character_hud/hp_bg.png", Texture.class);

    nuttyGame.getAssetManager().load("character_hud/exp_filling.png", Texture.class);
    nuttyGame.getAssetManager().load("character_hud/exp_bg.png", Texture.class);

    nuttyGame.getAssetManager().load("character_hud/potion_field_bg.png", Texture.class);
    nuttyGame.getAssetManager().load("character_hud/hp_potion.png", Texture.class);
    nuttyGame.getAssetManager().load("character_hud/mana_potion.png", Texture.class);

    // The selected character id picks the folder for both the hero frames and the hero death
    // frames below.
    int characterId = SkillTree.getCharacterId();
    for (int i = 1; i <= HERO_SPRITES; i++) {
      nuttyGame.getAssetManager().load("hero/" + characterId + "/hero_" + i + ".png", Texture.class);
      nuttyGame.getAssetManager().load("character_hud/character_" + characterId + ".png", Texture.class);
    }

    for (int i = 1; i <= COIN_SPRITES; i++) {
      nuttyGame.getAssetManager().load("coins/coin_" + i + ".png", Texture.class);
    }

    for (int i = 1; i <= HERO_DEATH_SPRITES; i++) {
      nuttyGame.getAssetManager().load("hero_death/" + characterId + "/hero_death_" + i + ".png", Texture.class);
    }

    nuttyGame.getAssetManager().load("airship.png", Texture.class);

    // Boss assets are queued only for a level that has that boss.
    if (level != null) {
      if (level.getDragon() != null) {
        final int dragonId = level.getDragon().getId();

        // Each dragon frame exists in three folders (normal, fire, death), so one dragon queues 3
        // × 25 = 75 textures; dragon 2 starts with dragons/2/enemy_1.png.
        for (int i = 1; i <= DRAGON_SPRITES; i++) {
          nuttyGame.getAssetManager().load("dragons/" + dragonId + "/enemy_" + i + ".png", Texture.class);
          nuttyGame.getAssetManager().load("dragons_fire/" + dragonId + "/enemy_" + i + ".png", Texture.class);
          nuttyGame.getAssetManager().load("dragons_death/" + dragonId + "/enemy_" + i + ".png", Texture.class);
        }
      }

      if (level.getRam() != null) {
        nuttyGame.getAssetManager().load("ram/ram.png", Texture.class);
        nuttyGame.getAssetManager().load("ram/wall.png", Texture.class);
        nuttyGame.getAssetManager().load("ram/wheel.png", Texture.class);
      }

      if (level.getTower() != null) {
        // Only the tower body depends on the tower id; the wheel and cannon textures are shared by
        // all towers.
        nuttyGame.getAssetManager().load("tower/tower_" + level.getTower().getId() + ".png", Texture.class);
        nuttyGame.getAssetManager().load("tower/wheel.png", Texture.class);
        nuttyGame.getAssetManager().load("tower/cannon.png", Texture.class);
      }
    }

    Set<String> enemyIds = ENEMY_IDS;
    Set<Integer> catapultIds = CATAPULT_IDS;

    // For a level, the default sets are replaced by only the ids its enemies use; the HashSets
    // keep one entry when several enemies share a monster or catapult.
    if (level != null) {
      enemyIds = new HashSet<>();
      catapultIds = new HashSet<>();

      for (Enemy enemy : level.getEnemies()) {
        // Maps the level enemy's mId to its parsed definition, which supplies both the monster
        // folder and the catapult id.
        JsonEnemy jsonEnemy = nuttyGame.getJsonEnemy(enemy.getmId());
        enemyIds.add(jsonEnemy.getMonsterId());
        catapultIds.add(jsonEnemy.getCatapultId());
      }
    }

    System.err.println("Load enemies : " + enemyIds);

    // Each enemy id queues 17 walk and 17 death frames, 34 textures; the 22 default ids therefore
    // queue 748.
    for (String id : enemyIds) {
      for (int i = 1; i <= ENEMY_SPRITES; i++) {
        nuttyGame.getAssetManager().load("enemies/" + id + "/enemy_" + i + ".png", Texture.class);
      }

      for (int i = 1; i <= ENEMY_DEATH_SPRITES; i++) {
        nuttyGame.getAssetManager().load("enemies_death/" + id + "/enemy_" + i + ".png", Texture.class);
      }
    }

    System.err.println("Load catapults : " + catapultIds);

    List<CatapultData> catapultDataList = new ArrayList<>();

    for (Integer id : catapultIds) {
      // Parsed synchronously, not through the AssetManager; the id comes from the folder number
      // and is set on the result afterwards.
      CatapultData catapultData = fromJson("catapult/" + id + "/catapult.json", CatapultData.class);
      catapultData.setId(id);
      List<Part> parts = catapultData.getParts();

      // One texture per catapult part, numbered from 1, so a catapult with 3 parts queues
      // catapult_enemy_1.png to catapult_enemy_3.png.
      for (int i = 1; i <= parts.size(); i++) {
        nuttyGame.getAssetManager().load("catapult/" + id + "/catapult_enemy_" + i + ".png", Texture.class);
      }

      catapultDataList.add(catapultData);
    }

    // NuttyGame keys these by id for later lookups with getCatapultData(int).
    nuttyGame.setCatapults(catapultDataList);

    // The player's equipped catapult follows the same json-plus-part-textures scheme but reads
    // from the catapultHero folder.
    UserCatapult catapult = DataManager.getInstance().getEquippedCatapult();
    CatapultData catapultData = fromJson("catapultHero/" + catapult.getId() + "/catapult.json", CatapultData.class);
    catapultData.setId(catapult.getId());
    List<Part> parts = catapultData.getParts();

    for (int i = 1; i <= parts.size(); i++) {
      nuttyGame.getAssetManager().load("catapultHero/" + catapult.getId() + "/catapult_enemy_" + i + ".png", Texture.class);
    }

    nuttyGame.setCatapultData(catapultData);

    nuttyGame.getAssetManager().load("stone2.png", Texture.class);
    nuttyGame.getAssetManager().load("bomb.png", Texture.class);
    nuttyGame.getAssetManager().load("cannonball.png", Texture.class);
    nuttyGame.getAssetManager().load("sword.png", Texture.class);

    nuttyGame.getAssetManager().load("coins/gems_circle.png", Texture.class);
    nuttyGame.getAssetManager().load("coins/button_get_circle.png", Texture.class);
    nuttyGame.getAssetManager().load("coins/cannonball_icon_circle.png", Texture.class);
    nuttyGame.getAssetManager().load("coins/bomb_circle.png", Texture.class);
    nuttyGame.getAssetManager().load("coins/hp_potion_circle.png", Texture.class);
    nuttyGame.getAssetManager().load("coins/mana_potion_circle.png", Texture.class);
    nuttyGame.getAssetManager().load("trajectory.png", Texture.class);

    nuttyGame.getAssetManager().load("HP_enemy.png", Texture.class);
    nuttyGame.getAssetManager().load("HP_enemy_catapult.png", Texture.class);
    nuttyGame.getAssetManager().load("HP_enemy_health.png", Texture.class);
    nuttyGame.getAssetManager().load("HP_hero.png", Texture.class);
    nuttyGame.getAssetManager().load("HP_hero_catapult.png", Texture.class);
    nuttyGame.getAssetManager().load("HP_hero_health.png", Texture.class);

    nuttyGame.getAssetManager().load("shield.png", Texture.class);

    nuttyGame.getAssetManager().load("obstacleHorizontal.png", Texture.class);
    nuttyGame.getAssetManager().load("obstacleVertical.png", Texture.class);
  }

  /**
   * Each texture is queued and then loaded at once with finishLoading, which blocks, so every
   * sprite can be built from a loaded texture before the main queue starts.
   */
  private void loadAssets() {
    nuttyGame.getAssetManager().load("loading/loading_background.png", Texture.class);
    nuttyGame.getAssetManager().finishLoading();
    loadingBackgroundSprite = new Sprite(nuttyGame.getAssetManager().get("loading/loading_background.png", Texture.class));

    nuttyGame.getAssetManager().load("loading/progress_bar_yellow.png", Texture.class);
    nuttyGame.getAssetManager().finishLoading();
    progressBarSprite = new Sprite(nuttyGame.getAssetManager().get("loading/progress_bar_yellow.png", Texture.class));

    nuttyGame.getAssetManager().load("loading/left_end_of_progress.png", Texture.class);
    nuttyGame.getAssetManager().finishLoading();
    leftEndOfProgressSprite = new Sprite(nuttyGame.getAssetManager().get("loading/left_end_of_progress.png", Texture.class));

    nuttyGame.getAssetManager().load("loading/right_end_of_progress.png", Texture.class);
    nuttyGame.getAssetManager().finishLoading();
    rightEndOfProgressSprite = new Sprite(nuttyGame.getAssetManager().get("loading/right_end_of_progress.png", Texture.class));
  }

  @Override
  public void render(float delta) {
    super.render(delta);
    // Updating first means the frame that triggers setScreen still clears and draws this screen
    // once.
    update();
    clearScreen();
    draw();
  }

  @Override
  public void dispose() {
    super.dispose();
    batch.dispose();
  }

  public LoadingScreen(NuttyGame nuttyGame, Level level, AndroidLauncher activity) {
    this.nuttyGame = nuttyGame;
    this.activity = activity;
    this.level = level;
  }

  private void update() {
    // update() loads part of the queue and returns true only once every queued asset is loaded;
    // progress then keeps its last value.
    if (nuttyGame.getAssetManager().update()) {
      nuttyGame.setScreen(new GameScreen(nuttyGame, activity));
    } else {
      progress = nuttyGame.getAssetManager().getProgress();
    }
  }

  private void clearScreen() {
    Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, Color.BLACK.a);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
  }

  private void draw() {
    // Uses the camera matrices directly, so all positions below are in 1280 by 720 world units.
    batch.setProjectionMatrix(camera.projection);
    batch.setTransformMatrix(camera.view);
    batch.begin();
    loadingBackgroundSprite.draw(batch);
    // The progress bar spans 671 units when full
    batch.draw(progressBarSprite, 303f, 263f,
        progress * 671f, progressBarSprite.getHeight());
    // The right cap follows the filled edge; at progress 0.5 it sits at x = 0.5 × 671 + 303 =
    // 638.5.
    batch.draw(rightEndOfProgressSprite, progress * 671f + 303f,
        263f, rightEndOfProgressSprite.getWidth(), rightEndOfProgressSprite.getHeight());
    // The left cap starts 12 units before the bar at x = 291 and is drawn last, so it covers the
    // bar's start.
    batch.draw(leftEndOfProgressSprite, 291f, 263f, leftEndOfProgressSprite.getWidth(),
        leftEndOfProgressSprite.getHeight());
    batch.end();
  }

  /**
   * Parses an internal JSON file and closes its reader.
   */
  private static <T> T fromJson(String path, Type type) {
    // Class objects are also Types, so callers pass either a TypeToken type or a plain class such
    // as CatapultData.class. The finally block closes the reader even when parsing throws.
    Reader reader = Gdx.files.internal(path).reader();
    try {
      return new Gson().fromJson(reader, type);
    } finally {
      StreamUtils.closeQuietly(reader);
    }
  }
}
