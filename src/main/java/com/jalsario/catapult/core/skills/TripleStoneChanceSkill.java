/*
 * Hands its chance and the TRIPPLE_STONE orb type to ChanceOrbBaseSkill, and otherwise supplies
 * only resource ids for its name, its description and its three images.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class TripleStoneChanceSkill extends ChanceOrbBaseSkill {
    public TripleStoneChanceSkill(float chance) {
        // The tank table passes .05 to .13 in steps of .01, then .15 for its last entry.
        super(chance, HeroSkills.ORB_TYPE.TRIPPLE_STONE);
    }

    @Override
    public int getDescriptionResId() {
        return R.string.triple_stone_chance_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.heavyhail_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.heavyhail_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.heavyhail_lvl_skill;
    }

    @Override
    public int getNameResId() {
        return R.string.triple_stone_chance_skill_name;
    }
}
