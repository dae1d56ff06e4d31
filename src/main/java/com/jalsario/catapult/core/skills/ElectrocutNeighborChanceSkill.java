/*
 * Chance-based orb skill that produces a SHOCK orb carrying a damage value when its roll succeeds
 * in HeroSkills.onNewShot; the rest supplies string and image resources.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class ElectrocutNeighborChanceSkill extends ChanceOrbBaseSkill {
    private final int damage;

    public ElectrocutNeighborChanceSkill(float chance, int damage) {
        // Unlike AfterKillDamageIncreaseSkill, the chance comes from the caller, so the odds
        // depend on which skill variant was built.
        super(chance, HeroSkills.ORB_TYPE.SHOCK);
        this.damage = damage;
    }

    public int getDamage() {
        return damage;
    }

    @Override
    public int getNameResId() {
        return R.string.electrocut_neighbor_chance_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.electrocut_neighbor_chance_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.shockshells_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.shockshells_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.shockshells_lvl_skill;
    }
}
