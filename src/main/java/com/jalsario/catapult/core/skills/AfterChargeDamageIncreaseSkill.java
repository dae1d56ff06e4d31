/*
 * Skill data holding a damage bonus and a charge time, with image resources for the skill screen;
 * it carries no behaviour of its own.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class AfterChargeDamageIncreaseSkill extends BaseSkill {
    private int damageIncrease;
    /**
     * Charge time is stored exactly as given to the constructor; this class does not fix its unit
     * or check its range.
     */
    private float timeToCharge;

    public AfterChargeDamageIncreaseSkill(int damageIncrease, float timeToCharge) {
        // Filed under ENEMY_HIT_BASED, so HeroSkills keeps it in that group's map, keyed by this
        // class.
        super(EFFECT_TYPE.ENEMY_HIT_BASED);
        this.damageIncrease = damageIncrease;
        this.timeToCharge = timeToCharge;
    }

    public int getDamageIncrease() {
        return damageIncrease;
    }

    public float getTimeToCharge() {
        return timeToCharge;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public int getDescriptionResId() {
        return 0;
    }

    @Override
    public int getImageResId() {
        return R.drawable.powershot_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.powershot_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.powershot_lvl_skill;
    }
}
