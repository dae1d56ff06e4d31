/*
 * Receives one shop bundle entry from JSON through Gson. Each field is filled from the key named
 * in its SerializedName annotation and is exposed read-only through a getter; there are no
 * setters. The catapult stats and the sword, helmet, shield and armor stats sit side by side, and
 * isCatapult is a separate flag.
 */
package com.jalsario.catapult.core.model;

import com.google.gson.annotations.SerializedName;

public class BundleItems {

    /**
     * Any key missing from the JSON leaves its field at the Java default: 0, false or null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private String image;

    /**
     * Filled from the key is_catapult and read back through isCatapult().
     */
    @SerializedName("is_catapult")
    private boolean isCatapult;

    @SerializedName("catapult_hp")
    private int catapultHp;

    @SerializedName("catapult_dmg")
    private int catapultDmg;

    @SerializedName("catapult_capacity")
    private int catapultCapacity;

    @SerializedName("catapult_type")
    private int catapultType;

    @SerializedName("sword_damage")
    private int swordDamage;

    @SerializedName("helmet_mana")
    private int helmetMana;

    @SerializedName("shield_hp")
    private int shieldHp;

    /**
     * This is a float, unlike the integer stats beside it, so fractional JSON values are kept.
     */
    @SerializedName("armor")
    private float armor;

    public String getImage() {
        return image;
    }

    public int getId() {
        return id;
    }

    public int getSwordDamage() {
        return swordDamage;
    }

    public int getHelmetMana() {
        return helmetMana;
    }

    public int getShieldHp() {
        return shieldHp;
    }

    public float getArmor() {
        return armor;
    }

    public boolean isCatapult() {
        return isCatapult;
    }

    public int getCatapultHp() {
        return catapultHp;
    }

    public int getCatapultDmg() {
        return catapultDmg;
    }

    public int getCatapultCapacity() {
        return catapultCapacity;
    }

    public int getCatapultType() {
        return catapultType;
    }
}
