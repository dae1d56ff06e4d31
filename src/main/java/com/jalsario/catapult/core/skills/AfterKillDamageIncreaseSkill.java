/*
 * Orb skill that grants extra damage after a kill. Its chance is fixed at 1, and
 * HeroSkills.onNewShot returns it only when the previous shot killed an enemy, which yields an
 * EXTRA_DMG orb.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class AfterKillDamageIncreaseSkill extends ChanceOrbBaseSkill {
    private int damageIncrease;

    public AfterKillDamageIncreaseSkill(int damageIncrease) {
        // A chance of 1f means checkForChance always passes, because nextFloat returns values
        // below 1.
        super(1f, HeroSkills.ORB_TYPE.EXTRA_DMG);
        this.damageIncrease = damageIncrease;
    }

    public int getDamageIncrease() {
        return damageIncrease;
    }

    @Override
    public int getNameResId() {
        return R.string.after_kill_damage_increase_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.after_kill_damage_increase_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.rage_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.rage_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.rage_lvl_skill;
    }
}
