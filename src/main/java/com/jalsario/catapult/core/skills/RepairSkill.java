/*
 * An active skill that holds a mana cost, passed to ActiveBaseSkill, and a final amount of health
 * to restore, along with resource ids for its name, description and images.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class RepairSkill extends ActiveBaseSkill {
    /**
     * In the knight table the cost stays at 80 for all ten entries, while this value grows by 10
     * per entry, from 50 to 140.
     */
    private final int hpToRestore;

    public RepairSkill(int manaCost, int hpToRestore) {
        super(manaCost);
        this.hpToRestore = hpToRestore;
    }

    public int getHpToRestore() {
        return hpToRestore;
    }

    @Override
    public int getNameResId() {
        return R.string.repair_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.repair_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.repair_act_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.repair_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.repair_lvl_skill;
    }
}
