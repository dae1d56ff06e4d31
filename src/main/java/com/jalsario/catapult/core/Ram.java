/*
 * Places an enemy ram as a kinematic Box2D body just past the right screen edge and rolls it left
 * at a fixed speed until it reaches a stop line. From there it plays a recoil loop timed by the
 * reload time of its JsonRam and notifies an OnFireListener once per cycle. update advances the
 * animation clock, while draw both moves the sprites to the body and drives the state changes.
 * hitEnemyHP lowers health and ends the attack at zero, and pauseTime and resumeTime freeze and
 * restore the rolling while the ram is still on its way.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jalsario.catapult.core.model.JsonRam;
import com.jalsario.catapult.utils.SoundUtils;

import java.util.ArrayList;
import java.util.List;

public class Ram {

    private static final int MIN_X = 370;
    private static final int MIN_Y = 170;
    private static final int MAX_X = 1190;
    private static final int MAX_Y = 530;
    private static final int WHEEL_SPEED_DIVIDER = 4;
    /**
     * x in screen units where the ram stops rolling and starts firing; draw and resumeTime compare
     * the body position against it.
     */
    private static final int FINAL_POSITION = 360;
    private static final int WHEEL_SPRITE_PADDING_X = 10;
    private static final int WHEEL_SPRITE_PADDING_Y = 5;
    private static final int WHEEL_SPRITE_DISTANCE = 40;
    /**
     * Metres per second, negative so the body moves left.
     */
    private static final float RAM_VELOCITY = -0.3f;
    private static final int WALL_SPRITE_PADDING = 10;
    /**
     * Share of each reload cycle spent pulling the ram back; the rest of the cycle returns it and
     * fires.
     */
    private static final float FIRE_DURATION = 0.1f;
    private static final int RAM_BOTTOM_PADDING = 128;
    /**
     * Width and height also give the extent of the physics box and of the containsPoint hit box,
     * both centred on the body.
     */
    private static final int RAM_WIDTH = 160;
    private static final int RAM_HEIGHT = 80;
    private static final int WHEELS = 4;
    /**
     * Largest recoil offset in pixels, reached at the end of the pull-back phase.
     */
    private static final int ANIMATION_PADDING = 15;
    private Sprite ramSprite;
    private Sprite wallSprite;
    private List<Sprite> wheelsSprite = new ArrayList<>();
    private Sprite enemyHealth;
    private Sprite enemyHealthBackground;
    /**
     * Seconds on the firing clock; any negative value means the ram has not yet stopped, so update
     * leaves it alone.
     */
    private float animationTime = -1f;
    /**
     * Current recoil offset, kept after firing stops so later positioning in draw still subtracts
     * the last value.
     */
    private float animationPadding;

    private boolean isDead;
    /**
     * Set once the listener has been told in the current cycle and cleared during the next
     * pull-back, so onFire runs once per cycle.
     */
    private boolean fired;

    private OnFireListener onFireListener;
    private Body body;

    private int enemyHP;

    private JsonRam jsonRam;

    /**
     * Sprites come from textures that must already be loaded into the game's AssetManager, since
     * get fails for missing assets. Health starts at the JsonRam's hp, which also serves as the
     * full-bar value.
     */
    public Ram(World world, NuttyGame game, JsonRam jsonRam, OnFireListener onFireListener) {
        this.onFireListener = onFireListener;
        this.jsonRam = jsonRam;

        enemyHP = jsonRam.getHp();

        AssetManager assetManager = game.getAssetManager();
        ramSprite = new Sprite(assetManager.get("ram/ram.png", Texture.class));
        ramSprite.setOrigin(ramSprite.getWidth() / 2f, ramSprite.getHeight() / 2f);

        wallSprite = new Sprite(assetManager.get("ram/wall.png", Texture.class));
        wallSprite.setOrigin(wallSprite.getWidth() / 2f, wallSprite.getHeight() / 2f);

        for (int i = 0; i < WHEELS; i++) {
            Sprite wheelSprite = new Sprite(assetManager.get("ram/wheel.png", Texture.class));
            wheelSprite.setOrigin(wheelSprite.getWidth() / 2f, wheelSprite.getHeight() / 2f);
            wheelsSprite.add(wheelSprite);
        }

        Rectangle rectangle = new RectangleMapObject((float) (Math.random() * (MAX_X - MIN_X)) + MIN_X - RAM_WIDTH / 2f,
                (float) (Math.random() * (MAX_Y - MIN_Y)) + MIN_Y - RAM_HEIGHT / 2f, RAM_WIDTH, RAM_HEIGHT).getRectangle();

        PolygonShape polygonShape = new PolygonShape();
        // setAsBox takes half extents in metres, so the 160 by 80 unit size is halved and divided
        // by UNITS_PER_METER.
        polygonShape.setAsBox(rectangle.width * 0.5f / GameScreen.UNITS_PER_METER, rectangle.height * 0.5f / GameScreen.UNITS_PER_METER);

        BodyDef def = new BodyDef();
        // Kinematic so the ram follows its set velocity and is not pushed by projectiles or
        // gravity.
        def.type = BodyDef.BodyType.KinematicBody;

        body = world.createBody(def);
        body.setUserData("boss");
        FixtureDef fixture = new FixtureDef();
        fixture.shape = polygonShape;
        fixture.density =  1000f;
        fixture.filter.categoryBits = 4;
        fixture.filter.maskBits = 81;
        Fixture f = body.createFixture(fixture);
        polygonShape.dispose();
        // The fixture carries the same "boss" tag as the body, so contact handling can identify
        // the ram from either.
        f.setUserData(body.getUserData());

        // Starts just beyond the right edge of the screen
        body.setTransform(new Vector2((1280f + wallSprite.getWidth() / 2f) / GameScreen.UNITS_PER_METER, 2f), 0);
        body.setGravityScale(0);
        // Starts rolling at once; draw stops it at FINAL_POSITION.
        body.setLinearVelocity(RAM_VELOCITY, 0f);

        enemyHealth = new Sprite(assetManager.get("HP_enemy_health.png", Texture.class));
        // The bar is 46 pixels wide at full health (see hitEnemyHP), so subtracting 23 centres it
        // on the body; it sits 8 pixels above the top of the ram box.
        enemyHealth.setPosition((int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23f),
                (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + RAM_HEIGHT / 2f + 8));
        enemyHealthBackground = new Sprite(assetManager.get("HP_enemy.png", Texture.class));
        enemyHealthBackground.setPosition((int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23f),
                (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + RAM_HEIGHT / 2f + 8));
    }

    /**
     * The clock runs only after draw or hitEnemyHP has set it to zero.
     */
    void update(float delta) {
        if (animationTime >= 0f) {
            animationTime += delta;
        }
    }

    public void pauseTime() {
        body.setLinearVelocity(0f, 0f);
    }

    /**
     * Restores movement only while the ram is alive and still short of its stop line, so resuming
     * never restarts a stopped or dead ram.
     */
    public void resumeTime() {
        if (body.getPosition().x * GameScreen.UNITS_PER_METER >= FINAL_POSITION && !isDead) {
            body.setLinearVelocity(RAM_VELOCITY, 0f);
        }
    }

    /**
     * Also advances the state: reaching the stop line here starts the firing clock, and the firing
     * branch calls onFire.
     */
    public void draw(Batch batch) {
        if (animationTime >= 0f && !isDead) {
            // Cycle fraction in [0,1): the clock times 1000 is wrapped by the reload time. With a
            // reload time of 2000 and a clock of 2.1, 2100 % 2000 = 100 gives 0.05.
            float time = animationTime * 1000 % jsonRam.getReloadTime() / jsonRam.getReloadTime();
            float proportion;
            // During the first tenth the offset rises linearly: 0.05 gives proportion 0.5, a 7.5
            // pixel pull-back.
            if (time < FIRE_DURATION) {
                proportion = time * 10f;
                fired = false;
            } else {
                if (!fired) {
                    onFireListener.onFire();
                    fired = true;
                }
                // Returns from 1 to 0 over the remaining 0.9 of the cycle, since 1.1111112 is
                // about 1 / 0.9; at 0.55 the proportion is 1 - 0.45 * 1.11 = 0.5.
                proportion = 1 - (time  - FIRE_DURATION) * 1.1111112f;
            }
            animationPadding = proportion * ANIMATION_PADDING;

            ramSprite.setPosition(body.getPosition().x * GameScreen.UNITS_PER_METER - WALL_SPRITE_PADDING - animationPadding - ramSprite.getWidth() / 2f,
                    body.getPosition().y * GameScreen.UNITS_PER_METER - ramSprite.getHeight() / 2f);
        } else {
            // Dead rams land here too, because isDead skips the firing branch.
            if (body.getPosition().x * GameScreen.UNITS_PER_METER < FINAL_POSITION) {
                SoundUtils.stopRamSound();
                // Zero starts the firing clock, so the next frames take the firing branch.
                animationTime = 0f;
                body.setLinearVelocity(0f, 0f);
            } else {
                ramSprite.setPosition(body.getPosition().x * GameScreen.UNITS_PER_METER - WALL_SPRITE_PADDING - animationPadding - ramSprite.getWidth() / 2f,
                        body.getPosition().y * GameScreen.UNITS_PER_METER - ramSprite.getHeight() / 2f);
                wallSprite.setPosition(body.getPosition().x * GameScreen.UNITS_PER_METER - wallSprite.getWidth() / 2f,
                        body.getPosition().y * GameScreen.UNITS_PER_METER - wallSprite.getHeight() / 2f);
                enemyHealth.setPosition((int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23f),
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + RAM_HEIGHT / 2f + 8));
                enemyHealthBackground.setPosition((int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23f),
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + RAM_HEIGHT / 2f + 8));

                for (int i = 0; i < WHEELS; i++) {
                    Sprite wheelSprite = wheelsSprite.get(i);
                    wheelSprite.setPosition(body.getPosition().x * GameScreen.UNITS_PER_METER + WHEEL_SPRITE_PADDING_X + i * WHEEL_SPRITE_DISTANCE - wallSprite.getWidth() / 2f,
                            body.getPosition().y * GameScreen.UNITS_PER_METER - WHEEL_SPRITE_PADDING_Y - wallSprite.getHeight() / 2f);
                    // Rotation follows the sprite's x, so the wheels turn as the ram rolls left;
                    // at x = 500, 500 * 4 % 360 = 200 gives 1080 degrees.
                    wheelSprite.setRotation(1280 - wheelSprite.getX() * WHEEL_SPEED_DIVIDER % 360);
                }
            }
        }

        // A dead ram draws only its wall; the ram, wheels and health bar disappear.
        if (!isDead) {
            ramSprite.draw(batch);
        }
        wallSprite.draw(batch);

        if (!isDead) {
            for (int i = 0; i < WHEELS; i++) {
                wheelsSprite.get(i).draw(batch);
            }
            enemyHealthBackground.draw(batch);
            enemyHealth.draw(batch);
        }
    }

    public int getEnemyHP() {
        return enemyHP;
    }

    /**
     * Returns the damage actually taken, capped by remaining health: with 30 hp left and 50
     * damage, hp becomes -20, damage becomes 30 and hp is clamped to 0.
     */
    public int hitEnemyHP(int damage) {
        enemyHP -= damage;
        if (enemyHP < 0) {
            damage += enemyHP;
            enemyHP = 0;
        }
        // The isDead check makes the death handling run once, even if hits keep arriving at zero
        // hp.
        if (enemyHP == 0 && !isDead) {
            isDead = true;
            animationTime = 0f;
            body.setLinearVelocity(0f, 0f);
            SoundUtils.stopRamSound();
        }
        // Bar width scales with remaining health out of the starting hp; 15 of 30 gives 23 pixels.
        enemyHealth.setSize((float) enemyHP / jsonRam.getHp() * 46f, enemyHealth.getHeight());
        return damage;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Hit test in screen units against the 160 by 80 box centred on the body; edges count as
     * inside.
     */
    boolean containsPoint(float x, float y) {
        Vector2 position = body.getPosition();
        return (x >= (position.x * GameScreen.UNITS_PER_METER - RAM_WIDTH / 2f) &&
                y >= (position.y * GameScreen.UNITS_PER_METER - RAM_HEIGHT / 2f) &&
                x <= (position.x * GameScreen.UNITS_PER_METER + RAM_WIDTH / 2f) &&
                y <= (position.y * GameScreen.UNITS_PER_METER + RAM_HEIGHT / 2f));
    }


    /**
     * Implemented by the owner to react each time the ram finishes a pull-back and strikes.
     */
    public interface OnFireListener {
        void onFire();
    }
}
