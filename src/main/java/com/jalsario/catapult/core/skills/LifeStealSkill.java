/*
 * Holds a fixed hpResorePerHit value in a skill tagged ENEMY_HIT_BASED, and returns resource ids
 * for its name, its description and its three image states.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class LifeStealSkill extends BaseSkill {
    private int hpResorePerHit;

    public LifeStealSkill(int hpResorePerHit) {
        // Unlike the stat-increase skills, this one passes ENEMY_HIT_BASED to the base. The knight
        // table in SkillTree gives it values 1 through 10, one per entry.
        super(EFFECT_TYPE.ENEMY_HIT_BASED);
        this.hpResorePerHit = hpResorePerHit;
    }

    public int getHpResorePerHit() {
        return hpResorePerHit;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.life_steal_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.scrapengineer_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.scrapengineer_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.scrapengineer_lvl_skill;
    }

    @Override
    public int getNameResId() {
        return R.string.life_steal_skill_name;
    }
}
