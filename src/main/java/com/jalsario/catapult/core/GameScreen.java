/*
 * Runs one level of a catapult game on libGDX. show() builds the Box2D world, map, HUD, hero
 * catapult, fonts and any ram or tower boss. render() then calls update() for physics, spawning,
 * deaths, coins and reload, unless the game is paused or over, and always calls draw(). Touches
 * pass through an InputMultiplexer to the HUD stage first, then to aiming, firing, coin pickup and
 * skill targeting, while NuttyContactListener resolves hits inside world.step. Bodies cannot be
 * destroyed during a step, so hits only queue bodies in toRemove and the animation maps, and the
 * next update acts on them. Android dialogs and shake animators run on the UI thread and talk back
 * through shared fields such as isGamePaused, xOffset and yOffset.
 */
package com.jalsario.catapult.core;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.animation.LinearInterpolator;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.facebook.appevents.AppEventsLogger;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.model.Obstacle;
import com.jalsario.catapult.core.skills.AfterKillDamageIncreaseSkill;
import com.jalsario.catapult.core.skills.ChanceOrbBaseSkill;
import com.jalsario.catapult.core.skills.EarthQuakeSkill;
import com.jalsario.catapult.core.skills.ElectrocutNeighborChanceSkill;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.core.skills.RepairSkill;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.dialogs.AirShipDialog;
import com.jalsario.catapult.dialogs.BaseDialog;
import com.jalsario.catapult.dialogs.BonusDialog;
import com.jalsario.catapult.dialogs.CampaignFailDialog;
import com.jalsario.catapult.dialogs.CampaignWinDialog;
import com.jalsario.catapult.dialogs.OnCoinsUpdateListener;
import com.jalsario.catapult.dialogs.PauseDialog;
import com.jalsario.catapult.dialogs.RateUsDialog;
import com.jalsario.catapult.dialogs.SurvivalFailDialog;
import com.jalsario.catapult.dialogs.SurvivalWinDialog;
import com.jalsario.catapult.events.DecreaseLettersEvent;
import com.jalsario.catapult.events.SetLastKilledEnemyEvent;
import com.jalsario.catapult.events.TimeOutEvent;
import com.jalsario.catapult.events.skills.HealthRestoreEvent;
import com.jalsario.catapult.events.skills.ManaRestoreEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PotionManager;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.ItemSelectListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The libGDX screen for one level. It owns the Box2D world, cameras, renderers and per-body game
 * state, and bridges pause requests to an Android dialog.
 * Screen that resolves bomb hits on enemies, dragon, ram and tower, tracks kill combos per acorn
 * set and drives the scroll tutorial overlay.
 */
public class GameScreen extends ScreenAdapter {

    /**
     * The range 7..12 matches the clamp in animateCatapultParts, which maps a hit speed in this
     * range onto a scatter strength of 0..1; speeds outside it count as 12.
     */
    public final static int MAX_STONE_VELOCITY = 12;
    public final static int MIN_STONE_VELOCITY = 7;

    /**
     * Spin factor: enemy and tower shots spin at their power g times 0.1 rad/s, and hero shots at
     * minus the drag distance times 0.1.
     */
    private static final float ANGULAR_VELOCITY_COEF = 0.1f;

    /**
     * Width of the physics view in metres; the Box2D debug camera is built as 20 by 11.25 metres.
     */
    private static final float UNIT_WIDTH = 20;
    /**
     * Scale between screen units and Box2D metres: 1280 / 64 = 20 m wide and 720 / 64 = 11.25 m
     * high, so the physics view exactly covers the 1280x720 world.
     */
    public static final float UNITS_PER_METER = 64f;
    /**
     * 20 / 16 * 9 = 11.25 metres, the 16:9 height that matches 720 units at 64 units per metre.
     */
    private static final float UNIT_HEIGHT = UNIT_WIDTH / 16f * 9f;
    /**
     * Virtual resolution handed to the FitViewport in show(); the camera centre (640, 360) used by
     * the shake code is half of these values.
     */
    public static final int WORLD_WIDTH = 1280;
    public static final int WORLD_HEIGHT = 720;

    private static final int SWORD_PADDING_Y = 60;
    /**
     * Sword shots start at x = 150 units, and touchDown only accepts sword taps to the right of
     * that line.
     */
    private static final int SWORD_POSITION_X = 150;

    /**
     * Bomb splash multiplier: bomb() applies 1.8 times the hero's speed-based hit damage to each
     * catapult in range, and contact hits with weapon 2 use the same factor.
     */
    private static final double BOMB_DAMAGE = 1.8;
    /**
     * Contact hits with weapon 1 multiply the speed-based damage by 1.5.
     */
    private static final double CANNON_DAMAGE = 1.5;
    /**
     * createCoins never spawns more than 5 coin bodies per drop; larger amounts are spread over 5
     * coins of higher value.
     */
    private static final int MAX_COINS_COUNT = 5;
    /**
     * Coins credited when two projectiles collide in the air.
     */
    private static final int STONE_CONTACT_COIN = 20;
    /**
     * A coin body lives 5000 ms after its time stamp; updateCoinPositions then destroys it and
     * frees it to the pool.
     */
    private static final int COINS_LIFE_TIME = 5000;
    /**
     * Touch radius in world units within which touchDown collects coins.
     */
    private static final int COINS_DISTANCE = 100;

    /**
     * A broken island stays static for 500 ms before animateCatapultIslands makes it fall; it is
     * destroyed 1000 ms after that.
     */
    private static final int ISLAND_REMOVE_DELAY = 500;
    private static final int ISLAND_REMOVE = 1000;

    /**
     * Dead enemies hold their first death frame for 500 ms, then play frames over 667 ms, so
     * update removes them after 1167 ms.
     */
    private static final int ENEMY_DEATH_DELAY = 500;
    private static final int ENEMY_DEATH_DURATION = 667;
    /**
     * The hero death animation runs 500 ms before the end dialog is posted from draw().
     */
    private static final int HERO_DEATH_DELAY = 500;

    /**
     * Broken catapult parts are destroyed 3000 ms plus a random 0..2999 ms after they start
     * flying.
     */
    private static final int PART_REMOVE_PERIOD = 3000;
    private static final int PART_REMOVE_MIN = 3000;

    /**
     * update waits 2000 ms after the last enemy removal before it builds replacement enemies.
     */
    private static final int ADDING_ENEMY_DELAY = 2000;

    /**
     * Bomb blast radius in units, 200 / 64 = 3.125 metres.
     */
    private static final float BOMB_RADIUS = 200;

    /**
     * Ten trajectory sprites are loaded and calculateAngleAndDistanceForBullet produces ten
     * preview points, at steps 6, 12, ..., 60.
     */
    private static final int TRAJECTORY_SIZE = 10;

    private static final float MIN_ANGLE = 0.2f;

    /**
     * Velocity scale in m/s: hero and enemy shots use 16 times power/100, tower shots 32.
     */
    private static final float MAX_STRENGTH = 16f;

    /**
     * Drag length cap: calculateAngleAndDistanceForBullet clamps the drag (already divided by 3)
     * to 100.
     */
    private static final float MAX_DISTANCE = 100;
    private static final float MIN_DISTANCE = 100;

    /**
     * Tower 1 power is 70 * 0.999 plus up to 70 * 0.001, so nearly constant at 69.93..70;
     * createTowerAcorn uses these values as literals.
     */
    private static final float MIN_POWER_TOWER1 = 0.999f;
    private static final float MAX_POWER_TOWER1 = 70;

    /**
     * Tower 2 power ranges from 70 * 0.6 = 42 up to 70.
     */
    private static final float MIN_POWER_TOWER2 = 0.6f;
    private static final float MAX_POWER_TOWER2 = 70;

    /**
     * Tower 3 power ranges from 50 * 0.7 = 35 up to 50.
     */
    private static final float MIN_POWER_TOWER3 = 0.7f;
    private static final float MAX_POWER_TOWER3 = 50;

    /**
     * Milliseconds to regain one bullet; update and the reload arc in draw both use a 750 ms step.
     */
    private static final int RELOAD_DURATION = 750;

    /**
     * Effect category keys. show() registers a list for each key used by the add...Particle
     * methods, since those methods fetch the list with effects.get and append to it without a null
     * check.
     */
    private static final String TYPE_BLOOD = "blood";
    private static final String TYPE_LEAF = "leaf";
    private static final String TYPE_CANNONBAL = "canonbal";
    private static final String TYPE_SMOKE_BOMB = "smoke_bomb";
    private static final String TYPE_COINS = "coins";
    private static final String TYPE_REPAIR = "repair";
    private static final String TYPE_DRAGON_BALL = "dragon_ball";
    private static final String TYPE_SMOKE = "smoke";
    private static final String TYPE_SMOKE_BIG = "smoke_big";
    private static final String TYPE_METEOR = "meteor";
    private static final String TYPE_METEOR_EXPLOSION = "meteorExplosion";
    private static final String TYPE_LIGHTNING = "lightning";
    private static final String TYPE_RAM = "ram";
    private static final String TYPE_EARTHQUAKE = "earthquake";

    //Box2D variables
    private World world;
    /**
     * Only used by drawDebug, which draws fixture outlines with box2dCam.
     */
    private Box2DDebugRenderer debugRenderer;
    /**
     * camera works in 1280x720 units for sprites and the map; box2dCam works in metres for the
     * debug renderer.
     */
    private OrthographicCamera camera;
    private OrthographicCamera box2dCam;
    private Viewport viewport;
    private SpriteBatch batch;
    /**
     * Draws the circular reload indicator; only created for levels without a shot limit, and draw
     * and dispose check the same condition.
     */
    private Arc arcBatch;
    private TiledMap tiledMap;
    private OrthogonalTiledMapRenderer orthogonalTiledMapRenderer;

    private BitmapFont hpFont;
    private BitmapFont coinFont;
    private BitmapFont crystalFont;
    private BitmapFont weaponFont;

    private Sprite obstacleHorizontalSprite;
    private Sprite obstacleVerticalSprite;
    private Sprite staticAcorn;
    /**
     * Trajectory dot sprites, one per preview point.
     */
    private List<Sprite> staticTrajectory;

    /**
     * Pools reuse Acorn and Coin objects; every place that drops an entry from acorns or coins
     * hands the object back with free.
     */
    private AcornPool acornPool;
    private CoinPool coinPool;
    /**
     * Hero catapult state: health, mana, ammo, shield, bodies and sprites.
     */
    private HeroGraphicInstance heroData;

    /**
     * Camera shake offsets in units, written by Android animators on the UI thread or by the
     * earthquake code, and read by updateCameraPosition and the HUD overlays in draw.
     */
    private int xOffset;
    private int yOffset;
    /**
     * Rotation in degrees of the lightning texture, set by showLightning.
     */
    private float rotation;
    /**
     * Drag length in the aiming code; after aiming it holds the launch power 20 + drag * 0.8 that
     * createAcorn turns into velocity.
     */
    private double distance;

    private Texture lightning;
    /**
     * Length in units of the chain lightning bolt; draw shows it only while it is above 0 and the
     * HUD still shows the second bolt.
     */
    private int lightningDistance;
    private float lightningX;
    private float lightningY;
    /**
     * Damage of the chain lightning released by a shock orb shot, stored when the orb is rolled in
     * touchUp.
     */
    private int shockDamage;

    /**
     * meteorShake is true while a shake animator runs; stopMeteorShake asks the next camera update
     * to snap back to the centre once.
     */
    private boolean meteorShake;
    private boolean stopMeteorShake;
    /**
     * Earthquake shake timer: earthquakeDurationMax of 0 means no earthquake is running.
     */
    private float earthquakeDuration;
    private float earthquakeDurationMax;

    /**
     * Bodies of a boss that has just died; the animate...Death methods pick them up on the next
     * update so body changes happen outside world.step.
     */
    private Body toAnimateDragon;
    private Body toAnimateRam;
    /**
     * Boss body paired with the time after which it is removed, 3000 ms after its death animation
     * starts.
     */
    private Pair<Body, Long> toRemoveDragonAfterAnimation;
    private Pair<Body, Long> toRemoveRamAfterAnimation;

    private Texture progress;
    private Texture progressFilled;

    /**
     * Start of the current reload step in ms; 0 means ammo is full and no reload runs.
     */
    private long reloadTime = 0;

    private ShapeRenderer shapeRenderer;
    /**
     * World position of the touch-down that starts aiming; coin pickup and drag length are
     * measured from it.
     */
    private final Vector2 clickedPosition = new Vector2();
    /**
     * Launch point in units; during a drag it briefly holds the unprojected finger position before
     * being reset to the launch point.
     */
    private final Vector2 firingPosition = new Vector2();

    /**
     * Insertion-ordered so sprites are drawn in the order they were added.
     */
    private Map<Body, Sprite> sprites = new LinkedHashMap<>();
    private Map<Body, Integer> enemyFrames = new LinkedHashMap<>();
    /**
     * Bodies to destroy at the start of the next update; a set, so a body queued twice is
     * destroyed once.
     */
    private Set<Body> toRemove = new HashSet<>();
    /**
     * Parts of a broken catapult mapped to the hit speed that broke them, which scales how hard
     * they fly apart.
     */
    private Map<Body, Float> toAnimateCatapultParts = new HashMap<>();
    /**
     * Islands mapped to the time at which they start to fall.
     */
    private Map<Body, Long> toAnimateIslands = new HashMap<>();
    /**
     * Enemy bodies to release; true when the enemy itself died, which also pushes the body away.
     */
    private Map<Body, Boolean> toAnimateEnemy = new HashMap<>();
    /**
     * Bodies mapped to the time after which they are queued for destruction.
     */
    private Map<Body, Long> toRemoveAfterAnimation = new HashMap<>();
    /**
     * Living enemies; every kill path removes the enemy from this list.
     */
    private List<EnemyWithIsland> enemies = new ArrayList<>();
    /**
     * Dead enemies mapped to their death time, used to pick death animation frames.
     */
    private Map<EnemyWithIsland, Long> removingEnemies = new HashMap<>();
    /**
     * Enemies that still have to drop coins: true when the catapult was destroyed, which selects
     * getMoneyC instead of getMoneyM.
     */
    private Map<EnemyWithIsland, Boolean> coinEnemies = new HashMap<>();
    /**
     * Projectile bodies and their sprites, insertion-ordered so the oldest projectile is the first
     * one dropped at the 100-projectile limit.
     */
    private Map<Body, Acorn> acorns = new LinkedHashMap<>();
    /**
     * Velocities of enemy and boss projectiles frozen by the time-stop skill, restored when it
     * ends.
     */
    private Map<Body, Vector2> pausedAcorns = new LinkedHashMap<>();
    /**
     * Coin bodies and their sprites; each coin carries its type, value and spawn time.
     */
    private Map<Body, Coin> coins = new LinkedHashMap<>();
    /**
     * Screen rectangles of all projectiles from the last update, passed to
     * TiledObjectBodyBuilder.buildBuildingBodies when enemies are spawned.
     */
    private List<Rectangle> acornRectangles = new ArrayList<>();

    /**
     * Catapult ids that fire a second volley 25 units below the first.
     */
    private static final List<Integer> DOUBLE_CATAPULTS = Arrays.asList(107, 108, 109, 110, 111);

    /**
     * Launch angle. It is reset to 30 after every shot, but touchDown calls touchDragged as soon
     * as aiming starts, so calculateAngleAndDistanceForBullet sets it to a radian value before any
     * shot is created.
     */
    private double angle = 30;

    /**
     * Index into the hero's sprite list, 0 at rest and up to 23 at full drag.
     */
    private int currentHero = 0;

    /**
     * True between a touch-down that starts aiming and the touch-up that fires.
     */
    private boolean clickStarted = false;

    /**
     * Trajectory preview in units, filled while aiming and cleared when a shot is created.
     */
    private List<Vector2> trajectoryPoints = new ArrayList<>();

    /**
     * Time of the last enemy removal, which delays the next spawn by 2000 ms.
     */
    private long lastEnemyRemoved = 0;
    /**
     * Time the hero died or ran out of shots; 0 while the hero is alive and armed. draw() switches
     * to the death path as soon as it is non-zero.
     */
    private long deathTime = 0;

    private Random random = new Random();

    /**
     * Running particle effects per category key; draw() renders them and disposes the ones that
     * have finished.
     */
    private Map<String, List<ParticleEffect>> effects = new HashMap<>();
    /**
     * Floating damage and reward numbers, each drawn for 2000 ms after its start time.
     */
    private Set<TextAnimation> textAnimations = new HashSet<>();

    private Random randomGenerator = new Random();

    private Tower tower;
    private Hud hud;

    private List<HeroAcorn> heroAcorns = new ArrayList<>();

    /**
     * The dragon appears late in a level; ram and tower are built in show() when the level defines
     * them.
     */
    private Dragon dragon;
    private Ram ram;

    /**
     * Time of the last kill that counts towards a combo; 0 when no combo window is open.
     */
    private long lastEnemyDeathTime = 0;

    /**
     * Dialog currently shown, so dismissDialog can close it.
     */
    private BaseDialog currentDialog;
    /**
     * Set while a pause, air ship or similar dialog is open; render() then skips update but keeps
     * drawing.
     */
    private boolean isGamePaused;

    /**
     * Pause button handler from the HUD. Input arrives on the libGDX render thread, so the dialog
     * is built on the Android UI thread.
     */
    private ItemSelectListener pauseSelectListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(Object selected) {


            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second tap while the pause dialog is open does nothing, because the flag
                    // is only cleared when the dialog is dismissed.
                    if (!isGamePaused) {
                        SoundUtils.playSound(activity, SoundUtils.SOUND.BUTTON_CLICK);
                        isGamePaused = true;
                        PauseDialog dialog = new PauseDialog(activity);

                        // Dismissal resumes the game and forgets the dialog.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isGamePaused = false;
                                currentDialog = null;
                            }
                        });

                        dialog.show();
                        currentDialog = dialog;
                    }
                }
            });

        }
    };
    /**
     * Combo overlay images, created on the first showCombo and reused after that.
     */
    private Image imageComboText;
    private Image imageComboCount;
    private boolean isComboNormalSize;
    private Label.LabelStyle labelStyleComboText;
    private Label.LabelStyle labelStyleComboNumbers;
    private Texture textureComboText;
    private Texture textureComboCount;

    private AppEventsLogger logger;
    /**
     * Set by dismissDialog so that dismissing the rate-us or bonus dialog does not open the win
     * dialog afterwards.
     */
    private boolean isActivityDestroying = false;

    /**
     * Kills inside the current combo window; showCombo resets it once it passes 5.
     */
    private int enemyKilledCount = 0;
    /**
     * Start of the current combo animation in ms; 0 means no combo is animating.
     */
    private long comboStartedTime;
    private int lastShownCombo = 0;

    /**
     * Set when the win dialog or an end dialog has been triggered; it stops update and keeps end
     * dialogs from being posted twice.
     */
    private boolean isGameOver;

    private final NuttyGame nuttyGame;
    private AndroidLauncher activity;

    private UserCatapult equippedCatapult;
    /**
     * Reward picked in the air ship dialog. It is written on the UI thread, and createAirshipCoins
     * turns it into coin bodies on the next update.
     */
    private int airShipWinAmount;
    private int airShipWinType;
    /**
     * Number of kills after which the air ship appears; 0 means it has already been shown or will
     * not appear.
     */
    private int airShipShowAfterMonsterTime;
    private AirShip airShip;
    /**
     * True once a dragon, ram or tower exists; the win check for a finished level requires it.
     */
    private boolean dragonGenerated;
    /**
     * Item won in this level, shown by the win dialog.
     */
    private BaseItem winItem;
    /**
     * Makes showWinDialog run only once.
     */
    private boolean winDialogShowed;
    /**
     * Set once every enemy and boss is dead; the contact listener then ignores damage to the hero
     * and stray projectile hits.
     */
    private boolean isWin;
    /**
     * Bound to the main looper, so runnables posted from the render thread, such as the end
     * dialogs, run on the Android UI thread.
     */
    private final Handler handler;

    /**
     * Only stores references; world, cameras and assets are created in show().
     */
    public GameScreen(NuttyGame nuttyGame, AndroidLauncher activity) {
        this.nuttyGame = nuttyGame;
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        // Read once here; countStars compares the hero's health with this catapult's full HP.
        equippedCatapult = DataManager.getInstance().getEquippedCatapult();
    }

    /**
     * Resizes the FitViewport, which letterboxes the 1280x720 world into the new window size.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        viewport.update(width, height);
    }

    /**
     * Builds a static box for an obstacle, sized from the matching sprite. The obstacle's
     * coordinates are taken as metres, as draw() converts them to units.
     */
    private void createObstacle(Obstacle obstacle) {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        final FixtureDef fixtureDef = new FixtureDef();
        final PolygonShape shape = new PolygonShape();

        // 0 - horizontal obstacle, 1 - vertical obstacle
        switch (obstacle.getType()) {
            case 0:
                // setAsBox takes half extents in metres; a 128x32 unit sprite gives 2 x 0.5 m, so
                // the half extents are 1 and 0.25.
                shape.setAsBox(convertUnitsToMetres(obstacleHorizontalSprite.getWidth()) / 2, convertUnitsToMetres(obstacleHorizontalSprite.getHeight()) / 2);
                break;

            case 1:
                shape.setAsBox(convertUnitsToMetres(obstacleVerticalSprite.getWidth()) / 2, convertUnitsToMetres(obstacleVerticalSprite.getHeight()) / 2);
                break;
        }

        fixtureDef.shape = shape;
        // Restitution 0.7 makes projectiles bounce off, and the contact listener returns early for
        // obstacle contacts, so they are not destroyed there.
        fixtureDef.restitution = 0.7f;
        fixtureDef.filter.categoryBits = 16;
        // Mask -1 has every bit set, so obstacles accept every category; coins and meteors rely on
        // this category 16.
        fixtureDef.filter.maskBits = -1;
        Body obstacleBody = world.createBody(bodyDef);
        obstacleBody.createFixture(fixtureDef).setUserData("obstacle");
        obstacleBody.setTransform(obstacle.getX(), obstacle.getY(), 0);

        // The fixture keeps its own copy of the shape, so the shape can be freed right after
        // createFixture.
        shape.dispose();
    }

    /**
     * Set-up order matters: the world must exist before floors, hero, obstacles and bosses are
     * built, and the input processor captures fields such as heroData that are filled later in
     * this method.
     */
    @Override
    public void show() {
        super.show();
        // Registers the @Subscribe handlers below; dispose() unregisters.
        MainThreadBus.getInstance().register(this);
        PreferenceUtils.getInstance().setFirstGame(false);
        logger = AppEventsLogger.newLogger(activity);
        Analytics.logEvent("Game", "Started_new_map_and_shop");
        if (nuttyGame.isSurvive()) {
            Analytics.logEvent("Game", "Start survive mode");
        } else {
            // Counts campaign games above level 7 while the rate-us prompt is still wanted;
            // showWinDialog shows the prompt when this count reaches 25.
            if (PreferenceUtils.getInstance().isRateUsNeedToShow() && nuttyGame.getLevel().getLevel() > 7) {
                int gameAmount = PreferenceUtils.getInstance().getGameAmount();
                PreferenceUtils.getInstance().setGameAmount(gameAmount + 1);
            }
            Analytics.logEvent("Game", "Start_new_map_and_shop level " + nuttyGame.getLevel().getLevel());
        }

        SoundUtils.stopBackgroundSound();
        SoundUtils.playBackgroundSound(activity, "music/battle1.mp3");
        AppBackgroundHelper.getInstance().setGame(true);

        // Resets the wave counters before any code asks WaveHelper for enemy totals.
        WaveHelper.startGame(nuttyGame);

        // Earth gravity in m/s² with sleeping bodies allowed; getTrajectoryPoint reads this
        // gravity back for the aiming preview.
        world = new World(new Vector2(0, -9.81f), true);
        debugRenderer = new Box2DDebugRenderer();

        // 20 x 11.25 m, the same area as the 1280x720 units at 64 units per metre.
        box2dCam = new OrthographicCamera(20, 11.25f);

        camera = new OrthographicCamera();

        viewport = new FitViewport(1280, 720, camera);
        // apply(true) centres the camera at (640, 360), the point the shake code returns to.
        viewport.apply(true);

        shapeRenderer = new ShapeRenderer();

        batch = new SpriteBatch();

        if (nuttyGame.getLevel() == null || !nuttyGame.getLevel().isLimited()) {
            arcBatch = new Arc();
        }


        // Survival always uses the default map; campaign map types 2..5 pick other maps and any
        // other type falls back to the default.
        if (nuttyGame.isSurvive()) {
            tiledMap = nuttyGame.getAssetManager().get("nuttybirds.tmx");
        } else {
            if (nuttyGame.getLevel().getMapType() == 2) {
                tiledMap = nuttyGame.getAssetManager().get("nuttybirds_desert.tmx");
            } else if (nuttyGame.getLevel().getMapType() == 3) {
                tiledMap = nuttyGame.getAssetManager().get("nuttybirds_forest.tmx");
            } else if (nuttyGame.getLevel().getMapType() == 4) {
                tiledMap = nuttyGame.getAssetManager().get("nuttybirds_cave.tmx");
            } else if (nuttyGame.getLevel().getMapType() == 5) {
                tiledMap = nuttyGame.getAssetManager().get("nuttybirds_winter.tmx");
            } else {
                tiledMap = nuttyGame.getAssetManager().get("nuttybirds.tmx");
            }
        }

        orthogonalTiledMapRenderer = new OrthogonalTiledMapRenderer(tiledMap, batch);
        // The map renderer shares the sprite batch and takes the camera's view once here.
        orthogonalTiledMapRenderer.setView(camera);

        hud = new Hud(batch, nuttyGame.isSurvive(), nuttyGame.getLevel(), pauseSelectListener, new Hud.ActiveSkillsListener() {
            @Override
            public void onPauseStart() {
                // Time-stop start: enemy and boss projectiles are made static with their velocity
                // saved, so they hang in the air; hero projectiles keep flying.
                pausedAcorns.clear();
                for (Iterator<Body> iterator = acorns.keySet().iterator(); iterator.hasNext(); ) {
                    Body acornBody = iterator.next();
                    Acorn acorn = acorns.get(acornBody);
                    if (acornBody.getUserData() != null) {
                        // Enemy projectiles carry their EnemyWithIsland as user data, and dragon
                        // and tower projectiles carry "dragon_acorn".
                        if (acornBody.getUserData().equals("dragon_acorn") || (acornBody.getUserData() instanceof EnemyWithIsland)) {
                            pausedAcorns.put(acornBody, acornBody.getLinearVelocity());
                            acornBody.setType(BodyDef.BodyType.StaticBody);
                            // Waking and activating the body makes the type change take effect at
                            // once.
                            acornBody.setAwake(true);
                            acornBody.setActive(true);
                        }
                    }
                }

                // Ram, tower and air ship keep their own timers and are told to pause them.
                if (ram != null) {
                    ram.pauseTime();
                }
                if (tower != null) {
                    tower.pauseTime();
                }
                if (airShip != null) {
                    airShip.pauseTime();
                }
            }

            @Override
            public void onPauseStop() {
                // Time-stop end: frozen projectiles become dynamic again and get back the velocity
                // stored at pause start.
                for (Iterator<Body> iterator = acorns.keySet().iterator(); iterator.hasNext(); ) {
                    Body acornBody = iterator.next();
                    Acorn acorn = acorns.get(acornBody);
                    if (acornBody.getUserData() != null) {
                        if (acornBody.getUserData().equals("dragon_acorn") || (acornBody.getUserData() instanceof EnemyWithIsland)) {
                            acornBody.setType(BodyDef.BodyType.DynamicBody);
                            Vector2 vector2 = pausedAcorns.get(acornBody);
                            // A projectile created during the pause has no stored velocity and is
                            // left at rest.
                            if (vector2 != null) {
                                acornBody.setLinearVelocity(vector2);
                            }
                            acornBody.setAwake(true);
                            acornBody.setActive(true);
                        }
                    }
                }
                pausedAcorns.clear();

                if (ram != null) {
                    ram.resumeTime();
                }
                if (tower != null) {
                    tower.resumeTime();
                }
                if (airShip != null) {
                    airShip.resumeTime();
                }
            }

            @Override
            public void onShieldStart() {
                // While the shield skill runs, the hero gets an extra shield equal to the HUD's
                // shield HP.
                heroData.setMaxShield(hud.getShieldHp());
            }

            @Override
            public void onShieldStop() {
                heroData.setMaxShield(0);
            }

            @Override
            public void onEarthquake(EarthQuakeSkill skill) {
                // Starts a 0.2 s camera shake handled by updateCameraPosition.
                earthquakeDuration = 0;
                earthquakeDurationMax = 0.2f;

                // Walks backwards so that removing a killed enemy at index i does not skip the
                // next one.
                for (int i = enemies.size() - 1; i >= 0; i--) {
                    EnemyWithIsland island = enemies.get(i);
                    addEarthQuakeParticle(island.getRectangle().getX() + island.getRectangle().getWidth() / 2, island.getRectangle().getY());
                    boolean killed = hitEnemy(island, skill.getDamage());
                    if (killed) {
                        enemies.remove(i);
                    }
                }

                // Only the first living boss, in the order ram, tower, dragon, takes earthquake
                // damage.
                if (ram != null && ram.getEnemyHP() > 0) {
                    hitRam(skill.getDamage());
                } else if (tower != null && tower.getEnemyHP() > 0) {
                    hitTower(skill.getDamage());
                } else if (dragon != null && dragon.getEnemyHP() > 0) {
                    hitDragon(skill.getDamage());
                }
            }

            @Override
            public void onRepair(RepairSkill skill) {
                // repair returns the HP actually restored, so a full hero shows no "+0" text.
                int repaired = heroData.repair(skill.getHpToRestore());
                if (repaired > 0) {
                    TextAnimation textAnimation = new TextAnimation();
                    textAnimation.setText("+" + repaired);
                    textAnimation.setStartedTime(System.currentTimeMillis());
                    // (179.5, 401) is the hero's HP position, the same spot where
                    // addRepairParticle plays.
                    textAnimation.setX(179.5f);
                    textAnimation.setY(401);
                    textAnimation.setBitmapFont(hpFont);
                    textAnimations.add(textAnimation);

                    addRepairParticle();
                }
            }

            @Override
            public void onHideLightning() {

            }

            @Override
            public void onHideLightning2() {
                // Hides the chain lightning bolt; draw() only shows it while lightningDistance is
                // above 0.
                lightningDistance = 0;
            }

            @Override
            public boolean isEnoughMana(float mana) {
                // Lets the HUD check mana before it enables a skill.
                return heroData.getMana() >= mana;
            }

            @Override
            public void useMana(float mana) {
                heroData.useMana(mana);
            }

            @Override
            public void useHealthPotion(int amount) {
                int repaired = heroData.repair(amount);
                if (repaired > 0) {
                    TextAnimation textAnimation = new TextAnimation();
                    textAnimation.setText("+" + repaired);
                    textAnimation.setStartedTime(System.currentTimeMillis());
                    textAnimation.setX(179.5f);
                    textAnimation.setY(401);
                    textAnimation.setBitmapFont(hpFont);
                    textAnimations.add(textAnimation);

                    addRepairParticle();
                }
            }

            @Override
            public void useManaPotion(int amount) {
                heroData.increaseMana(amount);
                hud.updateSkillsButtons();
            }
        });

        // Floor bodies are built first, so the world.getBodies loop further down gives sprites to
        // these bodies only.
        TiledObjectBodyBuilder.buildFloorBodies(tiledMap, world);

        // The HUD stage comes first; the game adapter only sees touches the stage does not
        // consume.
        InputMultiplexer m = new InputMultiplexer();
        m.addProcessor(hud.stage);
        m.addProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Lightning targeting: the tap is converted to world units and tested against each
                // enemy's rectangle, then against one boss.
                if (hud.isLightning() || hud.isDoubleLightning()) {
                    Vector2 lightningCoords = new Vector2(screenX, screenY);
                    viewport.unproject(lightningCoords);

                    // Only the first enemy whose rectangle contains the tap is struck.
                    for (int i = 0; i < enemies.size(); i++) {
                        EnemyWithIsland island = enemies.get(i);
                        if (island.getRectangle().contains(lightningCoords)) {
                            startMeteorShake();
                            addLightningParticle(lightningCoords.x, lightningCoords.y);
                            hud.setLightning(false);
                            hud.showLightning(lightningCoords);
                            boolean killed = hitEnemy(island, hud.getLightningDamage());
                            if (killed) {
                                enemies.remove(i);
                            }
                            // Chain lightning jumps from the struck enemy to the nearest other
                            // one, starting at the tap point.
                            if (hud.isDoubleLightning()) {
                                buildLightning(island, lightningCoords, hud.getChainLightningDamage());
                            }
                            return true;
                        }
                    }

                    // Only the first living boss, in the order ram, tower, dragon, is tested for a
                    // lightning hit.
                    if (ram != null && ram.getEnemyHP() > 0) {
                        if (ram.containsPoint(lightningCoords.x, lightningCoords.y)) {
                            hud.setLightning(false);
                            hud.setDoubleLightning(false);
                            hud.showLightning(lightningCoords);
                            startMeteorShake();
                            addLightningParticle(lightningCoords.x, lightningCoords.y);
                            hitRam(hud.getLightningDamage());
                        }
                    } else if (tower != null && tower.getEnemyHP() > 0) {
                        if (tower.containsPoint(lightningCoords.x, lightningCoords.y)) {
                            hud.setLightning(false);
                            hud.setDoubleLightning(false);
                            hud.showLightning(lightningCoords);
                            startMeteorShake();
                            addLightningParticle(lightningCoords.x, lightningCoords.y);
                            hitTower(hud.getLightningDamage());
                        }
                    } else if (dragon != null && dragon.getEnemyHP() > 0) {
                        if (dragon.containsPoint(lightningCoords.x, lightningCoords.y)) {
                            hud.setLightning(false);
                            hud.setDoubleLightning(false);
                            hud.showLightning(lightningCoords);
                            startMeteorShake();
                            addLightningParticle(lightningCoords.x, lightningCoords.y);
                            hitDragon(hud.getLightningDamage());
                        }
                    }
                    // A tap that hits nothing still returns true: the lightning stays armed,
                    // because only a hit clears it, and no shot starts.
                    return true;
                } else if (hud.isMeteor()) {
                    Vector2 coords = new Vector2(screenX, screenY);
                    viewport.unproject(coords);
                    createMeteorAcorn(coords.x);
                    hud.setMeteor(false);
                    return true;
                } else if (hud.isSword()) {
                    Vector2 coords = new Vector2(screenX, screenY);
                    viewport.unproject(coords);
                    // Requiring x > 150 keeps the horizontal distance in createSwordAcorn
                    // positive, so its slope never divides by zero.
                    if (coords.x > 150) {
                        createSwordAcorn(coords);
                        hud.setSword(false);
                    }
                    return true;
                } else {
                    // A dead hero cannot aim or collect.
                    if (heroData.getHealth() == 0) {
                        return super.touchDown(screenX, screenY, pointer, button);

                    }
                    clickedPosition.set(screenX, screenY);
                    // clickedPosition is now in world units; the drag length and coin distances
                    // are measured from it.
                    viewport.unproject(clickedPosition);
                    SoundUtils.playSound70PercentSilent(activity, SoundUtils.SOUND.CATAPULT_STRETCHING);

                    // Tapping the air ship opens its reward dialog and pauses the game; every
                    // dialog callback clears the pause, and a coin reward is spawned by
                    // createAirshipCoins.
                    if (airShip != null && airShip.containsPoint(clickedPosition.x, clickedPosition.y)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AirShipDialog(activity, nuttyGame.getLevel(), new AirShipDialog.OnGetListener() {
                                    @Override
                                    public void onGet(int type, int amount) {
                                        airShipWinType = type;
                                        airShipWinAmount = amount;
                                        isGamePaused = false;
                                    }

                                    @Override
                                    public void onGet(BaseItem item) {
                                        isGamePaused = false;
                                        winItem = item;
                                        HeroSkills.getInstance().addItem(winItem);
                                    }

                                    @Override
                                    public void onCancel() {
                                        isGamePaused = false;
                                    }
                                }).show();
                            }
                        });
                        // The air ship body is only queued for destruction here, because input may
                        // arrive between world steps.
                        removeAirShip();
                        isGamePaused = true;
                        return super.touchDown(screenX, screenY, pointer, button);
                    }

                    // Limited levels with no cannonballs left ignore taps entirely.
                    if (nuttyGame.getLevel() != null && nuttyGame.getLevel().isLimited() && hud.getCannonCount() <= 0) {
                        return true;
                    }

                    // Sums the value of every coin within 100 units of the tap, by coin type: 1
                    // coins, 2 crystals, 3 bombs, 4 stones, 5 cannons, 6 health potions, 7 mana
                    // potions, 8 air ship coins.
                    float coins = 0;
                    float cristals = 0;
                    float bombs = 0;
                    float stones = 0;
                    float cannons = 0;
                    float healthPotions = 0;
                    float manaPotions = 0;
                    float airShipCoins = 0;

                    Iterator<Body> iterator = GameScreen.this.coins.keySet().iterator();
                    while (iterator.hasNext()) {
                        Body coinBody = iterator.next();
                        Coin coin = GameScreen.this.coins.get(coinBody);
                        double distance = distanceBetweenTwoPoints(clickedPosition.x, clickedPosition.y, coin.getX(), coin.getY());
                        if (distance < 100) {
                            // Setting the coin's time to 0 makes updateCoinPositions treat it as
                            // expired on the next update, which removes it.
                            coin.setTime(0);
                            switch (coin.getType()) {
                                case 1:
                                    coins += coin.getValue();
                                    break;
                                case 2:
                                    cristals += coin.getValue();
                                    break;
                                case 3:
                                    bombs += coin.getValue();
                                    break;
                                case 4:
                                    stones += coin.getValue();
                                    break;
                                case 5:
                                    cannons += coin.getValue();
                                    break;
                                case 6:
                                    healthPotions += coin.getValue();
                                    break;
                                case 7:
                                    manaPotions += coin.getValue();
                                    break;
                                case 8:
                                    airShipCoins += coin.getValue();
                                    break;
                            }
                        }
                    }

                    // Coin values can be fractions, since createCoins spreads large amounts over 5
                    // coins; the sums are rounded here, e.g. 5 coins of 2.4 give 12.
                    int airShipCoinsCount = Math.round(airShipCoins);
                    hud.hitAirShipCoins(airShipCoinsCount);

                    int coinsCount = Math.round(coins);
                    hud.hitCoins(coinsCount);

                    int cristalsCount = Math.round(cristals);
                    hud.addCrystals(cristalsCount);

                    int bombsCount = 0;
                    int stonesCount = 0;
                    // Bomb and stone pickups are credited only on levels without a shot limit.
                    if (nuttyGame.getLevel() == null || !nuttyGame.getLevel().isLimited()) {
                        bombsCount = Math.round(bombs);
                        hud.addBomb(bombsCount);

                        stonesCount = Math.round(stones);
                        hud.add3Stones(stonesCount);
                    }

                    int cannonsCount = Math.round(cannons);
                    hud.addCannon(cannonsCount);

                    int healthPotionsCount = Math.round(healthPotions);
                    PotionManager.addHealthPotion(healthPotionsCount);

                    int manaPotionsCount = Math.round(manaPotions);
                    PotionManager.addManaPotion(manaPotionsCount);

                    hud.updatePotions();

                    // Any pickup uses up the tap: it shows the gain and never starts aiming.
                    if (coinsCount > 0 || airShipCoinsCount > 0 || cristalsCount > 0 || bombsCount > 0 || stonesCount > 0 || cannonsCount > 0 || healthPotionsCount > 0 || manaPotionsCount > 0) {
                        TextAnimation textAnimation = new TextAnimation();
                        textAnimation.setStartedTime(System.currentTimeMillis());
                        textAnimation.setX(clickedPosition.x);
                        textAnimation.setY(clickedPosition.y);

                        // The text shows the crystals when any were collected, otherwise the
                        // coins, otherwise the sum of the other items, each in its own font.
                        if (cristalsCount > 0) {
                            textAnimation.setText("+" + cristalsCount);
                            textAnimation.setBitmapFont(crystalFont);
                            addWeaponParticle(clickedPosition);
                        } else if (coinsCount > 0 || airShipCoinsCount > 0) {
                            textAnimation.setText("+" + (coinsCount + airShipCoinsCount));
                            textAnimation.setBitmapFont(coinFont);
                            addCoinsParticle(clickedPosition);
                        } else {
                            textAnimation.setText("+" + (bombsCount + stonesCount + cannonsCount + healthPotionsCount + manaPotionsCount));
                            textAnimation.setBitmapFont(weaponFont);
                            addWeaponParticle(clickedPosition);
                        }
                        textAnimations.add(textAnimation);

                        SoundUtils.playSound(activity, SoundUtils.SOUND.BUY_ITEM);

                        PlayServicesProvider.getInstance().coinsCollected(activity, coinsCount + airShipCoinsCount);
                    } else if (heroData.getAmmo() > 0) {
                        clickStarted = true;
                        touchDragged(screenX, screenY, pointer);
                    }
                }
                return super.touchDown(screenX, screenY, pointer, button);
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                // While a targeting skill is armed, drags do not move the catapult.
                if (hud.isLightning() || hud.isDoubleLightning() || hud.isMeteor()) {
                    return true;
                }
                if (heroData.getAmmo() > 0 && clickStarted && heroData.getHealth() != 0) {
                    calculateAngleAndDistanceForBullet(screenX, screenY);
                }
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                if (hud.isLightning() || hud.isDoubleLightning() || hud.isMeteor()) {
                    return true;
                }
                // touchUp fires only when this touch started aiming and the hero is alive with
                // ammo.
                if (heroData.getAmmo() > 0 && clickStarted && heroData.getHealth() != 0) {
                    currentHero = 0;
                    SoundUtils.stopSound(SoundUtils.SOUND.CATAPULT_STRETCHING);
                    SoundUtils.playSound45PercentSilent(activity, SoundUtils.SOUND.METAL_PUNCH);
                    // useWeapon returns the projectile type of the selected weapon; 0 is the plain
                    // stone.
                    int acornType = hud.useWeapon(activity);

                    // A plain shot may be upgraded by a chance orb skill: bomb becomes type 2,
                    // shock type 7 with stored chain damage, triple stone type 3, and extra damage
                    // raises hero damage but keeps type 0.
                    if (acornType == 0) {
                        ChanceOrbBaseSkill newShotSkill = HeroSkills.getInstance().onNewShot();
                        if (newShotSkill != null) {
                            HeroSkills.ORB_TYPE orbType = newShotSkill.getOrbType();
                            switch (orbType) {
                                case BOMB:
                                    acornType = 2;
                                    break;
                                case SHOCK:
                                    acornType = 7;
                                    shockDamage = ((ElectrocutNeighborChanceSkill) newShotSkill).getDamage();
                                    break;
                                case TRIPPLE_STONE:
                                    acornType = 3;
                                    break;
                                case EXTRA_DMG:
                                    AfterKillDamageIncreaseSkill ekdSkill = (AfterKillDamageIncreaseSkill) newShotSkill;
                                    heroData.increaseDamage(ekdSkill.getDamageIncrease());
                                    break;
                            }
                        }
                    }

                    // The shot time is the set id: every projectile of this shot gets the user
                    // data "acorn_<time>_<index>", which getHeroAcornById parses back.
                    long now = System.currentTimeMillis();
                    int count = 1;

                    List<Integer> acornIds = new ArrayList<>();

                    // Index 1 is always fired; a triple shot adds indexes 2 and 3 with random
                    // spread.
                    createAcorn(acornType, false, 0, now, 1);
                    acornIds.add(1);
                    if (acornType == 3) {
                        createAcorn(acornType, true, 0, now, 2);
                        acornIds.add(2);
                        count++;
                    }
                    if (acornType == 3) {
                        createAcorn(acornType, true, 0, now, 3);
                        acornIds.add(3);
                        count++;
                    }
                    // Double catapults add a second volley 25 units lower: index 5, plus 4 and 6
                    // for a triple shot. A triple shot from a double catapult therefore creates 6
                    // projectiles.
                    if (DOUBLE_CATAPULTS.contains(heroData.getCatapultData().getId())) {
                        if (acornType == 3) {
                            createAcorn(acornType, true, 25f, now, 4);
                            acornIds.add(4);
                            count++;
                        }
                        createAcorn(acornType, true, 25f, now, 5);
                        acornIds.add(5);
                        count++;
                        if (acornType == 3) {
                            createAcorn(acornType, true, 25f, now, 6);
                            acornIds.add(6);
                            count++;
                        }
                    }

                    // One HeroAcorn per projectile, each carrying the set size, so
                    // checkIfAllSetThrown can tell when the whole set has landed.
                    for (int j = 0; j < count; j++) {
                        Log.e("&create acorn", "setSize " + count + " acornId " + acornIds.get(j));

                        heroAcorns.add(new HeroAcorn(count, now, false, acornIds.get(j), false));
                    }

                    // Puts the catapult back into its rest pose after the shot.
                    angle = 30f;
                    heroData.setLevelAngle((float) Math.toRadians(angle));
                    heroData.setBucketAngle((float) Math.toRadians(0f));

                    Vector2 catapultPos = heroData.getEnemyCatapult().get(0).getPosition();
                    // Launch point in units: the first catapult body's x in metres times 64, and a
                    // height of the catapult height plus 331, e.g. 431 for a height of 100.
                    firingPosition.set(catapultPos.x * UNITS_PER_METER, heroData.getCatapultData().getHeight() + 351f - 20);

                    // Only shots that are still type 0 use ammo, so orb-upgraded shots are free;
                    // the first such shot starts the reload timer.
                    if (acornType == 0) { // just bullet
                        if (reloadTime == 0) {
                            reloadTime = System.currentTimeMillis();
                        }
                        heroData.useAmmo();
                        hud.setBullets(heroData.getAmmo());
                    }

                    clickStarted = false;
                }
                return true;
            }
        });
        // Hands all input to the multiplexer from now on.
        Gdx.input.setInputProcessor(m);

        // Hit handling runs inside world.step through this listener.
        world.setContactListener(new NuttyContactListener());

        Array<Body> bodies = new Array<>();
        world.getBodies(bodies);

        // Only floor bodies exist at this point, and each of them that the generator supports gets
        // a sprite.
        for (Body body : bodies) {
            Sprite sprite = SpriteGenerator.generateSpriteForBody(nuttyGame.getAssetManager(), body, nuttyGame.getLevel());
            if (sprite != null) {
                sprites.put(body, sprite);
            }
        }

        heroData = TiledObjectBodyBuilder.buildHero(nuttyGame, world);

        // Builds the hero's skill set from the selected hero definition and the equipped catapult.
        HeroSkills.getInstance().buildHero(heroData.getHero(), SkillTree.getSelectedHeroDef(), equippedCatapult);

        for (int i = 0; i < heroData.getEnemyCatapult().size(); i++) {
            Body catapultPart = heroData.getEnemyCatapult().get(i);
            Sprite sprite = SpriteGenerator.generateSpriteForCatapultHero(nuttyGame.getAssetManager(), heroData.getCatapultData().getId(), i + 1);
            if (sprite == null) {
                continue;
            }
            // The first two catapult parts pivot at their bottom-right corner; an origin y of 0
            // also makes updateSpritePositions place them at the body position instead of centring
            // them.
            if (i == 0 || i == 1) {
                sprite.setOrigin(sprite.getWidth(), 0);
            }

            sprites.put(catapultPart, sprite);
        }

        angle = 30f;
        heroData.setLevelAngle((float) Math.toRadians(angle));
        heroData.setBucketAngle((float) Math.toRadians(0f));
        // The bullet counter is only shown on levels without a shot limit.
        if (nuttyGame.getLevel() == null || !nuttyGame.getLevel().isLimited()) {
            hud.setBullets(heroData.getAmmo());
        }

        // Same launch point formula as after each shot.
        Vector2 catapultPos = heroData.getEnemyCatapult().get(0).getPosition();
        firingPosition.set(catapultPos.x * UNITS_PER_METER, heroData.getCatapultData().getHeight() + 351f - 20);

        lightning = nuttyGame.getAssetManager().get("hud/lightning.png", Texture.class);
        progress = nuttyGame.getAssetManager().get("hud/enemy_progressbar.png", Texture.class);
        progressFilled = nuttyGame.getAssetManager().get("hud/enemy_progressbar_filled.png", Texture.class);

        // A sprite drawn at the launch point; updateSpritePositions centres it on firingPosition
        // every frame.
        staticAcorn = new Sprite(nuttyGame.getAssetManager().get("stone2.png", Texture.class));
        obstacleHorizontalSprite = new Sprite(nuttyGame.getAssetManager().get("obstacleHorizontal.png", Texture.class));
        obstacleVerticalSprite = new Sprite(nuttyGame.getAssetManager().get("obstacleVertical.png", Texture.class));

        if (nuttyGame.getLevel() != null && nuttyGame.getLevel().hasObstacles()) {
            for (Obstacle obstacle : nuttyGame.getLevel().getObstacles()) {
                createObstacle(obstacle);
            }
        }

        // Ten preview dots, one per point produced while aiming.
        staticTrajectory = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Sprite sprite = new Sprite(nuttyGame.getAssetManager().get("trajectory.png", Texture.class));
            staticTrajectory.add(sprite);
        }

        acornPool = new AcornPool(nuttyGame.getAssetManager());
        coinPool = new CoinPool(nuttyGame.getAssetManager());

        // One list per effect key; the add...Particle methods append to these lists.
        effects.put("leaf", new ArrayList<ParticleEffect>());
        effects.put("blood", new ArrayList<ParticleEffect>());
        effects.put("smoke", new ArrayList<ParticleEffect>());
        effects.put("smoke_big", new ArrayList<ParticleEffect>());
        effects.put("smoke_bomb", new ArrayList<ParticleEffect>());
        effects.put("coins", new ArrayList<ParticleEffect>());
        effects.put("dragon_ball", new ArrayList<ParticleEffect>());
        effects.put("ram", new ArrayList<ParticleEffect>());
        effects.put("meteor", new ArrayList<ParticleEffect>());
        effects.put("earthquake", new ArrayList<ParticleEffect>());
        effects.put("repair", new ArrayList<ParticleEffect>());
        effects.put("lightning", new ArrayList<ParticleEffect>());
        effects.put("meteorExplosion", new ArrayList<ParticleEffect>());
        effects.put("canonbal", new ArrayList<ParticleEffect>());

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("hud/COMICBD.TTF"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 40;
        parameter.borderColor = new Color(1f, 1f, 1f, 1f);
        parameter.color = new Color(0.976f, 0.157f, 0.169f, 1f);
        parameter.borderWidth = 2f;
        // Only these characters are rasterised, which covers texts such as "-35", "+20" and the
        // combo labels.
        parameter.characters = "-+0123456789COMBOx ";

        // The parameter object is changed between calls, so each font takes the colour and size
        // set just before its generateFont.
        hpFont = generator.generateFont(parameter);

        parameter.color = new Color(1f, 0.882f, 0.098f, 1f);
        coinFont = generator.generateFont(parameter);

        parameter.color = new Color(0.584f, 0.318f, 1f, 1f);
        crystalFont = generator.generateFont(parameter);

        parameter.color = new Color(0f, 0f, 0f, 1f);
        weaponFont = generator.generateFont(parameter);

        parameter.color = new Color(0.976f, 0.157f, 0.169f, 1f);
        parameter.size = 50;
        parameter.borderColor = new Color(1f, 0.882f, 0.098f, 1f);
        labelStyleComboNumbers = new Label.LabelStyle();
        labelStyleComboNumbers.font = generator.generateFont(parameter);

        parameter.color = new Color(0.976f, 0.157f, 0.169f, 1f);
        parameter.size = 30;
        parameter.borderColor = new Color(1f, 0.882f, 0.098f, 1f);
        labelStyleComboText = new Label.LabelStyle();
        labelStyleComboText.font = generator.generateFont(parameter);

        // Fonts generated here stay usable after the generator is freed.
        generator.dispose();

        // Level 1 plays the drag tutorial twice.
        if (!nuttyGame.isSurvive()) {
            if (nuttyGame.getLevel().getLevel() == 1) {
                showScrollTutorial(true);
            }
        }

        // A campaign level has either a ram or a tower, never both; either counts as the level's
        // boss for the win check.
        if (!nuttyGame.isSurvive()) {
            if (nuttyGame.getLevel().getRam() != null) {
                dragonGenerated = true;
                SoundUtils.playRamSound(activity);
                // The ram deals damage when it fires; reaching 0 HP starts the hero death and
                // scatters the catapult parts at the strongest setting, 12.
                ram = new Ram(world, nuttyGame, nuttyGame.getLevel().getRam(), new Ram.OnFireListener() {
                    @Override
                    public void onFire() {
                        SoundUtils.playSound(activity, SoundUtils.SOUND.BATTLERAM_BUMP);
                        addRamParticle();
                        startRamShake();
                        if (heroData.getHealth() > 0) {
                            int baseDamage = nuttyGame.getLevel().getRam().getDamage();
                            playHeroHitSound();
                            int finalDamage = heroData.damage(baseDamage);
                            // deathTime is only set once, so later ram hits do not restart the
                            // death animation.
                            if (heroData.getHealth() == 0 && deathTime == 0) {
                                SoundUtils.playSound(activity, SoundUtils.SOUND.CHARACTER_DIE);
                                playCatapultCrashSound();
                                deathTime = System.currentTimeMillis();

                                for (Body part : heroData.getEnemyCatapult()) {
                                    toAnimateCatapultParts.put(part, 12f);
                                }
                            }

                            TextAnimation textAnimation = new TextAnimation();
                            textAnimation.setText("-" + finalDamage);
                            textAnimation.setStartedTime(System.currentTimeMillis());
                            textAnimation.setX(179.5f);
                            textAnimation.setY(401);
                            textAnimation.setBitmapFont(hpFont);
                            textAnimations.add(textAnimation);
                        }
                    }
                });
            } else if (nuttyGame.getLevel().getTower() != null) {
                dragonGenerated = true;
                tower = new Tower(world, nuttyGame, nuttyGame.getLevel().getTower(), new Tower.OnFireListener() {
                    @Override
                    public void onFire(float x, float y) {
                        SoundUtils.playSound(activity, SoundUtils.SOUND.TOWER_GUN_SHOT);
                        addDragonSmokeParticle(x / UNITS_PER_METER, y / UNITS_PER_METER);
                        createTowerAcorn(x / UNITS_PER_METER, y / UNITS_PER_METER);
                    }
                });
            }
        }

        // Random kill count, 25%..70% of all enemies, after which the air ship appears.
        airShipShowAfterMonsterTime =
                getRandomValue(WaveHelper.getTotalEnemies(), 0.25f, 0.7f);
    }

    /**
     * Returns value * min plus a random share of value * (max - min), rounded. With 20 enemies and
     * 0.25..0.7 this gives 5 + r * 9, so 5..14; a total of 1 can round to 0, and 0 means no air
     * ship.
     */
    private int getRandomValue(int value, float min, float max) {
        return Math.round(value * min + random.nextFloat() * (value * (max - min)));
    }

    /**
     * Closes a visible dialog and flags the activity as ending, which stops the rate-us or bonus
     * dismiss handlers from opening the win dialog.
     */
    public void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            isActivityDestroying = true;
        }
    }

    /**
     * Chain lightning from an enemy's centre to its nearest neighbour, after which the HUD shows
     * the bolt.
     */
    private void buildLightning(EnemyWithIsland enemyWithIsland, int damage) {
        Vector2 vector = new Vector2(enemyWithIsland.getRectangle().getX() + enemyWithIsland.getRectangle().getWidth() * 0.5f,
                enemyWithIsland.getRectangle().getY() + enemyWithIsland.getRectangle().getHeight() * 0.5f);
        buildLightning(enemyWithIsland, vector, damage);
        hud.forceShowLightning2();
    }

    /**
     * Chain lightning from a boss body; its position in metres is converted to units first.
     */
    private void buildLightning(Body enemy, int damage) {
        Vector2 vector = enemy.getPosition();
        buildLightning(enemy, new Vector2(vector.x * UNITS_PER_METER, vector.y * UNITS_PER_METER), damage);
        hud.forceShowLightning2();
    }

    /**
     * Finds the nearest living enemy other than ignoredEnemy, measured from fromVector to each
     * enemy rectangle's bottom-left corner, and strikes it; with no such enemy it strikes the
     * first living boss in the order ram, tower, dragon that is not the ignored body.
     */
    private void buildLightning(Object ignoredEnemy, Vector2 fromVector, int damage) {
        EnemyWithIsland minEnemy = null;
        double minDistance = 0.0;
        for (int i = 0; i < enemies.size(); i++) {
            EnemyWithIsland enemy = enemies.get(i);
            if (enemy == ignoredEnemy) {
                continue;
            }
            if (minEnemy == null) {
                minEnemy = enemy;
                minDistance = distanceBetweenEnemies(fromVector, enemy);
            } else {
                double distance = distanceBetweenEnemies(fromVector, enemy);
                if (distance < minDistance) {
                    minDistance = distance;
                    minEnemy = enemy;
                }
            }
        }
        // Clearing the chain flag here means one chain jump per cast.
        hud.setDoubleLightning(false);
        if (minEnemy != null) {
            showLightning(minEnemy, fromVector);
            // The enemy is removed here because hitEnemy only reports the kill.
            if (hitEnemy(minEnemy, damage)) {
                enemies.remove(minEnemy);
            }
        } else if (ram != null && ram.getBody() != ignoredEnemy && ram.getEnemyHP() > 0) {
            hitRam(damage);
            showLightning(ram.getBody(), fromVector);
        } else if (tower != null && tower.getBody() != ignoredEnemy && tower.getEnemyHP() > 0) {
            hitTower(damage);
            showLightning(tower.getBody(), fromVector);
        } else if (dragon != null && dragon.getBody() != ignoredEnemy && dragon.getEnemyHP() > 0) {
            hitDragon(damage);
            showLightning(dragon.getBody(), fromVector);
        }
    }

    private void showLightning(EnemyWithIsland enemy, Vector2 slaveVector) {
        showLightning(enemy.getRectangle().getX() + enemy.getRectangle().width * 0.5f,
                enemy.getRectangle().getY() + enemy.getRectangle().height * 0.5f,
                slaveVector);
    }

    private void showLightning(Body enemy, Vector2 slaveVector) {
        Vector2 vector = enemy.getPosition();
        showLightning(vector.x * UNITS_PER_METER, vector.y * UNITS_PER_METER, slaveVector);
    }

    /**
     * Stores the bolt's end point in units and computes its length and angle. From (100, 100) to
     * (400, 500) the difference is (300, 400), the length 500 and the angle 53.13°, so the
     * rotation is 143.13°.
     */
    private void showLightning(float x, float y, Vector2 slaveVector) {
        lightningX = x;
        lightningY = y;
        addLightningParticle(x, y);
        lightningDistance = (int)Math.sqrt((x - slaveVector.x) * (x - slaveVector.x) +
                (y - slaveVector.y) * (y - slaveVector.y));
        Vector2 vectorMaster = new Vector2(x - slaveVector.x, y - slaveVector.y);
        // Adding 90 turns the texture, which runs upward, so that it points from the struck point
        // back to the source.
        rotation = vectorMaster.angle() + 90;
    }

    /**
     * Measures to the enemy rectangle's bottom-left corner, not its centre.
     */
    private double distanceBetweenEnemies(Vector2 endVector, EnemyWithIsland enemy) {
        float x1 = endVector.x;
        float y1 = endVector.y;
        float x2 = enemy.getRectangle().getX();
        float y2 = enemy.getRectangle().getY();
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Damage used by skills (lightning, earthquake, meteor): it damages the catapult, shows the
     * amount and, on a kill, queues the death animations. It returns true on a kill so the caller
     * removes the enemy; skill kills do not go through setTimeLastEnemyDeath and add nothing to
     * the combo count.
     */
    private boolean hitEnemy(EnemyWithIsland enemy, int damage) {
        playCatapultCrashSound();
        int hp = enemy.hitCatapultHP(damage);
        // Experience follows the HP actually removed, which can be less than the damage asked for.
        LevelHelper.getInstance().increaseExperienceByHp(hp);

        TextAnimation textAnimation = new TextAnimation();
        textAnimation.setText("-" + hp);
        textAnimation.setStartedTime(System.currentTimeMillis());
        textAnimation.setX(enemy.getRectangle().getX() + enemy.getRectangle().getWidth() * 0.5f);
        textAnimation.setY(enemy.getRectangle().getY() + enemy.getRectangle().getHeight() * 0.5f);
        textAnimation.setBitmapFont(hpFont);
        textAnimations.add(textAnimation);

        // An enemy dies when either its catapult HP or its own HP reaches 0.
        if (enemy.getCatapultHP() == 0 || enemy.getEnemyHP() == 0) {
            for (Body bodyPart : enemy.getEnemyCatapult()) {
                // A scatter speed of 12 gives the strongest part scatter in animateCatapultParts.
                toAnimateCatapultParts.put(bodyPart, 12.0f);
            }
            // The island starts to fall 500 ms after the kill.
            long timeToDispose = System.currentTimeMillis() + 500;
            toAnimateIslands.put(enemy.getIsland(), timeToDispose);
            toAnimateEnemy.put(enemy.getEnemy(), enemy.getEnemyHP() == 0);
            removingEnemies.put(enemy, System.currentTimeMillis());
            // Catapult-destroyed kills pay getMoneyC, other kills getMoneyM, when update creates
            // the coins.
            if (enemy.getCatapultHP() == 0) {
                coinEnemies.put(enemy, true);
            } else {
                coinEnemies.put(enemy, false);
            }
            // lastEnemyRemoved delays the next spawn by 2000 ms.
            WaveHelper.killEnemy();
            lastEnemyRemoved = System.currentTimeMillis();

            addSmokeBigParticle(new Vector2(enemy.getRectangle().getX() + enemy.getRectangle().getWidth() * 0.5f,
                    enemy.getRectangle().getY() + enemy.getRectangle().getHeight() * 0.5f));
            addBloodParticle(enemy.getEnemy().getPosition());
            return true;
        } else {
            // The centre is in units but addSmokeParticle multiplies by 64, so it is divided by 64
            // first.
            addSmokeParticle(new Vector2((enemy.getRectangle().getX() + enemy.getRectangle().getWidth() * 0.5f)/UNITS_PER_METER,
                    (enemy.getRectangle().getY() + enemy.getRectangle().getHeight() * 0.5f)/UNITS_PER_METER));
        }
        return false;
    }

    /**
     * Every add...Particle call loads a fresh effect, starts it and appends it to a list in
     * effects; draw() renders it and disposes it once complete. Wood, stone, smoke, dragon smoke,
     * cannonball, bomb and blood take metres; the others take units or a fixed point.
     */
    private void addWoodParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\wood.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x * UNITS_PER_METER, vector.y * UNITS_PER_METER);
        particleEffect.start();
        effects.get("leaf").add(particleEffect);
        // A wood hit also adds smoke at the same point.
        addSmokeParticle(vector);
    }

    private void addStoneParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\stone.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x * UNITS_PER_METER, vector.y * UNITS_PER_METER);
        particleEffect.start();
        effects.get("leaf").add(particleEffect);
        addSmokeParticle(vector);
    }

    private void addSmokeParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\smoke.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x * UNITS_PER_METER, vector.y * UNITS_PER_METER);
        particleEffect.start();
        effects.get("smoke").add(particleEffect);
    }

    private void addDragonSmokeParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\dragon_smoke.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x * UNITS_PER_METER, y * UNITS_PER_METER);
        particleEffect.start();
        effects.get("smoke").add(particleEffect);
    }

    private void addCannonbalSmokeParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\canonbal.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x * UNITS_PER_METER, y * UNITS_PER_METER);
        particleEffect.start();
        effects.get("dragon_ball").add(particleEffect);
    }

    /**
     * Takes units, unlike addSmokeParticle.
     */
    private void addSmokeBigParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\smoke_big.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x, vector.y);
        particleEffect.start();
        effects.get("smoke_big").add(particleEffect);
    }

    private void addBombParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\bomb.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x * UNITS_PER_METER, vector.y * UNITS_PER_METER);
        particleEffect.start();
        effects.get("smoke_bomb").add(particleEffect);
    }

    private void addCoinsParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\coins2.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x, vector.y);
        particleEffect.start();
        effects.get("coins").add(particleEffect);
    }

    private void addWeaponParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\weapon.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x, vector.y);
        particleEffect.start();
        effects.get("coins").add(particleEffect);
    }

    private void addBloodParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\blood.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x * UNITS_PER_METER, vector.y * UNITS_PER_METER);
        particleEffect.start();
        effects.get("blood").add(particleEffect);
    }

    private void addDragonBallParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\dragon.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x, y);
        particleEffect.start();
        effects.get("dragon_ball").add(particleEffect);
    }

    private void addRamParticle() {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\ram.particle"), Gdx.files.internal("particle\\images"));
        // Fixed point in units where the ram hits the hero's catapult.
        particleEffect.setPosition(180, 220);
        particleEffect.start();
        effects.get("ram").add(particleEffect);
    }

    private void addEarthQuakeParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\earthquake.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x, y);
        particleEffect.start();
        effects.get("earthquake").add(particleEffect);
    }

    private void addLightningParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\lightning.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x, y);
        particleEffect.start();
        effects.get("lightning").add(particleEffect);
    }

    private void addMeteorExplosionParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\meteor_explosion.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x, y);
        particleEffect.start();
        effects.get("lightning").add(particleEffect);
    }

    private void addMeteorParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\meteor.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x, y);
        particleEffect.start();
        effects.get("meteor").add(particleEffect);
    }

    private void addRepairParticle() {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\repair.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(179.5f, 401f);
        particleEffect.start();
        effects.get("repair").add(particleEffect);
    }

    /**
     * Update is skipped while paused or after game over, but the screen is still cleared and drawn
     * every frame, so dialogs sit over a frozen scene.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        if (!isGameOver && !isGamePaused) {
            updateCameraPosition(delta);

            update(delta);
        }

        clearScreen();
        draw(delta);
    }

    /**
     * Vertical shake: on the UI thread an animator moves yOffset through 0, 10, 5, 0 over 200 ms,
     * and updateCameraPosition applies it on the render thread.
     */
    private void startMeteorShake() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Animator callbacks can arrive while the activity closes; each one returns early
                // then.
                if(activity.isFinishing()) {
                    return;
                }
                ValueAnimator animator = ValueAnimator.ofInt(0, 10, 5, 0);
                animator.setDuration(200);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if(activity.isFinishing()) {
                            return;
                        }
                        int val = (Integer) animation.getAnimatedValue();
                        yOffset = val;
                        xOffset = 0;
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if(activity.isFinishing()) {
                            return;
                        }
                        // While meteorShake is true, updateCameraPosition follows the offsets
                        // every frame.
                        meteorShake = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(activity.isFinishing()) {
                            return;
                        }
                        // On the end, stopMeteorShake makes the next frame put the camera back at
                        // (640, 360) exactly once.
                        meteorShake = false;
                        stopMeteorShake = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        });
    }

    /**
     * Same as startMeteorShake but horizontal, through xOffset.
     */
    private void startRamShake() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.isFinishing()) {
                    return;
                }
                ValueAnimator animator = ValueAnimator.ofInt(0, 10, 5, 0);
                animator.setDuration(200);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if(activity.isFinishing()) {
                            return;
                        }
                        int val = (Integer) animation.getAnimatedValue();
                        yOffset = 0;
                        xOffset = val;
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if(activity.isFinishing()) {
                            return;
                        }
                        meteorShake = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(activity.isFinishing()) {
                            return;
                        }
                        meteorShake = false;
                        stopMeteorShake = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        });
    }

    /**
     * Priority: a running animator shake wins, then the one-time reset after it, then the
     * earthquake shake; with none of them the camera stays where it is.
     */
    private void updateCameraPosition(float delta) {
        if(meteorShake) {
            camera.position.set(640 + xOffset, 360 + yOffset, 0);
            camera.update();
            return;
        } else if(stopMeteorShake) {
            stopMeteorShake = false;
            xOffset = 0;
            yOffset = 0;
            camera.position.set(640, 360, 0);
            camera.update();
            return;
        }
        // earthquakeDurationMax of 0 means no earthquake is running.
        if (earthquakeDurationMax == 0) {
            return;
        }
        // After 0.2 s of frames the earthquake ends and the camera is centred again.
        if (earthquakeDuration >= earthquakeDurationMax) {
            earthquakeDuration = 0;
            earthquakeDurationMax = 0;
            xOffset = 0;
            yOffset = 0;
            camera.position.set(640, 360, 0);
            camera.update();
            return;
        }
        earthquakeDuration += delta;
        // nextInt(10) - 5 gives a random offset from -5 to 4 units on each axis every frame.
        xOffset = random.nextInt(10) -  5;
        yOffset = random.nextInt(10) - 5;
        camera.position.set(640 + xOffset, 360 + yOffset, 0);
        camera.update();
    }

    /**
     * Pulses the combo count for its first 300 ms. s = elapsed / 300; up to s = 0.5 the scale is 1
     * + s, reaching 1.5, and after that it is 1 + (1 - s) * 0.25. At 75 ms the scale is 1.25, at
     * 225 ms 1.0625, and after 300 ms it is 1.
     */
    private void animateComboSize() {
        if (comboStartedTime == 0) {
            return;
        }
        long timeDifference = System.currentTimeMillis() - comboStartedTime;
        if (timeDifference > 300) {
            imageComboCount.setScale(1);
        } else {
            float scale = (float)timeDifference/300;
            float newScale;
            if (scale > 0.5f) {
                newScale = (1 - scale) * 0.5f;
            } else {
                newScale = scale * 2;
            }
            imageComboCount.setScale(1.0f + newScale * 0.5f);
        }
    }

    /**
     * Moves the combo images up for 3 s, then hides them and puts them back at their start place.
     */
    private void animateComboFloating() {
        if (comboStartedTime == 0) {
            return;
        }
        long timeDifference = System.currentTimeMillis() - comboStartedTime;
        // Ending the animation sets comboStartedTime to 0, which stops both combo animations.
        if (timeDifference > 3000) {
            comboStartedTime = 0;
            imageComboCount.setPosition(1050, 600, Align.center);

            imageComboCount.setAlign(Align.center);

            imageComboText.setPosition(imageComboCount.getX() - 40, imageComboCount.getY() - 50, Align.center);
            imageComboText.setAlign(Align.center);
            imageComboCount.setVisible(false);
            imageComboText.setVisible(false);

        } else {
            // Float both images upwards by up to 100 pixels over three seconds
            float offset = (float)timeDifference/3000 * 100;

            // The count sits 50 units above the text and keeps that spacing while rising.
            imageComboCount.setPosition(1050, 500 + offset);

            imageComboText.setPosition(1010, offset + 450);

        }
    }

    /**
     * Closes the combo window once no kill has happened for a while and pays 10 coins per kill
     * when there were at least two.
     */
    private void checkComboTimeShowing() {
        if (lastEnemyDeathTime != 0) {
            long diff = System.currentTimeMillis() - lastEnemyDeathTime;
            Log.e("&time diff", diff + "");
            // Integer division: diff / 1000 > 2 only holds from 3000 ms on, since 2999 / 1000 is
            // 2.
            if (diff / 1000 > 2) {
                Log.e("timeout event", enemyKilledCount + " enemys lastshown" + lastShownCombo);
                // The combo is shown unless the same count was already shown; with lastShownCombo
                // at 0 any count above one is shown.
                if (enemyKilledCount > 1 && !(enemyKilledCount == lastShownCombo && lastShownCombo != 0)) {
                    showCombo();
                }
                // Combo bonus, e.g. 3 kills pay 30 coins.
                int coins = enemyKilledCount * 10;
                if (hud != null && enemyKilledCount > 1) {
                    hud.hitCoins(coins);
                }
                lastEnemyDeathTime = 0;
                enemyKilledCount = 0;
                if (imageComboCount != null) {
                    imageComboText.setVisible(false);
                    imageComboCount.setVisible(false);
                    imageComboCount.setScale(1);
                }
                Log.e("&set enemcount timeout", enemyKilledCount + "");
            }
        }
    }

    /**
     * One simulation frame. Queued bodies are destroyed first, then animations, timers and bosses
     * run, enemies are spawned and fire, coins drop, the world steps, reload advances, and finally
     * sprites follow their bodies.
     */
    private void update(float delta) {
        // Lets skills count down and regenerate per frame.
        HeroSkills.getInstance().onNewFrame(delta, heroData.getHero());

        // Destroys the bodies queued during the previous frame's step before anything else touches
        // them.
        clearDeadBodies();
        animateCatapultParts();
        animateCatapultIslands();
        animateCatapultEnemy();

        animateDragonDeath();
        animateRamDeath();
        createAirshipCoins();
        animateComboSize();
        animateComboFloating();
        checkComboTimeShowing();

        if (nuttyGame.isSurvive()) {
            hud.setWave(WaveHelper.getCurrentWave());
        } else {
            hud.setLevel(nuttyGame.getLevel().getLevel());
        }

        // The time-stop skill freezes ram, tower, dragon and air ship updates, and the enemy loop
        // below skips enemy updates too.
        if (!hud.isTimeStopped()) {
            if (ram != null) {
                ram.update(delta);
            }
            if (tower != null) {
                tower.update(delta);
            }
            if (dragon != null) {
                dragon.update(delta);
            }
            if (airShip != null) {
                airShip.update(delta);
            }
        }
        // The dragon's death animation keeps running during a time stop.
        if (dragon != null) {
            dragon.updateDeath(delta);
        }

        hud.updateHud(delta);
        hud.setMonster(WaveHelper.getTotalKilledMonsters());

        // isWin only blocks further damage in the contact listener; the win dialog itself is
        // opened below.
        if (enemies.size() == 0 && !nuttyGame.isSurvive() && WaveHelper.getTotalEnemies() != 0 && WaveHelper.getTotalKilledMonsters() == WaveHelper.getTotalEnemies()
                && dragon == null && (ram == null || ram.getEnemyHP() == 0)
                && (tower == null || tower.getEnemyHP() == 0)) {
            isWin = true;
        }

        // if there are too few enemies, regenerate them 2 seconds after the last removal
        if (enemies.size() < WaveHelper.getEnemiesCount()) {
            // Spawning waits 2000 ms after the last removal.
            if (System.currentTimeMillis() > lastEnemyRemoved + 2000) {
                if (nuttyGame.isSurvive()) {  // endless levels
                    TiledObjectBodyBuilder.buildBuildingBodies(nuttyGame, world, enemies, acornRectangles, WaveHelper.getEnemiesCount() - enemies.size());

                } else {  // campaign levels
                    // A tower's own catapults are built only once, on the first spawn pass: one
                    // for tower 1, two for tower 2, three for tower 3 and above.
                    if (tower != null && tower.getTowerEnemies() == null) {
                        List<EnemyWithIsland> towerEnemies = new ArrayList<>();
                        towerEnemies.add(TiledObjectBodyBuilder.buildTowerCatapult(nuttyGame, world, enemies, 1010, 200));
                        if (nuttyGame.getLevel().getTower().getId() >= 2) {
                            towerEnemies.add(TiledObjectBodyBuilder.buildTowerCatapult(nuttyGame, world, enemies, 1030, 323));
                        }
                        if (nuttyGame.getLevel().getTower().getId() >= 3) {
                            towerEnemies.add(TiledObjectBodyBuilder.buildTowerCatapult(nuttyGame, world, enemies, 1030, 446));
                        }
                        tower.setTowerEnemies(towerEnemies);
                    }

                    // While WaveHelper does not report the level as finished, the missing enemies
                    // are built and the dragon, air ship and win checks run.
                    if (!WaveHelper.isFinishedLevel(nuttyGame)) {
                        TiledObjectBodyBuilder.buildBuildingBodies(nuttyGame, world, enemies, acornRectangles, WaveHelper.getEnemiesCount() - enemies.size());

                        // The dragon appears when at most 3 enemies are left unkilled, e.g. at 27
                        // of 30 kills; addDragon makes sure it appears only once.
                        if (WaveHelper.getTotalKilledMonsters() + 3 >= WaveHelper.getTotalEnemies()) {
                            addDragon();
                        }

                        // Setting the threshold to 0 keeps the air ship from appearing twice.
                        if (airShipShowAfterMonsterTime != 0 && WaveHelper.getTotalKilledMonsters() >= airShipShowAfterMonsterTime) {
                            airShipShowAfterMonsterTime = 0;
                            addAirShip();
                        }
                        // Win before the level counts as finished: no enemies and every boss gone
                        // or dead; a pending combo is shown first.
                        if (enemies.isEmpty() && dragon == null && (ram == null || ram.getEnemyHP() == 0)
                                && (tower == null || tower.getEnemyHP() == 0)) {
                            if (enemyKilledCount > 1 && (enemyKilledCount != lastShownCombo || lastShownCombo == 0)) {
                                showCombo();
                            }
                            showWinDialog();
                        }
                    } else {
                        // Win after the level is finished: a boss must have existed, the dragon
                        // must be gone and the ram or tower dead with its death animation over.
                        if (dragonGenerated && dragon == null && (ram == null || ram.getEnemyHP() == 0)
                                && toRemoveRamAfterAnimation == null && (tower == null || tower.getEnemyHP() == 0)) {
                            if (enemyKilledCount > 1 && (enemyKilledCount != lastShownCombo || lastShownCombo == 0)) {
                                showCombo();
                            }
                            showWinDialog();
                        }
                    }
                }
                // Sprites for every enemy's island, body and catapult parts are generated again
                // after a spawn pass; put replaces the sprite of a body that already had one.
                for (EnemyWithIsland pair : enemies) {
                    Sprite sprite = SpriteGenerator.generateSpriteForBody(nuttyGame.getAssetManager(), pair.getIsland(), nuttyGame.getLevel());
                    if (sprite != null) {
                        sprites.put(pair.getIsland(), sprite);
                    }
                    sprite = SpriteGenerator.generateSpriteForEnemy(nuttyGame.getAssetManager(), pair.getJsonEnemy().getMonsterId(), pair.getSpriteNumber());
                    if (sprite != null) {
                        sprites.put(pair.getEnemy(), sprite);
                    }
                    List<Body> enemyCatapult = pair.getEnemyCatapult();
                    for (int i = 0; i < enemyCatapult.size(); i++) {
                        Body body = enemyCatapult.get(i);
                        sprite = SpriteGenerator.generateSpriteForCatapult(nuttyGame.getAssetManager(), pair.getCatapultData().getId(), i + 1);
                        if (sprite != null) {
                            // Enemy catapult parts 0 and 1 pivot at their bottom-left corner, so
                            // updateSpritePositions places them at the body position without
                            // centring.
                            if (i == 0 || i == 1) {
                                sprite.setOrigin(0, 0);
                            }
                            sprites.put(body, sprite);
                        }
                    }
                }
            }
        }

        for (EnemyWithIsland pair : enemies) {
            if (!hud.isTimeStopped()) {
                pair.update(delta);
            }

            // The enemy sprite is generated from the enemy's current sprite number each frame,
            // which animates it.
            Sprite sprite = SpriteGenerator.generateSpriteForEnemy(nuttyGame.getAssetManager(), pair.getJsonEnemy().getMonsterId(), pair.getSpriteNumber());
            if (sprite != null) {
                sprites.put(pair.getEnemy(), sprite);
            }

            if (pair.isPerformShoot()) {  // perform shoot
                int acornType = pair.getCatapultData().getId();
                // Catapults 9, 10 and 11 fire two projectiles at once.
                if (acornType == 9 || acornType == 10 || acornType == 11) {
                    createTwoEnemyAcorn(pair);
                } else {
                    createEnemyAcorn(pair);
                }

                // Clears the enemy's fire request so it fires once per request.
                pair.resetPerformShoot();
            }
        }

        // Each enemy killed since the last frame drops coins once; the set is cleared right after.
        for (EnemyWithIsland pair : coinEnemies.keySet()) {
            int type = 1; // 1 - normal money
            int amount;
            double dropAmount = pair.getJsonEnemy().getDropProbability();
            if (Math.random() < dropAmount) { // generate random bonus
                // A bonus drop picks one of six rewards: 2 crystals, 5 bombs, 5 stones, 5 cannons,
                // or 1 to 2 health or mana potions.
                int random = this.random.nextInt(6);
                switch (random) {
                    case 0:
                        amount = 2;
                        type = 2;
                        break;
                    case 1:
                        amount = 5;
                        type = 3;
                        break;
                    case 2:
                        amount = 5;
                        type = 4;
                        break;
                    case 3:
                        amount = 5;
                        type = 5;
                        break;
                    case 4:
                        amount = this.random.nextInt(2) + 1;
                        type = 6;
                        break;
                    case 5:
                        amount = this.random.nextInt(2) + 1;
                        type = 7;
                        break;
                    default:
                        amount = 0;
                        break;
                }
            } else {
                // Campaign levels pay double the normal money.
                if (coinEnemies.get(pair)) {
                    amount = pair.getJsonEnemy().getMoneyC();
                } else {
                    amount = pair.getJsonEnemy().getMoneyM();
                }
                if (!nuttyGame.isSurvive()) {
                    amount *= 2;
                }
            }
            Rectangle rectangle = pair.getRectangle();
            // Drop point in metres, 30 units left of the enemy centre and 30 above the catapult
            // top, the same place its shots start from.
            Vector2 vector = new Vector2(convertUnitsToMetres(rectangle.x + rectangle.width / 2 - 30),
                    convertUnitsToMetres(rectangle.y + pair.getCatapultData().getHeight() + 30));
            createCoins(vector, type, amount);
        }

        coinEnemies.clear();

        // animate or remove dead enemies
        List<EnemyWithIsland> removed = new ArrayList<>();
        for (EnemyWithIsland enemy : removingEnemies.keySet()) {
            long currentTime = System.currentTimeMillis();
            long removedTime = removingEnemies.get(enemy);

            // 1167 ms is 500 ms hold plus 667 ms of frames; after that the enemy body is queued
            // for removal.
            if (currentTime - removedTime > 1167) {
                removed.add(enemy);
            } else {
                // Death frame from elapsed time: at 833 ms the stage is 333 / 667 = 0.5, which
                // gives frame 9; during the first 500 ms the stage is clamped to 0, frame 1, and
                // it can reach frame 17.
                double stage = (currentTime - (removedTime + 500)) / 667f;
                if (stage < 0) {
                    stage = 0;
                }
                Sprite sprite = SpriteGenerator.generateSpriteForEnemyDeath(nuttyGame.getAssetManager(), enemy.getJsonEnemy().getMonsterId(), (int) (stage * 16 + 1));
                if (sprite != null) {
                    sprites.put(enemy.getEnemy(), sprite);
                }
            }
        }

        // Removed after the loop, because removingEnemies cannot change while its keys are being
        // iterated.
        for (EnemyWithIsland enemy : removed) {
            removingEnemies.remove(enemy);
            toRemove.add(enemy.getEnemy());
        }

        // The contact listener runs inside this step; six velocity and two position iterations.
        world.step(delta, 6, 2);
        // The debug camera covers 20 x 11.25 m from the origin.
        box2dCam.position.set(10f, 5.625f, 0);
        box2dCam.update();

        // Adds one bullet every 750 ms and restarts the timer until ammo is full. Firing 3 of 5
        // bullets quickly refills one each at 750, 1500 and 2250 ms, and then the timer stops.
        if (reloadTime != 0 && (System.currentTimeMillis() - reloadTime) >= 750) {
            heroData.addAmmo();
            hud.setBullets(heroData.getAmmo());
            if (heroData.getAmmo() < heroData.getMaxAmmo()) {
                reloadTime = System.currentTimeMillis();
            } else {
                reloadTime = 0;
            }
        }

        // Runs after the step so sprites show this frame's body positions.
        updateSpritePositions();
        updateAcornPositions();
        updateCoinPositions();
    }

    /**
     * Spawns the air ship reward at the screen centre, (10, 5.625) m, on the render thread, where
     * bodies may be created.
     */
    private void createAirshipCoins() {
        if (airShipWinType > 0 && airShipWinAmount > 0) {
            createCoins(new Vector2(10, 5.625f), airShipWinType, airShipWinAmount);
            airShipWinType = 0;
            airShipWinAmount = 0;
        }
    }

    /**
     * Runs at most once per campaign level, and only if the level defines a dragon.
     */
    private void addDragon() {
        if (dragonGenerated || nuttyGame.isSurvive()) {
            return;
        }
        if (nuttyGame.getLevel().getDragon() == null) {
            return;
        }
        dragonGenerated = true;
        SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_ROAR);
        dragon = new Dragon(world, nuttyGame, new Dragon.OnFireListener() {
            @Override
            public void onFire(float x, float y) {
                SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_FIREBALL);
                // The dragon reports metres; its fireball starts 90 units left and 15 units below
                // that point.
                createDragonAcorn(x - convertUnitsToMetres(90), y - convertUnitsToMetres(15));
            }

            @Override
            public void onSmokeParticle(float x, float y) {
                playDragonWingsSound();
                addDragonSmokeParticle(x - convertUnitsToMetres(95), y - convertUnitsToMetres(10));
            }
        });
    }

    /**
     * Win dialogs are created on the UI thread. addItem runs first so the dialog can show the
     * dropped item, and isGameOver stops update on the next frame.
     */
    private void showWinDialog() {
        if (winDialogShowed) {
            return;
        }
        addItem();
        isGameOver = true;
        winDialogShowed = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saves stars and unlocks the next level before any dialog appears.
                setInfoAboutLevel(countStars(), DataManager.getInstance().getCurrentLevel().getLevel());
                final RateUsDialog rateUsDialog = new RateUsDialog(activity);
                final CampaignWinDialog winDialog = new CampaignWinDialog(activity, nuttyGame.getLevel(), hud.getCoinsForFinishDialog(),
                        countStars(), winItem, new OnCoinsUpdateListener() {
                    @Override
                    public void onCoinsUpdated(int coins) {
                        hud.updateCoins(coins);
                    }
                });
                FacebookAnalyticsLogger.getInstance().logAchievedLevelEvent(String.valueOf(nuttyGame.getLevel().getLevel()));

                final BonusDialog bonusDialog = new BonusDialog(activity);
                // While the rate-us prompt is wanted it takes level 7 and every 25th counted game;
                // the bonus dialog shows once, on level 2; otherwise the win dialog shows at once.
                if (PreferenceUtils.getInstance().isRateUsNeedToShow()) {
                    if (nuttyGame.getLevel().getLevel() == 7) {
                        rateUsDialog.show();
                        currentDialog = rateUsDialog;
                    } else {
                        if (PreferenceUtils.getInstance().getGameAmount() == 25) {
                            rateUsDialog.show();
                            currentDialog = rateUsDialog;
                            PreferenceUtils.getInstance().setGameAmount(0);
                        } else {
                            if (nuttyGame.getLevel().getLevel() == 2 && !PreferenceUtils.getInstance().isBonusDialogShowed()) {
                                bonusDialog.show();
                                currentDialog = bonusDialog;
                                PreferenceUtils.getInstance().setBonusDialogShowed(true);
                            } else {
                                winDialog.show();
                                currentDialog = winDialog;
                            }
                        }
                    }
                } else {
                    winDialog.show();
                    currentDialog = winDialog;
                }

                // The rate-us and bonus dialogs lead to the win dialog when dismissed, unless
                // dismissDialog marked the activity as ending.
                rateUsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isActivityDestroying) {
                            winDialog.show();
                            currentDialog = winDialog;
                        }
                    }
                });

                bonusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isActivityDestroying) {
                            winDialog.show();
                            currentDialog = winDialog;
                        }
                    }
                });

                PlayServicesProvider.getInstance().countPassedLevel(activity);
            }
        });
    }

    /**
     * Stars from the remaining HP share: below 45% one star, below 85% two, otherwise three; 60 of
     * 100 HP gives 2.
     */
    private int countStars() {
        float hp = (heroData.getHealth() * 100 / DataManager.getInstance().getCatapultHp(equippedCatapult));
        if (hp < 45) {
            return 1;
        } else if (hp >= 45 && hp < 85) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Stores stars for this level and, when it was the player's current level, unlocks the next
     * one with 0 stars; levels 232 and above store nothing.
     */
    private void setInfoAboutLevel(int sCountValue, int currentLevel) {
        int level = nuttyGame.getLevel().getLevel();
        UserLevel openedLevel = DataManager.getInstance().getLevelById(nuttyGame.getLevel().getLevel());
        if (openedLevel != null && level < 232) {
            openedLevel.setCurrent(false);
            openedLevel.setStars(sCountValue);
            DataManager.getInstance().saveLevel(openedLevel);
        }
        // Finishing level 10 while the current level is 10 saves level 11 as the new current
        // level.
        if (level < 232 && currentLevel == level) {
            int nextLevelId = nuttyGame.getLevel().getLevel() + 1;
            UserLevel newLevel = new UserLevel();
            newLevel.setLevel(nextLevelId);
            newLevel.setId(nextLevelId);
            newLevel.setCurrent(true);
            newLevel.setStars(0);
            DataManager.getInstance().saveLevel(newLevel);
        }
    }

    /**
     * Random power 0..100 per shot.
     */
    private void createEnemyAcorn(EnemyWithIsland pair) {
        double power = Math.random() * 100d;
        createEnemyAcorn(pair, power, 0);
    }

    /**
     * Both projectiles share one power; the second starts 25 units higher and gets random jitter.
     */
    private void createTwoEnemyAcorn(EnemyWithIsland pair) {
        double power = Math.random() * 100d;
        createEnemyAcorn(pair, power, 0);
        createEnemyAcorn(pair, power, 25);
    }

    /**
     * Enemy projectile. Its user data is the firing EnemyWithIsland, so a hit on the hero reads
     * that enemy's damage.
     */
    private void createEnemyAcorn(EnemyWithIsland pair, double power, int corrective) {
        CircleShape circle = new CircleShape();
        circle.setRadius(convertUnitsToMetres(10.0f));

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;

        Body body = world.createBody(bd);
        // The fixture gets the same user data, since the contact listener only sees fixtures.
        body.setUserData(pair);

        FixtureDef fd = new FixtureDef();
        fd.shape = circle;
        fd.density = 1.0f;

        fd.filter.categoryBits = 2;
        // The mask includes category 1, hero shots, so hero and enemy projectiles can hit each
        // other in the air.
        fd.filter.maskBits = 91;

        Fixture fixture = body.createFixture(fd);
        fixture.setUserData(body.getUserData());

        Rectangle rectangle = pair.getRectangle();
        int centerXPlace = 30;
        float xCatapultEnemyAcorn = rectangle.x + rectangle.width / 2;
        float yCatapultEnemyAcorn = rectangle.y + pair.getCatapultData().getHeight() + corrective;
        // Starts 30 units left of the catapult centre and 30 above its top; tower catapults get no
        // extra 30.
        body.setTransform(new Vector2(convertUnitsToMetres(xCatapultEnemyAcorn - centerXPlace), convertUnitsToMetres(yCatapultEnemyAcorn + 30 * (pair.isTower() ? 0 : 1))), 0);

        // Called before the new entry is added, so there are never more than 100 projectiles.
        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 0);

        acorns.put(body, acorn);
        circle.dispose();

        // Power 0..100 maps to g = 20..100; at power 50, g = 60 and speed = 16 * 0.6 = 9.6 m/s.
        double g = power * 0.8f + 20;
        // launch angle of about 150 degrees, rising slightly with power
        double beta = 7.853981633974481e-05 * g + 2.617993877991494;
        // At beta ≈ 150° the cosine is negative, so the double minus leaves velX negative and the
        // shot flies left: with g = 60, velX ≈ -8.3 and velY ≈ 4.8.
        double scale = g / 100;

        float velX = -(float) (-Math.cos(beta) * 16 * scale);
        float velY = -(float) (-Math.sin(beta) * 16 * scale);
        // Only the second shot of a double volley gets up to ±0.5 m/s of jitter.
        if (corrective > 0) {
            velX += (float) (Math.random() - 0.5);
            velY += (float) (Math.random() - 0.5);
        }
        body.setLinearVelocity(velX, velY);
        body.setAngularVelocity((float) g * 0.1f);
    }

    /**
     * Tower shot at a position given in metres, with power drawn from the tower's id range.
     */
    private void createTowerAcorn(float x, float y) {
        CircleShape circle = new CircleShape();
        circle.setRadius(convertUnitsToMetres(10.0f));

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;

        Body body = world.createBody(bd);
        // Tower shots share the dragon's "dragon_acorn" tag, which the hero hit code uses to read
        // the level's tower damage.
        body.setUserData("dragon_acorn");

        FixtureDef fd = new FixtureDef();
        fd.shape = circle;
        fd.density = 1.0f;

        fd.filter.categoryBits = 2;
        fd.filter.maskBits = 91;

        Fixture fixture = body.createFixture(fd);
        fixture.setUserData(body.getUserData());

        body.setTransform(new Vector2(x, y), 0);
        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 1);

        acorns.put(body, acorn);
        circle.dispose();

        // Tower 1 fires at g ≈ 70, tower 2 at 42..70, tower 3 at 35..50; any other id leaves the
        // projectile at rest with no velocity.
        double g;
        int towerId = nuttyGame.getLevel().getTower().getId();
        if (towerId == 1) {
            g = 70f * 0.999f + Math.random() * 70f * (1f - 0.999f);// power
        } else if (towerId == 2) {
            g = 70f * 0.6f + Math.random() * 70f * (1f - 0.6f);// power
        } else if (towerId == 3) {
            g = 50f * 0.7f + Math.random() * 50f * (1f - 0.7f);// power
        } else {
            return;
        }
        // fixed launch angle of about 172.5 degrees
        double beta = 3.010692959690218;
        // Speed is 32 * g / 100, e.g. 22.4 m/s for g = 70, aimed just above horizontal to the
        // left.
        double scale = g / 100;

        float velX = -(float) (-Math.cos(beta) * 32 * scale);
        float velY = -(float) (-Math.sin(beta) * 32 * scale);
        body.setLinearVelocity(velX, velY);
        body.setAngularVelocity((float) g * 0.1f);
    }

    /**
     * Turns queued catapult parts into dynamic bodies and sends them flying in random directions.
     * The hit speed, clamped to 7..12, becomes strength (v - 7) / 5, so 9.5 gives 0.5, a speed of
     * 1..2 m/s, and 12 gives 2..3 m/s.
     */
    private void animateCatapultParts() {
        for (Body body : toAnimateCatapultParts.keySet()) {
            float velocity = toAnimateCatapultParts.get(body);
            if (velocity < 7 || velocity > 12) {
                velocity = 12;
            }

            velocity = (velocity - 7) / 5;

            body.setType(BodyDef.BodyType.DynamicBody);
            body.setAwake(true);
            body.setActive(true);

            float velocityX = velocity * 2.0f + (float) Math.random();
            float velocityY = velocity * 2.0f + (float) Math.random();
            float angularVelocity = velocity * 2.0f + (float) Math.random();

            // Each axis and the spin direction get an independent random sign.
            if (random.nextBoolean()) {
                velocityX = -velocityX;
            }
            if (random.nextBoolean()) {
                velocityY = -velocityY;
            }
            if (random.nextBoolean()) {
                angularVelocity = -angularVelocity;
            }
            body.setLinearVelocity(velocityX, velocityY);
            body.setAngularVelocity(angularVelocity);
            // Removal is set 3..6 s ahead; the queue is cleared after the loop.
            toRemoveAfterAnimation.put(body, System.currentTimeMillis() + 3000 + random.nextInt(3000));
        }
        toAnimateCatapultParts.clear();
        // Expired bodies are queued; clearDeadBodies destroys them and drops them from this map.
        for (Body body : toRemoveAfterAnimation.keySet()) {
            if (toRemoveAfterAnimation.get(body) < System.currentTimeMillis()) {
                toRemove.add(body);
            }
        }
    }

    /**
     * An island whose delay has passed becomes dynamic with a random spin of up to ±4 rad/s and is
     * removed 1 s later.
     */
    private void animateCatapultIslands() {
        for (Body body : toAnimateIslands.keySet()) {
            if (toAnimateIslands.get(body) < System.currentTimeMillis()) {
                body.setType(BodyDef.BodyType.DynamicBody);
                body.setAwake(true);
                body.setActive(true);
                body.setAngularVelocity((float) (Math.random() - 0.5) * 8.0f);
                toRemoveAfterAnimation.put(body, System.currentTimeMillis() + 1000);
            }
        }

        // Removing islands that are already scheduled keeps the first loop from pushing their
        // removal time forward every frame.
        for (Body body : toRemoveAfterAnimation.keySet()) {
            toAnimateIslands.remove(body);
            if (toRemoveAfterAnimation.get(body) < System.currentTimeMillis()) {
                toRemove.add(body);
            }
        }
    }

    /**
     * On the frame after the dragon's death its body starts to fall, drops its coins and, on the
     * first kill in this level, its gems; 3 s later the body is queued for removal and the dragon
     * field is cleared, which the win checks wait for.
     */
    private void animateDragonDeath() {
        if (toAnimateDragon != null) {
            toAnimateDragon.setType(BodyDef.BodyType.DynamicBody);
            toAnimateDragon.setAwake(true);
            toAnimateDragon.setActive(true);
            toRemoveDragonAfterAnimation = Pair.create(toAnimateDragon, System.currentTimeMillis() + 3000);

            createCoins(
                    new Vector2(dragon.getBody().getPosition().x, dragon.getBody().getPosition().y),
                    1, nuttyGame.getLevel().getDragon().getCoins());

            // Gems drop only once per level, tracked by DataManager.
            if (!DataManager.getInstance().isGemsUsed(nuttyGame.getLevel().getLevel())) {
                DataManager.getInstance().useGemsInLevel(nuttyGame.getLevel().getLevel());
                PlayServicesProvider.getInstance().countKilledBoss(activity);

                createCoins(
                        new Vector2(dragon.getBody().getPosition().x, dragon.getBody().getPosition().y),
                        2, nuttyGame.getLevel().getDragon().getGems());

                playEnemyDiedSound();
            }
            toAnimateDragon = null;
        }
        if (toRemoveDragonAfterAnimation != null
                &&  toRemoveDragonAfterAnimation.second < System.currentTimeMillis()) {
            toRemove.add(toRemoveDragonAfterAnimation.first);
            dragon = null;
        }
    }

    private void animateRamDeath() {
        if (toAnimateRam != null) {
            toAnimateRam.setType(BodyDef.BodyType.DynamicBody);
            toAnimateRam.setAwake(true);
            toAnimateRam.setActive(true);
            // Restores gravity on the dying boss body so it falls.
            toAnimateRam.setGravityScale(1f);
            toRemoveRamAfterAnimation = Pair.create(toAnimateRam, System.currentTimeMillis() + 3000);

            // The same slot serves the tower, whose hit code also stores its body here; coins and
            // first-kill gems come from whichever of ram or tower the level defines.
            if (nuttyGame.getLevel().getRam() != null) {
                createCoins(
                        new Vector2(ram.getBody().getPosition().x, ram.getBody().getPosition().y),
                        1, nuttyGame.getLevel().getRam().getCoins());

                if (!DataManager.getInstance().isGemsUsed(nuttyGame.getLevel().getLevel())) {
                    DataManager.getInstance().useGemsInLevel(nuttyGame.getLevel().getLevel());
                    PlayServicesProvider.getInstance().countKilledBoss(activity);

                    createCoins(
                            new Vector2(ram.getBody().getPosition().x, ram.getBody().getPosition().y),
                            2, nuttyGame.getLevel().getRam().getGems());
                }
            } else if (nuttyGame.getLevel().getTower() != null) {
                createCoins(
                        new Vector2(tower.getBody().getPosition().x, tower.getBody().getPosition().y),
                        1, nuttyGame.getLevel().getTower().getCoins());

                if (!DataManager.getInstance().isGemsUsed(nuttyGame.getLevel().getLevel())) {
                    DataManager.getInstance().useGemsInLevel(nuttyGame.getLevel().getLevel());
                    PlayServicesProvider.getInstance().countKilledBoss(activity);

                    createCoins(
                            new Vector2(tower.getBody().getPosition().x, tower.getBody().getPosition().y),
                            2, nuttyGame.getLevel().getTower().getGems());
                }
            }
            toAnimateRam = null;
        }
        // Clearing this pair 3 s after the death lets the finished-level win check pass.
        if (toRemoveRamAfterAnimation != null && toRemoveRamAfterAnimation.second < System.currentTimeMillis()) {
            toRemoveRamAfterAnimation = null;
        }
    }

    /**
     * Levels without a boss drop no item, and a level drops an item only once, tracked by
     * DataManager.
     */
    private void addItem() {
        if (nuttyGame.getLevel().getDragon() == null
                && nuttyGame.getLevel().getRam() == null
                && nuttyGame.getLevel().getTower() == null) {
            return;
        }

        if (!DataManager.getInstance().isItemDropped(nuttyGame.getLevel().getLevel())) {
            DataManager.getInstance().dropItem(nuttyGame.getLevel().getLevel());
            if (nuttyGame.getLevel().getDragon() != null) {
                addItem(nuttyGame.getLevel().getDragon().getItemLevel());
            }
            if (nuttyGame.getLevel().getTower() != null) {
                addItem(nuttyGame.getLevel().getTower().getItemLevel());
            }
            if (nuttyGame.getLevel().getRam() != null) {
                addItem(nuttyGame.getLevel().getRam().getItemLevel());
            }
        }
    }

    /**
     * The item goes to the hero's inventory at once and is kept for the win dialog.
     */
    private void addItem(int itemLevel) {
        winItem = ItemGenerator.getRandomItem(itemLevel);
        Analytics.logEvent("Inventory", "Drop Item");
        HeroSkills.getInstance().addItem(winItem);
    }

    /**
     * Releases the enemy bodies of killed enemies; an enemy that died by its own HP also drifts
     * right and up.
     */
    private void animateCatapultEnemy() {
        for (Body body : toAnimateEnemy.keySet()) {
            boolean moveEnemy = toAnimateEnemy.get(body);

            body.setType(BodyDef.BodyType.DynamicBody);
            body.setAwake(true);
            body.setActive(true);
            if (moveEnemy) {
                body.setLinearVelocity(1.5f, 0.5f);
            }
        }
        toAnimateEnemy.clear();
    }

    /**
     * Destroys queued bodies and drops them from every sprite and timer map that might still hold
     * them, so nothing uses a destroyed body. This must run outside world.step, because Box2D
     * locks the world during a step.
     */
    private void clearDeadBodies() {
        for (Body body : toRemove) {
            if (sprites.containsKey(body)) {
                sprites.remove(body);
            }
            if (enemyFrames.containsKey(body)) {
                enemyFrames.remove(body);
            }
            if (toRemoveAfterAnimation.containsKey(body)) {
                toRemoveAfterAnimation.remove(body);
            }
            if (toRemoveDragonAfterAnimation != null && toRemoveDragonAfterAnimation.first == body) {
                toRemoveDragonAfterAnimation = null;
            }
            world.destroyBody(body);
        }
        toRemove.clear();
    }

    /**
     * Sprites with a bottom origin are placed at the body position; all others, with the default
     * centre origin, are centred on it. Rotation follows the body angle.
     */
    private void updateSpritePositions() {
        for (Body body : sprites.keySet()) {
            Sprite sprite = sprites.get(body);
            if (sprite.getOriginY() <= 0) {
                sprite.setPosition(convertMetresToUnits(body.getPosition().x),
                        convertMetresToUnits(body.getPosition().y));
            } else {
                sprite.setPosition(
                        convertMetresToUnits(body.getPosition().x) - sprite.getWidth() / 2,
                        convertMetresToUnits(body.getPosition().y) - sprite.getHeight() / 2);
            }
            sprite.setRotation((float) Math.toDegrees(body.getAngle()));
        }

        // The static stone is kept centred on the launch point.
        staticAcorn.setPosition(firingPosition.x - staticAcorn.getWidth() / 2,
                firingPosition.y - staticAcorn.getHeight() / 2);
    }

    /**
     * Moves projectile sprites to their bodies and records their rectangles; meteors are also
     * tested for hits here.
     */
    private void updateAcornPositions() {
        List<Rectangle> rectangles = new ArrayList<Rectangle>();
        for (Body body : acorns.keySet()) {
            Acorn acorn = acorns.get(body);

            Rectangle rect = new RectangleMapObject(
                    convertMetresToUnits(body.getPosition().x) - acorn.getWidth() / 2,
                    convertMetresToUnits(body.getPosition().y) - acorn.getHeight() / 2,
                    acorn.getWidth(),
                    acorn.getHeight()).getRectangle();
            rectangles.add(rect);

            acorn.setPosition(convertMetresToUnits(body.getPosition().x) - acorn.getWidth() / 2,
                    convertMetresToUnits(body.getPosition().y) - acorn.getHeight() / 2);
            // Sword projectiles keep the rotation set when they were launched.
            if (acorn.getType() != 6) {
                acorn.setRotation((float) Math.toDegrees(body.getAngle()));
            }

            Vector2 bodyCoords = new Vector2(body.getPosition());
            bodyCoords.x *= UNITS_PER_METER;
            bodyCoords.y *= UNITS_PER_METER;

            //check collision for meteor
            if (acorn.getType() == 5) {
                // A meteor's mask only accepts category 16, so it makes no contacts with enemies;
                // its hits are found by checking whether any enemy rectangle contains its centre.
                Set<EnemyWithIsland> toDestroyEnemy = new HashSet<EnemyWithIsland>();
                for (EnemyWithIsland enemy : enemies) {
                    if (!acorn.isEnemyHit(enemy)) {
                        if (enemy.getRectangle().contains(bodyCoords)) {
                            //enemy rectangle contains the meteor position
                            acorn.addHitEnemy(enemy);
                            addMeteorExplosionParticle(bodyCoords.x, bodyCoords.y);
                            playCatapultCrashSound();
                            boolean destroyed = hitEnemy(enemy, hud.getMeteorDamage());
                            if (destroyed) {
                                toDestroyEnemy.add(enemy);
                            }
                        }
                    }
                }

                // A meteor damages at most the first living boss in the order ram, tower, dragon,
                // once per boss.
                if (ram != null && ram.getEnemyHP() > 0) {
                    if (!acorn.isEnemyHit(ram)) {
                        if (ram.containsPoint(bodyCoords.x, bodyCoords.y)) {
                            acorn.addHitEnemy(ram);
                            hitRam(hud.getMeteorDamage());
                        }
                    }
                } else if (tower != null && tower.getEnemyHP() > 0) {
                    if (!acorn.isEnemyHit(tower)) {
                        if (tower.containsPoint(bodyCoords.x, bodyCoords.y)) {
                            acorn.addHitEnemy(tower);
                            hitTower(hud.getMeteorDamage());
                        }
                    }
                } else if (dragon != null && dragon.getEnemyHP() > 0) {
                    if (!acorn.isEnemyHit(dragon)) {
                        if (dragon.containsPoint(bodyCoords.x, bodyCoords.y)) {
                            acorn.addHitEnemy(dragon);
                            hitDragon(hud.getMeteorDamage());
                        }
                    }
                }
                // Killed enemies are removed after the loop so the list is not changed while it is
                // being iterated.
                enemies.removeAll(toDestroyEnemy);
            }
        }

        acornRectangles = rectangles;
    }

    /**
     * Expired coins are queued for destruction and returned to the pool; live ones follow their
     * bodies.
     */
    private void updateCoinPositions() {
        List<Body> toRemoveCoins = new ArrayList<Body>();
        for (Body body : coins.keySet()) {
            Coin coin = coins.get(body);
            if (coin.getTime() + 5000 < System.currentTimeMillis()) {
                toRemoveCoins.add(body);
            } else {
                coin.setPosition(
                        convertMetresToUnits(body.getPosition().x) - coin.getWidth() / 2,
                        convertMetresToUnits(body.getPosition().y) - coin.getHeight() / 2);
                coin.setRotation((float) Math.toDegrees(body.getAngle()));
            }
        }
        for (Body body : toRemoveCoins) {
            toRemove.add(body);
            Coin coin = coins.remove(body);
            coinPool.free((coin));
        }
    }

    /**
     * Aiming from a drag: the finger position gives the drag length, which sets the launch angle,
     * the catapult pose, the hero frame, the shot velocity and the preview points.
     */
    private void calculateAngleAndDistanceForBullet(int x, int y) {
        firingPosition.set(x, y);
        viewport.unproject(firingPosition);

        // The finger position is briefly stored in firingPosition, which distanceBetweenTwoPoints
        // measures against; it is reset to the launch point further down.
        distance = distanceBetweenTwoPoints();
        double max_distance = 100.0f;
        // Drag lengths above 100 are clamped to 100, i.e. 300 units of real drag.
        if (distance > max_distance)
            distance = max_distance;

        // Hero frame 0..23; a drag length of 50 gives frame 11.
        currentHero = (int) (23 * (distance / max_distance));

        // Angle starts at 30° (0.5236 rad) and rises 0.0045° per unit; at 50 it is 0.5275 rad ≈
        // 30.2°.
        double init_angle = 0.5235987755982988;
        double plus_angle = 7.853981633974481e-05;
        angle = init_angle + distance * plus_angle;

        // The arm goes from 30° at rest to 60° at full drag, and the bucket from 0 to 60°.
        double currentLevelAngle = 0.5235987755982988 + distance * 0.005235987755982988;
        heroData.setLevelAngle(currentLevelAngle);

        double currentBucketAngle = distance * 0.010471975511965976;
        heroData.setBucketAngle(currentBucketAngle);

        Vector2 pos = heroData.getEnemyCatapult().get(0).getPosition();
        firingPosition.set(pos.x * UNITS_PER_METER, heroData.getCatapultData().getHeight() + 351.0f - 20);

        double initialVelocity = 20.0f;
        // Power 20..100; a drag of 50 gives 60, i.e. 9.6 m/s, split by the angle into about 8.27
        // right and 4.84 up.
        distance = initialVelocity + distance * 0.800000011920929;
        float velocityX = -(float) (-Math.cos(angle) * 16.0 * (distance / 100));
        float velocityY = -(float) (-Math.sin(angle) * 16.0 * (distance / 100));
        Vector2 velocity = new Vector2(velocityX, velocityY);

        // calculate trajectory preview points
        trajectoryPoints.clear();
        // Ten preview points at 6, 12, ..., 60 physics steps, i.e. 0.1 s to 1 s at 60 fps.
        for (int i = 6; i <= 60; i += 6) {
            Vector2 trajectoryPoint = getTrajectoryPoint(new Vector2(
                            convertUnitsToMetres(firingPosition.x),
                            convertUnitsToMetres(firingPosition.y)),
                    velocity, i);
            // metres to units conversion
            Vector2 trajectoryPointPixel = new Vector2(
                    convertMetresToUnits(trajectoryPoint.x),
                    convertMetresToUnits(trajectoryPoint.y));

            trajectoryPoints.add(trajectoryPointPixel);
        }
    }
    /**
     * Drag length from touch-down to finger, divided by 3, so 150 units of drag count as 50.
     */
    private double distanceBetweenTwoPoints() {
        return Math.sqrt((clickedPosition.x - firingPosition.x) * (clickedPosition.x - firingPosition.x)
                + (clickedPosition.y - firingPosition.y) * (clickedPosition.y - firingPosition.y)) / 3;
    }

    private double distanceBetweenTwoPoints(float x1, float y1, float x2, float y2) {
        float differenceX = (x1 - x2);
        float differenceY = (y1 - y2);
        return Math.sqrt(differenceX * differenceX + differenceY * differenceY);
    }

    private void clearScreen() {
        Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, Color.BLACK.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Draws in this order: map, air ship, tower, enemies, body sprites, projectiles, dragon, ram,
     * coins, hero or death frame, obstacles, effects, floating texts, progress bar, lightning,
     * reload arc, HUD. On the death path it also posts the end dialogs.
     */
    private void draw(float delta) {
        // Projection and view set separately on the batch give the same transform as
        // camera.combined.
        batch.setProjectionMatrix(camera.projection);
        if (!(nuttyGame.getLevel() != null && nuttyGame.getLevel().isLimited())) {
            arcBatch.setProjectionMatrix(camera.combined);
        }

        batch.setTransformMatrix(camera.view);

        // The map renderer opens and closes the batch itself, so it runs before batch.begin().
        orthogonalTiledMapRenderer.render();
        batch.begin();

        if (airShip != null) {
            airShip.draw(batch);
        }
        if (tower != null) {
            tower.draw(batch);
        }

        for (EnemyWithIsland island: enemies) {
            island.draw(batch);
        }

        for (Body b : sprites.keySet()) {
            Sprite sprite = sprites.get(b);

            Integer frameIndex = enemyFrames.get(b);
            sprite.draw(batch);
        }

        // Dragon balls and meteors leave a new trail particle every frame they are drawn.
        for (Acorn acorn : acorns.values()) {
            if (acorn.getType() == 4) {
                addDragonBallParticle(acorn.getPositionX() + acorn.getWidth() / 2f, acorn.getPositionY() + acorn.getHeight() / 2f);
            }
            if (acorn.getType() == 5) {
                addMeteorParticle(acorn.getPositionX() + acorn.getWidth() / 2f, acorn.getPositionY() + acorn.getHeight() / 2f);
                addMeteorExplosionParticle(acorn.getPositionX() + acorn.getWidth() / 2f, acorn.getPositionY() + acorn.getHeight() / 2f);
            }
            acorn.getType();
            acorn.draw(batch);
        }

        if (dragon != null) {
            dragon.draw(batch);
        }

        if (ram != null) {
            ram.draw(batch);
        }

        for (Coin coin : coins.values()) {
            coin.draw(batch);
        }

        // deathTime stays 0 while the hero lives, so the normal aiming frame is drawn.
        if (deathTime == 0) {
            heroData.getHeroSprites().get(currentHero).draw(batch);
        } else {
            // Death progress; above 1 means more than 500 ms have passed.
            double progress = (double) (System.currentTimeMillis() - deathTime) / 500d;
            if (progress > 1) {
                // isGameOver makes the end dialogs post only once; they are created on the UI
                // thread through the handler.
                if (!isGameOver) {
                    if (nuttyGame.isSurvive()) {
                        // A combo is shown only for more than one kill and only if that count has
                        // not already been shown. It is shown here, in the draw pass, where the
                        // textures and the stage may be touched.
                        if (enemyKilledCount > 1 && (enemyKilledCount != lastShownCombo || lastShownCombo == 0)) {
                            showCombo();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Survival: a kill count above the stored record shows the win
                                // dialog and saves the new record, otherwise the fail dialog.
                                if (PreferenceUtils.getInstance().getLastRecord() < WaveHelper.getTotalKilledMonsters()) {
                                    FacebookAnalyticsLogger.getInstance().logAchivedNewBestScoreEvent(WaveHelper.getTotalKilledMonsters());

                                    currentDialog = new SurvivalWinDialog(activity, WaveHelper.getTotalKilledMonsters(),
                                            hud.getCoinsForFinishDialog(), new OnCoinsUpdateListener() {

                                        @Override
                                        public void onCoinsUpdated(int coins) {
                                            hud.updateCoins(coins);
                                        }
                                    });
                                    currentDialog.show();
                                    PreferenceUtils.getInstance().setLastRecord(WaveHelper.getTotalKilledMonsters());
                                } else {
                                    currentDialog = new SurvivalFailDialog(activity, WaveHelper.getTotalKilledMonsters(),
                                            hud.getCoinsForFinishDialog(),
                                            new OnCoinsUpdateListener() {

                                                @Override
                                                public void onCoinsUpdated(int coins) {
                                                    hud.updateCoins(coins);
                                                }
                                            });
                                    currentDialog.show();
                                }
                            }
                        });

                    } else {
                        if (enemyKilledCount > 1 && (enemyKilledCount != lastShownCombo || lastShownCombo == 0)) {
                            showCombo();
                        }

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                Analytics.logEvent("Game", "Failed_new_map_and_shop level " + nuttyGame.getLevel().getLevel());
                                currentDialog = new CampaignFailDialog(activity, nuttyGame.getLevel(), hud.getCoinsForFinishDialog(),
                                        new OnCoinsUpdateListener() {

                                            @Override
                                            public void onCoinsUpdated(int coins) {
                                                hud.updateCoins(coins);
                                            }
                                        });
                                currentDialog.show();
                            }
                        });
                    }
                }
                // Setting game over also stops update from the next frame.
                isGameOver = true;

            } else if (heroData.getHealth() == 0) {
                //generate death frame
                int index = (int) (progress * 23 + 1);

                // Death frames 1..24; at 250 ms progress is 0.5, which gives frame 12.
                if (index < 1) {
                    index = 1;
                } else if (index > 24) {
                    index = 24;
                }

                Sprite sprite = SpriteGenerator.generateSpriteForHeroDeath(nuttyGame.getAssetManager(), index);
                if (sprite != null) {
                    // The death frame is drawn at the position of the hero's first sprite.
                    sprite.setPosition(heroData.getHeroSprites().get(0).getX(), heroData.getHeroSprites().get(0).getY());
                    sprite.draw(batch);
                }
            } else {
                heroData.getHeroSprites().get(currentHero).draw(batch);
            }
        }

        //draw obstacles
        if (nuttyGame.getLevel() != null && nuttyGame.getLevel().hasObstacles()) {
            // Obstacle positions are stored in metres and converted here; one sprite per type is
            // moved and drawn for every obstacle.
            for (Obstacle obstacle : nuttyGame.getLevel().getObstacles()) {
                switch (obstacle.getType()) {
                    case 0: {
                        float x = convertMetresToUnits(obstacle.getX()) - obstacleHorizontalSprite.getWidth() / 2;
                        float y = convertMetresToUnits(obstacle.getY()) - obstacleHorizontalSprite.getHeight() / 2;
                        obstacleHorizontalSprite.setPosition(x, y);
                        obstacleHorizontalSprite.draw(batch);
                        break;
                    }
                    case 1: {
                        float x = convertMetresToUnits(obstacle.getX()) - obstacleVerticalSprite.getWidth() / 2;
                        float y = convertMetresToUnits(obstacle.getY()) - obstacleVerticalSprite.getHeight() / 2;
                        obstacleVerticalSprite.setPosition(x, y);
                        obstacleVerticalSprite.draw(batch);
                        break;
                    }
                }
            }
        }

        if (heroData != null) {
            heroData.draw(batch);
        }

        // Finished effects are collected, then removed and disposed after iterating, which avoids
        // changing a list while looping over it.
        Set<ParticleEffect> passedEffects = new HashSet<>();

        // Finished effects are first collected into one set, then removed from their lists and
        // disposed.
        for (String id : effects.keySet()) {
            List<ParticleEffect> particleEffects = effects.get(id);

            for (ParticleEffect effect : particleEffects) {
                effect.draw(batch, delta);
                if (effect.isComplete()) {
                    passedEffects.add(effect);
                }
            }
            particleEffects.removeAll(passedEffects);
        }
        for (ParticleEffect effect : passedEffects) {
            effect.dispose();
        }

        drawText();

        if (!nuttyGame.isSurvive()) {
            // Fill width is the share of monsters killed; with zero enemies the float division
            // gives NaN, which the int cast turns into 0.
            int width = (int) ((float) WaveHelper.getTotalKilledMonsters() / WaveHelper.getTotalEnemies() * progressFilled.getWidth());

            // The bar moves with the camera shake offsets.
            batch.draw(progress, xOffset + 720, yOffset + 670);
            batch.draw(progressFilled, xOffset + 720, yOffset + 670, 0, 0, width, progressFilled.getHeight());
        }

        if (lightningDistance > 0 && hud.isShowLightning2()) {
            // The bolt texture is cut to lightningDistance from its bottom and rotated about the
            // point (lightningX, lightningY), so it spans from the struck point back to the
            // source.
            batch.draw(lightning,
                    lightningX - lightning.getWidth() / 2,
                    lightningY - 50,
                    lightning.getWidth() / 2, 50,
                    lightning.getWidth(), lightningDistance,
                    1, 1,
                    rotation,
                    0, lightning.getHeight() - lightningDistance, lightning.getWidth(), lightningDistance, false, false );
        }

        batch.end();

        // The reload arc grows with the reload step: after 375 of 750 ms it covers 180°; with no
        // reload running it is a full circle.
        float startAngle = 360f;
        if (reloadTime != 0) {
            long elapsedTime = System.currentTimeMillis() - reloadTime;
            elapsedTime = Math.min(elapsedTime, 750L);
            float percent = (float) elapsedTime / 750f;
            startAngle = 360f * percent;
        }

        Gdx.gl.glLineWidth(2);

        // Five arcs with radii 40..44 give a ring about 5 units thick.
        if (!(nuttyGame.getLevel() != null && nuttyGame.getLevel().isLimited())) {
            arcBatch.begin(ShapeRenderer.ShapeType.Line);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 40, -90 - startAngle, startAngle);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 41, -90 - startAngle, startAngle);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 42, -90 - startAngle, startAngle);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 43, -90 - startAngle, startAngle);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 44, -90 - startAngle, startAngle);
            arcBatch.end();
        }

        // The HUD stage is drawn last, above the game scene.
        hud.stage.draw();
    }

    /**
     * The air ship only appears in campaign levels.
     */
    private void addAirShip() {
        if (!nuttyGame.isSurvive()) {
            airShip = new AirShip(world, nuttyGame, new AirShip.OnRemoveListener() {

                @Override
                public void onRemove() {
                    removeAirShip();
                }
            });
        }
    }

    /**
     * Queues the air ship body for destruction and drops the reference, so taps and draws stop
     * using it at once.
     */
    private void removeAirShip() {
        if (airShip != null) {
            toRemove.add(airShip.getBody());
            airShip = null;
        }
    }

    /**
     * Debug view: Box2D outlines in metres, plus the launch point, enemy rectangles and preview
     * points in units.
     */
    private void drawDebug() {
        debugRenderer.render(world, box2dCam.combined);

        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.rect(firingPosition.x - 5, firingPosition.y - 5, 10, 10);

        for (EnemyWithIsland island : enemies) {
            shapeRenderer.rect(island.getRectangle().x, island.getRectangle().y, island.getRectangle().width, island
                    .getRectangle().height);
        }

        for (int i = 0; i < trajectoryPoints.size(); i++) {
            shapeRenderer.circle(trajectoryPoints.get(i).x, trajectoryPoints.get(i).y, 10);
        }

        shapeRenderer.end();
    }

    /**
     * Texts are shown for 2000 ms and then removed.
     */
    private void drawText() {
        Set<TextAnimation> passedTextAnimations = new HashSet<>();
        for (TextAnimation textAnimation : textAnimations) {
            if (textAnimation.getStartedTime() + 2000 < System.currentTimeMillis()) {
                passedTextAnimations.add(textAnimation);
            } else {
                textAnimation.getBitmapFont().draw(batch, textAnimation.getText(), textAnimation.getX(), textAnimation
                        .getY());
            }
        }

        textAnimations.removeAll(passedTextAnimations);
    }

    /**
     * Hero projectile at the launch point, moved down by addToY. Velocity comes from angle and
     * distance set while aiming, and randomize adds up to ±1 m/s per axis for spread shots.
     */
    private void createAcorn(int acornType, boolean randomize, float addToY, long id, int index) {
        CircleShape c = new CircleShape();
        c.setRadius(convertUnitsToMetres(10f));
        BodyDef bdy = new BodyDef();
        bdy.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bdy);
        // Tags the projectile with its set time and index, which getHeroAcornById parses for combo
        // tracking.
        body.setUserData("acorn_" + String.valueOf(id) + "_" + index);
        // Fixture definition
        FixtureDef fdef = new FixtureDef();
        fdef.shape = c;
        fdef.density = 1f;
        fdef.filter.categoryBits = 1;
        // Category 1 with a mask that includes category 2, so hero and enemy projectiles collide;
        // the contact listener pays 20 coins for that.
        fdef.filter.maskBits = 86;
        Fixture fixture2 = body.createFixture(fdef);
        fixture2.setUserData(body.getUserData());

        body.setTransform(new Vector2(convertUnitsToMetres(firingPosition.x), convertUnitsToMetres(firingPosition.y -
                addToY)), 0);

        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), acornType);
        acorns.put(body, acorn);
        c.dispose();

        float velocityX = -((float) (-Math.cos(angle) * 16 * (distance / 100)));
        float velocityY = -((float) (-Math.sin(angle) * 16 * (distance / 100)));

        if (randomize) {
            velocityX += (float) (Math.random() * 2 - 1);
            velocityY += (float) (Math.random() * 2 - 1);
        }

        body.setLinearVelocity(velocityX, velocityY);
        // Spins backwards at power times 0.1, e.g. -6 rad/s at power 60.
        body.setAngularVelocity(-(float) distance * 0.1f);

        // Clears the preview once the shot is created.
        trajectoryPoints.clear();
    }

    /**
     * A meteor starts at the top edge, y = 720 units = 11.25 m, and falls at 20 m/s.
     */
    private void createMeteorAcorn(float x) {
        CircleShape c = new CircleShape();
        c.setRadius(convertUnitsToMetres(10f));
        BodyDef bdy = new BodyDef();
        bdy.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bdy);
        body.setUserData("acorn");
        // Fixture definition
        FixtureDef fdef = new FixtureDef();
        fdef.shape = c;
        fdef.density = 1f;
        // Its mask only accepts category 16, so it can pass enemies; updateAcornPositions finds
        // its hits instead.
        fdef.filter.categoryBits = 64;
        fdef.filter.maskBits = 16;
        Fixture fixture2 = body.createFixture(fdef);
        fixture2.setUserData(body.getUserData());

        body.setTransform(new Vector2(convertUnitsToMetres(x), convertUnitsToMetres(720f)), 0);

        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 5);
        acorns.put(body, acorn);
        c.dispose();

        body.setLinearVelocity(0, -20);
    }

    /**
     * Sword projectile from (150, 411) units with no gravity, flying straight toward the touch
     * point.
     */
    private void createSwordAcorn(Vector2 touch) {
        CircleShape c = new CircleShape();
        c.setRadius(convertUnitsToMetres(10f));
        BodyDef bdy = new BodyDef();
        bdy.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bdy);
        body.setUserData("acorn");
        // Fixture definition
        FixtureDef fdef = new FixtureDef();
        fdef.shape = c;
        fdef.density = 1f;
        fdef.filter.categoryBits = 1;
        fdef.filter.maskBits = 86;
        Fixture fixture2 = body.createFixture(fdef);
        fixture2.setUserData(body.getUserData());

        body.setTransform(new Vector2(convertUnitsToMetres(150f), convertUnitsToMetres(411f)), 0);

        //in this item we don't need gravity for item
        body.setGravityScale(0);

        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 6);
        acorns.put(body, acorn);
        c.dispose();

        // The vertical speed is the slope times 20: a touch at (450, 561) gives 150 / 300 * 20 =
        // 10 m/s. touchDown only accepts x > 150, so vx is 20.
        float aVelocity = touch.y - 411f;
        float aH = touch.x - 150f;

        float dynamicVelocity = (aVelocity / aH) * 20f;
        float vx = touch.x < 150f ? -20f : 20f;
        body.setLinearVelocity(vx, dynamicVelocity);

        Vector2 direction = new Vector2(touch.x - 150f, touch.y - 411f);
        // The sprite points along the flight direction; updateAcornPositions keeps this rotation
        // for type 6.
        acorn.setRotation(direction.angle());

        trajectoryPoints.clear();
    }

    /**
     * Dragon fireball at a position in metres, flying left at 20 m/s without gravity.
     */
    private void createDragonAcorn(float x, float y) {
        CircleShape c = new CircleShape();
        c.setRadius(convertUnitsToMetres(10f));
        BodyDef bdy = new BodyDef();
        bdy.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bdy);
        body.setUserData("dragon_acorn");
        // Fixture definition
        FixtureDef fdef = new FixtureDef();
        fdef.shape = c;
        fdef.density = 1f;
        fdef.filter.categoryBits = 2;
        fdef.filter.maskBits = 91;
        Fixture fixture2 = body.createFixture(fdef);
        fixture2.setUserData(body.getUserData());

        body.setTransform(new Vector2(x, y), 0);

        //in this item we don't need gravity for item
        body.setGravityScale(0);

        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 4);
        acorns.put(body, acorn);
        c.dispose();

        body.setLinearVelocity(-20, 0);
    }

    /**
     * Spreads an amount over at most 5 coins: 3 gives 3 coins of 1, and 12 gives 5 coins of 2.4,
     * which rounds back to 12 when they are all picked up.
     */
    private void createCoins(Vector2 pos, int type, int count) {
        float value;
        if (count <= 5) {
            value = 1;
        } else {
            value = (float) count / 5f;
            count = 5;
        }
        for (int i = 0; i < count; i++) {
            createCoin(pos, type, value);
        }
    }

    /**
     * Coin body with a random start velocity of up to ±1 m/s per axis.
     */
    private void createCoin(Vector2 pos, int type, float value) {
        CircleShape c = new CircleShape();
        c.setRadius(convertUnitsToMetres(10f));
        BodyDef bdy = new BodyDef();
        bdy.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bdy);
        body.setUserData("coin");
        // Fixed rotation keeps coins upright, even though their sprites follow the body angle.
        body.setFixedRotation(true);
        // Fixture definition
        FixtureDef fdef = new FixtureDef();
        fdef.shape = c;
        // High density makes coins heavy in contacts.
        fdef.density = 300f;
        fdef.filter.categoryBits = 32;
        // The mask covers categories 16 and 32, so coins collide with each other and with category
        // 16 fixtures such as obstacles.
        fdef.filter.maskBits = 48;
        Fixture fixture = body.createFixture(fdef);
        fixture.setUserData(body.getUserData());

        body.setTransform(pos, 0);
        Coin coin = coinPool.obtain();
        coin.setType(type);
        coin.setValue(value);
        // The spawn time starts the 5000 ms lifetime.
        coin.setTime(System.currentTimeMillis());
        coins.put(body, coin);
        c.dispose();

        body.setLinearVelocity((float) (Math.random() - 0.5f) * 2, (float) (Math.random() - 0.5f) * 2);
    }

    /**
     * At exactly 100 projectiles the oldest, first in insertion order, is queued for destruction
     * and pooled. Callers call this before adding, so the map never exceeds 100.
     */
    private void checkLimitAndRemoveAcornIfNecessary() {
        if (acorns.size() == 100) {
            Body body = acorns.keySet().iterator().next();
            toRemove.add(body);
            Acorn acorn = acorns.remove(body);

            acornPool.free(acorn);
        }
    }

    /**
     * Position after n steps at 60 fps with constant gravity: p + v*t*n + g*t²*(n² + n)/2. For n =
     * 60 the velocity adds v * 1 s and gravity adds 9.81 * 3660 / 7200 ≈ 4.99 m of drop.
     */
    private Vector2 getTrajectoryPoint(Vector2 startingPositon, Vector2 startingVelocity, float n)
    {
        //velocity and gravity are given per second but we want time step values here
        float t = 1 / 60.0f;  // seconds per time step (at 60fps)
        Vector2 stepVelocity = new Vector2(startingVelocity).scl(t);
        Vector2 stepGravity = new Vector2(world.getGravity()).scl(t * t);

        return new Vector2(startingPositon).add(stepVelocity.scl(n)).add(stepGravity.scl(0.5f * (n * n + n)));
    }

    /**
     * Limited levels with no cannons left and monsters remaining end the game: deathTime makes
     * draw post the fail dialog after 500 ms while the hero still has HP.
     */
    private void checkOutOfWeapon() {
        if (nuttyGame.getLevel() != null && nuttyGame.getLevel().isLimited() &&
                WaveHelper.getTotalKilledMonsters() < WaveHelper.getTotalEnemies()
                && hud.getCannonCount() <= 0) {
            deathTime = System.currentTimeMillis();
        }
    }


    /**
     * Metres to units at 64 units per metre; 2 m become 128 units.
     */
    public static float convertMetresToUnits(float value) {
        return value * UNITS_PER_METER;
    }

    public static float convertUnitsToMetres(float value) {
        return value / UNITS_PER_METER;
    }

    /**
     * Called when a hero projectile lands without killing. When its whole set has landed without
     * kills, a pending combo is settled: two or more kills pay 10 coins each, one kill is dropped.
     * Ids without set and index, such as plain "acorn", are ignored.
     */
    private void checkComboEnemiesCount(String acornId) {
        if (acornId == null) {
            return;
        }
        HeroAcorn ha = getHeroAcornById(acornId);
        if (ha == null) {
            return;
        }
        if (enemyKilledCount > 1) {

            Log.e("&enem hit", acornId);

            // With the whole set down, the kills are paid and the count reset; otherwise this
            // projectile is only marked as landed.
            if (checkIfAllSetThrown(ha)) {
                int coins = 10 * enemyKilledCount;

                hud.hitCoins(coins);
                enemyKilledCount = 0;
                if (imageComboCount != null) {
                    imageComboText.setVisible(false);
                    imageComboCount.setVisible(false);
                    imageComboCount.setScale(1f);
                }

                Log.e("&set enemcou checkcombo", "" + enemyKilledCount);


                Log.e("&enemy hit", "" + enemyKilledCount);
            } else {
                ha.setContacted(true);
            }
        } else if (enemyKilledCount == 1){
            if (checkIfAllSetThrown(ha)) {
                enemyKilledCount = 0;
                if (imageComboCount != null) {
                    imageComboText.setVisible(false);
                    imageComboCount.setVisible(false);
                    imageComboCount.setScale(1f);
                }
                Log.e("&set enemcoun checkcom1", "" + enemyKilledCount);
            }
        }
    }

    /**
     * True when every other projectile of this one's set has landed and none of them killed. For a
     * triple shot with two landed and no kills, the third makes the count 2 + 1 = 3, so it returns
     * true.
     */
    private boolean checkIfAllSetThrown(HeroAcorn heroAcorn) {
        if (heroAcorn != null) {
            List<HeroAcorn> setAcorns = new ArrayList<>();
            int killedInSet = 0;
            for (HeroAcorn ha : heroAcorns) {
                if (ha.getSetId() == heroAcorn.getSetId()) {
                    if (ha.isContacted()) {
                        setAcorns.add(ha);
                        if (ha.isEnemyKilled()) {
                            killedInSet++;
                        }
                    }
                }
            }
            if ((setAcorns.size() + 1 == heroAcorn.getAcornSetSize() && killedInSet == 0)) {
                setAcorns.add(heroAcorn);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Shows the combo overlay. The first call builds it with the 2x image; later calls swap in the
     * image for 3..6 kills, defaulting to 2x, and re-add the actors if they left the stage.
     */
    private void showCombo() {

        Log.e("&combo showing", " is killed" + enemyKilledCount);

        if (imageComboCount == null) {
            setCombo();
            hud.stage.addActor(imageComboCount);
            hud.stage.addActor(imageComboText);
            isComboNormalSize = false;
        } else {
            if (imageComboCount.getStage() == null) {
                hud.stage.addActor(imageComboText);
                hud.stage.addActor(imageComboCount);
            }
            // The count image gets a new texture below, so the one it showed is released.
            textureComboCount.dispose();
            // Counts of 3, 4, 5 and 6 have their own image; any other count uses 2x.
            switch (enemyKilledCount) {
                case 3:
                    textureComboCount = new Texture(Gdx.files.internal("hud/3x.png"));
                    break;
                case 4:
                    textureComboCount = new Texture(Gdx.files.internal("hud/4x.png"));
                    break;
                case 5:
                    textureComboCount = new Texture(Gdx.files.internal("hud/5x.png"));
                    break;
                case 6:
                    textureComboCount = new Texture(Gdx.files.internal("hud/6x.png"));
                    break;
                default:
                    textureComboCount = new Texture(Gdx.files.internal("hud/2x.png"));
                    break;
            }
            imageComboCount.setDrawable(new TextureRegionDrawable(new TextureRegion(textureComboCount)));
        }
        comboStartedTime = System.currentTimeMillis();
        imageComboCount.setVisible(true);
        imageComboText.setVisible(true);
        // Counts above 5 start over, so the overlay never needs more than the 6x image.
        if (enemyKilledCount > 5) {
            enemyKilledCount = 0;
        }
    }

    /**
     * Damages the dragon, shows the damage and blood, and on a kill leaves the body in
     * toAnimateDragon for animateDragonDeath on the next update.
     */
    private void hitDragon(int damage) {
        int displayDamage = dragon.hitEnemyHP(damage);
        if (dragon.getEnemyHP() != 0) {

            SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_HUNT);
        } else {
            SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_DEATH);

        }

        LevelHelper.getInstance().increaseExperienceByHp(displayDamage);
        Vector2 position = dragon.getBody().getPosition();
        TextAnimation textAnimation = new TextAnimation();
        textAnimation.setText("-" + displayDamage);
        textAnimation.setStartedTime(System.currentTimeMillis());
        textAnimation.setX(GameScreen.convertMetresToUnits(position.x));
        textAnimation.setY(GameScreen.convertMetresToUnits(position.y));
        textAnimation.setBitmapFont(hpFont);
        textAnimations.add(textAnimation);
        addBloodParticle(position);
        if (dragon.getEnemyHP() == 0) {
            HeroSkills.getInstance().onEnemyKill();
            toAnimateDragon = dragon.getBody();
        }
    }

    /**
     * Damages the ram; on a kill it puts out smoke and hands the body to animateRamDeath.
     */
    private void hitRam(int damage) {
        int displayDamage = ram.hitEnemyHP(damage);
        if (ram.getEnemyHP() != 0) {

            SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_HIT);

        } else {

            playCatapultCrashSound();
        }
        LevelHelper.getInstance().increaseExperienceByHp(displayDamage);
        Vector2 position = ram.getBody().getPosition();
        TextAnimation textAnimation = new TextAnimation();
        textAnimation.setText("-" + displayDamage);
        textAnimation.setStartedTime(System.currentTimeMillis());
        textAnimation.setX(GameScreen.convertMetresToUnits(position.x));
        textAnimation.setY(GameScreen.convertMetresToUnits(position.y));
        textAnimation.setBitmapFont(hpFont);
        textAnimations.add(textAnimation);
        addWoodParticle(position);
        if (ram.getEnemyHP() == 0) {
            HeroSkills.getInstance().onEnemyKill();
            addSmokeBigParticle(new Vector2(GameScreen.convertMetresToUnits(ram.getBody().getPosition().x),
                    GameScreen.convertMetresToUnits(ram.getBody().getPosition().y)));
            toAnimateRam = ram.getBody();
        }
    }

    /**
     * Damages the tower; on a kill it also uses the toAnimateRam slot, so animateRamDeath runs its
     * death.
     */
    private void hitTower(int damage) {
        int displayDamage = tower.hitEnemyHP(damage);
        if (tower.getEnemyHP() != 0) {

            SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_HIT);

        } else {

            playCatapultCrashSound();
        }
        LevelHelper.getInstance().increaseExperienceByHp(displayDamage);
        Vector2 position = tower.getBody().getPosition();
        TextAnimation textAnimation = new TextAnimation();
        textAnimation.setText("-" + displayDamage);
        textAnimation.setStartedTime(System.currentTimeMillis());
        textAnimation.setX(GameScreen.convertMetresToUnits(position.x));
        textAnimation.setY(GameScreen.convertMetresToUnits(position.y));
        textAnimation.setBitmapFont(hpFont);
        textAnimations.add(textAnimation);
        addWoodParticle(position);
        if (tower.getEnemyHP() == 0) {
            HeroSkills.getInstance().onEnemyKill();
            addSmokeBigParticle(new Vector2(GameScreen.convertMetresToUnits(tower.getBody().getPosition().x),
                    GameScreen.convertMetresToUnits(tower.getBody().getPosition().y)));
            toAnimateRam = tower.getBody();
        }

    }

    /**
     * Parses "acorn_<set>_<index>" and returns the HeroAcorn with that set time and index; shorter
     * ids give null, as does an id that matches no record.
     */
    private HeroAcorn getHeroAcornById(String heroAcornId) {
        HeroAcorn haRes = null;
        if (!TextUtils.isEmpty(heroAcornId)) {
            String[] arr = heroAcornId.split("_");
            if (arr.length < 3) {
                return null;
            }
            for (HeroAcorn ha : heroAcorns) {
                if (ha.getSetId() == Long.valueOf(arr[1]).longValue()
                        && ha.getAcornId() == Integer.valueOf(arr[2]).intValue()) {
                    haRes = ha;
                    break;
                }
            }
        }
        return haRes;
    }

    private void playCatapultCrashSound() {

        switch (randomGenerator.nextInt(4)) {
            case 0:
            case 1:
                SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_CRASH1);
                break;
            case 2:
                SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_CRASH1);
                break;
            case 3:
                SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_CRASH1);
                break;
            case 4:
                SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_CRASH1);
                break;

        }
    }

    /**
     * Bomb splash around a point in metres. Every enemy except the one hit directly takes 1.8
     * times the hero's speed-based damage on its first catapult part within 200 units. A kill
     * queues the usual death animations and counts towards the combo.
     */
    private void bomb(Object enemy, float hp, Vector2 vectorCenter, String heroAcornId) {
        float bombRange = 200f;
        SoundUtils.playSound(activity, SoundUtils.SOUND.BOMB_EXPLOSION);
        playEnemyDiedSound();
        addBombParticle(vectorCenter);
        // Walks backwards so enemies.remove(index) does not skip the next one.
        for (int index = enemies.size() - 1; index >= 0; index--) {
            EnemyWithIsland enemyWithIsland = enemies.get(index);
            // The enemy hit directly already took the contact damage.
            if (enemy != null && enemyWithIsland == enemy) {
                continue;
            }
            // Only the first catapult part within range takes the hit
            for (Body body : enemyWithIsland.getEnemyCatapult()) {
                float dist = body.getTransform().getPosition().dst(vectorCenter);
                // Distance is in metres and converted to units: a part 2 m away is 128 units from
                // the blast and is hit.
                if (GameScreen.convertMetresToUnits(dist) < bombRange) {
                    int displayDamage = enemyWithIsland.hitCatapultHP((int) (1.8 * heroData.getHitHp(hp)));
                    LevelHelper.getInstance().increaseExperienceByHp(displayDamage);
                    Vector2 position = body.getTransform().getPosition();
                    TextAnimation textAnimation = new TextAnimation();
                    textAnimation.setText("-" + displayDamage);
                    textAnimation.setStartedTime(System.currentTimeMillis());
                    textAnimation.setX(GameScreen.convertMetresToUnits(position.x));
                    textAnimation.setY(GameScreen.convertMetresToUnits(position.y));
                    textAnimation.setBitmapFont(hpFont);
                    textAnimations.add(textAnimation);
                    if (enemyWithIsland.getCatapultHP() == 0 || enemyWithIsland.getEnemyHP() == 0) {
                        for (Body b : enemyWithIsland.getEnemyCatapult()) {
                            toAnimateCatapultParts.put(b, hp);
                        }
                        toAnimateIslands.put(enemyWithIsland.getIsland(), System.currentTimeMillis() + 500L);
                        toAnimateEnemy.put(enemyWithIsland.getEnemy(), enemyWithIsland.getEnemyHP() == 0);
                        removingEnemies.put(enemyWithIsland, System.currentTimeMillis());
                        // Bomb kills always pay the catapult-destroyed money.
                        coinEnemies.put(enemyWithIsland, true);

                        enemies.remove(index);
                        WaveHelper.killEnemy();

                        setTimeLastEnemyDeath();
                        Log.e("&bomb throw", "" + enemyKilledCount);
                        HeroAcorn ha = getHeroAcornById(heroAcornId);
                        if (ha != null) {
                            ha.setContacted(true);
                            ha.setEnemyKilled(true);
                        }
                        lastEnemyRemoved = System.currentTimeMillis();

                        playEnemyDiedSound();
                        addBloodParticle(enemyWithIsland.getEnemy().getPosition());

                    } else {
                        // A splash that does not kill lets the shot's set settle the combo.
                        checkComboEnemiesCount(heroAcornId);
                    }
                    Vector2 center = new Vector2();
                    enemyWithIsland.getRectangle().getCenter(center);
                    center.scl(0.015625f);
                    // Only one part per enemy takes damage.
                    break;
                }
            }
        }
    }

    /**
     * Counts a kill in the combo window, shows the overlay from the second kill on and posts the
     * kill time on the bus.
     */
    private void setTimeLastEnemyDeath() {

        Log.e("&enter setLastT", "" + enemyKilledCount);
        enemyKilledCount++;
        if (enemyKilledCount > 1) {
            showCombo();
            Log.e("&enemy dead", "show combo");
        }
        lastEnemyDeathTime = System.currentTimeMillis();
        MainThreadBus.getInstance().post(new SetLastKilledEnemyEvent(lastEnemyDeathTime));

        Log.e("&set last time", "" + enemyKilledCount);


    }

    private void playEnemyDiedSound() {

        switch (randomGenerator.nextInt(2)) {
            case 0:
            case 1:
                SoundUtils.playSound(activity, SoundUtils.SOUND.ENEMY_DIE1);
                break;
            case 2:
                SoundUtils.playSound(activity, SoundUtils.SOUND.ENEMY_DIE2);
                break;
        }
    }

    private void playHeroHitSound() {

        switch (randomGenerator.nextInt(4)) {
            case 0:
            case 1:
                SoundUtils.playSound(activity, SoundUtils.SOUND.HERO_HIT1);
                break;
            case 2:
                SoundUtils.playSound(activity, SoundUtils.SOUND.HERO_HIT2);
                break;
            case 3:
                SoundUtils.playSound(activity, SoundUtils.SOUND.HERO_HIT3);
                break;
            case 4:
                SoundUtils.playSound(activity, SoundUtils.SOUND.HERO_HIT4);
                break;
        }
    }

    private void playBulletHitSound() {

        switch (randomGenerator.nextInt(8)) {
            case 0:
            case 1:
                SoundUtils.playSound(activity, SoundUtils.SOUND.BULLET_HIT1);
                break;
            case 2:
                SoundUtils.playSound(activity, SoundUtils.SOUND.BULLET_HIT2);
                break;
            case 3:
                SoundUtils.playSound(activity, SoundUtils.SOUND.BULLET_HIT3);
                break;
            case 4:
                SoundUtils.playSound(activity, SoundUtils.SOUND.BULLET_HIT4);
                break;
            case 5:
                SoundUtils.playSound(activity, SoundUtils.SOUND.BULLET_HIT5);
                break;
            case 6:
                SoundUtils.playSound(activity, SoundUtils.SOUND.BULLET_HIT6);
                break;
            case 7:
                SoundUtils.playSound(activity, SoundUtils.SOUND.BULLET_HIT7);
                break;
            case 8:
                SoundUtils.playSound(activity, SoundUtils.SOUND.BULLET_HIT8);
                break;
        }
    }

    private void playEnemyHitSound() {

        switch (randomGenerator.nextInt(4)) {
            case 0:
            case 1:
                SoundUtils.playSound(activity, SoundUtils.SOUND.ENEMY_HIT1);
                break;
            case 2:
                SoundUtils.playSound(activity, SoundUtils.SOUND.ENEMY_HIT2);
                break;
            case 3:
                SoundUtils.playSound(activity, SoundUtils.SOUND.ENEMY_HIT3);
                break;
            case 4:
                SoundUtils.playSound(activity, SoundUtils.SOUND.ENEMY_HIT4);
                break;
        }
    }

    private void playDragonWingsSound() {
        switch (randomGenerator.nextInt(3)) {
            case 0:
                SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_WINGS1);

                break;
            case 1:
                SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_WINGS2);

                break;
            case 2:
                SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_WINGS3);

                break;
        }
    }

    /**
     * Tutorial hand for level 1. A background thread waits 500 ms, then the UI thread moves the
     * pressed hand 100 units left and down over 1 s; the idle hand shows for another 500 ms at the
     * end, and the sequence runs once more when repeat is true.
     */
    private void showScrollTutorial(final boolean repeat) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                hud.imageNormal.setX((int) (400f - hud.imageClicked.getWidth() / 2));
                hud.imageNormal.setY((int) (350f - hud.imageClicked.getHeight() / 2));

                hud.stage.getRoot().addActor(hud.imageNormal);

                try {
                    // The idle hand shows 500 ms before the drag starts.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        ValueAnimator valueAnimator =
                                ValueAnimator.ofFloat(0f, 1f);
                        valueAnimator.setDuration(1000);
                        valueAnimator.setInterpolator(new LinearInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                float alpha = (float) animation.getAnimatedValue();
                                // Progress 0..1 becomes an offset of 0..-100 units on both axes.
                                alpha = alpha * (-100f);

                                hud.imageClicked.setX((int) (400f + alpha - hud.imageClicked.getWidth() / 2));

                                hud.imageClicked.setY((int) (alpha + 350f - hud.imageClicked.getHeight() / 2));
                            }
                        });
                        valueAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                // The idle image is swapped for the pressed image while the hand
                                // moves.
                                hud.stage.getRoot().removeActor(hud.imageNormal);
                                hud.stage.getRoot().addActor(hud.imageClicked);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                hud.stage.getRoot().removeActor(hud.imageClicked);

                                hud.imageNormal.setX((int) (300f - hud.imageClicked.getWidth() / 2));
                                hud.imageNormal.setY((int) (250f - hud.imageClicked.getHeight() / 2));

                                hud.stage.getRoot().addActor(hud.imageNormal);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        hud.stage.getRoot().removeActor(hud.imageNormal);
                                        // The second run passes false, so the tutorial plays
                                        // twice.
                                        if (repeat) {
                                            showScrollTutorial(false);
                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        valueAnimator.start();
                    }
                });

            }
        }).start();
    }

    /**
     * Mana from the event bus; the skill buttons are refreshed because their mana checks may
     * change.
     */
    @Subscribe
    public void onManaRestor(ManaRestoreEvent manaEvent) {
        heroData.increaseMana(manaEvent.getMana());
        hud.updateSkillsButtons();
    }

    @Subscribe
    public void onHealthRestore(HealthRestoreEvent healthRestoreEvent) {
        heroData.repair(healthRestoreEvent.getHealth());
    }

    /**
     * Grows the combo count image by one unit per event.
     */
    @Subscribe
    public void animateCombo(DecreaseLettersEvent decreaseLettersEvent) {

        Log.e("&comdecrease event", "" + isComboNormalSize);
        if (imageComboCount != null) {
            imageComboCount.sizeBy(1);
        }
    }

    @Subscribe
    public void onTimeOutToKill(TimeOutEvent timeOutEvent) {
    }

    /**
     * Releases the GL resources and fonts made in show() and leaves the event bus. arcBatch is
     * skipped when show() did not create it, and the combo textures only exist after the first
     * combo.
     */
    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        if (arcBatch != null) {
            arcBatch.dispose();
        }
        shapeRenderer.dispose();
        debugRenderer.dispose();
        orthogonalTiledMapRenderer.dispose();
        world.dispose();
        hud.dispose();
        coinFont.dispose();
        crystalFont.dispose();
        weaponFont.dispose();
        hpFont.dispose();
        labelStyleComboNumbers.font.dispose();
        labelStyleComboText.font.dispose();
        if (textureComboCount != null) {
            textureComboCount.dispose();
            textureComboText.dispose();
        }
        if (heroData != null) {
            heroData.dispose();
        }
        MainThreadBus.getInstance().unregister(this);
    }

    /**
     * Builds the combo images, the count centred at (1050, 500) and the "combo" label 40 left of
     * and 50 below the count's corner.
     */
    private void setCombo() {
        textureComboCount = new Texture(Gdx.files.internal("hud/2x.png"));
        imageComboCount = new Image(textureComboCount);
        imageComboCount.setPosition(1050f, 500f, Align.center);
        imageComboCount.setAlign(Align.center);


        textureComboText = new Texture(Gdx.files.internal("hud/combo.png"));
        imageComboText = new Image(textureComboText);
        imageComboText.setPosition(imageComboCount.getX() - 40, imageComboCount.getY() - 50, Align.center);
        imageComboText.setAlign(Align.center);



    }

    /**
     * Resolves hits during world.step. It only changes game state and queues bodies; destruction
     * and animation happen in the next update.
     */
    private class NuttyContactListener implements ContactListener {

        @Override
        public void beginContact(Contact contact) {
            // Contacts whose shapes do not actually touch are ignored.
            if (!contact.isTouching()) return;
            // set once a projectile body has been consumed by a hit
            Boolean isHit = false;
            Fixture fa = contact.getFixtureA();
            Fixture fb = contact.getFixtureB();
            Fixture enemyFixture = null;
            Fixture catapultFixture = null;
            Fixture objectFixture = null;
            // Enemy fixtures are tagged "enemy" and enemy catapult parts start with
            // "catapult_enemy_"; the other fixture is what hit them.
            if ("enemy".equals(fa.getUserData())) {
                enemyFixture = fa;
                objectFixture = fb;
            } else if ("enemy".equals(fb.getUserData())) {
                enemyFixture = fb;
                objectFixture = fa;
            } else if (fa.getUserData() != null && fa.getUserData().toString().startsWith("catapult_enemy_")) {
                catapultFixture = fa;
                objectFixture = fb;
            } else if (fb.getUserData() != null && fb.getUserData().toString().startsWith("catapult_enemy_")) {
                catapultFixture = fb;
                objectFixture = fa;
            }

            // Searches the living enemies for the one that owns the touched body, handles the hit
            // and stops at the first match.
            if (enemyFixture != null || catapultFixture != null) {
                for (int i = 0; i < enemies.size(); i++) {
                    boolean enemyHit = false;
                    int weaponDamage = 0;
                    int damage = 0;
                    // Speed of the hitting body; hero damage grows with it through getHitHp.
                    Body acorn = objectFixture.getBody();
                    float speed = 0;
                    if (acorn != null) {
                        speed = acorn.getLinearVelocity().len();
                    }
                    EnemyWithIsland ei = enemies.get(i);
                    // The other body may be a hero projectile, tagged "acorn...", or something
                    // else; only hero projectiles deal damage.
                    String userData = (String) objectFixture.getUserData();
                    boolean isAcorn = false;
                    if (userData != null) {
                        isAcorn = userData.startsWith("acorn");
                    }

                    if (enemyFixture != null && ei.getEnemy() == enemyFixture.getBody()) {
                        enemyHit = true;

                        if (isAcorn) {
                            weaponDamage = heroData.getHitHp(speed);
                            // Weapon 1 multiplies damage by 1.5 and weapon 2 by 1.8, e.g. 40
                            // becomes 72; weapon 6, the sword, uses a fixed sword damage.
                            if (hud.getWeapon() == 1) {
                                weaponDamage = (int) (weaponDamage * 1.5);
                            } else if (hud.getWeapon() == 2) {
                                weaponDamage = (int) (weaponDamage * 1.8);
                            } else if (hud.getWeapon() == 6) {
                                weaponDamage = hud.getSwordDamage();
                            }

                            // hitEnemyHP returns the HP actually removed, which is the number
                            // shown.
                            damage = ei.hitEnemyHP(weaponDamage);
                            // A hit that does not kill lets the shot's set settle the combo; a
                            // kill is counted towards the combo.
                            if (ei.getEnemyHP() != 0) {
                                playEnemyHitSound();
                                checkComboEnemiesCount(userData);
                            } else {
                                setTimeLastEnemyDeath();
                                Log.e("&enem dead contact", userData);
                                HeroAcorn heroAcorn = getHeroAcornById(userData);
                                if (heroAcorn != null) {
                                    heroAcorn.setContacted(true);
                                    heroAcorn.setEnemyKilled(true);
                                }
                                playEnemyDiedSound();
                                PlayServicesProvider.getInstance().enemyDestroyed(activity);
                                PlayServicesProvider.getInstance().orcDestroyed(activity);
                            }

                            LevelHelper.getInstance().increaseExperienceByHp(damage);

                            // The first world contact point, in metres, places the text and blood.
                            Vector2 point = contact.getWorldManifold().getPoints()[0];
                            TextAnimation textAnimation = new TextAnimation();
                            textAnimation.setText("-" + damage);
                            textAnimation.setStartedTime(System.currentTimeMillis());
                            textAnimation.setX(point.x * UNITS_PER_METER);
                            textAnimation.setY(point.y * UNITS_PER_METER);
                            textAnimation.setBitmapFont(hpFont);
                            textAnimations.add(textAnimation);

                            addBloodParticle(point);

                            HeroSkills.getInstance().onEnemyHit();
                        }
                    } else if (catapultFixture != null && ei.getEnemyCatapult().contains(catapultFixture.getBody())) {
                        enemyHit = true;

                        if (isAcorn) {
                            Vector2 point = contact.getWorldManifold().getPoints()[0];
                            playCatapultCrashSound();
                            addWoodParticle(point);

                            weaponDamage = heroData.getHitHp(speed);
                            if (hud.getWeapon() == 1) {
                                weaponDamage = (int) (weaponDamage * 1.5);
                            } else if (hud.getWeapon() == 2) {
                                weaponDamage = (int) (weaponDamage * 1.8);
                            } else if (hud.getWeapon() == 6) {
                                weaponDamage = hud.getSwordDamage();
                            }
                            damage = ei.hitCatapultHP(weaponDamage);

                            LevelHelper.getInstance().increaseExperienceByHp(damage);

                            TextAnimation textAnimation = new TextAnimation();
                            textAnimation.setText("-" + damage);
                            textAnimation.setStartedTime(System.currentTimeMillis());
                            textAnimation.setX(point.x * UNITS_PER_METER);
                            textAnimation.setY(point.y * UNITS_PER_METER);
                            textAnimation.setBitmapFont(hpFont);
                            textAnimations.add(textAnimation);

                            HeroSkills.getInstance().onEnemyHit();
                        }
                    }
                    // The other body of the contact is queued for removal whatever it is, and if
                    // it is a tracked projectile its type decides the bomb or shock follow-up
                    // below.
                    if (enemyHit) {
                        int acornSpecial = 0;
                        if (acorn != null) {
                            toRemove.add(acorn);

                            Acorn acornObj = acorns.remove(acorn);
                            if (acornObj != null) {
                                acornSpecial = acornObj.getType();
                                acornPool.free(acornObj);
                            }
                            isHit = true;
                        }

                        // Either HP at 0 kills the enemy: parts scatter by hit speed, the island
                        // falls after 500 ms and the enemy is removed from the list.
                        if (ei.getCatapultHP() == 0 || ei.getEnemyHP() == 0) {
                            for (Body catapultPart : ei.getEnemyCatapult()) {
                                toAnimateCatapultParts.put(catapultPart, speed);
                            }
                            toAnimateIslands.put(ei.getIsland(), System.currentTimeMillis() + 500);
                            toAnimateEnemy.put(ei.getEnemy(), ei.getEnemyHP() == 0);
                            removingEnemies.put(ei, System.currentTimeMillis());
                            if (ei.getCatapultHP() == 0) {
                                coinEnemies.put(ei, true);
                            } else {
                                coinEnemies.put(ei, false);
                            }

                            // Removing index i is safe here because the loop breaks right after.
                            enemies.remove(i);
                            WaveHelper.killEnemy();
                            setTimeLastEnemyDeath();
                            Log.e("&enem dead cont ishit", userData);
                            HeroAcorn heroAcorn = getHeroAcornById(userData);
                            if (heroAcorn != null) {
                                heroAcorn.setContacted(true);
                                heroAcorn.setEnemyKilled(true);
                            }
                            Log.e("&enemyDead cont ishit", enemyKilledCount + "");
                            lastEnemyRemoved = System.currentTimeMillis();
                            addSmokeBigParticle(new Vector2(ei.getRectangle().getX() + ei.getRectangle().getWidth() * .5f,
                                    ei.getRectangle().getY() + ei.getRectangle().getHeight() * .5f));
                            addBloodParticle(ei.getEnemy().getPosition());
                            PlayServicesProvider.getInstance().enemyDestroyed(activity);

                            HeroSkills.getInstance().onEnemyKill();
                        } else if (userData.startsWith("acorn")) {
                            checkComboEnemiesCount(userData);
                        }

                        // A bomb splashes the other enemies; a shock chains lightning to the
                        // nearest one.
                        if (isAcorn) {
                            if (acornSpecial == 2) {
                                bomb(ei, speed, contact.getWorldManifold().getPoints()[0], userData);
                            } else if (acornSpecial == 7) {
                                buildLightning(ei, shockDamage);
                            }
                        }
                        break;
                    }
                }
            } else {
                // the dragon, the ram and the tower all use the "boss" fixture
                Fixture dragonFixture = null;
                if ("boss".equals(fa.getUserData())) {
                    dragonFixture = fa;
                    objectFixture = fb;
                } else if ("boss".equals(fb.getUserData())) {
                    dragonFixture = fb;
                    objectFixture = fa;
                }
                // All three bosses share the "boss" fixture tag, so the first living one in the
                // order dragon, ram, tower gets the hit.
                if (dragonFixture != null && dragon != null && dragon.getEnemyHP() > 0) {
                    Body dragonBody = objectFixture.getBody();
                    float dragonSpeed = 0;
                    if (dragonBody != null) {
                        dragonSpeed = dragonBody.getLinearVelocity().len();
                    }
                    String dragonUserData = (String) objectFixture.getUserData();
                    boolean isAcornDragon = false;
                    if (dragonUserData != null) {
                        isAcornDragon = dragonUserData.startsWith("acorn");
                    }
                    int dealDamage = 0, specialDragonAcorn = 0;

                    if (isAcornDragon) {
                        int weaponDamageToDragon = heroData.getHitHp(dragonSpeed);
                        if (hud.getWeapon() == 1) {
                            weaponDamageToDragon = (int) (weaponDamageToDragon * 1.5);
                        } else if (hud.getWeapon() == 2) {
                            weaponDamageToDragon = (int) (weaponDamageToDragon * 1.8);
                        } else if (hud.getWeapon() == 6) {
                            weaponDamageToDragon = hud.getSwordDamage();
                        }

                        dealDamage = dragon.hitEnemyHP(weaponDamageToDragon);

                        if (dragon.getEnemyHP() != 0) {
                            checkComboEnemiesCount(dragonUserData);
                            SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_HUNT);
                        } else {
                            setTimeLastEnemyDeath();
                            HeroAcorn heroAcorn = getHeroAcornById(dragonUserData);
                            if (heroAcorn != null) {
                                heroAcorn.setContacted(true);
                                heroAcorn.setEnemyKilled(true);
                            }
                            HeroSkills.getInstance().onEnemyKill();
                            SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_DEATH);
                        }

                        LevelHelper.getInstance().increaseExperienceByHp(dealDamage);

                        Vector2 pointBoss = contact.getWorldManifold().getPoints()[0];
                        TextAnimation textAnimationBoss = new TextAnimation();
                        textAnimationBoss.setText("-" + dealDamage);
                        textAnimationBoss.setStartedTime(System.currentTimeMillis());
                        textAnimationBoss.setX(pointBoss.x * UNITS_PER_METER);
                        textAnimationBoss.setY(pointBoss.y * UNITS_PER_METER);
                        textAnimationBoss.setBitmapFont(hpFont);
                        textAnimations.add(textAnimationBoss);

                        addBloodParticle(pointBoss);
                        HeroSkills.getInstance().onEnemyHit();
                    }

                    // The body that touched the boss is always removed, and its projectile type is
                    // kept for the follow-up.
                    if (dragonBody != null) {
                        toRemove.add(dragonBody);
                        Acorn acornObj = acorns.remove(dragonBody);
                        if (acornObj != null) {
                            specialDragonAcorn = acornObj.getType();
                            acornPool.free(acornObj);
                        }
                        isHit = true;
                    }

                    // On death the body goes to animateDragonDeath on the next update.
                    if (dragon.getEnemyHP() == 0) {
                        toAnimateDragon = dragon.getBody();
                    }

                    if (isAcornDragon) {
                        if (specialDragonAcorn == 2) {
                            bomb(dragon, dragonSpeed, contact.getWorldManifold().getPoints()[0], dragonUserData);
                        } else if (specialDragonAcorn == 7) {
                            buildLightning(dragon.getBody(), shockDamage);
                        }
                    }
                } else if (dragonFixture != null && ram != null && ram.getEnemyHP() > 0) {
                    Body ramBody = objectFixture.getBody();
                    float ramSpeed = 0;
                    if (ramBody != null) {
                        ramSpeed = ramBody.getLinearVelocity().len();
                    }
                    String ramUserData = (String) objectFixture.getUserData();
                    boolean isAcornRam = false;
                    if (ramUserData != null) {
                        isAcornRam = ramUserData.startsWith("acorn");
                    }
                    int dealDamage = 0, specialRamAcorn = 0;

                    if (isAcornRam) {
                        int weaponDamageToRam = heroData.getHitHp(ramSpeed);
                        if (hud.getWeapon() == 1) {
                            weaponDamageToRam = (int) (weaponDamageToRam * 1.5);
                        } else if (hud.getWeapon() == 2) {
                            weaponDamageToRam = (int) (weaponDamageToRam * 1.8);
                        } else if (hud.getWeapon() == 6) {
                            weaponDamageToRam = hud.getSwordDamage();
                        }

                        dealDamage = ram.hitEnemyHP(weaponDamageToRam);

                        if (ram.getEnemyHP() != 0) {
                            SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_HIT);
                            checkComboEnemiesCount(ramUserData);
                        } else {
                            setTimeLastEnemyDeath();
                            HeroAcorn heroAcorn = getHeroAcornById(ramUserData);
                            if (heroAcorn != null) {
                                heroAcorn.setContacted(true);
                                heroAcorn.setEnemyKilled(true);
                            }
                            HeroSkills.getInstance().onEnemyKill();
                            playCatapultCrashSound();
                        }

                        LevelHelper.getInstance().increaseExperienceByHp(dealDamage);

                        Vector2 pointRam = contact.getWorldManifold().getPoints()[0];
                        TextAnimation textAnimationRam = new TextAnimation();
                        textAnimationRam.setText("-" + dealDamage);
                        textAnimationRam.setStartedTime(System.currentTimeMillis());
                        textAnimationRam.setX(pointRam.x * UNITS_PER_METER);
                        textAnimationRam.setY(pointRam.y * UNITS_PER_METER);
                        textAnimationRam.setBitmapFont(hpFont);
                        textAnimations.add(textAnimationRam);

                        addWoodParticle(pointRam);
                        HeroSkills.getInstance().onEnemyHit();
                    }

                    if (ramBody != null) {
                        toRemove.add(ramBody);
                        Acorn acornObj = acorns.remove(ramBody);
                        if (acornObj != null) {
                            specialRamAcorn = acornObj.getType();
                            acornPool.free(acornObj);
                        }
                        isHit = true;
                    }

                    // The ram's body goes to animateRamDeath on the next update.
                    if (ram.getEnemyHP() == 0) {
                        addSmokeBigParticle(new Vector2(ram.getBody().getPosition().x * UNITS_PER_METER, ram.getBody().getPosition().y * UNITS_PER_METER));
                        toAnimateRam = ram.getBody();
                    }

                    if (isAcornRam) {
                        if (specialRamAcorn == 2) {
                            bomb(ram, ramSpeed, contact.getWorldManifold().getPoints()[0], ramUserData);
                        } else if (specialRamAcorn == 7) {
                            buildLightning(ram.getBody(), shockDamage);
                        }
                    }
                } else if (dragonFixture != null && tower != null && tower.getEnemyHP() > 0) {
                    Body towerBody = objectFixture.getBody();
                    float towerSpeed = 0;
                    if (towerBody != null) {
                        towerSpeed = towerBody.getLinearVelocity().len();
                    }
                    String towerUserData = (String) objectFixture.getUserData();
                    boolean isAcornTower = false;
                    if (towerUserData != null) {
                        isAcornTower = towerUserData.startsWith("acorn");
                    }
                    int dealDamage = 0, specialTowerAcorn = 0;

                    if (isAcornTower) {
                        int weaponDamageToTower = heroData.getHitHp(towerSpeed);
                        if (hud.getWeapon() == 1) {
                            weaponDamageToTower = (int) (weaponDamageToTower * 1.5);
                        } else if (hud.getWeapon() == 2) {
                            weaponDamageToTower = (int) (weaponDamageToTower * 1.8);
                        } else if (hud.getWeapon() == 6) {
                            weaponDamageToTower = hud.getSwordDamage();
                        }

                        dealDamage = tower.hitEnemyHP(weaponDamageToTower);

                        if (tower.getEnemyHP() != 0) {
                            getHeroAcornById(towerUserData);
                            SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_HIT);
                            checkComboEnemiesCount(towerUserData);
                        } else {
                            setTimeLastEnemyDeath();
                            HeroAcorn heroAcorn = getHeroAcornById(towerUserData);
                            if (heroAcorn != null) {
                                heroAcorn.setContacted(true);
                                heroAcorn.setEnemyKilled(true);
                            }
                            HeroSkills.getInstance().onEnemyKill();
                            playCatapultCrashSound();
                        }

                        LevelHelper.getInstance().increaseExperienceByHp(dealDamage);

                        Vector2 pointTower = contact.getWorldManifold().getPoints()[0];
                        TextAnimation textAnimationTower = new TextAnimation();
                        textAnimationTower.setText("-" + dealDamage);
                        textAnimationTower.setStartedTime(System.currentTimeMillis());
                        textAnimationTower.setX(pointTower.x * UNITS_PER_METER);
                        textAnimationTower.setY(pointTower.y * UNITS_PER_METER);
                        textAnimationTower.setBitmapFont(hpFont);
                        textAnimations.add(textAnimationTower);

                        addWoodParticle(pointTower);
                        HeroSkills.getInstance().onEnemyHit();
                    }

                    if (towerBody != null) {
                        toRemove.add(towerBody);
                        Acorn acornObj = acorns.remove(towerBody);
                        if (acornObj != null) {
                            specialTowerAcorn = acornObj.getType();
                            acornPool.free(acornObj);
                        }
                        isHit = true;
                    }

                    if (tower.getEnemyHP() == 0) {
                        addSmokeBigParticle(new Vector2(tower.getBody().getPosition().x * UNITS_PER_METER, tower.getBody().getPosition().y * UNITS_PER_METER));
                        toAnimateRam = tower.getBody();
                    }

                    if (isAcornTower) {
                        if (specialTowerAcorn == 2) {
                            bomb(tower, towerSpeed, contact.getWorldManifold().getPoints()[0], towerUserData);
                        } else if (specialTowerAcorn == 7) {
                            buildLightning(tower.getBody(), shockDamage);
                        }
                    }
                }
            }


            // Damage to the hero: the hero fixture is tagged "hero" and its catapult
            // "hero_catapult".
            Fixture heroFixture = null;
            Fixture heroCatapultFixture = null;
            objectFixture = null;
            if ("hero".equals(fa.getUserData())) {
                heroFixture = fa;
                objectFixture = fb;
            } else if ("hero".equals(fb.getUserData())) {
                heroFixture = fb;
                objectFixture = fa;
            } else if ("hero_catapult".equals(fa.getUserData())) {
                heroCatapultFixture = fa;
                objectFixture = fb;
            } else if ("hero_catapult".equals(fb.getUserData())) {
                heroCatapultFixture = fb;
                objectFixture = fa;
            }

            // Only enemy projectiles (tagged with their EnemyWithIsland) and dragon or tower
            // projectiles ("dragon_acorn") hurt the hero, and nothing does after a win.
            if (!isWin &&
                    (heroFixture != null || heroCatapultFixture != null) &&
                    objectFixture.getUserData() != null &&
                    (
                            objectFixture.getUserData() instanceof EnemyWithIsland ||
                                    "dragon_acorn".equals(objectFixture.getUserData())

                    )
                    ) {
                int damage = 0;
                Body acorn = objectFixture.getBody();
                if (acorn != null) {
                    toRemove.add(acorn);

                    Acorn acornObj = acorns.remove(acorn);
                    if (acornObj != null) {
                        acornPool.free(acornObj);
                    }
                    isHit = true;
                }

                // Enemy projectiles deal their enemy's damage; "dragon_acorn" shots in campaign
                // levels deal the level dragon's damage, or else the tower's.
                if (objectFixture.getUserData() instanceof EnemyWithIsland) {
                    EnemyWithIsland ewi = (EnemyWithIsland) objectFixture.getUserData();
                    damage = ewi.getJsonEnemy().getDamage();
                } else if (!nuttyGame.isSurvive()) {
                    if (nuttyGame.getLevel().getDragon() != null) {
                        damage = nuttyGame.getLevel().getDragon().getDamage();
                    } else if (nuttyGame.getLevel().getTower() != null) {
                        damage = nuttyGame.getLevel().getTower().getDamage();
                    }
                }

                // Hits on the hero itself need a positive damage and show blood; hits on the
                // catapult do not.
                if (heroFixture != null) {
                    if (heroData.getHealth() > 0 && damage > 0) {
                        playHeroHitSound();
                        int dealDamage = heroData.damage(damage);
                        if (heroData.getHealth() == 0) {
                            SoundUtils.playSound(activity, SoundUtils.SOUND.CHARACTER_DIE);
                        }

                        Vector2 point = contact.getWorldManifold().getPoints()[0];
                        TextAnimation textAnimation = new TextAnimation();
                        textAnimation.setText("-" + dealDamage);
                        textAnimation.setStartedTime(System.currentTimeMillis());
                        textAnimation.setX(point.x * UNITS_PER_METER);
                        textAnimation.setY(point.y * UNITS_PER_METER);
                        textAnimation.setBitmapFont(hpFont);
                        textAnimations.add(textAnimation);
                    }
                    addBloodParticle(heroFixture.getBody().getPosition());
                } else {
                    Vector2 point = contact.getWorldManifold().getPoints()[0];
                    if (heroData.getHealth() > 0) {
                        int dealDamage = heroData.damage(damage);

                        TextAnimation textAnimation = new TextAnimation();
                        textAnimation.setText("-" + dealDamage);
                        textAnimation.setStartedTime(System.currentTimeMillis());
                        textAnimation.setX(point.x * UNITS_PER_METER);
                        textAnimation.setY(point.y * UNITS_PER_METER);
                        textAnimation.setBitmapFont(hpFont);
                        textAnimations.add(textAnimation);
                    }
                    SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_HIT);
                    // With the shield up, a catapult hit shows smoke instead of wood.
                    if (hud.isShieldEnabled()) {
                        addSmokeParticle(point);
                    } else {
                        addWoodParticle(point);
                    }
                }

                // The first fatal hit starts the death animation and scatters the catapult parts
                // at full strength.
                if (heroData.getHealth() == 0 && deathTime == 0) {
                    playCatapultCrashSound();
                    deathTime = System.currentTimeMillis();
                    for (Body catapultPart : heroData.getEnemyCatapult()) {
                        toAnimateCatapultParts.put(catapultPart, 12f);
                    }

                    PlayServicesProvider.getInstance().onPlayerDeath();
                }
            }


            // Projectiles that hit nothing handled above, such as the ground, are destroyed here;
            // obstacles are skipped so projectiles bounce off them.
            if (!isHit && !isWin) {
                if ("obstacle".equals(fa.getUserData()) || "obstacle".equals(fb.getUserData())) {
                    return;
                }
                Boolean aHit = false;
                String UDA = null;
                // Enemy projectile user data is not a String, so it is only cast after this check.
                if (!(fa.getUserData() instanceof EnemyWithIsland)) {
                    UDA = (String) fa.getUserData();
                    if (UDA != null) {
                        aHit = UDA.startsWith("acorn");
                    }
                }
                Boolean bHit = false;
                String UDB = null;
                if (!(fb.getUserData() instanceof EnemyWithIsland)) {
                    UDB = (String) fb.getUserData();
                    if (UDB != null) {
                        bHit = UDB.startsWith("acorn");
                    }
                }

                int aSpecial = 0;
                // Every projectile of fixture A is destroyed with a stone effect; a bomb explodes
                // with no enemy excluded, and a meteor shakes the camera.
                if (aHit || "dragon_acorn".equals(fa.getUserData()) || (fa.getUserData() instanceof EnemyWithIsland)) {
                    playBulletHitSound();
                    addStoneParticle(contact.getWorldManifold().getPoints()[0]);
                    Body a = fa.getBody();
                    if (a != null) {
                        toRemove.add(a);

                        Acorn acornObj = acorns.remove(a);
                        if (acornObj != null) {
                            if (acornObj.getType() == 2) {
                                bomb(null, a.getLinearVelocity().len(), contact.getWorldManifold().getPoints()[0], UDA);
                            } else if (acornObj.getType() == 5) {
                                startMeteorShake();
                            }

                            acornPool.free(acornObj);
                        }
                    }

                    // A hero projectile landing here also settles its set's combo.
                    if (aHit) {
                        checkComboEnemiesCount(UDA);
                        aSpecial = 1;
                    }
                }
                int bSpecial = 0;

                // Same handling for fixture B.
                if (bHit || "dragon_acorn".equals(fb.getUserData()) || (fb.getUserData() instanceof EnemyWithIsland)) {
                    playBulletHitSound();
                    addStoneParticle(contact.getWorldManifold().getPoints()[0]);
                    Body b = fb.getBody();
                    if (b != null) {
                        toRemove.add(b);

                        Acorn acornObj = acorns.remove(b);
                        if (acornObj != null) {
                            if (acornObj.getType() == 2) {
                                bomb(null, b.getLinearVelocity().len(), contact.getWorldManifold().getPoints()[0], UDB);
                            } else if (acornObj.getType() == 5) {
                                startMeteorShake();
                            }
                            acornPool.free(acornObj);
                        }
                    }

                    if (bHit) {
                        checkComboEnemiesCount(UDB);
                        bSpecial = 2;
                    }
                }

                // two projectiles colliding with each other award coins
                if ((aHit || "dragon_acorn".equals(fa.getUserData()) || (fa.getUserData() instanceof EnemyWithIsland)) && (bHit || "dragon_acorn".equals(fb.getUserData()) || (fb.getUserData() instanceof EnemyWithIsland))) {
                    // Two projectiles meeting in the air pay 20 coins; the combo check uses B's id
                    // when B is a hero projectile, otherwise A's.
                    SoundUtils.playSound(activity, SoundUtils.SOUND.BUY_ITEM);
                    Vector2 point = contact.getWorldManifold().getPoints()[0];
                    TextAnimation textAnimation = new TextAnimation();
                    textAnimation.setText("+20");
                    textAnimation.setStartedTime(System.currentTimeMillis());
                    textAnimation.setX(point.x * UNITS_PER_METER);
                    textAnimation.setY(point.y * UNITS_PER_METER);
                    textAnimation.setBitmapFont(coinFont);
                    textAnimations.add(textAnimation);

                    hud.hitCoins(20);
                    String specialUD = null;
                    if (bSpecial == 2) {
                        specialUD = UDB;
                    } else if (aSpecial == 1) {
                        specialUD = UDA;
                    }

                    checkComboEnemiesCount(specialUD);
                }
            }

            // String.valueOf turns null user data into "null", so any contact involving a hero
            // projectile checks whether a limited level has run out of shots.
            if (String.valueOf(fa.getUserData()).startsWith("acorn") || String.valueOf(fb.getUserData()).startsWith("acorn")) {
                checkOutOfWeapon();
            }
        }

        @Override
        public void endContact(Contact contact) {

        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {}

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {}
    }

}
