/*
 * Active skill holding a mana cost and an effect duration, plus name, description and image
 * resources for display.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class FreezeTimeSkill extends ActiveBaseSkill {
    /**
     * The duration is a float stored as passed to the constructor; this class does not set its
     * unit or check its sign.
     */
    private final float duration;

    public FreezeTimeSkill(int manaCost, float duration) {
        super(manaCost);
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public int getNameResId() {
        return R.string.freeze_time_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.freeze_time_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.singularity_act_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.singularity_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.singularity_lvl_skill;
    }
}
