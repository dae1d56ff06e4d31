/*
 * ShapeRenderer whose arc draws only the curved edge, as line segments in this class's own fixed
 * white color.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

public class Arc extends ShapeRenderer {
    private final Color color = new Color(1, 1, 1, 1);
    private final ImmediateModeRenderer renderer;

    public Arc() {
        this.renderer = super.getRenderer();
    }

    // Draws only the curved outline of the arc, without lines to its center.
    @Override
    public void arc(float x, float y, float radius, float start, float degrees) {
        // The segment count grows with the cube root of the radius and with the swept fraction.
        // Radius 64 over 180 degrees gives 12 * 4 * 0.5 = 24 segments. Small or short arcs that
        // truncate to zero draw nothing.
        int segments = (int) (12 * (float) Math.cbrt(radius) * (degrees / 360.0f));

        if (segments <= 0) return;

        float colorFloatBits = this.color.toFloatBits();
        float theta = 2 * MathUtils.PI * (degrees / 360.0f) / segments;
        float cos = MathUtils.cos(theta);
        float sin = MathUtils.sin(theta);
        float cx = radius * MathUtils.cos(start * MathUtils.degreesToRadians);
        float cy = radius * MathUtils.sin(start * MathUtils.degreesToRadians);

        // Each step rotates (cx, cy) by theta with a 2D rotation matrix. It emits the old and new
        // points as one line-segment pair, which matches a Line shape type.
        for (int i = 0; i < segments; i++) {
            this.renderer.color(colorFloatBits);
            this.renderer.vertex(x + cx, y + cy, 0);

            float temp = cx;
            cx = cos * cx - sin * cy;
            cy = sin * temp + cos * cy;

            this.renderer.color(colorFloatBits);
            this.renderer.vertex(x + cx, y + cy, 0);
        }
    }
}
