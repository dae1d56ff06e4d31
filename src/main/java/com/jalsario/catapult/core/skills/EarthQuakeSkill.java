/*
 * Active skill holding a mana cost and a single damage value, with its name, description and image
 * resources; it only carries data.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class EarthQuakeSkill extends ActiveBaseSkill {
    private final int damage;

    /**
     * The mana cost goes to ActiveBaseSkill, which also sets the type to ACTIVE, so
     * HeroSkills.getAllActiveSkills lists this skill.
     */
    public EarthQuakeSkill(int manaCost, int damage) {
        super(manaCost);
        this.damage = damage;
    }

    public int getDamage() {
        return damage;
    }

    @Override
    public int getNameResId() {
        return R.string.earth_quake_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.earth_quake_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.earthpower_act_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.earthpower_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.earthpower_lvl_skill;
    }
}
