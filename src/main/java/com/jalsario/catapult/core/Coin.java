/*
 * Pooled pickup drawn either as a spinning coin or as a fixed icon chosen by its type. A coin-type
 * pickup cycles through ten frames at a per-instance speed, timed from setTime. Once it is below y
 * 90 and lands on the middle frame, it freezes there. Position, type, value and time are plain
 * state set by callers, and reset returns the pickup to an unstopped coin.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class Coin implements Pool.Poolable {
    private final List<Sprite> sprites = new ArrayList<>();
    private final Sprite crystalSprite;
    private final Sprite bombSprite;
    private final Sprite stonesSprite;
    private final Sprite cannonSprite;
    private final Sprite potionHpSprite;
    private final Sprite potionManaSprite;

    // center sprite will be displaying when ball will stop in the gunnel. There should be such sprite in spritesheet.
    private static final int CENTRAL_SPRITE = 5;

    /**
     * Below this y the spin may stop; above it the coin keeps cycling.
     */
    private static final int BOTTOM_Y_POSITION = 90;
    private boolean stopped = false;
    /**
     * Milliseconds per full ten-frame spin; setTime picks a speed from 500 to 999.
     */
    private static final int ROTATION_SPEED_MAX = 1 * 1000;
    private static final int ROTATION_SPEED_MIN = ROTATION_SPEED_MAX / 2;
    private int rotationSpeed = 0;

    private float x;
    private float y;
    private long time;
    /**
     * Stored for callers and cleared on reset; drawing ignores it.
     */
    private float value;

    public static final int TYPE_COIN = 1;
    public static final int TYPE_CRYSTAL = 2;
    public static final int TYPE_BOMB = 3;
    public static final int TYPE_3STONES = 4;
    public static final int TYPE_CANNON = 5;
    public static final int TYPE_POTION_HP = 6;
    public static final int TYPE_POTION_MANA = 7;
    public static final int TYPE_AIRSHIP_COIN = 8;
    private int type = TYPE_COIN;

    public Coin(AssetManager assetManager) {
        // Frames coin_1 to coin_10 go to list indices 0 to 9, so CENTRAL_SPRITE 5 shows coin_6.
        for (int i = 1; i <= 10; i++) {
            String coinRes = "coins/coin_" + i + ".png";
            Sprite sprite = new Sprite(assetManager.get(coinRes, Texture.class));
            sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
            sprites.add(sprite);
        }

        crystalSprite = new Sprite(assetManager.get("coins/gems_circle.png", Texture.class));
        crystalSprite.setOrigin(crystalSprite.getWidth() / 2, crystalSprite.getHeight() / 2);

        bombSprite = new Sprite(assetManager.get("coins/bomb_circle.png", Texture.class));
        bombSprite.setOrigin(bombSprite.getWidth() / 2, bombSprite.getHeight() / 2);

        stonesSprite = new Sprite(assetManager.get("coins/button_get_circle.png", Texture.class));
        stonesSprite.setOrigin(stonesSprite.getWidth() / 2, stonesSprite.getHeight() / 2);

        cannonSprite = new Sprite(assetManager.get("coins/cannonball_icon_circle.png", Texture.class));
        cannonSprite.setOrigin(cannonSprite.getWidth() / 2, cannonSprite.getHeight() / 2);

        potionHpSprite = new Sprite(assetManager.get("coins/hp_potion_circle.png", Texture.class));
        potionHpSprite.setOrigin(cannonSprite.getWidth() / 2, cannonSprite.getHeight() / 2);

        potionManaSprite = new Sprite(assetManager.get("coins/mana_potion_circle.png", Texture.class));
        potionManaSprite.setOrigin(cannonSprite.getWidth() / 2, cannonSprite.getHeight() / 2);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * The size always comes from the first coin frame, whatever the type.
     */
    public float getWidth() {
        return sprites.get(0).getWidth();
    }

    public float getHeight() {
        return sprites.get(0).getHeight();
    }

    public void draw(Batch batch) {
        Sprite spriteDraw;
        if (type == TYPE_CRYSTAL) {
            spriteDraw = crystalSprite;
        } else if (type == TYPE_BOMB) {
            spriteDraw = bombSprite;
        } else if (type == TYPE_3STONES) {
            spriteDraw = stonesSprite;
        } else if (type == TYPE_CANNON) {
            spriteDraw = cannonSprite;
        } else if (type == TYPE_POTION_HP) {
            spriteDraw = potionHpSprite;
        } else if (type == TYPE_POTION_MANA) {
            spriteDraw = potionManaSprite;
        } else {
            // TYPE_COIN, TYPE_AIRSHIP_COIN and any unlisted type take the spinning-frame path.
            int spriteIndex = 0;
            if (stopped) {
                spriteIndex = CENTRAL_SPRITE;
            } else {
                // Elapsed time modulo the speed gives the phase, which is scaled to a frame. For
                // example, 1250 ms at speed 800 gives 450 / 800 * 10 = 5.6, which is frame 5.
                // rotationSpeed is 0 until setTime runs, and the modulo then throws
                // ArithmeticException, so setTime must come before drawing a spinning coin.
                spriteIndex = (int) (((float) ((System.currentTimeMillis() - time) % rotationSpeed)) / rotationSpeed * 10);
                if (spriteIndex < 0) spriteIndex = 0;
                else if (spriteIndex > 10) spriteIndex = 9;
                if (y < BOTTOM_Y_POSITION && spriteIndex == CENTRAL_SPRITE) {
                    // Because stopping happens only on the middle frame, the coin comes to rest
                    // showing coin_6, and it stays stopped until reset.
                    stopped = true;
                }
            }
            spriteDraw = sprites.get(spriteIndex);
        }

        // Only the chosen sprite is moved, since all types share one stored x and y.
        spriteDraw.setPosition(x, y);
        spriteDraw.draw(batch);
    }

    /**
     * Has no effect; this call never rotates a coin.
     */
    public void setRotation(float rotation) {
    }

    public void setTime(long time) {
        this.time = time;
        this.rotationSpeed = (int) (Math.random() * ROTATION_SPEED_MIN) + ROTATION_SPEED_MIN;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void reset() {
        // Clears placement and spin state for reuse. time is left as it is and gets replaced by
        // the next setTime.
        for (Sprite sprite : sprites) {
            sprite.setPosition(0, 0);
        }
        crystalSprite.setPosition(0, 0);
        bombSprite.setPosition(0, 0);
        stonesSprite.setPosition(0, 0);
        cannonSprite.setPosition(0, 0);
        type = TYPE_COIN;
        stopped = false;
        rotationSpeed = 0;
        value = 0;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
