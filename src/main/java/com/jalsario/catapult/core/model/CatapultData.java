package com.jalsario.catapult.core.model;

import java.util.List;

/**
 * Read by Gson from catapult/<id>/catapult.json and catapultHero/<id>/catapult.json. The id is
 * not in the file; the loader sets it from the folder. JSON keys match the field names. Part 0 is
 * the bucket and part 1 the arm, so a catapult has at least two parts.
 */
public class CatapultData {

    private int id;
    /**
     * Pixels, below 470.
     */
    private int height;
    /**
     * Pixels from the left of the island to the catapult.
     */
    private int catapultX;
    private int catapultWidth;
    private List<Part> parts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHeight() {
        return height;
    }

    public int getCatapultX() {
        return catapultX;
    }

    public int getCatapultWidth() {
        return catapultWidth;
    }

    public List<Part> getParts() {
        return parts;
    }
}
