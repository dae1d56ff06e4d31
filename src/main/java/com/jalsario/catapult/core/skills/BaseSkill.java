/*
 * Root of all skills. Each skill carries an effect type, which HeroSkills uses to group learned
 * skills, plus resource ids for its name, description and three image states.
 */
package com.jalsario.catapult.core.skills;

public abstract class BaseSkill {

    public enum EFFECT_TYPE {
        STAT_INCREASE,
        OVER_TIME,
        CHANCE_BASED,
        ACTIVE,
        ENEMY_HIT_BASED,
        KILL_BASED,
        CHARGING
    }

    private EFFECT_TYPE type;

    public BaseSkill(EFFECT_TYPE type) {
        this.type = type;
    }

    public EFFECT_TYPE getType() {
        return type;
    }

    public abstract int getNameResId();

    public abstract int getDescriptionResId();

    public abstract int getImageResId();

    public abstract int getImageSelectedResId();

    public abstract int getImageUnavailableResId();
}
