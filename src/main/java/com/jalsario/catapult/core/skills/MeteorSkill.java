/*
 * An active skill that carries a mana cost, passed to ActiveBaseSkill, and a final damage value,
 * plus resource ids for its name, description and images.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class MeteorSkill extends ActiveBaseSkill{
    /**
     * In the wizard table, damage rises from 200 to 500. Cost rises from 110 only as far as 130
     * and stays there for the last four entries.
     */
    private final int damage;

    public MeteorSkill(int manaCost, int damage) {
        super(manaCost);
        this.damage = damage;
    }

    public int getDamage() {
        return damage;
    }

    @Override
    public int getNameResId() {
        return R.string.meteor_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.meteor_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.metheor_act_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.metheor_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.metheor_lvl_skill;
    }
}
