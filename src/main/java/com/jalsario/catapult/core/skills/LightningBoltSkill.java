/*
 * Pairs a mana cost, handed to ActiveBaseSkill, with a fixed damage value, and returns the
 * resource ids for this active skill's name, description and three image states.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class LightningBoltSkill extends ActiveBaseSkill {
    /**
     * Final, so each instance stays exactly one table entry. The wizard table runs from 200 damage
     * at 100 mana up to 500 damage at 140 mana.
     */
    private final int damage;

    public LightningBoltSkill(int manaCost, int damage) {
        super(manaCost);
        this.damage = damage;
    }

    public int getDamage() {
        return damage;
    }

    @Override
    public int getNameResId() {
        return R.string.lightning_bolt_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.lightning_bolt_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.lightningpbolt_act_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.lightningpbolt_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.lightningpbolt_lvl_skill;
    }
}
