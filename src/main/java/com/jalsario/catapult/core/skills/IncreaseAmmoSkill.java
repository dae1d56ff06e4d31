/*
 * Stat skill that adds a fixed amount to the hero's maximum ammo; HeroSkills.buildHero applies it
 * through applySkill after the catapult capacity is set.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class IncreaseAmmoSkill extends BaseSkill {

    /**
     * Added once to the maximum ammo in each buildHero call, on top of the catapult capacity.
     */
    private int ammoIncrease;

    public IncreaseAmmoSkill(int ammoIncrease) {
        super(EFFECT_TYPE.STAT_INCREASE);
        this.ammoIncrease = ammoIncrease;
    }

    public int getAmmoIncrease() {
        return ammoIncrease;
    }

    @Override
    public int getNameResId() {
        return R.string.increase_ammo_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.increase_ammo_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.incramm_lvl_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.incramm_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.incramm_pas_skill;
    }
}
