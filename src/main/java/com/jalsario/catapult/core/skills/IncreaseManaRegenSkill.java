/*
 * Holds one mana-regeneration bonus as a float in a skill tagged STAT_INCREASE, plus resource ids
 * for its name, its description and its three image states.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class IncreaseManaRegenSkill extends BaseSkill {
    /**
     * A float, so fractional steps fit. The wizard table in SkillTree steps it by 0.2 per entry up
     * to 1.8, then uses 2.2 for its last entry.
     */
    private float manaRegenIncrease;

    public IncreaseManaRegenSkill(float manaRegenIncrease) {
        super(EFFECT_TYPE.STAT_INCREASE);
        this.manaRegenIncrease = manaRegenIncrease;
    }

    public float getManaRegenIncrease() {
        return manaRegenIncrease;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.increase_mana_regen_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.mysticflow_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.mysticflow_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.mysticflow_lvl_skill;
    }

    @Override
    public int getNameResId() {
        return R.string.increase_mana_regen_skill_name;
    }
}
