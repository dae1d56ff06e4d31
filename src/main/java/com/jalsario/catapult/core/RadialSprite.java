package com.jalsario.catapult.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;

/**
 * Draws a sprite's image cut to a pie sector around its centre, for ring-shaped progress
 * indicators. The angle is the part cut away, in degrees clockwise from twelve o'clock; the rest
 * of the circle, from the angle round to twelve o'clock, is drawn. So 0 shows the whole image, 360
 * nothing, and 270 the top-left quarter.
 */
public class RadialSprite {

    // x, y, packed color, u, v for each of the 4 vertices of a quad, as Batch expects.
    private static final int QUAD_SIZE = 20;
    // A full circle is split at the 4 corners of the image, so at most 5 triangles are needed.
    private static final int MAX_QUADS = 5;

    private final Sprite sprite;
    private final float[] vertices = new float[QUAD_SIZE * MAX_QUADS];
    private float x;
    private float y;
    private float angle;

    public RadialSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setAngle(float angle) {
        this.angle = MathUtils.clamp(angle, 0, 360);
    }

    /**
     * Each triangle of the fan goes to the batch as a quad whose last two vertices are the same
     * point, which draws exactly that triangle.
     */
    public void draw(Batch batch) {
        float width = sprite.getWidth();
        float height = sprite.getHeight();
        if (angle >= 360 || width <= 0 || height <= 0) {
            return;
        }
        // Corner directions, measured the same way as the angle.
        float cornerAngle = (float) Math.toDegrees(Math.atan2(width, height));
        float[] corners = {cornerAngle, 180 - cornerAngle, 180 + cornerAngle, 360 - cornerAngle};

        int count = 0;
        float start = angle;
        for (int i = 0; i <= corners.length; i++) {
            float end = i < corners.length ? corners[i] : 360;
            if (end <= start) {
                continue;
            }
            addVertex(count, 0, width / 2, height / 2);
            addEdgePoint(count, 1, start, width, height);
            addEdgePoint(count, 2, end, width, height);
            addEdgePoint(count, 3, end, width, height);
            count++;
            start = end;
        }
        batch.draw(sprite.getTexture(), vertices, 0, count * QUAD_SIZE);
    }

    /**
     * Puts the point where the ray from the centre in the given direction leaves the image.
     */
    private void addEdgePoint(int quad, int vertex, float degrees, float width, float height) {
        float dx = (float) Math.sin(Math.toRadians(degrees));
        float dy = (float) Math.cos(Math.toRadians(degrees));
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float distance = Math.min(Math.abs(dx) > 1e-6f ? halfWidth / Math.abs(dx) : Float.MAX_VALUE,
                Math.abs(dy) > 1e-6f ? halfHeight / Math.abs(dy) : Float.MAX_VALUE);
        addVertex(quad, vertex, halfWidth + dx * distance, halfHeight + dy * distance);
    }

    /**
     * Local coordinates are relative to the sprite's lower-left corner. Texture v grows downwards,
     * so the bottom edge maps to v2.
     */
    private void addVertex(int quad, int vertex, float localX, float localY) {
        int offset = quad * QUAD_SIZE + vertex * 5;
        float fractionX = localX / sprite.getWidth();
        float fractionY = localY / sprite.getHeight();
        vertices[offset] = x + localX;
        vertices[offset + 1] = y + localY;
        vertices[offset + 2] = sprite.getColor().toFloatBits();
        vertices[offset + 3] = sprite.getU() + (sprite.getU2() - sprite.getU()) * fractionX;
        vertices[offset + 4] = sprite.getV2() + (sprite.getV() - sprite.getV2()) * fractionY;
    }
}
