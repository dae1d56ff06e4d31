/*
 * Creates the Box2D bodies for a level: static floor bodies from the map layer "Physics_Floor",
 * the hero with its shield circle and catapult parts, and enemies that each stand on an island
 * with their own catapult parts. Sizes and positions are worked out in pixels, then divided by
 * GameScreen.UNITS_PER_METER. Each rectangle gets a shape from getRectangle or getRectangle2 and a
 * position from the matching getTransformForRectangle variant. Each enemy builder takes the next
 * enemy from WaveHelper and builds the island, enemy and catapult bodies in that order. It then
 * appends an EnemyWithIsland to the caller's list and calls WaveHelper.useNextEnemy. The category
 * and mask constants decide which fixtures collide.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jalsario.catapult.core.model.CatapultData;
import com.jalsario.catapult.core.model.JsonEnemy;
import com.jalsario.catapult.core.skills.SkillTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TiledObjectBodyBuilder {

    /**
     * Pixel bounds for random island spawns: x starts at LEFT_PADDING and y at BOTTOM_PADDING;
     * buildBuildingBodies derives the full ranges from them.
     */
    private static final int LEFT_PADDING = 400;
    /**
     * Taken off the x range of random islands when Hud.getSkillType() returns 1.
     */
    static final int RIGHT_PADDING = 100;
    private static final int TOP_PADDING = 90;
    private static final int BOTTOM_PADDING = 130;
    /**
     * Multiplier for half a width or height, since Box2D boxes take half-extents and body
     * positions here are centers.
     */
    private static final float HALF = 0.5F;
    private static final int ISLAND_WIDTH = 170;
    /**
     * Cap on placement tries in buildBuildingBodies; successful tries count toward it as well as
     * rejected ones.
     */
    private static final int MAX_ATTEMPTS = 100;
    /**
     * Fixed pixel anchor for the hero side: the hero sprites, hero body, shield and hero catapult
     * parts are all offset from this point.
     */
    public static final float CATAPULT_POSITION_X = 252;
    public static final float CATAPULT_POSITION_Y = 351;
    /**
     * buildHeroCatapultBody uses this in place of the catapult data's own width.
     */
    public static final float CATAPULT_WIDTH = 145;
    public static final float CATAPULT_REPAIR_PADDING = 50;

    /**
     * All sixteen bits set, so floor fixtures accept every category; a contact still needs the
     * other fixture's mask to contain CATEGORY_WALLS.
     */
    public static final short MASK_WALLS = -1;
    /**
     * Box2D lets two fixtures collide only when each one's category shares a bit with the other's
     * mask. A hero acorn (category 1) and an enemy (category 4, mask 1|16|64) collide: 1 is in the
     * enemy mask and 4 is in this mask. A hero acorn and the hero (category 8, mask 2|16|64) do
     * not, because the hero mask lacks 1.
     */
    public static final short MASK_HERO_ACORN = 2 | 4 | 16 | 64;
    public static final short MASK_ENEMY_ACORN = 2 | 1 | 8 | 16 | 64;
    public static final short MASK_HERO = 2 | 16 | 64;
    public static final short MASK_ENEMY = 1 | 16 | 64;
    public static final short MASK_METEOR = 16;
    public static final short MASK_ISLAND = 1 | 2 | 4 | 8 | 16 | 64;
    public static final short MASK_AIRSHIP = (short) (1 << 7);
    public static final short MASK_COIN = 16 | 32;

    /**
     * Single-bit categories that are matched against the masks above.
     */
    public static final short CATEGORY_HERO_ACORN = 1;
    public static final short CATEGORY_ENEMY_ACORN = 2;
    public static final short CATEGORY_ENEMY = 4;
    public static final short CATEGORY_HERO = 8;
    /**
     * Meteor and island share bit 64, so filtering treats them alike: every mask that lists 64
     * accepts both.
     */
    public static final short CATEGORY_METEOR = 64;
    public static final short CATEGORY_ISLAND = 64;
    public static final short CATEGORY_AIRSHIP = (short) (1 << 7);
    public static final short CATEGORY_WALLS = 16;
    public static final short CATEGORY_COIN = 32;
    public static final int STONE_RADIUS = 10;
    public static final int COIN_RADIUS = 10;

    /**
     * Pixel offsets that shift the hero sprites and body; HERO_SIZE is the side of the square hero
     * body.
     */
    private static final float HERO_PADDING_X = 10;
    private static final float HERO_PADDING_Y = 6;
    private static final int HERO_SIZE = 100;

    public static final int ENEMY_WIDTH = 60;
    public static final int ENEMY_HEIGHT = 65;
    public static final int ISLAND_HEIGHT = 30;
    public static final int SHIELD_PADDING = 24;
    public static final int MANA_PADDING = 70;
    public static final int HEALTH_PADDING = 8;
    public static final int HEALTH_WIDTH = 46;

    /**
     * Shield circle radius and its offsets from the catapult anchor, in pixels.
     */
    private static final float SHIELD_PADDING_X = 30;
    private static final float SHIELD_PADDING_Y = 10;
    private static final float SHIELD_RADIUS = 100;
    public static final int DOUBLE_CATAPULT_PADDING = 25;

    /**
     * Places a static 60x65 box on the island's top edge, to the right of the catapult. Its left
     * edge is island x plus catapult x plus catapult width minus 18: island x 500, catapult x 20
     * and width 100 give 602. The fixture copies the body's "enemy" tag, so the tag can be read
     * from either one.
     */
    private static Body buildEnemyBody(World world, CatapultData catapultData, RectangleMapObject island) {
        Rectangle islandRectangle = island.getRectangle();

        float x = islandRectangle.getX() + catapultData.getCatapultX() + catapultData.getCatapultWidth() - 18;
        // The island passed in is the thin physics rectangle, so its top edge is the ground the
        // enemy stands on.
        float y = islandRectangle.getY() + islandRectangle.height;
        float width = ENEMY_WIDTH;
        float height = ENEMY_HEIGHT;

        RectangleMapObject rectangleObject = new RectangleMapObject(x, y, width, height);
        PolygonShape polygonShape = getRectangle(rectangleObject);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        Body body = world.createBody(bodyDef);
        body.setUserData("enemy");

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;

        fixtureDef.filter.categoryBits = CATEGORY_ENEMY;
        fixtureDef.filter.maskBits = MASK_ENEMY;

        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(body.getUserData());

        // The body is placed at the rectangle's center, matching the centered box that
        // getRectangle makes.
        body.setTransform(getTransformForRectangle(rectangleObject.getRectangle()), 0);

        // The fixture keeps its own copy of the shape, so the native shape is freed once the
        // fixture exists.
        polygonShape.dispose();

        return body;
    }

    /**
     * Gives the pixel rectangle the catapult occupies: left edge at catapult x past the island's
     * left edge, bottom at the island's top, sized by the catapult's width and height. It only
     * feeds the EnemyWithIsland record; no body is built from it.
     */
    private static RectangleMapObject getCatapultRectangle(CatapultData catapultData, RectangleMapObject island) {
        Rectangle islandRectangle = island.getRectangle();

        float x = islandRectangle.getX() + catapultData.getCatapultX();
        float y = islandRectangle.getY() + islandRectangle.height;
        float width = catapultData.getCatapultWidth();
        float height = catapultData.getHeight();
        return new RectangleMapObject(x, y, width, height);
    }

    /**
     * Builds one kinematic body per catapult part, in part order, sized from that part's sprite;
     * sprite numbers start at 1. Parts 0 and 1 get a box whose body origin is the lower-left
     * corner, so rotating those bodies pivots on that corner; the other parts are centered. Each
     * body is tagged "catapult_enemy_" plus its one-based part number.
     */
    private static List<Body> buildEnemyCatapultBody(World world, AssetManager assetManager, CatapultData catapultData, RectangleMapObject island) {
        List<Body> bodies = new ArrayList<>();

        int counter = 0;
        while (counter < catapultData.getParts().size()) {

            Sprite partSprite = SpriteGenerator.generateSpriteForCatapult(assetManager, catapultData.getId(), counter + 1);

            Rectangle islandRectangle = island.getRectangle();
            float x = islandRectangle.getX() + catapultData.getParts().get(counter).getX();
            // A part's y counts down from the catapult top, so it becomes island top plus catapult
            // height minus part y. Island top 160, height 120 and part y 40 give 240.
            float y = islandRectangle.getY() + islandRectangle.height + (catapultData.getHeight() - catapultData.getParts().get(counter).getY());
            RectangleMapObject rectangleObject = new RectangleMapObject(x, y, partSprite.getWidth(), partSprite.getHeight());
            // The shape and the transform must use the same variant; getRectangle2 with the center
            // transform would shift the part by half its size.
            PolygonShape polygonShape = counter == 0 || counter == 1 ? getRectangle2(rectangleObject) : getRectangle(rectangleObject);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.KinematicBody;

            Body body = world.createBody(bodyDef);
            body.setUserData("catapult_enemy_" + (counter + 1));

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = polygonShape;
            fixtureDef.density = 1f;

            fixtureDef.filter.categoryBits = CATEGORY_ENEMY;
            fixtureDef.filter.maskBits = MASK_ENEMY;

            Fixture fixture = body.createFixture(fixtureDef);
            fixture.setUserData(body.getUserData());

            body.setTransform(
                    counter == 0 || counter == 1
                            ? getTransformForRectangle2(rectangleObject.getRectangle())
                            : getTransformForRectangle(rectangleObject.getRectangle()),
                    0);

            polygonShape.dispose();
            bodies.add(body);
            counter++;
        }

        return bodies;
    }

    /**
     * Tries to place up to count enemy islands at random free spots and returns how many it made.
     * That can be fewer when attempts run out or WaveHelper has no next enemy. Each new
     * EnemyWithIsland goes into enemyWithIslands at once, so later tries in the same call avoid it
     * too.
     */
    public static int buildBuildingBodies(
            NuttyGame game,
            World world,
            List<EnemyWithIsland> enemyWithIslands,
            List<Rectangle> towerRectangles,
            int count) {

        AssetManager assetManager = game.getAssetManager();
        int createdCount = 0;
        int attempts = 0;
        Random random = new Random();
        // attempts goes up on every try, placed or not, so a call makes at most MAX_ATTEMPTS
        // tries.
        while (createdCount < count && attempts < MAX_ATTEMPTS) {
            String enemyFilename = WaveHelper.getNextEnemy(game);
            if (enemyFilename == null) {
                break;
            }

            JsonEnemy nextEnemy = game.getJsonEnemy(enemyFilename);
            CatapultData catapultData = game.getCatapultData(nextEnemy.getCatapultId());

            int rightPadding = Hud.getSkillType() == 1 ? RIGHT_PADDING : 0;
            // x falls in [400, 1110) pixels, or in [400, 1010) when skill type 1 removes
            // RIGHT_PADDING.
            int xSpawn = LEFT_PADDING + random.nextInt(710 - rightPadding);
            // y falls in [130, 630 - catapult height - 30), so the island plus catapult ends below
            // 630. The catapult must be under 470 pixels tall, or nextInt gets a bound of zero or
            // less and throws IllegalArgumentException.
            int ySpawn = BOTTOM_PADDING + random.nextInt(500 - catapultData.getHeight() - ISLAND_HEIGHT);
            float width = ISLAND_WIDTH;
            // Overlap is tested against the full footprint of island plus catapult, while the
            // physics body built below is only ISLAND_HEIGHT tall.
            float height = catapultData.getHeight() + ISLAND_HEIGHT;

            RectangleMapObject island = new RectangleMapObject(xSpawn, ySpawn, width, height);
            Rectangle islandRectangle = island.getRectangle();
            boolean positionIssue = false;
            for (Rectangle rectangle : towerRectangles) {
                if (rectangle.overlaps(islandRectangle)) {
                    positionIssue = true;
                    break;
                }
            }
            for (EnemyWithIsland enemy : enemyWithIslands) {
                if (enemy.getRectangle().overlaps(islandRectangle)) {
                    positionIssue = true;
                    break;
                }
            }
            attempts++;
            // A rejected spot builds no bodies and does not consume the enemy; the next try asks
            // WaveHelper again.
            if (positionIssue) {
                continue;
            }

            // Rebuilt as the thin physics island; the taller islandRectangle is what goes into
            // EnemyWithIsland.
            island = new RectangleMapObject(xSpawn, ySpawn, width, ISLAND_HEIGHT);
            PolygonShape polygonShape = getRectangle(island);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.StaticBody;

            Body body = world.createBody(bodyDef);
            // Tagged "type1" or "type2" at random.
            body.setUserData("type" + (random.nextInt(2) + 1));

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = polygonShape;
            fixtureDef.density = 1f;

            fixtureDef.filter.categoryBits = CATEGORY_ISLAND;
            fixtureDef.filter.maskBits = MASK_ISLAND;

            Fixture fixture = body.createFixture(fixtureDef);
            fixture.setUserData(body.getUserData());

            body.setTransform(getTransformForRectangle(island.getRectangle()), 0);

            polygonShape.dispose();

            // The enemy and catapult bodies are placed from the thin island, so they stand on its
            // top edge.
            Body enemyBody = buildEnemyBody(world, catapultData, island);
            List<Body> enemyCatapultBody = buildEnemyCatapultBody(world, assetManager, catapultData, island);
            enemyWithIslands.add(new EnemyWithIsland(
                    assetManager,
                    enemyBody,
                    catapultData,
                    enemyCatapultBody,
                    getCatapultRectangle(catapultData, island).getRectangle(),
                    body,
                    islandRectangle,
                    false,
                    nextEnemy));
            createdCount++;
            // The enemy is consumed only after all of its bodies exist.
            WaveHelper.useNextEnemy();
        }
        return createdCount;
    }

    /**
     * Places an enemy at a pixel position chosen by the caller, with no overlap test, on an island
     * tagged "type3". The record gets true where buildBuildingBodies passes false. Returns null,
     * with nothing built, when WaveHelper has no next enemy.
     */
    public static EnemyWithIsland buildTowerCatapult(
            NuttyGame game,
            World world,
            List<EnemyWithIsland> enemyWithIslands,
            int x,
            int y) {

        AssetManager assetManager = game.getAssetManager();
        String enemyFilename = WaveHelper.getNextEnemy(game);
        if (enemyFilename == null) {
            return null;
        }
        JsonEnemy nextEnemy = game.getJsonEnemy(enemyFilename);
        CatapultData catapultData = game.getCatapultData(nextEnemy.getCatapultId());

        int xSpawn = x;
        int ySpawn = y;
        float width = ISLAND_WIDTH;
        float height = catapultData.getHeight();

        // The rectangle kept for EnemyWithIsland is only as tall as the catapult, without
        // ISLAND_HEIGHT.
        RectangleMapObject island = new RectangleMapObject(xSpawn, ySpawn, width, height);
        Rectangle islandRectangle = island.getRectangle();

        // The physics island is just 2 pixels high, so the enemy and catapult sit 2 pixels above
        // y.
        height = 2;

        island = new RectangleMapObject(xSpawn, ySpawn, width, height);
        PolygonShape polygonShape = getRectangle(island);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        Body body = world.createBody(bodyDef);
        body.setUserData("type3");

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;

        fixtureDef.filter.categoryBits = CATEGORY_ISLAND;
        fixtureDef.filter.maskBits = MASK_ISLAND;

        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(body.getUserData());

        body.setTransform(getTransformForRectangle(island.getRectangle()), 0);

        polygonShape.dispose();

        Body enemyBody = buildEnemyBody(world, catapultData, island);
        List<Body> enemyCatapultBody = buildEnemyCatapultBody(world, assetManager, catapultData, island);
        EnemyWithIsland enemyIsland = new EnemyWithIsland(
                assetManager,
                enemyBody,
                catapultData,
                enemyCatapultBody,
                getCatapultRectangle(catapultData, island).getRectangle(),
                body,
                islandRectangle,
                true,
                nextEnemy);
        enemyWithIslands.add(enemyIsland);
        WaveHelper.useNextEnemy();

        return enemyIsland;
    }

    /**
     * Loads 24 hero frames, then builds the hero box, the shield circle and the catapult parts,
     * and hands them all to a HeroGraphicInstance.
     */
    public static HeroGraphicInstance buildHero(NuttyGame nuttyGame, World world) {
        AssetManager assetManager = nuttyGame.getAssetManager();
        CatapultData catapultData = nuttyGame.getCatapultData();

        List<Sprite> heroSprites = new ArrayList<>();

        int characterId = SkillTree.getCharacterId();

        // hero frames are loaded in reverse order
        for (int i = 1; i <= 24; i++) {
            // List index 0 holds hero_24.png and index 23 holds hero_1.png.
            Sprite sprite = new Sprite(nuttyGame.getAssetManager().get("hero/" + characterId + "/hero_" + (24 - i + 1) + ".png", Texture.class));
            // Each frame's right edge sits HERO_PADDING_X right of 252 minus catapult width,
            // whatever the frame's own width; every frame gets y = 345.
            sprite.setPosition(CATAPULT_POSITION_X - catapultData.getCatapultWidth() - sprite.getWidth() + HERO_PADDING_X, CATAPULT_POSITION_Y - 6);
            heroSprites.add(sprite);
        }

        // All frames share one y, so the first frame's y sets the bottom of the hero body.
        Body heroBody = buildHeroBody(world, catapultData, heroSprites.get(0));
        Body shieldBody = buildShieldBody(world);

        return new HeroGraphicInstance(assetManager, heroBody, shieldBody, heroSprites, catapultData, buildHeroCatapultBody(world, assetManager, catapultData));
    }

    /**
     * Square HERO_SIZE box whose left edge is 252 minus catapult width minus 100 plus 10; a
     * catapult 100 wide puts it at 62 pixels.
     */
    private static Body buildHeroBody(World world, CatapultData catapultData, Sprite heroSprite) {
        float x = CATAPULT_POSITION_X - catapultData.getCatapultWidth() - HERO_SIZE + HERO_PADDING_X;
        float y = heroSprite.getY();
        float width = HERO_SIZE;
        float height = HERO_SIZE;

        RectangleMapObject rectangleObject = new RectangleMapObject(x, y, width, height);
        PolygonShape polygonShape = getRectangle(rectangleObject);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        Body body = world.createBody(bodyDef);
        body.setUserData("hero");

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;

        fixtureDef.filter.categoryBits = CATEGORY_HERO;
        fixtureDef.filter.maskBits = MASK_HERO;

        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(body.getUserData());

        body.setTransform(getTransformForRectangle(rectangleObject.getRectangle()), 0);

        polygonShape.dispose();

        return body;
    }

    /**
     * Static circle of radius 100 pixels centered at (252 - 30, 351 + 100 - 10) = (222, 441)
     * pixels, so its bottom lies 10 pixels below the anchor. It has the hero filter bits and the
     * same "hero_catapult" tag as the hero catapult parts.
     */
    private static Body buildShieldBody(World world) {
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(SHIELD_RADIUS / GameScreen.UNITS_PER_METER);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;

        Body body = world.createBody(bodyDef);
        body.setUserData("hero_catapult");

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1f;

        fixtureDef.filter.categoryBits = CATEGORY_HERO;
        fixtureDef.filter.maskBits = MASK_HERO;

        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(body.getUserData());

        body.setTransform(new Vector2((CATAPULT_POSITION_X - SHIELD_PADDING_X) / GameScreen.UNITS_PER_METER, (CATAPULT_POSITION_Y + SHIELD_RADIUS - SHIELD_PADDING_Y) / GameScreen.UNITS_PER_METER), 0);

        circleShape.dispose();

        return body;
    }

    /**
     * Same part loop as buildEnemyCatapultBody, but anchored at the fixed hero point and tagged
     * "hero_catapult" with the hero filter bits.
     */
    private static List<Body> buildHeroCatapultBody(World world, AssetManager assetManager, CatapultData catapultData) {
        List<Body> bodies = new ArrayList<>();

        int counter = 0;
        while (counter < catapultData.getParts().size()) {

            Sprite partSprite = SpriteGenerator.generateSpriteForCatapultHero(assetManager, catapultData.getId(), counter + 1);

            // x = part x + (252 - 145) - sprite width, so a part at x 60 with a 40-pixel sprite
            // starts at 127. The fixed CATAPULT_WIDTH is used here, not the catapult data's width.
            float x = catapultData.getParts().get(counter).getX() + (CATAPULT_POSITION_X - CATAPULT_WIDTH) - partSprite.getWidth();
            // As for enemies, part y counts down from the catapult top, which here is 351 plus the
            // catapult height.
            float y = CATAPULT_POSITION_Y + catapultData.getHeight() - catapultData.getParts().get(counter).getY();
            RectangleMapObject rectangleObject = new RectangleMapObject(x, y, partSprite.getWidth(), partSprite.getHeight());
            PolygonShape polygonShape = counter == 0 || counter == 1 ? getRectangle2(rectangleObject) : getRectangle(rectangleObject);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.KinematicBody;

            Body body = world.createBody(bodyDef);
            body.setUserData("hero_catapult");

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = polygonShape;
            fixtureDef.density = 1f;

            fixtureDef.filter.categoryBits = CATEGORY_HERO;
            fixtureDef.filter.maskBits = MASK_HERO;

            Fixture fixture = body.createFixture(fixtureDef);
            fixture.setUserData(body.getUserData());

            body.setTransform(
                    counter == 0 || counter == 1
                            ? getTransformForRectangle2(rectangleObject.getRectangle())
                            : getTransformForRectangle(rectangleObject.getRectangle()),
                    0);

            polygonShape.dispose();
            bodies.add(body);
            counter++;
        }

        return bodies;
    }

    /**
     * Makes a static body for each object on the layer named "Physics_Floor". Each object must be
     * a RectangleMapObject, or the cast throws ClassCastException. Only the body is tagged
     * "floor"; these fixtures get no user data.
     */
    public static void buildFloorBodies(TiledMap map, World world) {
        for (MapObject inMapObject : map.getLayers().get("Physics_Floor").getObjects()) {
            RectangleMapObject rectangleObject = (RectangleMapObject) inMapObject;
            PolygonShape polygonShape = getRectangle(rectangleObject);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.StaticBody;

            Body body = world.createBody(bodyDef);
            body.setUserData("floor");

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = polygonShape;
            fixtureDef.density = 1f;

            fixtureDef.filter.categoryBits = CATEGORY_WALLS;
            fixtureDef.filter.maskBits = MASK_WALLS;

            body.createFixture(fixtureDef);

            body.setTransform(getTransformForRectangle(rectangleObject.getRectangle()), 0);

            polygonShape.dispose();
        }
    }

    /**
     * The box is centered on the body origin. setAsBox takes half-extents, so a 170x30 pixel
     * rectangle becomes 85 and 15 pixels, each divided by UNITS_PER_METER.
     */
    private static PolygonShape getRectangle(RectangleMapObject rectangleObject) {
        Rectangle rectangle = rectangleObject.getRectangle();
        PolygonShape polygon = new PolygonShape();
        Vector2 size = new Vector2((rectangle.width * HALF) / GameScreen.UNITS_PER_METER, (rectangle.height * HALF) / GameScreen.UNITS_PER_METER);
        polygon.setAsBox(size.x, size.y);
        return polygon;
    }

    /**
     * Same size, but the box center is shifted by half the size, which puts the body origin at the
     * lower-left corner; pair it with getTransformForRectangle2.
     */
    private static PolygonShape getRectangle2(RectangleMapObject rectangleObject) {
        Rectangle rectangle = rectangleObject.getRectangle();
        PolygonShape polygon = new PolygonShape();
        Vector2 size = new Vector2((rectangle.width * HALF) / GameScreen.UNITS_PER_METER, (rectangle.height * HALF) / GameScreen.UNITS_PER_METER);
        polygon.setAsBox(size.x, size.y, new Vector2((rectangle.width * HALF) / GameScreen.UNITS_PER_METER, (rectangle.height * HALF) / GameScreen.UNITS_PER_METER), 0);
        return polygon;
    }

    /**
     * The radius is half the ellipse width and the height is ignored, so any ellipse becomes a
     * circle as wide as the ellipse.
     */
    private static CircleShape getCircle(EllipseMapObject ellipseMapObject) {
        Ellipse ellipse = ellipseMapObject.getEllipse();
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(ellipse.width * HALF / GameScreen.UNITS_PER_METER);
        return circleShape;
    }

    /**
     * Returns the rectangle's center in meters: a rectangle at (400, 130) sized 170x30 gives (485,
     * 145) before the division by UNITS_PER_METER.
     */
    private static Vector2 getTransformForRectangle(Rectangle rectangle) {
        Vector2 origin = new Vector2(rectangle.x, rectangle.y);
        final Vector2 size = new Vector2(rectangle.width, rectangle.height);
        Vector2 newOrigin = new Vector2();
        newOrigin.x = (origin.x + (size.x * HALF)) / GameScreen.UNITS_PER_METER;
        newOrigin.y = (origin.y + (size.y * HALF)) / GameScreen.UNITS_PER_METER;
        return newOrigin;
    }

    /**
     * Returns the lower-left corner in meters, which is where getRectangle2 puts the body origin.
     */
    private static Vector2 getTransformForRectangle2(Rectangle rectangle) {
        Vector2 origin = new Vector2(rectangle.x, rectangle.y);
        Vector2 newOrigin = new Vector2();
        newOrigin.x = origin.x / GameScreen.UNITS_PER_METER;
        newOrigin.y = origin.y / GameScreen.UNITS_PER_METER;
        return newOrigin;
    }
}
