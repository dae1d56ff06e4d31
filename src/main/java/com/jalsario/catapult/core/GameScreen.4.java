package com.jalsario.catapult.core;
import android.content.DialogInterface;
import android.util.Pair;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.dialogs.BaseDialog;
import com.jalsario.catapult.dialogs.BonusDialog;
import com.jalsario.catapult.dialogs.CampaignWinDialog;
import com.jalsario.catapult.dialogs.OnCoinsUpdateListener;
import com.jalsario.catapult.dialogs.RateUsDialog;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GameScreen extends ScreenAdapter {

    private HeroGraphicInstance heroData;

    private final NuttyGame nuttyGame;

    private World world;

    private OrthographicCamera box2dCam;

    private long reloadTime = 0;

    private Map<Body, Sprite> sprites = new LinkedHashMap<>();
    private Set<Body> toRemove = new HashSet<>();

    private List<EnemyWithIsland> enemies = new ArrayList<>();
    private Map<EnemyWithIsland, Long> removingEnemies = new HashMap<>();
    private Map<EnemyWithIsland, Boolean> coinEnemies = new HashMap<>();

    private Map<Body, Acorn> acorns = new LinkedHashMap<>();
    private List<Rectangle> acornRectangles = new ArrayList<>();
    private AcornPool acornPool;

    private boolean isActivityDestroying;

    private Hud hud;
    private BaseDialog currentDialog;
    private long lastEnemyRemoved = 0;
    private Random random = new Random();

    private int airShipShowAfterMonsterTime;
    private boolean dragonGenerated;
    private boolean isWin;

    private Ram ram;
    private Tower tower;

    private Pair<Body, Long> toRemoveRamAfterAnimation;

    private Dragon dragon;
    private AirShip airShip;
    private int airShipWinType;
    private int airShipWinAmount;

    private boolean isGameOver;
    private boolean winDialogShowed;

    private int enemyKilledCount = 0;
    private int lastShownCombo = 0;

    private AndroidLauncher activity;
    private BaseItem winItem;

    private UserCatapult equippedCatapult;

    private void update(float delta) {
        HeroSkills.getInstance().onNewFrame(delta, heroData.getHero());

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

        // Stopped time freezes ram, tower, dragon and airship. The dragon's death animation still
        // runs below.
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
        if (dragon != null) {
            dragon.updateDeath(delta);
        }

        hud.updateHud(delta);
        hud.setMonster(WaveHelper.getTotalKilledMonsters());

        // Requiring a non-zero enemy total stops a level from counting as won before any enemies
        // have been counted.
        if (enemies.size() == 0 && !nuttyGame.isSurvive() && WaveHelper.getTotalEnemies() != 0 && WaveHelper.getTotalKilledMonsters() == WaveHelper.getTotalEnemies()
                && dragon == null && (ram == null || ram.getEnemyHP() == 0)
                && (tower == null || tower.getEnemyHP() == 0)) {
            isWin = true;
        }

        // if there are too few enemies, regenerate them 2 seconds after the last removal
        if (enemies.size() < WaveHelper.getEnemiesCount()) {
            if (System.currentTimeMillis() > lastEnemyRemoved + 2000) {
                if (nuttyGame.isSurvive()) {  // endless levels
                    TiledObjectBodyBuilder.buildBuildingBodies(nuttyGame, world, enemies, acornRectangles, WaveHelper.getEnemiesCount() - enemies.size());

                } else {  // campaign levels
                    // Tower catapults are built only once, while getTowerEnemies() is still null.
                    // Tower id 2 adds a second one and id 3 a third, each 123 units higher at x
                    // 1030.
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

                    if (!WaveHelper.isFinishedLevel(nuttyGame)) {
                        TiledObjectBodyBuilder.buildBuildingBodies(nuttyGame, world, enemies, acornRectangles, WaveHelper.getEnemiesCount() - enemies.size());

                        // The dragon is requested once the player is within 3 kills of the total.
                        // addDragon itself makes sure it appears at most once.
                        if (WaveHelper.getTotalKilledMonsters() + 3 >= WaveHelper.getTotalEnemies()) {
                            addDragon();
                        }

                        // airShipShowAfterMonsterTime is zeroed so the airship appears once. A
                        // value of 0 means no airship.
                        if (airShipShowAfterMonsterTime != 0 && WaveHelper.getTotalKilledMonsters() >= airShipShowAfterMonsterTime) {
                            airShipShowAfterMonsterTime = 0;
                            addAirShip();
                        }
                        if (enemies.isEmpty() && dragon == null && (ram == null || ram.getEnemyHP() == 0)
                                && (tower == null || tower.getEnemyHP() == 0)) {
                            // A combo is shown only for more than one kill, and not again for a
                            // count that was already shown.
                            if (enemyKilledCount > 1 && (enemyKilledCount != lastShownCombo || lastShownCombo == 0)) {
                                showCombo();
                            }
                            showWinDialog();
                        }
                    } else {
                        // Once the level's enemies are finished, the win also needs the dragon to
                        // have appeared and died, and the ram's death animation to be over.
                        if (dragonGenerated && dragon == null && (ram == null || ram.getEnemyHP() == 0)
                                && toRemoveRamAfterAnimation == null && (tower == null || tower.getEnemyHP() == 0)) {
                            if (enemyKilledCount > 1 && (enemyKilledCount != lastShownCombo || lastShownCombo == 0)) {
                                showCombo();
                            }
                            showWinDialog();
                        }
                    }
                }
                // Sprites are rebuilt for every enemy, not only new ones. put() replaces any
                // sprite already stored for a body.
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

            // The sprite is regenerated every frame so it follows the enemy's current sprite
            // number.
            Sprite sprite = SpriteGenerator.generateSpriteForEnemy(nuttyGame.getAssetManager(), pair.getJsonEnemy().getMonsterId(), pair.getSpriteNumber());
            if (sprite != null) {
                sprites.put(pair.getEnemy(), sprite);
            }

            if (pair.isPerformShoot()) {  // perform shoot
                int acornType = pair.getCatapultData().getId();
                // Catapult ids 9, 10 and 11 fire two acorns per shot.
                if (acornType == 9 || acornType == 10 || acornType == 11) {
                    createTwoEnemyAcorn(pair);
                } else {
                    createEnemyAcorn(pair);
                }

                // The flag is reset so each shot request fires only once.
                pair.resetPerformShoot();
            }
        }

        for (EnemyWithIsland pair : coinEnemies.keySet()) {
            int type = 1; // 1 - normal money
            int amount;
            double dropAmount = pair.getJsonEnemy().getDropProbability();
            // getDropProbability() is the chance of a bonus instead of money. nextInt(6) returns
            // only 0 to 5, so the default branch is never reached.
            if (Math.random() < dropAmount) { // generate random bonus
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
                // true selects getMoneyC() and false selects getMoneyM(). Campaign levels double
                // this money, but never the bonus amounts.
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
            // Coins appear 30 units left of the catapult centre and 30 above its top, the same
            // place enemy acorns start.
            Vector2 vector = new Vector2(convertUnitsToMetres(rectangle.x + rectangle.width / 2 - 30),
                    convertUnitsToMetres(rectangle.y + pair.getCatapultData().getHeight() + 30));
            createCoins(vector, type, amount);
        }

        // Coin requests are handled once per frame and then dropped.
        coinEnemies.clear();

        // animate or remove dead enemies
        List<EnemyWithIsland> removed = new ArrayList<>();
        for (EnemyWithIsland enemy : removingEnemies.keySet()) {
            long currentTime = System.currentTimeMillis();
            long removedTime = removingEnemies.get(enemy);

            // A dying enemy stays for 1167 ms in all: a 500 ms hold plus a 667 ms death animation.
            // After that its body is queued in toRemove.
            if (currentTime - removedTime > 1167) {
                removed.add(enemy);
            } else {
                // Frame 1 is held for the first 500 ms, then the next 667 ms map stage 0..1 onto
                // frames 1 to 17. For example, 833 ms after removal gives stage 0.5 and frame 9.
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

        for (EnemyWithIsland enemy : removed) {
            removingEnemies.remove(enemy);
            toRemove.add(enemy.getEnemy());
        }

        // The world steps after this frame's bodies are created and queued, using 6 velocity and 2
        // position iterations. The camera never moves from this point.
        world.step(delta, 6, 2);
        box2dCam.position.set(10f, 5.625f, 0);
        box2dCam.update();

        // One ammo is added every 750 ms until the maximum, and reloadTime 0 means not reloading.
        // For example, refilling 3 ammo takes 2.25 s.
        if (reloadTime != 0 && (System.currentTimeMillis() - reloadTime) >= 750) {
            heroData.addAmmo();
            hud.setBullets(heroData.getAmmo());
            if (heroData.getAmmo() < heroData.getMaxAmmo()) {
                reloadTime = System.currentTimeMillis();
            } else {
                reloadTime = 0;
            }
        }

        updateSpritePositions();
        updateAcornPositions();
        updateCoinPositions();
    }

    private void createAirshipCoins() {
        // The airship reward is turned into coins once, then cleared.
        if (airShipWinType > 0 && airShipWinAmount > 0) {
            createCoins(new Vector2(10, 5.625f), airShipWinType, airShipWinAmount);
            airShipWinType = 0;
            airShipWinAmount = 0;
        }
    }

    private void addDragon() {
        // Survival levels never get a dragon, and a campaign level gets at most one.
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
                // The fireball starts 90 units left of and 15 units below the point the dragon
                // reports.
                createDragonAcorn(x - convertUnitsToMetres(90), y - convertUnitsToMetres(15));
            }

            @Override
            public void onSmokeParticle(float x, float y) {
                playDragonWingsSound();
                addDragonSmokeParticle(x - convertUnitsToMetres(95), y - convertUnitsToMetres(10));
            }
        });
    }

    private void showWinDialog() {
        // update() can call this every frame while the win condition holds. The flag is set before
        // the runnable is posted, so only one batch of dialogs is queued.
        if (winDialogShowed) {
            return;
        }
        addItem();
        isGameOver = true;
        winDialogShowed = true;

        // Android dialogs must be created on the UI thread, not on the libGDX render thread that
        // calls update().
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
                // Level 7, or the 25th game (the counter is then reset), shows rate-us first.
                // Level 2 shows the bonus dialog once. The win dialog appears after either one is
                // dismissed.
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

                rateUsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // No win dialog is shown on an activity that is being destroyed.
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

    private int countStars() {
        // Health is turned into a percentage of the equipped catapult's HP. Below 45 gives one
        // star, 45 up to 85 gives two, and 85 or more gives three. For example, 60 of 80 HP is
        // 75%, which gives two stars.
        float hp = (heroData.getHealth() * 100 / DataManager.getInstance().getCatapultHp(equippedCatapult));
        if (hp < 45) {
            return 1;
        } else if (hp >= 45 && hp < 85) {
            return 2;
        } else {
            return 3;
        }
    }

    private void setInfoAboutLevel(int sCountValue, int currentLevel) {
        int level = nuttyGame.getLevel().getLevel();
        UserLevel openedLevel = DataManager.getInstance().getLevelById(nuttyGame.getLevel().getLevel());
        // Levels 232 and above never save stars and never unlock a next level.
        if (openedLevel != null && level < 232) {
            openedLevel.setCurrent(false);
            openedLevel.setStars(sCountValue);
            DataManager.getInstance().saveLevel(openedLevel);
        }
        // The next level is unlocked only when the finished level is the current one, so replaying
        // an older level creates nothing new.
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

    private void createEnemyAcorn(EnemyWithIsland pair) {
        double power = Math.random() * 100d;
        createEnemyAcorn(pair, power, 0);
    }

    /**
     * Both acorns share one power value. The second starts 25 units higher.
     */
    private void createTwoEnemyAcorn(EnemyWithIsland pair) {
        double power = Math.random() * 100d;
        createEnemyAcorn(pair, power, 0);
        createEnemyAcorn(pair, power, 25);
    }

    private void createEnemyAcorn(EnemyWithIsland pair, double power, int corrective) {
        CircleShape circle = new CircleShape();
        circle.setRadius(convertUnitsToMetres(10.0f));

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;

        Body body = world.createBody(bd);
        body.setUserData(pair);

        FixtureDef fd = new FixtureDef();
        fd.shape = circle;
        fd.density = 1.0f;

        fd.filter.categoryBits = 2;
        // 91 is bits 1, 2, 8, 16 and 64, so these acorns collide with each other (category 2) and
        // with those four categories only.
        fd.filter.maskBits = 91;

        Fixture fixture = body.createFixture(fd);
        // The fixture carries the same EnemyWithIsland as its body, so code that only holds the
        // fixture can reach the shooter.
        fixture.setUserData(body.getUserData());

        Rectangle rectangle = pair.getRectangle();
        int centerXPlace = 30;
        float xCatapultEnemyAcorn = rectangle.x + rectangle.width / 2;
        float yCatapultEnemyAcorn = rectangle.y + pair.getCatapultData().getHeight() + corrective;
        // The acorn starts 30 units left of the catapult centre and 30 units above its top. For
        // tower catapults it starts at the top itself.
        body.setTransform(new Vector2(convertUnitsToMetres(xCatapultEnemyAcorn - centerXPlace), convertUnitsToMetres(yCatapultEnemyAcorn + 30 * (pair.isTower() ? 0 : 1))), 0);

        // This runs before the new acorn is put into acorns, so the new acorn is not among those
        // it looks at.
        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 0);

        acorns.put(body, acorn);
        // Box2D copies the shape into the fixture, so the native CircleShape can be disposed now
        // without affecting the body.
        circle.dispose();

        // g runs from 20 to 100 for power 0 to 100, so scale runs from 0.2 to 1.0 and launch speed
        // from 3.2 to 16 m/s. For example, power 50 gives g 60, speed 9.6, velX about -8.31 and
        // velY about 4.8.
        double g = power * 0.8f + 20;
        // launch angle of about 150 degrees, rising slightly with power
        double beta = 7.853981633974481e-05 * g + 2.617993877991494;
        double scale = g / 100;

        // The two minus signs cancel, so velX is cos(beta) times speed. That is negative near 150
        // degrees, so the shot goes left and up.
        float velX = -(float) (-Math.cos(beta) * 16 * scale);
        float velY = -(float) (-Math.sin(beta) * 16 * scale);
        // Only the second shot of a double shot gets up to 0.5 m/s of random change on each axis,
        // so the two acorns split apart.
        if (corrective > 0) {
            velX += (float) (Math.random() - 0.5);
            velY += (float) (Math.random() - 0.5);
        }
        body.setLinearVelocity(velX, velY);
        body.setAngularVelocity((float) g * 0.1f);
    }

    private void createTowerAcorn(float x, float y) {
        CircleShape circle = new CircleShape();
        circle.setRadius(convertUnitsToMetres(10.0f));

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;

        Body body = world.createBody(bd);
        // Tower shots use the same user-data tag as dragon fireballs.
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

        // The power bands are 69.93 to 70 for tower 1, 42 to 70 for tower 2 and 35 to 50 for tower
        // 3.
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
        // With beta fixed near 172.5 degrees and a base of 32, tower 1 shoots at about 22.4 m/s:
        // velX about -22.2 and velY about 2.9.
        double scale = g / 100;

        float velX = -(float) (-Math.cos(beta) * 32 * scale);
        float velY = -(float) (-Math.sin(beta) * 32 * scale);
        body.setLinearVelocity(velX, velY);
        body.setAngularVelocity((float) g * 0.1f);
    }

}
