/*
 * Defines one hero class by its base health, mana, damage ratio and mana regen, a name and an
 * avatar resource id, and a skill table. All values arrive through the single constructor, and the
 * class has no setters.
 */
package com.jalsario.catapult.core.model;

import com.jalsario.catapult.core.skills.BaseSkill;

import java.util.HashMap;
import java.util.List;

public class HeroDef {

    private int baseHealth;
    private int baseMana;
    private float baseDamageRatio;
    private float baseManaRegen;
    private HERO_CLASS heroClass;
    /**
     * Keyed by skill class, each key holding a list of BaseSkill instances. The map passed in is
     * stored and returned by reference, so changes made by the constructor's caller or through
     * getSkills show up here.
     */
    private HashMap<Class<? extends BaseSkill>, List<BaseSkill>> skills;
    private int nameResId;
    private int avatarResId;

    /**
     * The parameter order differs from the field order: class, skills, name id and avatar id come
     * first, then the four base stats. Adjacent int and float arguments must be matched with care.
     */
    public HeroDef(HERO_CLASS heroClass, HashMap<Class<? extends BaseSkill>, List<BaseSkill>> skills, int nameResId, int avatarResId, int baseHealth, int baseMana, float baseDamageRatio, float baseManaRegen) {
        this.baseHealth = baseHealth;
        this.baseMana = baseMana;
        this.baseDamageRatio = baseDamageRatio;
        this.baseManaRegen = baseManaRegen;
        this.heroClass = heroClass;
        this.skills = skills;
        this.nameResId = nameResId;
        this.avatarResId = avatarResId;
    }

    public int getBaseHealth() {
        return baseHealth;
    }

    public int getBaseMana() {
        return baseMana;
    }

    public float getBaseDamageRatio() {
        return baseDamageRatio;
    }

    public float getBaseManaRegen() {
        return baseManaRegen;
    }

    public HERO_CLASS getHeroClass() {
        return heroClass;
    }

    public HashMap<Class<? extends BaseSkill>, List<BaseSkill>> getSkills() {
        return skills;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public enum HERO_CLASS {
        KNIGHT,
        TANK,
        WIZARD
    }

}
