/*
 * Tracks one island enemy: its monster body, the bodies of its catapult, the island body, and one
 * health bar each for the monster and the catapult. update runs a reload timer that raises
 * performShoot, which the caller reads with isPerformShoot and clears with resetPerformShoot.
 * getSpriteNumber turns the same timer into a frame number and swings the first two catapult
 * bodies. setOffset shifts every body and bar sideways from the x positions recorded at
 * construction, and does nothing once either HP is zero.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Transform;
import com.jalsario.catapult.core.model.CatapultData;
import com.jalsario.catapult.core.model.JsonEnemy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnemyWithIsland {
    /**
     * Length in ms of the wind-up at the end of each reload, over which getSpriteNumber animates
     * the catapult.
     */
    private static final int SHOOT_DURATION = 1000;

    /**
     * Added to every offset given to setOffset, in world units.
     */
    private static final float TOWER_ANIMATION_OFFSET = 247.31299f;

    private Body enemy;
    private List<Body> enemyCatapult;
    private Body island;
    private Rectangle rectangle;
    private Sprite enemyHealth;
    private Sprite enemyHealthBackground;
    private Sprite enemyCatapultHealth;
    private Sprite enemyCatapultHealthBackground;
    private CatapultData catapultData;
    /**
     * Initial x of each bar sprite in world units and of each body in metres; setOffset places
     * objects relative to these, so only objects recorded by the constructor can be offset.
     */
    private Map<Object, Float> startPositions;

    private float shotDuration = 0;
    private boolean performShoot = false;
    private int enemyHP;
    private int catapultHP;
    private JsonEnemy jsonEnemy;
    private boolean isTower;

    public EnemyWithIsland(
            AssetManager assetManager,
            Body enemy,
            CatapultData catapultData,
            List<Body> enemyCatapult,
            Rectangle rectangle2,
            Body island,
            Rectangle rectangle,
            boolean isTower,
            JsonEnemy jsonEnemy
    ) {
        shotDuration = 0;
        startPositions = new HashMap<>();
        this.catapultData = catapultData;
        this.enemy = enemy;
        this.enemyCatapult = enemyCatapult;
        this.island = island;
        this.rectangle = rectangle;
        this.jsonEnemy = jsonEnemy;
        this.isTower = isTower;
        enemyHP = jsonEnemy.getMonsterHp();
        catapultHP = jsonEnemy.getCatapultHp();

        // The monster bar is 46 units wide when full, so minus 23 centres it over the body, and
        // its bottom sits 32.5 + 8 units above the body centre.
        enemyHealth = new Sprite(assetManager.get("HP_enemy_health.png", Texture.class));
        enemyHealth.setPosition(
                (int) (GameScreen.convertMetresToUnits(enemy.getPosition().x) - 23),
                (int) (GameScreen.convertMetresToUnits(enemy.getPosition().y) + 32.5f + 8)
        );
        enemyHealthBackground = new Sprite(assetManager.get("HP_enemy.png", Texture.class));
        enemyHealthBackground.setPosition(
                (int) (GameScreen.convertMetresToUnits(enemy.getPosition().x) - 23),
                (int) (GameScreen.convertMetresToUnits(enemy.getPosition().y) + 32.5f + 8)
        );
        // The catapult bars are centred on the top edge of rectangle2.
        enemyCatapultHealth = new Sprite(assetManager.get("HP_enemy_catapult.png", Texture.class));
        enemyCatapultHealth.setPosition(
                (int) (rectangle2.x + rectangle2.width / 2 - 23),
                (int) (rectangle2.y + rectangle2.height)
        );
        enemyCatapultHealthBackground = new Sprite(assetManager.get("HP_enemy.png", Texture.class));
        enemyCatapultHealthBackground.setPosition(
                (int) (rectangle2.x + rectangle2.width / 2 - 23),
                (int) (rectangle2.y + rectangle2.height)
        );

        // These x values must be taken before any offset is applied, because every later offset is
        // measured from them.
        startPositions.put(enemyHealth, enemyHealth.getX());
        startPositions.put(enemyHealthBackground, enemyHealthBackground.getX());
        startPositions.put(enemyCatapultHealth, enemyCatapultHealth.getX());
        startPositions.put(enemyCatapultHealthBackground, enemyCatapultHealthBackground.getX());
        startPositions.put(island, island.getTransform().getPosition().x);
        startPositions.put(enemy, enemy.getTransform().getPosition().x);
        for (Body body: enemyCatapult) {
            startPositions.put(body, body.getTransform().getPosition().x);
        }
    }

    public void draw(Batch batch) {
        enemyHealthBackground.draw(batch);
        enemyHealth.draw(batch);

        enemyCatapultHealthBackground.draw(batch);
        enemyCatapultHealth.draw(batch);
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

    public Body getIsland() {
        return island;
    }

    public void setIsland(Body island) {
        this.island = island;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    public void setRectangle(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public Sprite getEnemyHealth() {
        return enemyHealth;
    }

    public void setEnemyHealth(Sprite enemyHealth) {
        this.enemyHealth = enemyHealth;
    }

    public Sprite getEnemyCatapultHealth() {
        return enemyCatapultHealth;
    }

    public void setEnemyCatapultHealth(Sprite enemyCatapultHealth) {
        this.enemyCatapultHealth = enemyCatapultHealth;
    }

    public Sprite getEnemyHealthBackground() {
        return enemyHealthBackground;
    }

    public void setEnemyHealthBackground(Sprite enemyHealthBackground) {
        this.enemyHealthBackground = enemyHealthBackground;
    }

    public Sprite getEnemyCatapultHealthBackground() {
        return enemyCatapultHealthBackground;
    }

    public void setEnemyCatapultHealthBackground(Sprite enemyCatapultHealthBackground) {
        this.enemyCatapultHealthBackground = enemyCatapultHealthBackground;
    }

    public CatapultData getCatapultData() {
        return catapultData;
    }

    public int getEnemyHP() {
        return enemyHP;
    }

    /**
     * Returns the damage actually applied, e.g. HP 10 hit for 25 leaves -15, so 10 is returned and
     * HP becomes 0. The bar scales against the starting HP from jsonEnemy, e.g. 20 of 80 gives
     * 11.5 units.
     */
    public int hitEnemyHP(int hp) {
        enemyHP -= hp;
        if (enemyHP < 0) {
            hp += enemyHP;
            enemyHP = 0;
        }

        enemyHealth.setSize((float) enemyHP / jsonEnemy.getMonsterHp() * 46, enemyHealth.getHeight());
        return hp;
    }

    public int getCatapultHP() {
        return catapultHP;
    }

    /**
     * Same clamping as hitEnemyHP, with the bar scaled against the catapult's starting HP.
     */
    public int hitCatapultHP(int hp) {
        catapultHP -= hp;
        if (catapultHP < 0) {
            hp += catapultHP;
            catapultHP = 0;
        }

        enemyCatapultHealth.setSize((float) catapultHP / jsonEnemy.getCatapultHp() * 46, enemyCatapultHealth.getHeight());
        return hp;
    }

    /**
     * delta is in seconds and the reload time in ms, hence the 0.001 factor; the timer restarts at
     * zero and the flag stays raised until resetPerformShoot.
     */
    void update(float delta) {
        shotDuration += delta;
        if (shotDuration > jsonEnemy.getTimeReload() * 0.001f) {
            shotDuration = 0;
            performShoot = true;
        }
    }

    public int getSpriteNumber() {

        // Progress runs from 0 to 1 over the last SHOOT_DURATION ms of the reload, e.g. a 3000 ms
        // reload with 2.5 s elapsed gives (2500 - 2000) / 1000 = 0.5.
        double progress = (shotDuration * 1000 - (jsonEnemy.getTimeReload() - SHOOT_DURATION)) / (double) SHOOT_DURATION;
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }

        // Body 0 swings from 0 to -60 degrees and body 1 from -30 to -65, so the list needs at
        // least two bodies; at 0.5 they sit at -30 and -47.5.
        Transform transform0 = enemyCatapult.get(0).getTransform();
        enemyCatapult.get(0).setTransform(transform0.getPosition(), (float) Math.toRadians(-progress * 60));
        Transform transform1 = enemyCatapult.get(1).getTransform();
        enemyCatapult.get(1).setTransform(transform1.getPosition(), (float) Math.toRadians(-30 - progress * 35));

        // Frame 1 at rest up to 17 at full progress; 0.5 gives frame 9.
        return (int) (progress * 16 + 1);
    }

    public boolean isPerformShoot() {
        return performShoot;
    }

    public void resetPerformShoot() {
        performShoot = false;
    }

    public JsonEnemy getJsonEnemy() {
        return jsonEnemy;
    }

    public void setOffset(float offset) {
        // Once the monster or catapult is dead, bodies and bars stay where they last were.
        if (enemyHP <= 0 || catapultHP <= 0) {
            return;
        }

        offset += TOWER_ANIMATION_OFFSET;

        for (Body body: enemyCatapult) {
            offsetBody(body, offset);
        }
        offsetBody(enemy, offset);
        offsetBody(island, offset);

        offsetSprite(enemyHealth, offset);
        offsetSprite(enemyHealthBackground, offset);
        offsetSprite(enemyCatapultHealth, offset);
        offsetSprite(enemyCatapultHealthBackground, offset);
    }

    /**
     * x becomes the recorded start plus the offset in metres while y and angle are kept, so
     * offsets are absolute, not cumulative.
     */
    private void offsetBody(Body body, float offset) {
        Vector2 vector2 =  body.getTransform().getPosition();
        vector2.x = startPositions.get(body) + offset / GameScreen.UNITS_PER_METER;
        body.setTransform(vector2, body.getAngle());
    }

    /**
     * Same as offsetBody, but the offset stays in world units.
     */
    private void offsetSprite(Sprite sprite, float offset) {
        sprite.setPosition(startPositions.get(sprite) + offset, sprite.getY());
    }

    public boolean isTower() {
        return isTower;
    }
}
