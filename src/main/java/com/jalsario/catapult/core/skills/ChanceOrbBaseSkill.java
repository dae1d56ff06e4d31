/*
 * Chance-based skill that also names the orb type a successful roll produces; HeroSkills.onNewShot
 * returns skills of this type.
 */
package com.jalsario.catapult.core.skills;

public abstract class ChanceOrbBaseSkill extends ChanceBaseSkill {
    private HeroSkills.ORB_TYPE orbType;

    public ChanceOrbBaseSkill(float chance, HeroSkills.ORB_TYPE orbType) {
        super(chance);
        this.orbType = orbType;
    }

    public HeroSkills.ORB_TYPE getOrbType() {
        return orbType;
    }
}
