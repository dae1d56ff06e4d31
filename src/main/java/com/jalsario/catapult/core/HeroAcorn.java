/*
 * Mutable record of one hero acorn: the size and id of its set, its own id, and flags for contact
 * and for a killed enemy; it holds no logic, only getters and setters.
 */
package com.jalsario.catapult.core;

public class HeroAcorn {

    private int acornSetSize;
    private long setId;
    private boolean isContacted;
    private int acornId;
    private boolean isEnemyKilled;

    /**
     * Stores all five values as given, without checks.
     */
    public HeroAcorn(int acornSetSize, long setId, boolean isContacted, int acornId, boolean isEnemyKilled) {
        this.acornSetSize = acornSetSize;
        this.setId = setId;
        this.isContacted = isContacted;
        this.acornId = acornId;
        this.isEnemyKilled = isEnemyKilled;
    }

    public int getAcornSetSize() {
        return acornSetSize;
    }

    public void setAcornSetSize(int acornSetSize) {
        this.acornSetSize = acornSetSize;
    }

    public long getSetId() {
        return setId;
    }

    public void setSetId(long setId) {
        this.setId = setId;
    }

    public boolean isContacted() {
        return isContacted;
    }

    public void setContacted(boolean contacted) {
        isContacted = contacted;
    }

    public int getAcornId() {
        return acornId;
    }

    public void setAcornId(int acornId) {
        this.acornId = acornId;
    }

    public boolean isEnemyKilled() {
        return isEnemyKilled;
    }

    public void setEnemyKilled(boolean enemyKilled) {
        isEnemyKilled = enemyKilled;
    }
}
