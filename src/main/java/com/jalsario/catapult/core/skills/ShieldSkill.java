/*
 * An active skill that carries a mana cost, handed to ActiveBaseSkill, plus a final hp amount and
 * a float duration, and supplies resource ids for its name, description and three images.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class ShieldSkill extends ActiveBaseSkill {
    private final int hp;

    /**
     * Knight entries use 5.0 for three entries, 6.0 for three and 7.0 for four, while hp keeps
     * rising from 100 to 500.
     */
    private final float duration;

    public ShieldSkill(int manaCost, int hp, float duration) {
        super(manaCost);
        this.hp = hp;
        this.duration = duration;
    }

    public int getHp() {
        return hp;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public int getNameResId() {
        return R.string.shield_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.shield_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.mightyprotection_act_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.mightyprotection_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.mightyprotection_lvl_skill;
    }
}
