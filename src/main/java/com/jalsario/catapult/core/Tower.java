/*
 * Drives one enemy tower as a kinematic Box2D body that enters from the right, stops at a stopping
 * x, then fires on a timed cycle until its hit points reach zero. The constructor loads the
 * sprites and places the body; the game then calls update each frame to advance the fire timer and
 * draw to sync the sprites, health bar and attached enemies to the body. Movement, the fire timer
 * and death all share the same velocity and animationTime state. Firing is reported through
 * OnFireListener and damage through hitEnemyHP.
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
import com.jalsario.catapult.core.model.JsonTower;

import java.util.ArrayList;
import java.util.List;

public class Tower {
    private static final int TOWER_BOTTOM_PADDING = 320;
    private static final int WHEELS = 4;
    private static final int WHEEL_SPRITE_DISTANCE = 52;
    private static final int WHEEL_SPRITE_PADDING_Y = 12;
    private static final int WHEEL_SPRITE_PADDING_X = 60;
    private static final float TOWER_VELOCITY = -1f;
    private static final int WHEEL_SPEED_DIVIDER = 4;
    private static final int FINAL_POSITION = 1160;
    private static final int ANIMATION_PADDING = 15;
    private static final float FIRE_DURATION = 0.033f;
    private static final int HEALTH_PADDING_X = 25;
    private static final int HEALTH_PADDING_Y = 40;
    private static final int WALL_SPRITE_PADDING = 10;
    private static final int TOWER_WIDTH = 70;
    /**
     * Heights indexed by tower id minus one, so only ids 1 to 3 are valid; the last entry, 450, is
     * the tallest tower and the reference for vertical alignment.
     */
    private static final int[] TOWER_HEIGHT = {240, 330, 450};

    /**
     * Enemies carried by the tower; draw shifts them by the distance the tower has moved from its
     * spawn point, and a null list is skipped.
     */
    private List<EnemyWithIsland> towerEnemies;

    private Sprite cannonSprite;
    private Sprite towerSprite;
    private List<Sprite> wheelsSprite = new ArrayList<>();
    private Body body;

    /**
     * Negative means the fire cycle has not started; it is set to 0 on reaching the stopping x or
     * on death, and update only advances it after that.
     */
    private float animationTime = -1f;
    private float animationPadding = ANIMATION_PADDING;

    /**
     * Stopping x in world units, compared against the body centre; skill type 1 lowers it to 1060
     * so the tower travels further left.
     */
    private int finalPosition = FINAL_POSITION;
    private JsonTower jsonTower;

    /**
     * Makes sure onFire runs once per reload cycle, even though several frames fall inside the
     * firing window.
     */
    private boolean fired;

    private OnFireListener onFireListener;

    private Sprite enemyHealth;
    private Sprite enemyHealthBackground;
    private int enemyHP;
    private boolean isDead;

    public Tower(World world, NuttyGame game, JsonTower jsonTower, OnFireListener onFireListener) {
        this.onFireListener = onFireListener;
        this.jsonTower = jsonTower;
        this.enemyHP = jsonTower.getHp();

        AssetManager assetManager = game.getAssetManager();

        cannonSprite = new Sprite(assetManager.get("tower/cannon.png", Texture.class));
        cannonSprite.setOrigin(cannonSprite.getWidth() / 2f, cannonSprite.getHeight() / 2f);

        towerSprite = new Sprite(assetManager.get("tower/tower_" + jsonTower.getId() + ".png", Texture.class));
        towerSprite.setOrigin(towerSprite.getWidth() / 2f, towerSprite.getHeight() / 2f);

        for (int i = 0; i < WHEELS; i++) {
            Sprite wheelSprite = new Sprite(assetManager.get("tower/wheel.png", Texture.class));
            wheelSprite.setOrigin(wheelSprite.getWidth() / 2f, wheelSprite.getHeight() / 2f);
            wheelsSprite.add(wheelSprite);
        }

        // Collision box is TOWER_WIDTH wide and as tall as this tower's id, independent of the
        // sprite size.
        RectangleMapObject mapObject = new RectangleMapObject(0, 0, TOWER_WIDTH, getTowerHeight());

        Rectangle rect = mapObject.getRectangle();
        PolygonShape polygon = new PolygonShape();
        polygon.setAsBox(rect.width * 0.5f / GameScreen.UNITS_PER_METER, rect.height * 0.5f / GameScreen.UNITS_PER_METER);
        // Create a body definition and attach it to a body
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;

        body = world.createBody(def);
        body.setUserData("boss");

        FixtureDef groundDef = new FixtureDef();
        groundDef.shape = polygon;
        groundDef.density = 1000f;
        // Collision category 4 with mask 81 decides which other fixtures the tower collides with.
        groundDef.filter.categoryBits = 4;
        groundDef.filter.maskBits = 81;

        Fixture groundFixture = body.createFixture(groundDef);
        polygon.dispose();
        // The fixture copies the body's "boss" tag so contact handlers can identify the tower from
        // either object.
        groundFixture.setUserData(body.getUserData());

        // Starts the centre half a sprite width past x=1280 units; y is 320 minus half the height
        // gap to the tallest tower, so every bottom sits at 95 units, e.g. height 240 gives a
        // centre of 320 - 105 = 215 and a bottom of 215 - 120 = 95.
        body.setTransform(new Vector2((1280f + towerSprite.getWidth() / 2f) / GameScreen.UNITS_PER_METER, (TOWER_BOTTOM_PADDING - (TOWER_HEIGHT[TOWER_HEIGHT.length - 1] - getTowerHeight()) * 0.5f) / GameScreen.UNITS_PER_METER), 0);
        body.setGravityScale(0);
        // Without gravity the kinematic body slides left at a constant 1 m/s until draw stops it.
        body.setLinearVelocity(TOWER_VELOCITY, 0);

        // health bar
        enemyHealth = new Sprite(assetManager.get("HP_enemy_health.png", Texture.class));
        // Same horizontal offset as the one draw applies, so the bar starts above the tower before
        // the first positioned frame.
        int vL = -23;
        float xSprite = GameScreen.convertMetresToUnits(body.getPosition().x);
        float ySprite = GameScreen.convertMetresToUnits(body.getPosition().y);
        enemyHealth.setPosition((int) (xSprite + vL + HEALTH_PADDING_X), (int) (ySprite + getTowerHeight() / 2f + HEALTH_PADDING_Y));

        enemyHealthBackground = new Sprite(assetManager.get("HP_enemy.png", Texture.class));
        enemyHealthBackground.setPosition((int) (xSprite + vL + HEALTH_PADDING_X), (int) (ySprite + getTowerHeight() / 2f + HEALTH_PADDING_Y));

        if (Hud.getSkillType() == 1) {
            finalPosition -= 100;
        }
    }

    /**
     * Advances the fire timer only once it has started, which is when animationTime becomes
     * non-negative.
     */
    void update(float dt) {
        if (animationTime >= 0) {
            animationTime += dt;
        }
    }

    public void pauseTime() {
        body.setLinearVelocity(0, 0);
    }

    /**
     * Restarts movement only if the tower had not yet reached its stopping x; a stopped tower
     * stays put after a pause.
     */
    public void resumeTime() {
        if (body.getPosition().x * GameScreen.UNITS_PER_METER >= finalPosition) {
            body.setLinearVelocity(TOWER_VELOCITY, 0);
        }
    }

    /**
     * Three cases, checked in order: firing while alive and the timer runs; arrival, when the
     * centre has passed finalPosition; otherwise moving, which repositions every sprite. Tower,
     * wheels and health bar are only repositioned while moving, and they stay where they were once
     * the body stops.
     */
    public void draw(Batch batch) {

        if (animationTime >= 0 && !isDead) {
            // Milliseconds into the current reload period, converted to a fraction from 0 to 1;
            // with a 2000 ms reload, the first 66 ms (progress < 0.033) are the shot.
            float step = (animationTime * 1000) % jsonTower.getReloadTime();
            float progress = step / jsonTower.getReloadTime();

            if (progress < FIRE_DURATION) {
                if (!fired) {
                    // Fires from a fixed screen x of 1090 and a y of 570 minus the height gap,
                    // e.g. height 240 gives 570 - 210 = 360.
                    onFireListener.onFire(1280f - 190f,
                            470 + 100 - (TOWER_HEIGHT[TOWER_HEIGHT.length - 1] - getTowerHeight()));

                    fired = true;
                }

                // 30.30303 is about 1/FIRE_DURATION, so the recoil padding falls from 15 toward 0
                // during the shot; halfway, at progress 0.0165, it is 7.5.
                animationPadding = ANIMATION_PADDING * (1 - progress * 30.30303f);
            } else if (progress < FIRE_DURATION * 2) {
                // The cannon then eases back out from 0 to 15 over the next equal window.
                animationPadding = ANIMATION_PADDING * ((progress - FIRE_DURATION) * 30.30303f);
            } else {
                animationPadding = ANIMATION_PADDING;
                // Clearing the flag outside the firing window lets the next period fire again.
                fired = false;
            }

            cannonSprite.setPosition(
                    body.getPosition().x * GameScreen.UNITS_PER_METER - 10 - animationPadding - cannonSprite.getWidth() / 2f,
                    body.getPosition().y * GameScreen.UNITS_PER_METER + cannonSprite.getHeight() * 0.5f + getTowerHeight() * 0.5f);
        } else if (body.getPosition().x * GameScreen.UNITS_PER_METER < finalPosition) {
            // Arrival frame: starts the fire cycle and stops the body; nothing is repositioned on
            // this frame.
            animationTime = 0;
            body.setLinearVelocity(0, 0);
        } else {
            cannonSprite.setPosition(
                    body.getPosition().x * GameScreen.UNITS_PER_METER - 10 - animationPadding - cannonSprite.getWidth() / 2f,
                    body.getPosition().y * GameScreen.UNITS_PER_METER + cannonSprite.getHeight() * 0.5f + getTowerHeight() * 0.5f);

            towerSprite.setPosition(
                    body.getPosition().x * GameScreen.UNITS_PER_METER - towerSprite.getWidth() * 0.5f,
                    body.getPosition().y * GameScreen.UNITS_PER_METER - towerSprite.getHeight() * 0.5f);

            //health draw
            int healthVerticalPadding = 0;
            int healthHorizontalPadding = -23;
            float healthXSprite = GameScreen.convertMetresToUnits(body.getPosition().x);
            float healthYSprite = GameScreen.convertMetresToUnits(body.getPosition().y);
            enemyHealth.setPosition((int) (healthXSprite + healthHorizontalPadding + HEALTH_PADDING_X), (int) (healthYSprite + healthVerticalPadding + getTowerHeight() / 2f + HEALTH_PADDING_Y));

            enemyHealthBackground.setPosition((int) (healthXSprite + healthHorizontalPadding + HEALTH_PADDING_X), (int) (healthYSprite + healthVerticalPadding + getTowerHeight() / 2f + HEALTH_PADDING_Y));

            for (int i = 0; i < WHEELS; i++) {
                Sprite wheelSprite = wheelsSprite.get(i);
                wheelSprite.setPosition(
                        body.getPosition().x * GameScreen.UNITS_PER_METER + WHEEL_SPRITE_PADDING_X + i * WHEEL_SPRITE_DISTANCE - towerSprite.getWidth() / 2f,
                        body.getPosition().y * GameScreen.UNITS_PER_METER - WHEEL_SPRITE_PADDING_Y - towerSprite.getHeight() / 2f);

                // Ties wheel rotation to horizontal position at 4 degrees per unit, so the wheels
                // turn as the tower slides and stop when it stops.
                wheelSprite.setRotation(1280f - ((wheelSprite.getX() * WHEEL_SPEED_DIVIDER) % 360));
            }

            if (towerEnemies != null) {
                for (EnemyWithIsland enemyWithIsland : towerEnemies) {
                    // The offset is 0 at spawn and grows negative as the tower moves left, which
                    // keeps carried enemies aligned with it.
                    enemyWithIsland.setOffset(body.getPosition().x * GameScreen.UNITS_PER_METER -
                            (1280f + towerSprite.getWidth() / 2f));
                }
            }
        }

        if (!isDead) {
            // Draws the cannon with its origin at the bottom-left corner, tilted -10 degrees.
            batch.draw(cannonSprite, cannonSprite.getX(), cannonSprite.getY(),
                    0, 0, cannonSprite.getWidth(), cannonSprite.getHeight(), 1, 1, -10);
        }

        // The tower body stays visible after death, while the cannon, wheels and health bar are
        // hidden.
        towerSprite.draw(batch);

        if (!isDead) {
            for (int i = 0; i < WHEELS; i++) {
                wheelsSprite.get(i).draw(batch);
            }

            enemyHealthBackground.draw(batch);
            enemyHealth.draw(batch);
        }
    }

    private int getTowerHeight() {
        // An id outside 1 to 3 throws ArrayIndexOutOfBoundsException.
        return TOWER_HEIGHT[jsonTower.getId() - 1];
    }

    public int getEnemyHP() {
        return enemyHP;
    }

    /**
     * Returns the damage actually applied, capped by the remaining hp: 30 hp hit for 50 leaves
     * enemyHP at -20, so the result is 50 - 20 = 30 and hp is clamped to 0.
     */
    public int hitEnemyHP(int damage) {
        enemyHP -= damage;
        if (enemyHP < 0) {
            damage += enemyHP;
            enemyHP = 0;
        }

        // Death happens once: it hides the combat sprites, freezes the body and sets animationTime
        // so draw stays out of the moving branch.
        if (enemyHP == 0 && !isDead) {
            isDead = true;
            animationTime = 0;
            body.setLinearVelocity(0, 0);
        }

        // Health bar width scales to 46 units at full hp, e.g. 50 of 100 hp gives 23.
        enemyHealth.setSize((float) enemyHP / jsonTower.getHp() * 46f, enemyHealth.getHeight());
        return damage;
    }

    public List<EnemyWithIsland> getTowerEnemies() {
        return towerEnemies;
    }

    public void setTowerEnemies(List<EnemyWithIsland> towerEnemies) {
        this.towerEnemies = towerEnemies;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Checks only the left edge, one full TOWER_WIDTH left of the centre, plus the vertical span;
     * there is no right bound.
     */
    boolean containsPoint(float screenX, float screenY) {
        Vector2 bossPosition = body.getPosition();
        return screenX >= bossPosition.x * GameScreen.UNITS_PER_METER - TOWER_WIDTH &&
                screenY >= bossPosition.y * GameScreen.UNITS_PER_METER - getTowerHeight() * 0.5f &&
                screenY <= bossPosition.y * GameScreen.UNITS_PER_METER + getTowerHeight() * 0.5f;
    }

    public interface OnFireListener {
        void onFire(float x, float y);
    }

}
