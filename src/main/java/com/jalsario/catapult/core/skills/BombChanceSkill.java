/*
 * Chance-based orb skill that yields a BOMB orb for the shot when its roll succeeds in
 * HeroSkills.onNewShot; it adds no data beyond the chance.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class BombChanceSkill extends ChanceOrbBaseSkill {
    public BombChanceSkill(float chance) {
        // The chance is compared against Random.nextFloat, so a value between 0 and 1 gives that
        // probability per shot.
        super(chance, HeroSkills.ORB_TYPE.BOMB);
    }

    @Override
    public int getNameResId() {
        return R.string.bomb_chance_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.bomb_chance_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.bomb_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.bomb_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.bomb_lvl_skill;
    }
}
