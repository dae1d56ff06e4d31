/*
 * Kinematic Box2D body that crosses right to left at a fixed speed and a random height, with a
 * sprite following it. update converts the body's position from meters to pixel sprite
 * coordinates. Once the ship has passed the left end, update stops it and calls the remove
 * listener. pauseTime and resumeTime freeze and restart the motion.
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

public class AirShip {
    public interface OnRemoveListener {
        void onRemove();
    }

    /**
     * Meters per second; at 64 pixels per meter this is 64 pixels per second to the left.
     */
    private static final float VELOCITY = -1f;
    private static final int MIN_Y = 400;
    private static final int MAX_Y = 650;
    private static final int WIDTH = 160;
    private static final int HEIGHT = 80;
    // pixels per physics meter
    private static final float PPM = 64f;

    private Sprite sprite;
    private OnRemoveListener onRemoveListener;
    private Body body;
    private final float finalPositionX;

    AirShip(final World world, NuttyGame game, OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;

        AssetManager assetManager = game.getAssetManager();

        sprite = new Sprite(assetManager.get("airship.png", Texture.class));
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

        // Start and end lie half a sprite beyond 1280 and 0, so the sprite is wholly outside that
        // span at both ends. With a 160-pixel sprite the run goes from 1360 to -80, which is 1440
        // pixels or 22.5 s.
        float initialPositionX = 1280f + (sprite.getWidth() / 2);
        finalPositionX = -(sprite.getWidth() / 2);

        float minY = MIN_Y + (sprite.getHeight() / 2);
        float maxY = MAX_Y - (sprite.getHeight() / 2);
        // The random center keeps the whole sprite within 400..650; an 80-pixel-tall sprite gives
        // centers from 440 to 610.
        float initialPositionY = minY + (float) (Math.random() * (maxY - minY));

        // Physics.
        Rectangle rectangle = new RectangleMapObject(0, 0, WIDTH, HEIGHT).getRectangle();
        PolygonShape shape = new PolygonShape();
        // Box2D takes half extents in meters, so 160x80 pixels becomes 1.25 by 0.625.
        shape.setAsBox(rectangle.width * 0.5f / PPM, rectangle.height * 0.5f / PPM);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        body.setUserData("boss");

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1000f;
        // With category and mask both 128, this fixture only collides with fixtures whose category
        // and mask both include bit 128.
        fixtureDef.filter.categoryBits = 128;
        fixtureDef.filter.maskBits = 128;

        Fixture fixture = body.createFixture(fixtureDef);
        shape.dispose();
        // The body tag is copied onto the fixture so contact handlers that read either one see it.
        fixture.setUserData(body.getUserData());
        body.setTransform(new Vector2(initialPositionX / PPM, initialPositionY / PPM), 0);
        body.setGravityScale(0);
        body.setLinearVelocity(VELOCITY, 0);
    }

    void update(float delta) {
        // The check is strictly past the end. In the frame that triggers removal, the sprite keeps
        // its last position.
        if (body.getPosition().x * PPM < finalPositionX) {
            body.setLinearVelocity(0, 0);
            onRemoveListener.onRemove();
        } else {
            sprite.setPosition(
                    body.getPosition().x * PPM - (sprite.getWidth() / 2),
                    body.getPosition().y * PPM - (sprite.getHeight() / 2));
        }
    }

    public void pauseTime() {
        body.setLinearVelocity(0, 0);
    }

    public void resumeTime() {
        // only resume while the ship has not yet reached its final position
        if (body.getPosition().x * PPM > finalPositionX)
            body.setLinearVelocity(VELOCITY, 0);
    }

    public void draw(Batch batch) {
        sprite.draw(batch);
    }

    public Body getBody() {
        return body;
    }

    boolean containsPoint(float pX, float pY) {
        Vector2 headPosition = this.body.getPosition();
        // The hit test uses the fixed 160x80 box around the body center in pixels, with inclusive
        // edges. For example, a body at (10, 8) m covers x 560..720 and y 472..552.
        return (pX >= headPosition.x * PPM - (WIDTH / 2) &&
                pY >= headPosition.y * PPM - (HEIGHT / 2) &&
                pX <= headPosition.x * PPM + (WIDTH / 2) &&
                pY <= headPosition.y * PPM + (HEIGHT / 2));
    }
}
