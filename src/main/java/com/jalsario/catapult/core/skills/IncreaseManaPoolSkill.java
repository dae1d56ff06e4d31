/*
 * Holds one fixed mana-pool bonus as a skill tagged STAT_INCREASE, and supplies the string and
 * drawable resource ids used to name it, describe it and draw it in its normal, selected and
 * unavailable states.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class IncreaseManaPoolSkill extends BaseSkill {
    private int manaIncrease;

    public IncreaseManaPoolSkill(int manaIncrease) {
        // The bonus is passed to the base as a stat increase. No setter exists, so an instance
        // keeps the value it was built with.
        super(EFFECT_TYPE.STAT_INCREASE);
        this.manaIncrease = manaIncrease;
    }

    public int getManaIncrease() {
        return manaIncrease;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.increase_mana_pool_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.wisdom_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.wisdom_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.wisdom_lvl_skill;
    }

    @Override
    public int getNameResId() {
        return R.string.increase_mana_pool_skill_name;
    }
}
