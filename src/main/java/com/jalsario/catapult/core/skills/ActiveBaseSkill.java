/*
 * Base for player-triggered skills, always typed ACTIVE, holding a fixed mana cost.
 */
package com.jalsario.catapult.core.skills;

public abstract class ActiveBaseSkill extends BaseSkill {

    private final int manaCost;

    public ActiveBaseSkill(int manaCost) {
        super(EFFECT_TYPE.ACTIVE);
        this.manaCost = manaCost;
    }

    public int getManaCost() {
        return manaCost;
    }
}
