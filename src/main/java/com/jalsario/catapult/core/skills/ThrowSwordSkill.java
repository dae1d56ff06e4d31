/*
 * An active skill that pairs a mana cost, passed to ActiveBaseSkill, with a final damage value,
 * and returns resource ids for its name, description and images.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class ThrowSwordSkill extends ActiveBaseSkill {
    /**
     * The knight table keeps the cost at 70 throughout and raises this value by 30 per entry, from
     * 300 to 570.
     */
    private final int damage;

    public ThrowSwordSkill(int manaCost, int damage) {
        super(manaCost);
        this.damage = damage;
    }

    public int getDamage() {
        return damage;
    }

    @Override
    public int getNameResId() {
        return R.string.throw_sword_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.throw_sword_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.sword_act_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.sword_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.sword_lvl_skill;
    }
}
