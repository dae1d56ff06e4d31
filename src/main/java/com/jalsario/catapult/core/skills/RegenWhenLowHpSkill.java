/*
 * Stores hpResorePerSec together with a float health threshold in a skill tagged OVER_TIME, and
 * supplies resource ids for its name, its description and its three image states.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class RegenWhenLowHpSkill extends BaseSkill {
    private int hpResorePerSec;
    /**
     * The tank table passes values from .25 to .45. Pairs of consecutive entries often share a
     * threshold while hpResorePerSec still climbs by one; for example, 4 and 5 both use .3.
     */
    private float healthThreshold;

    public RegenWhenLowHpSkill(int hpResorePerSec, float healthThreshold) {
        super(EFFECT_TYPE.OVER_TIME);
        this.hpResorePerSec = hpResorePerSec;
        this.healthThreshold = healthThreshold;
    }

    public int getHpResorePerSec() {
        return hpResorePerSec;
    }

    public float getHealthThreshold() {
        return healthThreshold;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.regen_when_low_hp_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.adrenalinrush_pas_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.adrenalinrush_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.adrenalinrush_lvl_skill;
    }

    @Override
    public int getNameResId() {
        return R.string.regen_when_low_hp_skill_name;
    }
}
