package com.jalsario.catapult.core.model;

/**
 * One image of a catapult (catapult_enemy_<n>.png), placed in pixels: x from the left of the
 * island (for the hero, the part's right edge), y down from the catapult's top. JSON keys match
 * the field names.
 */
public class Part {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
