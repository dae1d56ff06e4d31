package com.jalsario.catapult.core.model;

import java.util.List;

/**
 * One wave of enemies: read as a Gson list from the survival waves file, or built by NuttyGame
 * from a campaign level. JSON keys match the field names.
 */
public class Wave {

    private int wave;
    /**
     * How many enemies of the wave may be on screen at once.
     */
    private int maxMonsters;
    private List<Enemy> enemies;

    public Wave() {
    }

    public int getWave() {
        return wave;
    }

    public void setWave(int wave) {
        this.wave = wave;
    }

    public int getMaxMonsters() {
        return maxMonsters;
    }

    public void setMaxMonsters(int maxMonsters) {
        this.maxMonsters = maxMonsters;
    }

    public List<Enemy> getEnemies() {
        return enemies;
    }

    public void setEnemies(List<Enemy> enemies) {
        this.enemies = enemies;
    }
}
