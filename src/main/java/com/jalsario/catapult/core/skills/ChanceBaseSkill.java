/*
 * Base for skills that fire on a random roll; it tags them CHANCE_BASED and stores the
 * probability.
 */
package com.jalsario.catapult.core.skills;

public abstract class ChanceBaseSkill extends BaseSkill {
    private float chance;

    public ChanceBaseSkill(float chance) {
        super(EFFECT_TYPE.CHANCE_BASED);
        this.chance = chance;
    }

    public float getChance() {
        return chance;
    }
}
