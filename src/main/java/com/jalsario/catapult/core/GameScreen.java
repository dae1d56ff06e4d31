package com.jalsario.catapult.core;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.facebook.appevents.AppEventsLogger;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.model.Obstacle;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.dialogs.BaseDialog;
import com.jalsario.catapult.dialogs.PauseDialog;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.ItemSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The libGDX screen for one level. It owns the Box2D world, cameras, renderers and per-body game
 * state, and bridges pause requests to an Android dialog.
 */
public class GameScreen extends ScreenAdapter {

    /**
     * Stone launch speed is kept within 7..12.
     */
    public final static int MAX_STONE_VELOCITY = 12;
    public final static int MIN_STONE_VELOCITY = 7;

    private static final float ANGULAR_VELOCITY_COEF = 0.1f;

    private static final float UNIT_WIDTH = 20;
    public static final float UNITS_PER_METER = 64f;
    /**
     * Keeps a 16:9 aspect: 20 / 16 * 9 = 11.25.
     */
    private static final float UNIT_HEIGHT = UNIT_WIDTH / 16f * 9f;
    public static final int WORLD_WIDTH = 1280;
    public static final int WORLD_HEIGHT = 720;

    private static final int SWORD_PADDING_Y = 60;
    private static final int SWORD_POSITION_X = 150;

    private static final double BOMB_DAMAGE = 1.8;
    private static final double CANNON_DAMAGE = 1.5;
    private static final int MAX_COINS_COUNT = 5;
    private static final int STONE_CONTACT_COIN = 20;
    private static final int COINS_LIFE_TIME = 5000;
    private static final int COINS_DISTANCE = 100;

    private static final int ISLAND_REMOVE_DELAY = 500;
    private static final int ISLAND_REMOVE = 1000;

    private static final int ENEMY_DEATH_DELAY = 500;
    private static final int ENEMY_DEATH_DURATION = 667;
    private static final int HERO_DEATH_DELAY = 500;

    private static final int PART_REMOVE_PERIOD = 3000;
    private static final int PART_REMOVE_MIN = 3000;

    private static final int ADDING_ENEMY_DELAY = 2000;

    private static final float BOMB_RADIUS = 200;

    private static final int TRAJECTORY_SIZE = 10;

    private static final float MIN_ANGLE = 0.2f;

    private static final float MAX_STRENGTH = 16f;

    private static final float MAX_DISTANCE = 100;
    private static final float MIN_DISTANCE = 100;

    private static final float MIN_POWER_TOWER1 = 0.999f;
    private static final float MAX_POWER_TOWER1 = 70;

    private static final float MIN_POWER_TOWER2 = 0.6f;
    private static final float MAX_POWER_TOWER2 = 70;

    private static final float MIN_POWER_TOWER3 = 0.7f;
    private static final float MAX_POWER_TOWER3 = 50;

    private static final int RELOAD_DURATION = 750;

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

    private World world;
    private Box2DDebugRenderer debugRenderer;
    private OrthographicCamera camera;
    private OrthographicCamera box2dCam;
    private Viewport viewport;
    private SpriteBatch batch;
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
    private List<Sprite> staticTrajectory;

    private AcornPool acornPool;
    private CoinPool coinPool;
    private HeroGraphicInstance heroData;

    private int xOffset;
    private int yOffset;
    private float rotation;
    private double distance;

    private Texture lightning;
    private int lightningDistance;
    private float lightningX;
    private float lightningY;
    private int shockDamage;

    private boolean meteorShake;
    private boolean stopMeteorShake;
    private float earthquakeDuration;
    private float earthquakeDurationMax;

    private Body toAnimateDragon;
    private Body toAnimateRam;
    private Pair<Body, Long> toRemoveDragonAfterAnimation;
    private Pair<Body, Long> toRemoveRamAfterAnimation;

    private Texture progress;
    private Texture progressFilled;

    private long reloadTime = 0;

    private ShapeRenderer shapeRenderer;
    private final Vector2 clickedPosition = new Vector2();
    private final Vector2 firingPosition = new Vector2();

    /**
     * Linked maps keep insertion order, so iterating bodies, acorns and coins follows the order
     * they were added.
     */
    private Map<Body, Sprite> sprites = new LinkedHashMap<>();
    private Map<Body, Integer> enemyFrames = new LinkedHashMap<>();
    /**
     * A set, so a body queued for removal more than once is removed only once.
     */
    private Set<Body> toRemove = new HashSet<>();
    private Map<Body, Float> toAnimateCatapultParts = new HashMap<>();
    private Map<Body, Long> toAnimateIslands = new HashMap<>();
    private Map<Body, Boolean> toAnimateEnemy = new HashMap<>();
    private Map<Body, Long> toRemoveAfterAnimation = new HashMap<>();
    private List<EnemyWithIsland> enemies = new ArrayList<>();
    private Map<EnemyWithIsland, Long> removingEnemies = new HashMap<>();
    private Map<EnemyWithIsland, Boolean> coinEnemies = new HashMap<>();
    private Map<Body, Acorn> acorns = new LinkedHashMap<>();
    private Map<Body, Vector2> pausedAcorns = new LinkedHashMap<>();
    private Map<Body, Coin> coins = new LinkedHashMap<>();
    private List<Rectangle> acornRectangles = new ArrayList<>();

    private static final List<Integer> DOUBLE_CATAPULTS = Arrays.asList(107, 108, 109, 110, 111);

    private double angle = 30;

    private int currentHero = 0;

    private boolean clickStarted = false;

    private List<Vector2> trajectoryPoints = new ArrayList<>();

    private long lastEnemyRemoved = 0;
    private long deathTime = 0;

    private Random random = new Random();

    private Map<String, List<ParticleEffect>> effects = new HashMap<>();
    private Set<TextAnimation> textAnimations = new HashSet<>();

    private Random randomGenerator = new Random();

    private Tower tower;
    private Hud hud;

    private List<HeroAcorn> heroAcorns = new ArrayList<>();

    private Dragon dragon;
    private Ram ram;

    private long lastEnemyDeathTime = 0;

    private BaseDialog currentDialog;
    private boolean isGamePaused;

    private ItemSelectListener pauseSelectListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(Object selected) {


            // Dialogs must be built and shown on the Android UI thread, so the pause request is
            // posted there. The isGamePaused check runs on that thread, so repeated taps queued
            // together open only one dialog.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isGamePaused) {
                        SoundUtils.playSound(activity, SoundUtils.SOUND.BUTTON_CLICK);
                        isGamePaused = true;
                        PauseDialog dialog = new PauseDialog(activity);

                        // Dismissing the dialog in any way clears the pause flag and the dialog
                        // handle, so the next pause request can open a fresh dialog.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isGamePaused = false;
                                currentDialog = null;
                            }
                        });

                        dialog.show();
                        // Holds the open dialog until its dismiss listener sets this back to null.
                        currentDialog = dialog;
                    }
                }
            });

        }
    };
    private Image imageComboText;
    private Image imageComboCount;
    private boolean isComboNormalSize;
    private Label.LabelStyle labelStyleComboText;
    private Label.LabelStyle labelStyleComboNumbers;
    private Texture textureComboText;
    private Texture textureComboCount;

    private AppEventsLogger logger;
    private boolean isActivityDestroying = false;

    private int enemyKilledCount = 0;
    private long comboStartedTime;
    private int lastShownCombo = 0;

    private boolean isGameOver;

    private final NuttyGame nuttyGame;
    private AndroidLauncher activity;

    private UserCatapult equippedCatapult;
    private int airShipWinAmount;
    private int airShipWinType;
    private int airShipShowAfterMonsterTime;
    private AirShip airShip;
    private boolean dragonGenerated;
    private BaseItem winItem;
    private boolean winDialogShowed;
    private boolean isWin;
    private final Handler handler;

    public GameScreen(NuttyGame nuttyGame, AndroidLauncher activity) {
        this.nuttyGame = nuttyGame;
        this.activity = activity;
        // Bound to the main looper, so posted work runs on the UI thread whichever thread builds
        // the screen.
        this.handler = new Handler(Looper.getMainLooper());
        // Read once here, so a catapult equipped later is not seen by this screen instance.
        equippedCatapult = DataManager.getInstance().getEquippedCatapult();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The viewport is assigned elsewhere and must exist before the first resize call.
        viewport.update(width, height);
    }

    /**
     * Adds one static Box2D box for an obstacle, sized from the matching obstacle sprite.
     */
    private void createObstacle(Obstacle obstacle) {
        final BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        final FixtureDef fixtureDef = new FixtureDef();
        final PolygonShape shape = new PolygonShape();

        // 0 - horizontal obstacle, 1 - vertical obstacle
        switch (obstacle.getType()) {
            case 0:
                // setAsBox takes half extents, so the sprite's full size is converted to metres
                // and halved.
                shape.setAsBox(convertUnitsToMetres(obstacleHorizontalSprite.getWidth()) / 2, convertUnitsToMetres(obstacleHorizontalSprite.getHeight()) / 2);
                break;

            case 1:
                shape.setAsBox(convertUnitsToMetres(obstacleVerticalSprite.getWidth()) / 2, convertUnitsToMetres(obstacleVerticalSprite.getHeight()) / 2);
                break;
        }

        fixtureDef.shape = shape;
        // Bouncy surface: a stone hitting it rebounds with about 70% of its normal speed.
        fixtureDef.restitution = 0.7f;
        // Category 16 is bit 4. A mask of -1 sets every bit, so from this side the obstacle
        // accepts all categories. A contact still needs the other fixture's mask to include bit 4.
        fixtureDef.filter.categoryBits = 16;
        fixtureDef.filter.maskBits = -1;
        Body obstacleBody = world.createBody(bodyDef);
        // The string tag lets code that reads fixture user data recognise this fixture as an
        // obstacle.
        obstacleBody.createFixture(fixtureDef).setUserData("obstacle");
        // The box is centred on the body origin, so (x, y) is the obstacle's centre. The values
        // are passed without conversion, so Obstacle coordinates must already be in Box2D metres.
        obstacleBody.setTransform(obstacle.getX(), obstacle.getY(), 0);

        // createFixture copies the shape into the fixture, so the native shape can be freed here.
        // Skipping this leaks native memory on every obstacle.
        shape.dispose();
    }

}
