/*
 * Second health-increase skill with its own name, description and images. HeroSkills keys skills
 * by class, so learning this one does not replace IncreaseHealthSkill1, and buildHero adds both
 * bonuses.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class IncreaseHealthSkill2 extends IncreaseHealthSkill {
    public IncreaseHealthSkill2(int healthIncrease) {
        super(healthIncrease);
    }

    @Override
    public int getNameResId() {
        return R.string.increase_health_skill_name2;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.increase_health_skill_description2;
    }

    @Override
    public int getImageResId() {
        return R.drawable.unstoppable_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.unstoppable_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.unstoppable_lvl_skill;
    }
}
