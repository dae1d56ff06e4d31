/*
 * Active skill describing a chain lightning through its mana cost, target count, base damage and
 * damage decrease, plus its resource ids; this class only holds these values.
 */
package com.jalsario.catapult.core.skills;

import com.jalsario.catapult.R;

public class ChainLightningSkill extends ActiveBaseSkill {
    private final int damage;
    /**
     * Stored as given; this class does not decide how the decrease is applied from one target to
     * the next.
     */
    private final float damageDecrease;
    private final int targetsCount;

    /**
     * The argument order (manaCost, targetsCount, damage, damageDecrease) differs from the field
     * order, so callers must pass the target count before the damage.
     */
    public ChainLightningSkill(int manaCost, int targetsCount, int damage, float damageDecrease) {
        super(manaCost);
        this.damage = damage;
        this.targetsCount = targetsCount;
        this.damageDecrease = damageDecrease;
    }

    public int getDamage() {
        return damage;
    }

    public int getTargetsCount() {
        return targetsCount;
    }

    public float getDamageDecrease() {
        return damageDecrease;
    }

    @Override
    public int getNameResId() {
        return R.string.chain_lightning_skill_name;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.chain_lightning_skill_description;
    }

    @Override
    public int getImageResId() {
        return R.drawable.chainlightning_act_skill;
    }

    @Override
    public int getImageSelectedResId() {
        return R.drawable.chainlightning_sel_skill;
    }

    @Override
    public int getImageUnavailableResId() {
        return R.drawable.chainlightning_lvl_skill;
    }
}
