package com.jalsario.catapult.core;
import android.os.Handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.model.Obstacle;
import com.jalsario.catapult.dialogs.BaseDialog;
import com.jalsario.catapult.dialogs.CampaignFailDialog;
import com.jalsario.catapult.dialogs.OnCoinsUpdateListener;
import com.jalsario.catapult.dialogs.SurvivalFailDialog;
import com.jalsario.catapult.dialogs.SurvivalWinDialog;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameScreen extends ScreenAdapter {

    private final NuttyGame nuttyGame;
    private HeroGraphicInstance heroData;

    private Hud hud;

    private OrthographicCamera camera;

    private SpriteBatch batch;

    //Box2D variables
    private World world;
    private double angle = 30;
    private Tower tower;
    private Ram ram;
    private Dragon dragon;
    private CoinPool coinPool;

    private int currentHero = 0;

    private final Vector2 firingPosition = new Vector2();
    private AirShip airShip;

    private Map<Body, Sprite> sprites = new LinkedHashMap<>();
    private Map<Body, Integer> enemyFrames = new LinkedHashMap<>();
    private Set<Body> toRemove = new HashSet<>();

    private List<EnemyWithIsland> enemies = new ArrayList<>();
    private Map<Body, Acorn> acorns = new LinkedHashMap<>();
    private AcornPool acornPool;
    private Map<Body, Coin> coins= new LinkedHashMap<>();

    private OrthogonalTiledMapRenderer orthogonalTiledMapRenderer;

    private long reloadTime = 0;
    private List<Vector2> trajectoryPoints = new ArrayList<>();
    private double distance;

    private OrthographicCamera box2dCam;
    private Box2DDebugRenderer debugRenderer;

    private ShapeRenderer shapeRenderer;
    private Arc arcBatch;

    private Sprite obstacleVerticalSprite;
    private Sprite obstacleHorizontalSprite;

    private Texture progressFilled;
    private Texture progress;
    private long deathTime = 0;
    private boolean isGameOver;
    private Map<String, List<ParticleEffect>> effects = new HashMap<>();
    private Set<TextAnimation> textAnimations = new HashSet<>();
    private int enemyKilledCount = 0;
    private int lastShownCombo = 0;
    private BaseDialog currentDialog;
    private AndroidLauncher activity;
    private final Handler handler;
    private Texture lightning;
    private float lightningX;
    private float lightningY;
    private float rotation;
    private int lightningDistance;
    private int xOffset;
    private int yOffset;

    private void draw(float delta) {
        batch.setProjectionMatrix(camera.projection);
        if (!(nuttyGame.getLevel() != null && nuttyGame.getLevel().isLimited())) {
            arcBatch.setProjectionMatrix(camera.combined);
        }

        batch.setTransformMatrix(camera.view);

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

        if (deathTime == 0) {
            heroData.getHeroSprites().get(currentHero).draw(batch);
        } else {
            // deathTime != 0 starts a 500 ms window; progress runs 0..1 over it, and past 1 the
            // end-of-game dialog is triggered.
            double progress = (double) (System.currentTimeMillis() - deathTime) / 500d;
            if (progress > 1) {
                // isGameOver is set on every frame past the window, so the dialog Runnable is
                // posted only once.
                if (!isGameOver) {
                    if (nuttyGame.isSurvive()) {
                        // Dialog work goes to handler rather than running inside the draw pass.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PreferenceUtils.getInstance().getLastRecord() < WaveHelper.getTotalKilledMonsters()) {
                                    FacebookAnalyticsLogger.getInstance().logAchivedNewBestScoreEvent(WaveHelper.getTotalKilledMonsters());

                                    // A combo is shown only for more than one kill and only if
                                    // that count has not already been shown.
                                    if (enemyKilledCount > 1 && (enemyKilledCount != lastShownCombo || lastShownCombo == 0)) {
                                        showCombo();
                                    }

                                    currentDialog = new SurvivalWinDialog(activity, WaveHelper.getTotalKilledMonsters(),
                                            hud.getCoinsForFinishDialog(), new OnCoinsUpdateListener() {

                                        @Override
                                        public void onCoinsUpdated(int coins) {
                                            hud.updateCoins(coins);
                                        }
                                    });
                                    currentDialog.show();
                                    // The record is saved only after the win dialog, and only when
                                    // the kill total beats it.
                                    PreferenceUtils.getInstance().setLastRecord(WaveHelper.getTotalKilledMonsters());
                                } else {
                                    if (enemyKilledCount > 1 && (enemyKilledCount != lastShownCombo || lastShownCombo == 0)) {
                                        showCombo();
                                    }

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
                isGameOver = true;

            } else if (heroData.getHealth() == 0) {
                //generate death frame
                int index = (int) (progress * 23 + 1);

                if (index < 1) {
                    index = 1;
                } else if (index > 24) {
                    index = 24;
                }

                Sprite sprite = SpriteGenerator.generateSpriteForHeroDeath(nuttyGame.getAssetManager(), index);
                if (sprite != null) {
                    sprite.setPosition(heroData.getHeroSprites().get(0).getX(), heroData.getHeroSprites().get(0).getY());
                    sprite.draw(batch);
                }
            } else {
                // Reached during the death window while health is above 0, as when
                // checkOutOfWeapon starts the timer; the hero keeps its normal sprite.
                heroData.getHeroSprites().get(currentHero).draw(batch);
            }
        }

        //draw obstacles
        if (nuttyGame.getLevel() != null && nuttyGame.getLevel().hasObstacles()) {
            for (Obstacle obstacle : nuttyGame.getLevel().getObstacles()) {
                switch (obstacle.getType()) {
                    case 0: {
                        // Obstacle coordinates are in metres and mark the centre; the sprite is
                        // shifted by half its size. Types other than 0 and 1 are not drawn.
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

        // Finished effects are collected and removed after iterating, which avoids changing a list
        // while looping over it.
        Set<ParticleEffect> passedEffects = new HashSet<>();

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

        drawText();

        if (!nuttyGame.isSurvive()) {
            // Campaign progress bar: killed / total scaled to the texture width; 5 of 20 kills on
            // a 200 px bar fills 50 px.
            int width = (int) ((float) WaveHelper.getTotalKilledMonsters() / WaveHelper.getTotalEnemies() * progressFilled.getWidth());

            batch.draw(progress, xOffset + 720, yOffset + 670);
            batch.draw(progressFilled, xOffset + 720, yOffset + 670, 0, 0, width, progressFilled.getHeight());
        }

        if (lightningDistance > 0 && hud.isShowLightning2()) {
            // The source region takes the bottom lightningDistance pixels of the texture, rotated
            // about a point 50 px above the bottom centre.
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

        // The reload ring is full (360) when no reload is running. Otherwise it grows with time
        // and is capped at 750 ms; 375 ms gives 180 degrees.
        float startAngle = 360f;
        if (reloadTime != 0) {
            long elapsedTime = System.currentTimeMillis() - reloadTime;
            elapsedTime = Math.min(elapsedTime, 750L);
            float percent = (float) elapsedTime / 750f;
            startAngle = 360f * percent;
        }

        Gdx.gl.glLineWidth(2);

        if (!(nuttyGame.getLevel() != null && nuttyGame.getLevel().isLimited())) {
            arcBatch.begin(ShapeRenderer.ShapeType.Line);
            // Five arcs with radii 40..44 draw one ring five pixels thick.
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 40, -90 - startAngle, startAngle);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 41, -90 - startAngle, startAngle);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 42, -90 - startAngle, startAngle);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 43, -90 - startAngle, startAngle);
            arcBatch.arc(xOffset + 178.5f, yOffset + 658.5f, 44, -90 - startAngle, startAngle);
            arcBatch.end();
        }

        hud.stage.draw();
    }

    /**
     * Only campaign mode gets an airship.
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
     * The body is only queued in toRemove; destroying it here could happen mid-step.
     */
    private void removeAirShip() {
        if (airShip != null) {
            toRemove.add(airShip.getBody());
            airShip = null;
        }
    }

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

    private void drawText() {
        Set<TextAnimation> passedTextAnimations = new HashSet<>();
        for (TextAnimation textAnimation : textAnimations) {
            // Text animations live 2000 ms and are removed after the loop.
            if (textAnimation.getStartedTime() + 2000 < System.currentTimeMillis()) {
                passedTextAnimations.add(textAnimation);
            } else {
                textAnimation.getBitmapFont().draw(batch, textAnimation.getText(), textAnimation.getX(), textAnimation
                        .getY());
            }
        }

        textAnimations.removeAll(passedTextAnimations);
    }

    private void createAcorn(int acornType, boolean randomize, float addToY, long id, int index) {
        CircleShape c = new CircleShape();
        c.setRadius(convertUnitsToMetres(10f));
        BodyDef bdy = new BodyDef();
        bdy.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bdy);
        body.setUserData("acorn_" + String.valueOf(id) + "_" + index);
        // Fixture definition
        FixtureDef fdef = new FixtureDef();
        fdef.shape = c;
        fdef.density = 1f;
        fdef.filter.categoryBits = 1;
        // Box2D collides two fixtures only if each one's mask contains the other's category. Mask
        // 86 is bits 2, 4, 16 and 64.
        fdef.filter.maskBits = 86;
        Fixture fixture2 = body.createFixture(fdef);
        // The body tag is copied to the fixture so contact handlers can read it from either
        // object.
        fixture2.setUserData(body.getUserData());

        // firingPosition is in screen units and is converted to metres; addToY lowers the spawn
        // point.
        body.setTransform(new Vector2(convertUnitsToMetres(firingPosition.x), convertUnitsToMetres(firingPosition.y -
                addToY)), 0);

        // Must run before the put below so the new acorn is never evicted.
        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), acornType);
        acorns.put(body, acorn);
        // Box2D copies the shape into the fixture, so the shape can be freed once createFixture
        // has run.
        c.dispose();

        // The two negations cancel: the velocity is (cos, sin)(angle) * 16 * distance / 100, with
        // angle in radians for Math.cos. A distance of 100 gives 16 m/s.
        float velocityX = -((float) (-Math.cos(angle) * 16 * (distance / 100)));
        float velocityY = -((float) (-Math.sin(angle) * 16 * (distance / 100)));

        if (randomize) {
            // randomize adds up to +-1 m/s to each component.
            velocityX += (float) (Math.random() * 2 - 1);
            velocityY += (float) (Math.random() * 2 - 1);
        }

        body.setLinearVelocity(velocityX, velocityY);
        // Spin grows with launch distance; the negative sign makes a positive distance spin
        // clockwise.
        body.setAngularVelocity(-(float) distance * 0.1f);

        trajectoryPoints.clear();
    }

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
        // Category 64 with mask 16: meteors hit only category-16 fixtures, and no other acorn type
        // here.
        fdef.filter.categoryBits = 64;
        fdef.filter.maskBits = 16;
        Fixture fixture2 = body.createFixture(fdef);
        fixture2.setUserData(body.getUserData());

        // Spawns at 720 units height and falls at 20 m/s, with gravity still applied.
        body.setTransform(new Vector2(convertUnitsToMetres(x), convertUnitsToMetres(720f)), 0);

        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 5);
        acorns.put(body, acorn);
        c.dispose();

        body.setLinearVelocity(0, -20);
    }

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

        // Launched from the fixed point (150, 411) in units.
        body.setTransform(new Vector2(convertUnitsToMetres(150f), convertUnitsToMetres(411f)), 0);

        //in this item we don't need gravity for item
        body.setGravityScale(0);

        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 6);
        acorns.put(body, acorn);
        c.dispose();

        float aVelocity = touch.y - 411f;
        float aH = touch.x - 150f;

        // The horizontal speed is fixed at 20 m/s and the vertical speed follows the slope to the
        // touch. A touch at (250, 461) has slope 0.5, giving a vertical speed of 10 m/s.
        float dynamicVelocity = (aVelocity / aH) * 20f;
        float vx = touch.x < 150f ? -20f : 20f;
        body.setLinearVelocity(vx, dynamicVelocity);

        Vector2 direction = new Vector2(touch.x - 150f, touch.y - 411f);
        // Vector2.angle() returns degrees, so the sprite points along the launch direction.
        acorn.setRotation(direction.angle());

        trajectoryPoints.clear();
    }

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
        // Category 2 with mask 91 (bits 1, 2, 8, 16, 64); this includes bit 1, and player acorns
        // include bit 2, so the two collide.
        fdef.filter.categoryBits = 2;
        fdef.filter.maskBits = 91;
        Fixture fixture2 = body.createFixture(fdef);
        fixture2.setUserData(body.getUserData());

        // x and y are used as metres here, with no unit conversion.
        body.setTransform(new Vector2(x, y), 0);

        //in this item we don't need gravity for item
        body.setGravityScale(0);

        checkLimitAndRemoveAcornIfNecessary();

        Acorn acorn = acornPool.obtain();
        acorn.setType(nuttyGame.getAssetManager(), 4);
        acorns.put(body, acorn);
        c.dispose();

        // Flies left at 20 m/s in a straight line, since its gravity scale is 0.
        body.setLinearVelocity(-20, 0);
    }

    /**
     * The number of coin bodies is capped at 5 and the total value is kept. For count 12 that is 5
     * coins worth 2.4 each; for count 3, three coins worth 1. A count of 0 or less creates
     * nothing.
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

    private void createCoin(Vector2 pos, int type, float value) {
        CircleShape c = new CircleShape();
        c.setRadius(convertUnitsToMetres(10f));
        BodyDef bdy = new BodyDef();
        bdy.type = BodyDef.BodyType.DynamicBody;
        Body body = world.createBody(bdy);
        body.setUserData("coin");
        // High density and fixed rotation keep coins from spinning or being pushed far.
        body.setFixedRotation(true);
        // Fixture definition
        FixtureDef fdef = new FixtureDef();
        fdef.shape = c;
        fdef.density = 300f;
        fdef.filter.categoryBits = 32;
        // Coins collide only with each other (32) and with category 16.
        fdef.filter.maskBits = 48;
        Fixture fixture = body.createFixture(fdef);
        fixture.setUserData(body.getUserData());

        // pos is set as-is, so it must already be in metres.
        body.setTransform(pos, 0);
        Coin coin = coinPool.obtain();
        coin.setType(type);
        coin.setValue(value);
        coin.setTime(System.currentTimeMillis());
        coins.put(body, coin);
        c.dispose();

        // A random initial push of up to 1 m/s per axis scatters coins that share a spawn point.
        body.setLinearVelocity((float) (Math.random() - 0.5f) * 2, (float) (Math.random() - 0.5f) * 2);
    }

    /**
     * Evicts the oldest acorn, since the LinkedHashMap keeps insertion order. Callers run this
     * before their put, so the map holds at most 100 entries afterwards and the new acorn is never
     * the one evicted.
     */
    private void checkLimitAndRemoveAcornIfNecessary() {
        if (acorns.size() == 100) {
            Body body = acorns.keySet().iterator().next();
            // The body is only queued, because Box2D does not allow destroying a body while the
            // world is stepping; the Acorn goes back to the pool right away.
            toRemove.add(body);
            Acorn acorn = acorns.remove(body);

            acornPool.free(acorn);
        }
    }

    /**
     * Position after n fixed steps of 1/60 s, matching a stepped simulation: p + n*v*t +
     * g*t*t*(n*n + n)/2. For n = 60 this gives p + v + 0.508*g, slightly more than the continuous
     * p + v + g/2.
     */
    private Vector2 getTrajectoryPoint(Vector2 startingPositon, Vector2 startingVelocity, float n)
    {
        //velocity and gravity are given per second but we want time step values here
        float t = 1 / 60.0f;  // seconds per time step (at 60fps)
        Vector2 stepVelocity = new Vector2(startingVelocity).scl(t);
        Vector2 stepGravity = new Vector2(world.getGravity()).scl(t * t);

        // scl changes the vector in place; both step vectors are fresh copies, so the caller's
        // startingVelocity and the world gravity stay unchanged.
        return new Vector2(startingPositon).add(stepVelocity.scl(n)).add(stepGravity.scl(0.5f * (n * n + n)));
    }

    /**
     * Starts the death timer when a limited level has enemies left and no cannons; draw then shows
     * the fail dialog after 500 ms.
     */
    private void checkOutOfWeapon() {
        if (nuttyGame.getLevel() != null && nuttyGame.getLevel().isLimited() &&
                WaveHelper.getTotalKilledMonsters() < WaveHelper.getTotalEnemies()
                && hud.getCannonCount() <= 0) {
            deathTime = System.currentTimeMillis();
        }
    }
}
