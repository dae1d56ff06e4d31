/*
 * Keeps one catapult's physics bodies and sprites, along with a health bar made of a fill sprite
 * placed over a background sprite. Callers turn the catapult's two moving parts with
 * setBucketAngle and setLevelAngle, and shrink the fill with setHealth. They then call draw each
 * frame while a Batch is open.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Transform;
import com.jalsario.catapult.core.model.CatapultData;

import java.util.List;

public class Hero {
    private CatapultData catapultData;
    private Body enemy;
    private List<Body> enemyCatapult;
    private List<Sprite> heroSprites;
    private Sprite enemyHealth;
    private Sprite enemyHealthBackground;

    private boolean performShoot = false;

    /**
     * The lists are stored as given, so later changes the caller makes to them show here too.
     */
    public Hero(AssetManager assetManager, Body enemy, List<Sprite> heroSprites, CatapultData catapult, List<Body> enemyCatapult) {
        this.catapultData = catapult;
        this.enemy = enemy;
        this.enemyCatapult = enemyCatapult;
        this.heroSprites = heroSprites;

        enemyHealth = new Sprite(assetManager.get("HP_hero_catapult.png", Texture.class));
        // Both bar sprites get the same position so the fill covers the background. With a
        // catapult height of 100, y is 100 + 351 + 8 = 459.
        enemyHealth.setPosition(156, catapult.getHeight() + 351 + 8);

        enemyHealthBackground = new Sprite(assetManager.get("HP_hero.png", Texture.class));
        enemyHealthBackground.setPosition(156, catapult.getHeight() + 351 + 8);
    }

    public void draw(Batch batch) {
        // The background is drawn first so the fill appears on top of it.
        enemyHealthBackground.draw(batch);
        enemyHealth.draw(batch);
    }

    public Body getEnemy() {
        return enemy;
    }

    public void setEnemy(Body enemy) {
        this.enemy = enemy;
    }

    public List<Body> getEnemyCatapult() {
        return enemyCatapult;
    }

    public Sprite getEnemyHealth() {
        return enemyHealth;
    }

    public void setEnemyHealth(Sprite enemyHealth) {
        this.enemyHealth = enemyHealth;
    }

    public Sprite getEnemyHealthBackground() {
        return enemyHealthBackground;
    }

    public void setEnemyHealthBackground(Sprite enemyHealthBackground) {
        this.enemyHealthBackground = enemyHealthBackground;
    }

    public CatapultData getCatapultData() {
        return catapultData;
    }

    public boolean isPerformShoot() {
        return performShoot;
    }

    public void resetPerformShoot() {
        performShoot = false;
    }

    public List<Sprite> getHeroSprites() {
        return heroSprites;
    }

    public void setHeroSprites(List<Sprite> heroSprites) {
        this.heroSprites = heroSprites;
    }

    public void setBucketAngle(double angle) {
        // Index 0 is the bucket body, so the list needs at least one entry. setTransform keeps the
        // body's position and replaces only its Box2D angle, in radians.
        Transform transform = enemyCatapult.get(0).getTransform();
        enemyCatapult.get(0).setTransform(transform.getPosition(), (float) angle);
    }

    public void setLevelAngle(double angle) {
        // Index 1 needs a second body in the list.
        Transform transform = enemyCatapult.get(1).getTransform();
        enemyCatapult.get(1).setTransform(transform.getPosition(), (float) angle);
    }

    // Scales the health bar to a full width of 46 pixels
    public void setHealth(float health, float maxHealth) {
        // Only the width changes. Health 25 of 100 gives 0.25 * 46 = 11.5 pixels.
        enemyHealth.setSize((health / maxHealth) * 46, enemyHealth.getHeight());
    }
}
