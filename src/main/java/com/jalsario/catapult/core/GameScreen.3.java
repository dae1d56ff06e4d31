package com.jalsario.catapult.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.dialogs.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GameScreen extends ScreenAdapter {
    private OrthographicCamera camera;

    private AndroidLauncher activity;
    private Random random = new Random();
    private boolean isGameOver;
    private boolean isGamePaused;
    private Hud hud;

    private Ram ram;
    private Tower tower;
    private Dragon dragon;
    private List<EnemyWithIsland> enemies = new ArrayList<>();
    /**
     * Bodies and enemies queued for death animations and removal. They are filled together in
     * hitEnemy.
     */
    private Map<Body, Float> toAnimateCatapultParts = new HashMap<>();
    private Map<Body, Long> toAnimateIslands = new HashMap<>();
    private Map<Body, Boolean> toAnimateEnemy = new HashMap<>();
    private Map<EnemyWithIsland, Long> removingEnemies = new HashMap<>();
    private Map<EnemyWithIsland, Boolean> coinEnemies = new HashMap<>();
    private long lastEnemyRemoved = 0L;

    private Map<String, List<ParticleEffect>> effects = new HashMap<>();
    private Set<TextAnimation> textAnimations = new HashSet<>();
    private BitmapFont hpFont;

    private int lightningDistance;
    private float lightningX;
    private float lightningY;
    private float rotation;

    private long lastEnemyDeathTime = 0L;
    private int enemyKilledCount = 0;
    private boolean isActivityDestroying = false;
    private BaseDialog currentDialog;
    private int lastShownCombo = 0;
    private Image imageComboCount;
    private Image imageComboText;

    private long comboStartedTime;

    /**
     * Camera offsets in pixels, shared by the shake animators and the earthquake.
     */
    private int xOffset;
    private int yOffset;
    private float earthquakeDuration;
    private float earthquakeDurationMax;
    private boolean meteorShake;
    private boolean stopMeteorShake;

    /**
     * Returns value scaled by a random factor between min and max, rounded. For value 100, min 0.8
     * and max 1.2, the result is 80 to 120.
     */
    private int getRandomValue(int value, float min, float max) {
        return Math.round(value * min + random.nextFloat() * (value * (max - min)));
    }

    /**
     * isActivityDestroying is set only when a dialog was actually showing and got dismissed.
     */
    public void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            isActivityDestroying = true;
        }
    }

    private void buildLightning(EnemyWithIsland enemyWithIsland, int damage) {
        Vector2 vector = new Vector2((float) (enemyWithIsland.getRectangle().getX() + enemyWithIsland.getRectangle().getWidth() * 0.5f),
                (float) (enemyWithIsland.getRectangle().getY() + enemyWithIsland.getRectangle().getHeight() * 0.5f));
        buildLightning(enemyWithIsland, vector, damage);
        hud.forceShowLightning2();
    }

    private void buildLightning(Body enemy, int damage) {
        Vector2 vector = enemy.getPosition();
        // Body positions are in physics units and are scaled by 64 into the pixel space used by
        // the enemy rectangles.
        buildLightning(enemy, new Vector2(vector.x * 64.0f, vector.y * 64.0f), damage);
        hud.forceShowLightning2();
    }

    /**
     * Chains a lightning strike to the nearest other target. Targets are compared by reference, so
     * a Body never matches an EnemyWithIsland. The list enemies take priority; ram, tower and
     * dragon are only tried in that order when no island enemy is left, and only while their HP is
     * above zero.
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
        // Double lightning is cleared on every call, even when nothing is left to hit.
        hud.setDoubleLightning(false);
        if (minEnemy != null) {
            showLightning(minEnemy, fromVector);
            // hitEnemy returns true once the enemy is dying, so it leaves the list here and cannot
            // be picked by the next chain.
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
        showLightning((float) (enemy.getRectangle().getX() + enemy.getRectangle().width * 0.5f),
                (float) (enemy.getRectangle().getY() + enemy.getRectangle().height * 0.5f),
                slaveVector);
    }

    private void showLightning(Body enemy, Vector2 slaveVector) {
        Vector2 vector = enemy.getPosition();
        showLightning(vector.x * 64.0f, vector.y * 64.0f, slaveVector);
    }

    /**
     * Stores the end point, length and angle used to draw the bolt. For a target 30 px right and
     * 40 px above the source, the distance is 50. The rotation is the Vector2 angle in degrees
     * plus 90, so a target straight to the right gives 90.
     */
    private void showLightning(float x, float y, Vector2 slaveVector) {
        lightningX = x;
        lightningY = y;
        addLightningParticle(x, y);
        lightningDistance = (int)Math.sqrt((x - slaveVector.x) * (x - slaveVector.x) +
                (y - slaveVector.y) * (y - slaveVector.y));
        Vector2 vectorMaster = new Vector2(x - slaveVector.x, y - slaveVector.y);
        rotation = vectorMaster.angle() + 90;
    }

    /**
     * Measured to the rectangle's x/y corner, while fromVector is usually a centre point.
     */
    private double distanceBetweenEnemies(Vector2 endVector, EnemyWithIsland enemy) {
        float x1 = endVector.x;
        float y1 = endVector.y;
        float x2 = enemy.getRectangle().getX();
        float y2 = enemy.getRectangle().getY();
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    private boolean hitEnemy(EnemyWithIsland enemy, int damage) {
        playCatapultCrashSound();
        // The returned hp is both shown as "-hp" and turned into experience, so both always match.
        int hp = enemy.hitCatapultHP(damage);
        LevelHelper.getInstance().increaseExperienceByHp(hp);

        TextAnimation textAnimation = new TextAnimation();
        textAnimation.setText("-" + hp);
        textAnimation.setStartedTime(System.currentTimeMillis());
        textAnimation.setX((float)(enemy.getRectangle().getX() + enemy.getRectangle().getWidth() * 0.5f));
        textAnimation.setY((float)(enemy.getRectangle().getY() + enemy.getRectangle().getHeight() * 0.5f));
        textAnimation.setBitmapFont(hpFont);
        textAnimations.add(textAnimation);

        // An enemy dies when either its catapult or its own HP reaches zero. Both cases run the
        // same teardown.
        if (enemy.getCatapultHP() == 0 || enemy.getEnemyHP() == 0) {
            for (Body bodyPart : enemy.getEnemyCatapult()) {
                toAnimateCatapultParts.put(bodyPart, 12.0f);
            }
            // The island is kept for 500 ms after the hit before it is due for disposal.
            long timeToDispose = System.currentTimeMillis() + 500;
            toAnimateIslands.put(enemy.getIsland(), timeToDispose);
            // True means the enemy itself was killed; false means only its catapult was destroyed.
            toAnimateEnemy.put(enemy.getEnemy(), enemy.getEnemyHP() == 0);
            removingEnemies.put(enemy, System.currentTimeMillis());
            // The coin flag follows the catapult, so it is also true when both HP values reach
            // zero.
            if (enemy.getCatapultHP() == 0) {
                coinEnemies.put(enemy, true);
            } else {
                coinEnemies.put(enemy, false);
            }
            WaveHelper.killEnemy();
            lastEnemyRemoved = System.currentTimeMillis();

            addSmokeBigParticle(new Vector2((float)(enemy.getRectangle().getX() + enemy.getRectangle().getWidth() * 0.5f),
                    (float)(enemy.getRectangle().getY() + enemy.getRectangle().getHeight() * 0.5f)));
            addBloodParticle(enemy.getEnemy().getPosition());
            return true;
        } else {
            // The rectangle is in pixels but addSmokeParticle multiplies by 64, so the centre is
            // divided by 64 first. A centre of 320,128 becomes 5,2 and is drawn back at 320,128.
            addSmokeParticle(new Vector2((float)(enemy.getRectangle().getX() + enemy.getRectangle().getWidth() * 0.5f)/64f,
                    (float)(enemy.getRectangle().getY() + enemy.getRectangle().getHeight() * 0.5f)/64f));
        }
        return false;
    }

    private void addWoodParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        // Every effect loads its file again. Its list key in effects must already exist, or get
        // returns null and add throws. Several effects share a list: wood and stone use "leaf",
        // meteor explosions use "lightning", weapon uses "coins", and cannonball uses
        // "dragon_ball".
        particleEffect.load(Gdx.files.internal("particle\\wood.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x * 64.0f, vector.y * 64.0f);
        particleEffect.start();
        effects.get("leaf").add(particleEffect);
        addSmokeParticle(vector);
    }

    private void addStoneParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\stone.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x * 64.0f, vector.y * 64.0f);
        particleEffect.start();
        effects.get("leaf").add(particleEffect);
        addSmokeParticle(vector);
    }

    private void addSmokeParticle(Vector2 vector) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\smoke.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(vector.x * 64.0f, vector.y * 64.0f);
        particleEffect.start();
        effects.get("smoke").add(particleEffect);
    }

    private void addDragonSmokeParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\dragon_smoke.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x * 64.0f, y * 64.0f);
        particleEffect.start();
        effects.get("smoke").add(particleEffect);
    }

    private void addCannonbalSmokeParticle(float x, float y) {
        ParticleEffect particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle\\canonbal.particle"), Gdx.files.internal("particle\\images"));
        particleEffect.setPosition(x * 64.0f, y * 64.0f);
        particleEffect.start();
        effects.get("dragon_ball").add(particleEffect);
    }

    /**
     * Unlike addSmokeParticle, this one takes pixel coordinates and does not scale by 64.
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
        particleEffect.setPosition(vector.x * 64.0f, vector.y * 64.0f);
        particleEffect.start();
        effects.get("smoke_bomb").add(particleEffect);
    }

    /**
     * Takes pixel coordinates; no scaling by 64.
     */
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
        particleEffect.setPosition(vector.x * 64.0f, vector.y * 64.0f);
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

    @Override
    public void render(float delta) {
        super.render(delta);
        // While paused or after game over, nothing updates, but the last state is still drawn
        // every frame.
        if (!isGameOver && !isGamePaused) {
            updateCameraPosition(delta);

            update(delta);
        }

        clearScreen();
        draw(delta);
    }

    /**
     * ValueAnimator needs a Looper thread, so it runs on the Android UI thread. The offsets it
     * writes are read by updateCameraPosition on the render thread. Over 200 ms the vertical
     * offset goes 0, 10, 5, 0.
     */
    private void startMeteorShake() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each callback bails out once the activity is finishing, so no camera state
                // changes after that point.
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
                        meteorShake = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(activity.isFinishing()) {
                            return;
                        }
                        meteorShake = false;
                        // Tells the next camera update to reset to the rest position once, then
                        // clear the flag.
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
     * Same as the meteor shake, but it moves the camera horizontally. It reuses the meteorShake
     * flags, so the two cannot run independently.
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
     * A shake takes priority over an earthquake. While a shake runs, earthquakeDuration does not
     * advance, so the quake resumes afterwards. 640,360 is the resting camera centre.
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
        // A max of 0 means no earthquake is active.
        if (earthquakeDurationMax == 0) {
            return;
        }
        if (earthquakeDuration >= earthquakeDurationMax) {
            earthquakeDuration = 0;
            earthquakeDurationMax = 0;
            xOffset = 0;
            yOffset = 0;
            camera.position.set(640, 360, 0);
            camera.update();
            return;
        }
        // Duration counts seconds of delta time. nextInt(10) - 5 gives offsets from -5 to 4.
        earthquakeDuration += delta;
        xOffset = random.nextInt(10) -  5;
        yOffset = random.nextInt(10) - 5;
        camera.position.set(640 + xOffset, 360 + yOffset, 0);
        camera.update();
    }

    /**
     * Pulses the combo count over 300 ms. The elapsed fraction s drives a boost that rises as 2s
     * up to 1.0 at the half-way point, then falls as (1 - s) * 0.5. The final scale is 1 + boost *
     * 0.5, so 75 ms gives 1.25, 150 ms gives 1.5 and 225 ms gives 1.0625.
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
     * A comboStartedTime of 0 means no combo is animating. After 3000 ms the images snap back to
     * their rest spots, are hidden, and the timer is cleared.
     */
    private void animateComboFloating() {
        if (comboStartedTime == 0) {
            return;
        }
        long timeDifference = System.currentTimeMillis() - comboStartedTime;
        if (timeDifference > 3000) {
            comboStartedTime = 0;
            imageComboCount.setPosition(1050, 600, Align.center);

            imageComboCount.setAlign(Align.center);

            // The text is placed relative to the count, 40 px left and 50 px below.
            imageComboText.setPosition(imageComboCount.getX() - 40, imageComboCount.getY() - 50, Align.center);
            imageComboText.setAlign(Align.center);
            imageComboCount.setVisible(false);
            imageComboText.setVisible(false);

        } else {
            // Float both images upwards by up to 100 pixels over three seconds
            float offset = (float)timeDifference/3000 * 100;

            imageComboCount.setPosition(1050, 500 + offset);

            imageComboText.setPosition(1010, offset + 450);

        }
    }

    /**
     * Closes a kill streak once no enemy has died for a while. Because diff / 1000 is integer
     * division, it fires only at 3000 ms or more; 2999 ms gives 2 and waits.
     */
    private void checkComboTimeShowing() {
        if (lastEnemyDeathTime != 0) {
            long diff = System.currentTimeMillis() - lastEnemyDeathTime;
            Log.e("&time diff", diff + "");
            if (diff / 1000 > 2) {
                Log.e("timeout event", enemyKilledCount + " enemys lastshown" + lastShownCombo);
                // A combo needs at least two kills and is not shown again for a count that was
                // already shown.
                if (enemyKilledCount > 1 && !(enemyKilledCount == lastShownCombo && lastShownCombo != 0)) {
                    showCombo();
                }
                // Awards 10 coins per kill, for example 40 for four kills, but only for streaks of
                // two or more.
                int coins = enemyKilledCount * 10;
                if (hud != null && enemyKilledCount > 1) {
                    hud.hitCoins(coins);
                }
                // Resetting lastEnemyDeathTime to 0 stops this check until the next kill.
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

}
