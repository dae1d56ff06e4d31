/*
 * Abstract stat skill that adds a fixed amount to max health; HeroSkills.applySkill handles all of
 * its subclasses through this type.
 */
package com.jalsario.catapult.core.skills;

public abstract class IncreaseHealthSkill extends BaseSkill {

    private int healthIncrease;

    public IncreaseHealthSkill(int healthIncrease) {
        super(EFFECT_TYPE.STAT_INCREASE);
        this.healthIncrease = healthIncrease;
    }

    public int getHealthIncrease() {
        return healthIncrease;
    }
}
