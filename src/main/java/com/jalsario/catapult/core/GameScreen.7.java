package com.jalsario.catapult.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.events.DecreaseLettersEvent;
import com.jalsario.catapult.events.SetLastKilledEnemyEvent;
import com.jalsario.catapult.events.TimeOutEvent;
import com.jalsario.catapult.events.skills.HealthRestoreEvent;
import com.jalsario.catapult.events.skills.ManaRestoreEvent;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.SoundUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Screen that resolves bomb hits on enemies, dragon, ram and tower, tracks kill combos per acorn
 * set and drives the scroll tutorial overlay.
 */
public class GameScreen extends ScreenAdapter {


    /**
     * Physics bodies are in metres and drawing is in units, at 64 units per metre; for example 2.5
     * m becomes 160 units.
     */
    public static float convertMetresToUnits(float value) {
        return value * 64.0f;
    }

    /**
     * Inverse of convertMetresToUnits, so 128 units becomes 2 m.
     */
    public static float convertUnitsToMetres(float value) {
        return value / 64.0f;
    }

    private SpriteBatch batch;
    private Arc arcBatch;
    private Hud hud;
    private Dragon dragon;
    private Ram ram;
    private Tower tower;
    private Body toAnimateDragon;
    private Body toAnimateRam;
    private Map<Body, Float> toAnimateCatapultParts = new HashMap<>();
    private Map<Body, Long> toAnimateIslands = new HashMap<>();
    private Map<Body, Boolean> toAnimateEnemy = new HashMap<>();
    private List<EnemyWithIsland> enemies = new ArrayList<>();
    private Map<EnemyWithIsland, Long> removingEnemies = new HashMap<>();
    private Map<EnemyWithIsland, Boolean> coinEnemies = new HashMap<>();
    private long lastEnemyRemoved = 0;
    private Set<TextAnimation> textAnimations = new HashSet<>();
    private BitmapFont coinFont;
    private BitmapFont crystalFont;
    private BitmapFont weaponFont;
    private BitmapFont hpFont;
    private Random randomGenerator = new Random();
    private HeroGraphicInstance heroData;
    private List<HeroAcorn> heroAcorns = new ArrayList<>();
    private long lastEnemyDeathTime = 0;
    private int enemyKilledCount = 0;
    private Image imageComboCount;
    private Image imageComboText;
    private Texture textureComboCount;
    private Texture textureComboText;
    private long comboStartedTime;
    private AndroidLauncher activity;
    private boolean isComboNormalSize;

    /**
     * Settles the combo once an acorn lands; null or unknown ids are ignored, and with no kills
     * counted nothing happens.
     */
    private void checkComboEnemiesCount(String acornId) {
        if (acornId == null) {
            return;
        }
        HeroAcorn ha = getHeroAcornById(acornId);
        if (ha == null) {
            return;
        }
        // With two or more kills, finishing the set pays 10 coins per kill, so a 3-kill combo
        // gives 30 coins, then resets the count and hides the combo.
        if (enemyKilledCount > 1) {

            Log.e("&enem hit", acornId);

            if (checkIfAllSetThrown(ha)) {
                int coins = 10 * enemyKilledCount;

                hud.hitCoins(coins);
                enemyKilledCount = 0;
                // Both images are created together in setCombo, so one null check covers both.
                if (imageComboCount != null) {
                    imageComboText.setVisible(false);
                    imageComboCount.setVisible(false);
                    imageComboCount.setScale(1f);
                }

                Log.e("&set enemcou checkcombo", "" + enemyKilledCount);


                Log.e("&enemy hit", "" + enemyKilledCount);
            } else {
                // While the set is not finished, the acorn is only marked as contacted so later
                // acorns of the set see it.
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
     * True when the given acorn is the last of its set to land and no acorn of the set killed an
     * enemy. With a set of 3, two earlier contacted acorns and no kills, this gives true.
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
            // The +1 counts the given acorn, which the caller has not yet marked as contacted.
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
     * The first call builds the images with the 2x picture; later calls choose the picture by kill
     * count, with 3 to 6 getting their own and any other count falling back to 2x.
     */
    private void showCombo() {

        Log.e("&combo showing", " is killed" + enemyKilledCount);

        if (imageComboCount == null) {
            setCombo();
            hud.stage.addActor(imageComboCount);
            hud.stage.addActor(imageComboText);
            isComboNormalSize = false;
        } else {
            // The images may have been taken off the stage since the last combo, so they are added
            // again.
            if (imageComboCount.getStage() == null) {
                hud.stage.addActor(imageComboText);
                hud.stage.addActor(imageComboCount);
            }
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
        // Records when this combo was shown.
        comboStartedTime = System.currentTimeMillis();
        imageComboCount.setVisible(true);
        imageComboText.setVisible(true);
        // Counts above 5 wrap to 0 after the picture is chosen, so the largest picture shown is
        // 6x.
        if (enemyKilledCount > 5) {
            enemyKilledCount = 0;
        }
    }

    /**
     * The floating number and the experience both use the damage returned by hitEnemyHP, not the
     * damage requested; death is detected only by HP reaching exactly 0.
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
        // The body position is in metres, so it is converted to screen units for the text.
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
     * Same flow as hitDragon, with wood particles and a big smoke puff at the body's position on
     * death.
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
     * Ids need at least three underscore-separated parts: the second is the set id and the third
     * the acorn id, so "p_7_2" matches set 7, acorn 2. Non-numeric parts throw
     * NumberFormatException; null or empty ids give null.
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

    private void bomb(Object enemy, float hp, Vector2 vectorCenter, String heroAcornId) {
        float bombRange = 200f;
        SoundUtils.playSound(activity, SoundUtils.SOUND.BOMB_EXPLOSION);
        playEnemyDiedSound();
        addBombParticle(vectorCenter);
        // Walks the list backwards so that enemies.remove(index) on a kill does not shift any
        // entry still to be visited.
        for (int index = enemies.size() - 1; index >= 0; index--) {
            EnemyWithIsland enemyWithIsland = enemies.get(index);
            // The enemy passed in is matched by identity and skipped, so the bomb never damages
            // the target it hit directly; null skips nobody.
            if (enemy != null && enemyWithIsland == enemy) {
                continue;
            }
            // Only the first catapult part within range takes the hit
            for (Body body : enemyWithIsland.getEnemyCatapult()) {
                float dist = body.getTransform().getPosition().dst(vectorCenter);
                // The distance is converted to units before the check, so 200 units is 3.125 m
                // around the blast centre.
                if (GameScreen.convertMetresToUnits(dist) < bombRange) {
                    // Bomb damage is 1.8 times the hero's normal hit, truncated to int; a 50 hit
                    // becomes 90.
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
                    // The enemy is removed when either its catapult or the enemy itself has no HP
                    // left.
                    if (enemyWithIsland.getCatapultHP() == 0 || enemyWithIsland.getEnemyHP() == 0) {
                        for (Body b : enemyWithIsland.getEnemyCatapult()) {
                            toAnimateCatapultParts.put(b, hp);
                        }
                        // The island is queued with a time 500 ms in the future.
                        toAnimateIslands.put(enemyWithIsland.getIsland(), System.currentTimeMillis() + 500L);
                        // The stored flag is true only when the enemy itself died, not just its
                        // catapult.
                        toAnimateEnemy.put(enemyWithIsland.getEnemy(), enemyWithIsland.getEnemyHP() == 0);
                        removingEnemies.put(enemyWithIsland, System.currentTimeMillis());
                        coinEnemies.put(enemyWithIsland, true);

                        enemies.remove(index);
                        WaveHelper.killEnemy();

                        setTimeLastEnemyDeath();
                        Log.e("&bomb throw", "" + enemyKilledCount);
                        // The acorn that caused the kill is marked both contacted and killing, so
                        // its set cannot later count as a set with no kills.
                        HeroAcorn ha = getHeroAcornById(heroAcornId);
                        if (ha != null) {
                            ha.setContacted(true);
                            ha.setEnemyKilled(true);
                        }
                        lastEnemyRemoved = System.currentTimeMillis();

                        playEnemyDiedSound();
                        addBloodParticle(enemyWithIsland.getEnemy().getPosition());

                    } else {
                        checkComboEnemiesCount(heroAcornId);
                    }
                    Vector2 center = new Vector2();
                    enemyWithIsland.getRectangle().getCenter(center);
                    center.scl(0.015625f);
                    break;
                }
            }
        }
    }

    /**
     * Counts a kill; the combo appears from the second kill on, and the kill time is posted on the
     * bus.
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

    /**
     * nextInt(4) yields 0 to 3 and cases 0 and 1 share HERO_HIT1, so it plays half the time and
     * HERO_HIT2 and HERO_HIT3 a quarter each.
     */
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

        // nextInt(8) yields 0 to 7; BULLET_HIT1 takes two of the eight values and BULLET_HIT2 to
        // BULLET_HIT7 one each.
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

        // ENEMY_HIT1 plays half the time and ENEMY_HIT2 and ENEMY_HIT3 a quarter each.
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
        // Each of the three wing sounds has a one in three chance.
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
     * Shows a pointer dragging from (400, 350) to (300, 250) over one second; with repeat true the
     * whole sequence runs once more with repeat false, so it plays at most twice.
     */
    private void showScrollTutorial(final boolean repeat) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                hud.imageNormal.setX((int) (400f - hud.imageClicked.getWidth() / 2));
                hud.imageNormal.setY((int) (350f - hud.imageClicked.getHeight() / 2));

                hud.stage.getRoot().addActor(hud.imageNormal);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // ValueAnimator needs a thread with a Looper, so the animation is built and
                // started on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every callback stops once the activity is finishing, so nothing is moved
                        // after the screen is closing.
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
                                // The animated value runs from 0 to 1, so the offset runs from 0
                                // to -100 and moves the pointer 100 units left and down.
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
     * The skill buttons are refreshed after the mana change so they reflect the new amount.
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

    @Subscribe
    public void animateCombo(DecreaseLettersEvent decreaseLettersEvent) {

        Log.e("&comdecrease event", "" + isComboNormalSize);
        if (imageComboCount != null) {
            // Each event grows the combo count image by 1 unit in width and height.
            imageComboCount.sizeBy(1);
        }
    }

    @Subscribe
    public void onTimeOutToKill(TimeOutEvent timeOutEvent) {
    }

    /**
     * The screen is unregistered from the bus so no further events reach it after disposal;
     * heroData may still be null here.
     */
    @Override
    public void dispose() {
        super.dispose();
        batch.dispose();
        arcBatch.dispose();
        hud.dispose();
        coinFont.dispose();
        crystalFont.dispose();
        weaponFont.dispose();
        hpFont.dispose();
        if (heroData != null) {
            heroData.dispose();
        }
        MainThreadBus.getInstance().unregister(this);
    }

    private void setCombo() {
        textureComboCount = new Texture(Gdx.files.internal("hud/2x.png"));
        imageComboCount = new Image(textureComboCount);
        // The count image is centred at (1050, 500).
        imageComboCount.setPosition(1050f, 500f, Align.center);
        imageComboCount.setAlign(Align.center);


        textureComboText = new Texture(Gdx.files.internal("hud/combo.png"));
        imageComboText = new Image(textureComboText);
        // getX and getY give the count image's lower-left corner, so the text is centred 40 units
        // left of and 50 units below that corner.
        imageComboText.setPosition(imageComboCount.getX() - 40, imageComboCount.getY() - 50, Align.center);
        imageComboText.setAlign(Align.center);



    }
}
