/*
 * Concrete health-increase skill that supplies its own name, description and images. As a separate
 * class it gets its own slot in HeroSkills' class-keyed map, so it stacks with
 * IncreaseHealthSkill2.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class IncreaseHealthSkill1 extends IncreaseHealthSkill {
    public IncreaseHealthSkill1(int healthIncrease) {
        super(healthIncrease);
    }

    @Override
    public int getNameResId() {
        return R.string.increase_health_skill_name1;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.increase_health_skill_description1;
    }

    @Override
    public int getImageResId() {
        return R.drawable.stronger_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.stronger_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.stronger_lvl_skill;
    }
}
