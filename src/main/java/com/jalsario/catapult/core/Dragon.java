/*
 * Drives a flying boss enemy backed by a kinematic Box2D body. It waits at one spot for the
 * level's time, then glides along a random Catmull-Rom curve to a new spot, breathes fire on
 * arrival, and plays a death animation once its HP reaches zero. The owner advances the clocks
 * with update or updateDeath and calls draw each frame. draw both renders and makes every movement
 * and firing decision, so the dragon only moves while it is drawn. Damage comes in through
 * hitEnemyHP, and fire and smoke events go out through OnFireListener.
 */
package com.jalsario.catapult.core;

import android.util.Pair;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jalsario.catapult.core.model.Level;

import java.util.ArrayList;
import java.util.List;

public class Dragon {
    /**
     * Bottom of the vertical band, in world units, that counts as the hero's height; the top of
     * the band is heroMaxY.
     */
    private static final int HERO_MIN_Y = 370;
    /**
     * MIN_Y..MAX_Y and MIN_X..MAX_X bound the dragon's centre, in world units, whenever a new spot
     * is picked.
     */
    private static final int MIN_Y = 170;
    private static final int MAX_Y = 530;
    private static final int MIN_X = 370;
    private static final int MAX_X = 1090;
    private static final int DRAGON_WIDTH = 160;
    private static final int DRAGON_HEIGHT = 80;
    /**
     * Milliseconds of travel per whole metre of straight-line distance between two spots.
     */
    private static final int MOVING_SPEED = 200;

    /**
     * Milliseconds for one full 25-frame cycle of the flying, fire or death animation.
     */
    public static final int ANIMATION_DURATION = 800;
    public static final int DEATH_DURATION = 3000;
    public static final int SHOW_BEFORE_ENEMIES_LEFT = 3;

    private List<Sprite> sprites = new ArrayList<>();
    private List<Sprite> fire = new ArrayList<>();
    private List<Sprite> death = new ArrayList<>();
    /**
     * Seconds since creation; draw derives the animation frame from it.
     */
    private float flyingDuration = 0;
    /**
     * Seconds spent at the current spot; set to -1 when a move starts and back to 0 on arrival.
     */
    private float onePositionDuration = 0;
    /**
     * Seconds into the current move, or -1 while the dragon is not moving; update only advances it
     * while it is non-negative.
     */
    private float changingPositionTime = -1;
    /**
     * True when no shot is pending; cleared when the fire animation starts and set again once
     * onFire has been called.
     */
    private boolean fired = true;
    /**
     * Set on arrival at a new spot and consumed at the next start of an animation cycle.
     */
    private boolean shouldFire = false;
    private boolean smoked;
    private List<Sprite> currentSprites = sprites;
    /**
     * Seconds since HP reached zero, or -1 while alive.
     */
    private float deathTime = -1;
    private final int positionDuration;
    private final int maxHp;
    private OnFireListener onFireListener;
    private CatmullRomSpline<Vector2> catmullRomSpline;
    private long changingPositionDuration;
    private Sprite enemyHealth;
    private Sprite enemyHealthBackground;
    private double precision;
    private int enemyHP;
    private Body body;
    private final int heroMaxY;


    Dragon(World world, final NuttyGame game, OnFireListener onFireListener) {

        this.onFireListener = onFireListener;
        AssetManager assetManager = game.getAssetManager();
        Level level = game.getLevel();
        positionDuration = level.getDragon().getTime();
        maxHp = level.getDragon().getHp();
        // The percentage becomes a probability, e.g. 75 gives 0.75.
        precision = level.getDragon().getPrecision() / 100.0;
        enemyHP = maxHp;
        // For example, a catapult height of 100 gives a band top of 100 + 370 + 5 = 475.
        heroMaxY = game.getCatapultData().getHeight() + HERO_MIN_Y + 5;

        // The centre falls in [MIN_X, MAX_X) × [MIN_Y, MAX_Y); subtracting half the size turns
        // that centre into the rectangle's lower-left corner.
        Rectangle rectangle = new RectangleMapObject(
                (float) (Math.random() * (MAX_X - MIN_X)) + MIN_X - DRAGON_WIDTH / 2,
                (float) (Math.random() * (MAX_Y - MIN_Y)) + MIN_Y - DRAGON_HEIGHT / 2,
                DRAGON_WIDTH,
                DRAGON_HEIGHT
        ).getRectangle();

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents in metres, so the 160 × 80 box becomes 80 and 40 units each
        // way, divided by UNITS_PER_METER.
        shape.setAsBox(rectangle.width * 0.5f / GameScreen.UNITS_PER_METER, rectangle.height * 0.5f / GameScreen.UNITS_PER_METER);

        BodyDef groundBodyDef = new BodyDef();
        // Kinematic, so the body moves only through setTransform and is neither pulled by gravity
        // nor pushed by contacts.
        groundBodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(groundBodyDef);
        body.setUserData("boss");
        FixtureDef fixtureDef = new FixtureDef();

        fixtureDef.shape = shape;
        fixtureDef.density = 1;
        // Category bit 4; mask 81 is bits 1, 16 and 64, the only categories this fixture collides
        // with.
        fixtureDef.filter.categoryBits = 4;
        fixtureDef.filter.maskBits = 81;
        Fixture fixture = body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be released once the fixture
        // exists.
        shape.dispose();
        // Giving the fixture the body's "boss" tag lets contact handling identify the dragon from
        // the fixture alone.
        fixture.setUserData(body.getUserData());

        body.setTransform(new Vector2(
                (rectangle.x + rectangle.width * 0.5f) / GameScreen.UNITS_PER_METER,
                (rectangle.y + rectangle.height * 0.5f) / GameScreen.UNITS_PER_METER
        ), 0.0f);

        int dragonId = level.getDragon().getId();
        // draw indexes every frame list from 0 to 24, so each of the flying, fire and death lists
        // must hold exactly these 25 sprites.
        for (int i = 1; i <= 25;i++) {
            Sprite dragon = new Sprite(assetManager.get("dragons/" + dragonId + "/enemy_" + i + ".png", Texture.class));
            dragon.setOrigin(dragon.getWidth() / 2, dragon.getHeight() / 2);
            sprites.add(dragon);
        }

        for (int i = 1; i <= 25;i++) {
            Sprite dragon = new Sprite(assetManager.get("dragons_fire/" + dragonId + "/enemy_" + i + ".png", Texture.class));
            dragon.setOrigin(dragon.getWidth() / 2, dragon.getHeight() / 2);
            fire.add(dragon);
        }

        for (int i = 1; i <= 25;i++) {
            Sprite dragon = new Sprite(assetManager.get("dragons_death/" + dragonId + "/enemy_" + i + ".png", Texture.class));
            dragon.setOrigin(dragon.getWidth() / 2, dragon.getHeight() / 2);
            death.add(dragon);
        }

        // The bar is 46 units wide at full HP, so centre minus 23 centres it, and it sits 8 units
        // above the top edge (centre plus half of 80).
        enemyHealth = new Sprite(assetManager.get("HP_enemy_health.png", Texture.class));
        enemyHealth.setPosition(
                (int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23),
                (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + Dragon.DRAGON_HEIGHT / 2 + 8)
        );
        enemyHealthBackground = new Sprite(assetManager.get("HP_enemy.png", Texture.class));
        enemyHealthBackground.setPosition(
                (int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23),
                (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + Dragon.DRAGON_HEIGHT / 2 + 8)
        );

    }

    /**
     * delta is in seconds; the move clock only runs between the start of a move and arrival.
     */
    void update(float delta) {
        flyingDuration += delta;
        onePositionDuration += delta;
        if (changingPositionTime >= 0) changingPositionTime += delta;
    }

    /**
     * Has no effect until hitEnemyHP has started the death clock.
     */
    void updateDeath(float delta) {
        if (deathTime >= 0) {
            deathTime += delta;
        }
    }

    public void draw(Batch batch) {
        if (deathTime >= 0) {
            // Elapsed death time is scaled to 25 frames, e.g. 0.4 s gives 400 / 800 × 25 = 12.5,
            // frame 12; after 0.8 s the last frame is held.
            int currentSpriteNumber = (int) (deathTime * 1000 / ANIMATION_DURATION * 25);
            if (currentSpriteNumber >= 25) currentSpriteNumber = 24;
            Sprite dragon = death.get(currentSpriteNumber);
            dragon.setPosition(
                    body.getPosition().x * GameScreen.UNITS_PER_METER - dragon.getWidth() / 2,
                    body.getPosition().y * GameScreen.UNITS_PER_METER - dragon.getHeight() / 2
            );
            dragon.draw(batch);

            // Returning here skips movement, firing and the health bar while the dragon dies.
            return;
        }

        // The wait is over: choose the next spot and start a move; changingPositionTime = 0
        // enables the move branch below.
        if (onePositionDuration * 1000 > positionDuration) {
            onePositionDuration = -1;
            changingPositionTime = 0;
            float newX = (float) (Math.random() * (MAX_X - MIN_X)) + MIN_X;
            // with probability "precision" the dragon ends up at the hero's height, otherwise outside it
            boolean direction = Math.random() < precision;
            float newY;
            // Draws newY again until it lies inside [HERO_MIN_Y, heroMaxY] when direction is true,
            // or outside that band otherwise.
            do {
                newY = (float) (Math.random() * (MAX_Y - MIN_Y)) + MIN_Y;
            } while (direction ? newY < HERO_MIN_Y || newY > heroMaxY : newY >= HERO_MIN_Y && newY <= heroMaxY);

            Pair<Vector2, Vector2> curveStartEnd = Pair.create(
                    new Vector2(body.getPosition().x, body.getPosition().y),
                    new Vector2(newX / GameScreen.UNITS_PER_METER, newY / GameScreen.UNITS_PER_METER)
            );

            // Random outer control points; they only bend the curve's tangents at its two ends.
            Vector2 tanStart = new Vector2(
                    ((float) (Math.random() * (MAX_X - MIN_X)) + MIN_X) / GameScreen.UNITS_PER_METER,
                    ((float) (Math.random() * (MAX_Y - MIN_Y)) + MIN_Y) / GameScreen.UNITS_PER_METER
            );

            Vector2 tanEnd = new Vector2(
                    ((float) (Math.random() * (MAX_X - MIN_X)) + MIN_X) / GameScreen.UNITS_PER_METER,
                    ((float) (Math.random() * (MAX_Y - MIN_Y)) + MIN_Y) / GameScreen.UNITS_PER_METER
            );

            // The cast truncates the distance to whole metres before multiplying, e.g. 3.7 m gives
            // 3 × 200 = 600 ms; under one metre gives 0 ms, so the arrival branch below runs in
            // this same call.
            changingPositionDuration = (long) curveStartEnd.first.dst(curveStartEnd.second) * MOVING_SPEED;
            Vector2[] controlPoints = {tanStart, curveStartEnd.first, curveStartEnd.second, tanEnd};
            // With continuous false the spline has a single span from the second to the third
            // control point, so valueAt 0 is the current position and 1 is the new spot.
            catmullRomSpline = new CatmullRomSpline<Vector2>(controlPoints, false);
        }

        if (changingPositionTime >= 0) {
            // Arrival snaps the body to the curve's end, moves both bars with it, restarts the
            // waiting clock and requests a shot.
            if (changingPositionTime * 1000 >= changingPositionDuration) {
                changingPositionTime = -1;
                onePositionDuration = 0;

                Vector2 vector2 = new Vector2();
                catmullRomSpline.valueAt(vector2, 1);
                body.setTransform(vector2, 0.0f);

                enemyHealth.setPosition(
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23),
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + Dragon.DRAGON_HEIGHT / 2 + 8)
                );
                enemyHealthBackground.setPosition(
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23),
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + Dragon.DRAGON_HEIGHT / 2 + 8)
                );
                catmullRomSpline = null;
                shouldFire = true;
            } else {
                // Fraction of the move done, e.g. 0.3 s into a 600 ms move gives 300 / 600 = 0.5.
                float progress = changingPositionTime * 1000 / changingPositionDuration;
                Vector2 vector2 = new Vector2();
                catmullRomSpline.valueAt(vector2, progress);
                body.setTransform(vector2, 0.0f);

                enemyHealth.setPosition(
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23),
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + Dragon.DRAGON_HEIGHT / 2 + 8)
                );
                enemyHealthBackground.setPosition(
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().x) - 23),
                        (int) (GameScreen.convertMetresToUnits(body.getPosition().y) + Dragon.DRAGON_HEIGHT / 2 + 8)
                );
            }
        }

        // Frame from the flying clock, e.g. 1.3 s gives 1300 % 800 = 500 and 500 / 800 × 25 =
        // 15.6, frame 15. A pending shot switches to the fire sprites at frame 0, calls onFire at
        // frame 10 and switches back at the last frame, 24.
        int i = (int) (((flyingDuration * 1000) % ANIMATION_DURATION) / ANIMATION_DURATION * 25);
        if (shouldFire && i == 0) {
            shouldFire = false;
            currentSprites = fire;
            fired = false;
        } else if (!fired && i == 10) {
            onFireListener.onFire(body.getPosition().x, body.getPosition().y);
            fired = true;
        } else if (fired && i == fire.size() - 1) {
            currentSprites = sprites;
        }
        Sprite dragonSprite = currentSprites.get(i);
        dragonSprite.setPosition(
                body.getPosition().x * GameScreen.UNITS_PER_METER - dragonSprite.getWidth() / 2,
                body.getPosition().y * GameScreen.UNITS_PER_METER - dragonSprite.getHeight() / 2
        );
        dragonSprite.draw(batch);

        // The smoked latch makes onSmokeParticle run once per cycle even when several draws land
        // on frame 1; frame 2 re-arms it.
        if (!smoked && i == 1) {
            smoked = true;
            onFireListener.onSmokeParticle(body.getPosition().x, body.getPosition().y);
        } else if (smoked && i == 2) {
            smoked = false;
        }

        // The background goes first so the fill, which hitEnemyHP shrinks, is drawn over it.
        enemyHealthBackground.draw(batch);
        enemyHealth.draw(batch);
    }

    public int getEnemyHP() {
        return enemyHP;
    }

    /**
     * Clamps HP at zero and returns the damage actually applied, e.g. HP 30 hit for 50 leaves -20,
     * so 50 - 20 = 30 is returned and HP becomes 0. The first time HP reaches zero starts the
     * death clock; the bar width becomes HP / maxHp × 46, e.g. 30 of 120 gives 11.5.
     */
    public int hitEnemyHP(int hp) {
        enemyHP -= hp;
        if (enemyHP < 0) {
            hp += enemyHP;
            enemyHP = 0;
        }

        if (enemyHP == 0 && deathTime < 0) {
            deathTime = 0;
        }
        enemyHealth.setSize((float) enemyHP / maxHp * 46, enemyHealth.getHeight());
        return hp;
    }

    public Body getBody() {
        return body;
    }

    /**
     * x and y are in world units; the test box reaches 80 either side and 40 above and below the
     * centre, matching the 160 × 80 size.
     */
    boolean containsPoint(float x, float y) {
        Vector2 dragonPos = body.getPosition();
        return x >= dragonPos.x * GameScreen.UNITS_PER_METER - 80 && y >= dragonPos.y * GameScreen.UNITS_PER_METER - 40
                && x <= dragonPos.x * GameScreen.UNITS_PER_METER + 80 && y <= dragonPos.y * GameScreen.UNITS_PER_METER + 40;
    }

    /**
     * Both callbacks receive the body position in metres, not world units.
     */
    public interface OnFireListener {
        void onFire(float x, float y);

        void onSmokeParticle(float x, float y);
    }
}
