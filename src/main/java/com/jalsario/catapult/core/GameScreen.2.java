package com.jalsario.catapult.core;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.facebook.appevents.AppEventsLogger;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.model.Obstacle;
import com.jalsario.catapult.core.skills.AfterKillDamageIncreaseSkill;
import com.jalsario.catapult.core.skills.ChanceOrbBaseSkill;
import com.jalsario.catapult.core.skills.EarthQuakeSkill;
import com.jalsario.catapult.core.skills.ElectrocutNeighborChanceSkill;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.core.skills.RepairSkill;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.dialogs.AirShipDialog;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PotionManager;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameScreen extends ScreenAdapter {

    /**
     * Catapult ids that fire a second volley at offset 25 on every shot, in addition to the main
     * acorn (and its triple-stone extras).
     */
    private static final List<Integer> DOUBLE_CATAPULTS = Arrays.asList(107, 108, 109, 110, 111);

    private final NuttyGame nuttyGame;
    private AndroidLauncher activity;
    private AppEventsLogger logger;
    private World world;
    private OrthographicCamera box2dCam;
    private OrthographicCamera camera;
    private Viewport viewport;
    private SpriteBatch batch;
    private Box2DDebugRenderer debugRenderer;
    private Hud hud;
    private Arc arcBatch;
    private ShapeRenderer shapeRenderer;

    private HeroGraphicInstance heroData;
    private Tower tower;
    private Dragon dragon;
    private Ram ram;

    private long reloadTime = 0;

    private final Vector2 clickedPosition = new Vector2();
    private final Vector2 firingPosition = new Vector2();
    private double angle = 30f;

    /**
     * Insertion order is kept, so iteration visits floor bodies first, then catapult parts.
     */
    private Map<Body, Sprite> sprites = new LinkedHashMap<>();
    private Map<Body, Float> toAnimateCatapultParts = new HashMap<>();


    private List<EnemyWithIsland> enemies = new ArrayList<>();
    private Map<Body, Acorn> acorns = new LinkedHashMap<>();
    /**
     * Velocities of frozen enemy projectiles, captured on pause and restored on resume.
     */
    private Map<Body, Vector2> pausedAcorns = new LinkedHashMap<>();
    private Map<Body, Coin> coins = new LinkedHashMap<>();

    private boolean clickStarted = false;
    private long deathTime = 0;
    private BitmapFont coinFont;
    private BitmapFont hpFont;
    private BitmapFont crystalFont;
    private BitmapFont weaponFont;
    private int shockDamage;
    private Texture lightning;
    private float earthquakeDuration;
    private float earthquakeDurationMax;

    private List<Sprite> staticTrajectory;
    private Sprite staticAcorn;
    private Sprite obstacleHorizontalSprite;
    private Sprite obstacleVerticalSprite;
    private int lightningDistance;
    private boolean dragonGenerated;
    private AcornPool acornPool;
    private CoinPool coinPool;
    private int currentHero = 0;

    private boolean isGamePaused;
    private Map<String, List<ParticleEffect>> effects = new HashMap<>();
    private Set<TextAnimation> textAnimations = new HashSet<>();

    private Label.LabelStyle labelStyleComboNumbers;
    private Label.LabelStyle labelStyleComboText;
    private int airShipWinType;
    private int airShipWinAmount;


    private int airShipShowAfterMonsterTime;
    private BaseItem winItem;
    private AirShip airShip;

    private UserCatapult equippedCatapult;

    private List<HeroAcorn> heroAcorns = new ArrayList<>();

    private Texture progress;
    private Texture progressFilled;

    private TiledMap tiledMap;
    private OrthogonalTiledMapRenderer orthogonalTiledMapRenderer;

    @Override
    public void show() {
        super.show();
        MainThreadBus.getInstance().register(this);
        PreferenceUtils.getInstance().setFirstGame(false);
        logger = AppEventsLogger.newLogger(activity);
        Analytics.logEvent("Game", "Started_new_map_and_shop");
        // In survive mode the level may be null, so only the non-survive branch reads
        // getLevel().getLevel().
        if (nuttyGame.isSurvive()) {
            Analytics.logEvent("Game", "Start survive mode");
        } else {
            // The game counter only advances for levels above 7 while the rate prompt is still
            // pending.
            if (PreferenceUtils.getInstance().isRateUsNeedToShow() && nuttyGame.getLevel().getLevel() > 7) {
                int gameAmount = PreferenceUtils.getInstance().getGameAmount();
                PreferenceUtils.getInstance().setGameAmount(gameAmount + 1);
            }
            Analytics.logEvent("Game", "Start_new_map_and_shop level " + nuttyGame.getLevel().getLevel());
        }

        SoundUtils.stopBackgroundSound();
        SoundUtils.playBackgroundSound(activity, "music/battle1.mp3");
        AppBackgroundHelper.getInstance().setGame(true);

        WaveHelper.startGame(nuttyGame);

        world = new World(new Vector2(0, -9.81f), true);
        debugRenderer = new Box2DDebugRenderer();

        // The physics camera covers 20 by 11.25 world units, which is the 1280 by 720 viewport at
        // 64 pixels per unit (1280 / 64 = 20, 720 / 64 = 11.25). The same factor of 64 converts
        // between body positions and screen pixels elsewhere.
        box2dCam = new OrthographicCamera(20, 11.25f);

        camera = new OrthographicCamera();

        viewport = new FitViewport(1280, 720, camera);
        viewport.apply(true);

        shapeRenderer = new ShapeRenderer();

        batch = new SpriteBatch();

        // arcBatch stays null in limited levels.
        if (nuttyGame.getLevel() == null || !nuttyGame.getLevel().isLimited()) {
            arcBatch = new Arc();
        }


        // Map types other than 2 to 5 fall back to the default map.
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
        orthogonalTiledMapRenderer.setView(camera);

        hud = new Hud(batch, nuttyGame.isSurvive(), nuttyGame.getLevel(), pauseSelectListener, new Hud.ActiveSkillsListener() {
            @Override
            public void onPauseStart() {
                // Velocities left over from an earlier pause are cleared before new ones are
                // captured.
                pausedAcorns.clear();
                for (Iterator<Body> iterator = acorns.keySet().iterator(); iterator.hasNext(); ) {
                    Body acornBody = iterator.next();
                    Acorn acorn = acorns.get(acornBody);
                    if (acornBody.getUserData() != null) {
                        // Only enemy projectiles are frozen; the hero's own acorns keep flying
                        // during a pause. The velocity is stored before the switch to a static
                        // body, because Box2D zeroes the velocity of a body made static.
                        if (acornBody.getUserData().equals("dragon_acorn") || (acornBody.getUserData() instanceof EnemyWithIsland)) {
                            pausedAcorns.put(acornBody, acornBody.getLinearVelocity());
                            acornBody.setType(BodyDef.BodyType.StaticBody);
                            acornBody.setAwake(true);
                            acornBody.setActive(true);
                        }
                    }
                }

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
                for (Iterator<Body> iterator = acorns.keySet().iterator(); iterator.hasNext(); ) {
                    Body acornBody = iterator.next();
                    Acorn acorn = acorns.get(acornBody);
                    if (acornBody.getUserData() != null) {
                        if (acornBody.getUserData().equals("dragon_acorn") || (acornBody.getUserData() instanceof EnemyWithIsland)) {
                            // Bodies go back to dynamic before their stored velocity is restored.
                            // A body with no stored entry (added during the pause) resumes from
                            // rest.
                            acornBody.setType(BodyDef.BodyType.DynamicBody);
                            Vector2 vector2 = pausedAcorns.get(acornBody);
                            if (vector2 != null) {
                                acornBody.setLinearVelocity(vector2);
                            }
                            acornBody.setAwake(true);
                            acornBody.setActive(true);
                        }
                    }
                }
                // Stored velocities are dropped once restored, so the next pause starts empty.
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
                // The shield capacity follows the HUD value while the skill is active, and is set
                // back to 0 when it stops.
                heroData.setMaxShield(hud.getShieldHp());
            }

            @Override
            public void onShieldStop() {
                heroData.setMaxShield(0);
            }

            @Override
            public void onEarthquake(EarthQuakeSkill skill) {
                // Each earthquake restarts the shake from 0, up to a maximum of 0.2.
                earthquakeDuration = 0;
                earthquakeDurationMax = 0.2f;

                // Walks backwards so that remove(i) does not shift the next unvisited enemy into
                // an index that has already been passed.
                for (int i = enemies.size() - 1; i >= 0; i--) {
                    EnemyWithIsland island = enemies.get(i);
                    addEarthQuakeParticle(island.getRectangle().getX() + island.getRectangle().getWidth() / 2, island.getRectangle().getY());
                    boolean killed = hitEnemy(island, skill.getDamage());
                    if (killed) {
                        enemies.remove(i);
                    }
                }

                // The earthquake damages at most one big enemy, the first of ram, tower and dragon
                // that still has HP.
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
                // repair returns the HP actually restored, so no text or particle appears when
                // health is already full.
                int repaired = heroData.repair(skill.getHpToRestore());
                if (repaired > 0) {
                    TextAnimation textAnimation = new TextAnimation();
                    textAnimation.setText("+" + repaired);
                    textAnimation.setStartedTime(System.currentTimeMillis());
                    // Fixed position used for every change to the hero's HP, including ram damage.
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
                // Clearing the distance ends the chain-lightning drawing.
                lightningDistance = 0;
            }

            @Override
            public boolean isEnoughMana(float mana) {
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

        TiledObjectBodyBuilder.buildFloorBodies(tiledMap, world);

        InputMultiplexer m = new InputMultiplexer();
        // The HUD stage comes first, so its buttons receive touches before the game input below.
        m.addProcessor(hud.stage);
        m.addProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                if (hud.isLightning() || hud.isDoubleLightning()) {
                    Vector2 lightningCoords = new Vector2(screenX, screenY);
                    // Screen coordinates are converted into the 1280 by 720 viewport space used by
                    // enemy rectangles.
                    viewport.unproject(lightningCoords);

                    // Forward iteration with remove(i) is fine here because the branch always
                    // returns right after the first enemy hit.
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
                            if (hud.isDoubleLightning()) {
                                buildLightning(island, lightningCoords, hud.getChainLightningDamage());
                            }
                            return true;
                        }
                    }

                    // When no island enemy is hit, only the first big enemy still alive (ram, then
                    // tower, then dragon) is tested. A miss leaves lightning mode armed, and the
                    // touch is consumed either way.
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
                    // Sword touches at x 150 or less are consumed but keep sword mode armed.
                    if (coords.x > 150) {
                        createSwordAcorn(coords);
                        hud.setSword(false);
                    }
                    return true;
                } else {
                    // Once the hero is dead, touches neither collect items nor start a shot.
                    if (heroData.getHealth() == 0) {
                        return super.touchDown(screenX, screenY, pointer, button);

                    }
                    clickedPosition.set(screenX, screenY);
                    viewport.unproject(clickedPosition);
                    SoundUtils.playSound70PercentSilent(activity, SoundUtils.SOUND.CATAPULT_STRETCHING);

                    // The dialog must be built on the Android UI thread, not the libGDX render
                    // thread. The game stays paused until one of the three callbacks clears
                    // isGamePaused. The airship is removed at once so a second tap cannot open
                    // another dialog.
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
                        removeAirShip();
                        isGamePaused = true;
                        return super.touchDown(screenX, screenY, pointer, button);
                    }

                    // In a limited level with no cannons left, the touch is consumed before any
                    // pickup is checked.
                    if (nuttyGame.getLevel() != null && nuttyGame.getLevel().isLimited() && hud.getCannonCount() <= 0) {
                        return true;
                    }

                    float coins = 0;
                    float cristals = 0;
                    float bombs = 0;
                    float stones = 0;
                    float cannons = 0;
                    float healthPotions = 0;
                    float manaPotions = 0;
                    float airShipCoins = 0;

                    // Every coin within 100 units of the touch, in viewport coordinates, is
                    // collected, and its timer is reset to 0. Values are summed as floats per type
                    // and rounded once, so three coins of value 0.4 give 1.2, which becomes 1.
                    // Unknown types are ignored.
                    Iterator<Body> iterator = GameScreen.this.coins.keySet().iterator();
                    while (iterator.hasNext()) {
                        Body coinBody = iterator.next();
                        Coin coin = GameScreen.this.coins.get(coinBody);
                        double distance = distanceBetweenTwoPoints(clickedPosition.x, clickedPosition.y, coin.getX(), coin.getY());
                        if (distance < 100) {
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

                    int airShipCoinsCount = Math.round(airShipCoins);
                    hud.hitAirShipCoins(airShipCoinsCount);

                    int coinsCount = Math.round(coins);
                    hud.hitCoins(coinsCount);

                    int cristalsCount = Math.round(cristals);
                    hud.addCrystals(cristalsCount);

                    int bombsCount = 0;
                    int stonesCount = 0;
                    // Bombs and stones are only granted in levels that are not limited. Otherwise
                    // picked-up bombs and stones are dropped, and their counts stay 0 for the text
                    // below.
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

                    if (coinsCount > 0 || airShipCoinsCount > 0 || cristalsCount > 0 || bombsCount > 0 || stonesCount > 0 || cannonsCount > 0 || healthPotionsCount > 0 || manaPotionsCount > 0) {
                        TextAnimation textAnimation = new TextAnimation();
                        textAnimation.setStartedTime(System.currentTimeMillis());
                        textAnimation.setX(clickedPosition.x);
                        textAnimation.setY(clickedPosition.y);

                        // Only one floating text is shown per touch, chosen in the order crystals,
                        // then coins, then everything else summed.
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
                // In lightning or meteor mode, drags and releases never aim or fire.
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
                // A release fires only if this touch started the aim in touchDown.
                if (heroData.getAmmo() > 0 && clickStarted && heroData.getHealth() != 0) {
                    currentHero = 0;
                    SoundUtils.stopSound(SoundUtils.SOUND.CATAPULT_STRETCHING);
                    SoundUtils.playSound45PercentSilent(activity, SoundUtils.SOUND.METAL_PUNCH);
                    // Type 0 is a plain shot. Only plain shots roll for a skill orb. BOMB maps to
                    // type 2, SHOCK to type 7 (also storing its damage), and TRIPPLE_STONE to type
                    // 3. EXTRA_DMG keeps type 0 but raises the hero's damage.
                    int acornType = hud.useWeapon(activity);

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

                    long now = System.currentTimeMillis();
                    int count = 1;

                    List<Integer> acornIds = new ArrayList<>();

                    // Acorn ids: 1 is the main shot, 2 and 3 are the triple-stone extras, and 4 to
                    // 6 are the second catapult's shots at offset 25. A triple stone from a double
                    // catapult makes 6 acorns; a normal shot from one makes 2.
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

                    for (int j = 0; j < count; j++) {
                        Log.e("&create acorn", "setSize " + count + " acornId " + acornIds.get(j));

                        // Every acorn of one shot shares the timestamp and records the group size
                        // count.
                        heroAcorns.add(new HeroAcorn(count, now, false, acornIds.get(j), false));
                    }

                    // After each shot the arm resets to 30 degrees and the bucket to 0. The firing
                    // point is recomputed from catapult part 0: x in pixels is x * 64 (3 units
                    // gives 192), and y is the catapult height plus 331.
                    angle = 30f;
                    heroData.setLevelAngle((float) Math.toRadians(angle));
                    heroData.setBucketAngle((float) Math.toRadians(0f));

                    Vector2 catapultPos = heroData.getEnemyCatapult().get(0).getPosition();
                    firingPosition.set(catapultPos.x * 64f, heroData.getCatapultData().getHeight() + 351f - 20);

                    // Only plain shots consume ammo. reloadTime is set only when it is still 0, so
                    // it marks the first shot since it was last cleared.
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
        Gdx.input.setInputProcessor(m);

        world.setContactListener(new NuttyContactListener());

        Array<Body> bodies = new Array<>();
        // Only bodies that exist at this point get a generic sprite: the floor bodies built from
        // the map. The hero's catapult parts are created later by buildHero and get hero-specific
        // sprites in the loop below.
        world.getBodies(bodies);

        for (Body body : bodies) {
            Sprite sprite = SpriteGenerator.generateSpriteForBody(nuttyGame.getAssetManager(), body, nuttyGame.getLevel());
            if (sprite != null) {
                sprites.put(body, sprite);
            }
        }

        heroData = TiledObjectBodyBuilder.buildHero(nuttyGame, world);

        HeroSkills.getInstance().buildHero(heroData.getHero(), SkillTree.getSelectedHeroDef(), equippedCatapult);

        for (int i = 0; i < heroData.getEnemyCatapult().size(); i++) {
            Body catapultPart = heroData.getEnemyCatapult().get(i);
            Sprite sprite = SpriteGenerator.generateSpriteForCatapultHero(nuttyGame.getAssetManager(), heroData.getCatapultData().getId(), i + 1);
            // A part with no sprite still exists in the physics world; it is only left undrawn.
            if (sprite == null) {
                continue;
            }
            // Parts 0 and 1 rotate about their bottom-right corner instead of the sprite centre.
            if (i == 0 || i == 1) {
                sprite.setOrigin(sprite.getWidth(), 0);
            }

            sprites.put(catapultPart, sprite);
        }

        angle = 30f;
        heroData.setLevelAngle((float) Math.toRadians(angle));
        heroData.setBucketAngle((float) Math.toRadians(0f));
        // The bullet counter is shown only in levels that are not limited.
        if (nuttyGame.getLevel() == null || !nuttyGame.getLevel().isLimited()) {
            hud.setBullets(heroData.getAmmo());
        }

        Vector2 catapultPos = heroData.getEnemyCatapult().get(0).getPosition();
        firingPosition.set(catapultPos.x * 64f, heroData.getCatapultData().getHeight() + 351f - 20);

        lightning = nuttyGame.getAssetManager().get("hud/lightning.png", Texture.class);
        progress = nuttyGame.getAssetManager().get("hud/enemy_progressbar.png", Texture.class);
        progressFilled = nuttyGame.getAssetManager().get("hud/enemy_progressbar_filled.png", Texture.class);

        staticAcorn = new Sprite(nuttyGame.getAssetManager().get("stone2.png", Texture.class));
        obstacleHorizontalSprite = new Sprite(nuttyGame.getAssetManager().get("obstacleHorizontal.png", Texture.class));
        obstacleVerticalSprite = new Sprite(nuttyGame.getAssetManager().get("obstacleVertical.png", Texture.class));

        if (nuttyGame.getLevel() != null && nuttyGame.getLevel().hasObstacles()) {
            for (Obstacle obstacle : nuttyGame.getLevel().getObstacles()) {
                createObstacle(obstacle);
            }
        }

        staticTrajectory = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Sprite sprite = new Sprite(nuttyGame.getAssetManager().get("trajectory.png", Texture.class));
            staticTrajectory.add(sprite);
        }

        acornPool = new AcornPool(nuttyGame.getAssetManager());
        coinPool = new CoinPool(nuttyGame.getAssetManager());

        // One list per effect name is prepared up front, so later lookups by these names always
        // find a list.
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

        // One generator builds every font. The parameter object is changed between calls, so each
        // font inherits all earlier settings; for example, the first four fonts share size 40, a
        // white border of width 2, and the same character set. The generator is disposed only
        // after the last font.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("hud/COMICBD.TTF"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 40;
        parameter.borderColor = new Color(1f, 1f, 1f, 1f);
        parameter.color = new Color(0.976f, 0.157f, 0.169f, 1f);
        parameter.borderWidth = 2f;
        // Fonts hold glyphs only for these characters, so any text drawn with them must stay
        // within signs, digits and "COMBOx ".
        parameter.characters = "-+0123456789COMBOx ";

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

        generator.dispose();

        if (!nuttyGame.isSurvive()) {
            if (nuttyGame.getLevel().getLevel() == 1) {
                showScrollTutorial(true);
            }
        }

        // A level with a ram gets no tower, since the ram is checked first. Outside survive mode,
        // getLevel() must not be null here.
        if (!nuttyGame.isSurvive()) {
            if (nuttyGame.getLevel().getRam() != null) {
                dragonGenerated = true;
                SoundUtils.playRamSound(activity);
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
                            // deathTime == 0 makes the death sound and crash animation run once,
                            // even if the ram hits again at zero health.
                            if (heroData.getHealth() == 0 && deathTime == 0) {
                                SoundUtils.playSound(activity, SoundUtils.SOUND.CHARACTER_DIE);
                                playCatapultCrashSound();
                                deathTime = System.currentTimeMillis();

                                for (Body part : heroData.getEnemyCatapult()) {
                                    // Every catapult part is queued for the crash animation with
                                    // the same start value, 12.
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
                        // The tower reports pixel coordinates, which are divided by 64 to get
                        // world units.
                        addDragonSmokeParticle(x / 64f, y / 64f);
                        createTowerAcorn(x / 64f, y / 64f);
                    }
                });
            }
        }

        // The airship appearance is derived from the wave's total enemy count with bounds 0.25 and
        // 0.7.
        airShipShowAfterMonsterTime =
                getRandomValue(WaveHelper.getTotalEnemies(), 0.25f, 0.7f);
    }

}
