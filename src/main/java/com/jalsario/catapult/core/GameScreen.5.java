package com.jalsario.catapult.core;
import android.util.Pair;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PlayServicesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GameScreen extends ScreenAdapter {

    private final NuttyGame nuttyGame;

    private AndroidLauncher activity;

    private World world;

    private HeroGraphicInstance heroData;

    private Hud hud;
    private CoinPool coinPool;

    /**
     * LinkedHashMap keeps bodies in insertion order during iteration.
     */
    private Map<Body, Sprite> sprites = new LinkedHashMap<Body, Sprite>();
    private Sprite staticAcorn;
    private Map<Body, Integer> enemyFrames = new LinkedHashMap<Body, Integer>();
    private Set<Body> toRemove = new HashSet<Body>();
    private Map<Body, Float> toAnimateCatapultParts = new HashMap<Body, Float>();
    private Map<Body, Long> toAnimateIslands = new HashMap<Body, Long>();
    private Map<Body, Boolean> toAnimateEnemy = new HashMap<Body, Boolean>();
    private Map<Body, Long> toRemoveAfterAnimation = new HashMap<Body, Long>();
    private List<EnemyWithIsland> enemies = new ArrayList<EnemyWithIsland>();
    private Map<Body, Acorn> acorns = new LinkedHashMap<Body, Acorn>();
    private Map<Body, Coin> coins = new LinkedHashMap<Body, Coin>();
    private List<Rectangle> acornRectangles = new ArrayList<Rectangle>();
    private List<Vector2> trajectoryPoints = new ArrayList<Vector2>();

    private int currentHero = 0;

    private Random random = new Random();
    private Viewport viewport;

    private BaseItem winItem;
    private Dragon dragon;
    private Body toAnimateDragon;
    private Pair<Body, Long> toRemoveDragonAfterAnimation;

    private Ram ram;
    private Body toAnimateRam;
    private Pair<Body, Long> toRemoveRamAfterAnimation;

    private Tower tower;

    private void animateCatapultParts() {
        for (Body body : toAnimateCatapultParts.keySet()) {
            float velocity = toAnimateCatapultParts.get(body);
            // Out-of-range impacts are treated as the strongest; the value is then normalised to
            // 0..1, so 9.5 becomes 0.5 and gives speeds of about 1..2.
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
            // Each part is scheduled for destruction 3000..5999 ms after launch.
            toRemoveAfterAnimation.put(body, System.currentTimeMillis() + 3000 + random.nextInt(3000));
        }
        // Cleared so every part is launched only once. Removal is re-checked every frame below.
        toAnimateCatapultParts.clear();
        for (Body body : toRemoveAfterAnimation.keySet()) {
            if (toRemoveAfterAnimation.get(body) < System.currentTimeMillis()) {
                toRemove.add(body);
            }
        }
    }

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

        // Islands already scheduled for removal are dropped here so they are not re-launched and
        // their removal time is not pushed back every frame.
        for (Body body : toRemoveAfterAnimation.keySet()) {
            toAnimateIslands.remove(body);
            if (toRemoveAfterAnimation.get(body) < System.currentTimeMillis()) {
                toRemove.add(body);
            }
        }
    }

    private void animateDragonDeath() {
        if (toAnimateDragon != null) {
            toAnimateDragon.setType(BodyDef.BodyType.DynamicBody);
            toAnimateDragon.setAwake(true);
            toAnimateDragon.setActive(true);
            toRemoveDragonAfterAnimation = Pair.create(toAnimateDragon, System.currentTimeMillis() + 3000);

            createCoins(
                    new Vector2(dragon.getBody().getPosition().x, dragon.getBody().getPosition().y),
                    1, nuttyGame.getLevel().getDragon().getCoins());

            // Gems and the boss-kill count are granted once per level, tracked by DataManager.
            // Coins drop on every kill.
            if (!DataManager.getInstance().isGemsUsed(nuttyGame.getLevel().getLevel())) {
                DataManager.getInstance().useGemsInLevel(nuttyGame.getLevel().getLevel());
                PlayServicesProvider.getInstance().countKilledBoss(activity);

                createCoins(
                        new Vector2(dragon.getBody().getPosition().x, dragon.getBody().getPosition().y),
                        2, nuttyGame.getLevel().getDragon().getGems());

                playEnemyDiedSound();
            }
            // Reset so the launch and rewards run for a single frame only.
            toAnimateDragon = null;
        }
        // Three seconds after death the body is queued for destruction. clearDeadBodies clears the
        // pair, so the body is queued only once.
        if (toRemoveDragonAfterAnimation != null
                &&  toRemoveDragonAfterAnimation.second < System.currentTimeMillis()) {
            toRemove.add(toRemoveDragonAfterAnimation.first);
            dragon = null;
        }
    }

    /**
     * The same death body serves a ram or, when the level has no ram, a tower, and rewards are
     * taken from whichever the level defines.
     */
    private void animateRamDeath() {
        if (toAnimateRam != null) {
            toAnimateRam.setType(BodyDef.BodyType.DynamicBody);
            toAnimateRam.setAwake(true);
            toAnimateRam.setActive(true);
            toAnimateRam.setGravityScale(1f);
            toRemoveRamAfterAnimation = Pair.create(toAnimateRam, System.currentTimeMillis() + 3000);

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
        // After three seconds only the pending pair is cleared; this method queues no body for
        // destruction.
        if (toRemoveRamAfterAnimation != null && toRemoveRamAfterAnimation.second < System.currentTimeMillis()) {
            toRemoveRamAfterAnimation = null;
        }
    }

    /**
     * Levels without a dragon, ram or tower never drop an item. Otherwise the drop happens once
     * per level. If several bosses exist, winItem ends up holding the last generated item, in the
     * order dragon, tower, ram.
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

    private void addItem(int itemLevel) {
        winItem = ItemGenerator.getRandomItem(itemLevel);
        Analytics.logEvent("Inventory", "Drop Item");
        HeroSkills.getInstance().addItem(winItem);
    }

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
     * Every reference to a body is dropped before destroyBody, so no later loop touches a
     * destroyed body. toRemove is a set, so a body queued twice is destroyed only once.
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

    private void updateSpritePositions() {
        for (Body body : sprites.keySet()) {
            Sprite sprite = sprites.get(body);
            // Sprites with origin Y <= 0 are anchored at their bottom-left corner on the body; all
            // others are centred on it.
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

        staticAcorn.setPosition(firingPosition.x - staticAcorn.getWidth() / 2,
                firingPosition.y - staticAcorn.getHeight() / 2);
    }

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
            // Acorns of type 6 keep a fixed rotation.
            if (acorn.getType() != 6) {
                acorn.setRotation((float) Math.toDegrees(body.getAngle()));
            }

            // The body position is scaled by 64 by hand to match the enemy rectangles, which are
            // in units.
            Vector2 bodyCoords = new Vector2(body.getPosition());
            bodyCoords.x *= 64.0f;
            bodyCoords.y *= 64.0f;

            //check collision for meteor
            if (acorn.getType() == 5) {
                Set<EnemyWithIsland> toDestroyEnemy = new HashSet<EnemyWithIsland>();
                for (EnemyWithIsland enemy : enemies) {
                    // An acorn damages each enemy at most once, however many frames it stays
                    // inside that enemy.
                    if (!acorn.isEnemyHit(enemy)) {
                        if (enemy.getRectangle().contains(bodyCoords)) {
                            //enemy rectangle contains the meteor position
                            acorn.addHitEnemy(enemy);
                            addMeteorExplosionParticle(bodyCoords.x, bodyCoords.y);
                            playCatapultCrashSound();
                            boolean destroyed = hitEnemy(enemy, hud.getMeteorDamage());
                            if (destroyed) {
                                // Destroyed enemies are collected and removed after the loop,
                                // since removing from the list while iterating it would throw.
                                toDestroyEnemy.add(enemy);
                            }
                        }
                    }
                }

                // Only one boss is tested per frame, in the order ram, tower, dragon, and only
                // while its HP is above zero.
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
                enemies.removeAll(toDestroyEnemy);
            }
        }

        // The rectangle list is rebuilt and swapped each frame rather than edited in place.
        acornRectangles = rectangles;
    }

    private void updateCoinPositions() {
        List<Body> toRemoveCoins = new ArrayList<Body>();
        for (Body body : coins.keySet()) {
            Coin coin = coins.get(body);
            // Coins expire 5 s after their time stamp. They are collected first and removed
            // afterwards so the map is not changed during iteration.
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
            // The body goes to toRemove for destruction and the coin object returns to the pool.
            coinPool.free((coin));
        }
    }

    private double angle = 30;
    private final Vector2 clickedPosition = new Vector2();
    private final Vector2 firingPosition = new Vector2();

    /**
     * Touch drag length, divided by 3 and capped at 100, drives the pose and launch speed. A
     * 150-unit drag gives distance 50, currentHero (int)(23 * 0.5) = 11, level angle 30° + 50 *
     * 0.3° = 45°, and bucket angle 50 * 0.6° = 30°.
     */
    private void calculateAngleAndDistanceForBullet(int x, int y) {
        // firingPosition briefly holds the unprojected touch point so distanceBetweenTwoPoints can
        // measure from it. The distance must be computed before it is overwritten with the launch
        // point further down.
        firingPosition.set(x, y);
        viewport.unproject(firingPosition);

        distance = distanceBetweenTwoPoints();
        double max_distance = 100.0f;
        if (distance > max_distance)
            distance = max_distance;

        currentHero = (int) (23 * (distance / max_distance));

        double init_angle = 0.5235987755982988;
        double plus_angle = 7.853981633974481e-05;
        // The launch angle starts at π/6 (30°) and grows by only π/40000 per distance unit, so at
        // the cap of 100 it reaches about 30.45°.
        angle = init_angle + distance * plus_angle;

        double currentLevelAngle = 0.5235987755982988 + distance * 0.005235987755982988;
        heroData.setLevelAngle(currentLevelAngle);

        double currentBucketAngle = distance * 0.010471975511965976;
        heroData.setBucketAngle(currentBucketAngle);

        Vector2 pos = heroData.getEnemyCatapult().get(0).getPosition();
        // The launch point is the first enemy catapult body's x, scaled to units, with a y of
        // catapult height + 331.
        firingPosition.set(pos.x * 64.0f, heroData.getCatapultData().getHeight() + 351.0f - 20);

        double initialVelocity = 20.0f;
        // Speed becomes 20 + 0.8 * distance, so 20..100. Each component is then scaled by 16/100,
        // giving a velocity magnitude of 3.2..16; distance 50 yields 60, so 9.6. The double
        // negation leaves cos and sin positive.
        distance = initialVelocity + distance * 0.800000011920929;
        float velocityX = -(float) (-Math.cos(angle) * 16.0 * (distance / 100));
        float velocityY = -(float) (-Math.sin(angle) * 16.0 * (distance / 100));
        Vector2 velocity = new Vector2(velocityX, velocityY);

        // calculate trajectory preview points
        trajectoryPoints.clear();
        // Ten preview points at steps 6, 12, ..., 60 are computed in metres and converted back to
        // units for drawing.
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

    private double distance;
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
}
