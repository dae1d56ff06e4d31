/*
 * Pooled projectile sprite whose weapon type selects its texture and which remembers the objects
 * it has already hit. setType swaps in a fresh sprite centered on its origin, so any position or
 * rotation set before it is lost. reset clears placement and hits but keeps the type and texture.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;

import java.util.HashSet;
import java.util.Set;

public class Acorn implements Pool.Poolable {
    public static final int WEAPON_NONE = 0;
    public static final int WEAPON_CANNON = 1;
    public static final int WEAPON_BOMB = 2;
    public static final int WEAPON_STONE3 = 3;
    public static final int WEAPON_DRAGON = 4;
    public static final int WEAPON_METEOR = 5;
    public static final int WEAPON_SWORD = 6;
    public static final int WEAPON_ELECTRO = 7;

    private Sprite sprite;
    private int type = 0;
    /**
     * Relies on the objects' equals and hashCode; adding the same enemy again keeps a single
     * entry.
     */
    private Set<Object> hitEnemies = new HashSet<>();

    public Acorn(AssetManager assetManager) {
        sprite = new Sprite(assetManager.get("stone2.png", Texture.class));
        // A centered origin makes setRotation spin the sprite about its middle rather than its
        // bottom-left corner.
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

    public void setPosition(float x, float y) {
        sprite.setPosition(x, y);
    }

    public float getPositionX() {
        return sprite.getX();
    }

    public float getPositionY() {
        return sprite.getY();
    }

    public void setRotation(float rotation) {
        sprite.setRotation(rotation);
    }

    public float getWidth() {
        return sprite.getWidth();
    }

    public float getHeight() {
        return sprite.getHeight();
    }

    public void draw(Batch batch) {
        sprite.draw(batch);
    }

    public int getType() {
        return type;
    }

    public void setType(AssetManager assetManager, int type) {
        this.type = type;

        // WEAPON_NONE, WEAPON_STONE3, WEAPON_ELECTRO and any unlisted value fall back to this
        // default. Cannon and meteor share the same texture.
        String asset = "stone2.png";
        if (type == WEAPON_CANNON) {
            asset = "cannonball.png";
        } else if (type == WEAPON_BOMB) {
            asset = "bomb.png";
        } else if (type == WEAPON_DRAGON) {
            asset = "fire_2.png";
        } else if (type == WEAPON_METEOR) {
            asset = "cannonball.png";
        } else if (type == WEAPON_SWORD) {
            asset = "sword.png";
        }

        // The texture must already be loaded in the AssetManager, or get throws.
        sprite = new Sprite(assetManager.get(asset, Texture.class));
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

    public void addHitEnemy(Object enemy) {
        hitEnemies.add(enemy);
    }

    public boolean isEnemyHit(Object enemy) {
        return hitEnemies.contains(enemy);
    }

    @Override
    public void reset() {
        // The pool calls this when an acorn is freed. Type and texture survive it, so callers set
        // the type again when they need a different one.
        sprite.setPosition(0, 0);
        sprite.setRotation(0);
        hitEnemies.clear();
    }
}
