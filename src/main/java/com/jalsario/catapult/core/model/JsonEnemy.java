/*
 * Receives one enemy kind from JSON through Gson: identifiers, catapult and monster hit points,
 * damage, reload time, bullet id, two money amounts and a drop probability. Each field takes the
 * key named in its SerializedName annotation, or its own name where there is none. The getters and
 * setters only read and write the fields, with no checks.
 */
package com.jalsario.catapult.core.model;

import com.google.gson.annotations.SerializedName;

public class JsonEnemy {

    /**
     * Uses the same m_id key as Enemy, which carries just this id and a quantity.
     */
    @SerializedName("m_id")
    private String mId;
    /**
     * This field has no annotation, so Gson matches the key name; damage below works the same way.
     */
    private String name;
    @SerializedName("monsterid")
    private String monsterId;
    @SerializedName("catapult_id")
    private int catapultId;
    @SerializedName("catapult_hp")
    private int catapultHp;
    @SerializedName("monster_hp")
    private int monsterHp;
    private int damage;
    /**
     * Bound to the key temereload exactly as written. Renaming the key in the data means changing
     * this annotation, not the field.
     */
    @SerializedName("temereload")
    private int timeReload;
    /**
     * Bound to the key bullettid exactly as written.
     */
    @SerializedName("bullettid")
    private int bulletId;
    @SerializedName("money_m")
    private int moneyM;
    @SerializedName("money_c")
    private int moneyC;
    /**
     * Stored as read from the JSON; nothing in this class limits it to the range 0 to 1.
     */
    @SerializedName("drop_probability")
    private double dropProbability;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(String monsterId) {
        this.monsterId = monsterId;
    }

    public int getCatapultId() {
        return catapultId;
    }

    public void setCatapultId(int catapultId) {
        this.catapultId = catapultId;
    }

    public int getCatapultHp() {
        return catapultHp;
    }

    public void setCatapultHp(int catapultHp) {
        this.catapultHp = catapultHp;
    }

    public int getMonsterHp() {
        return monsterHp;
    }

    public void setMonsterHp(int monsterHp) {
        this.monsterHp = monsterHp;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int getBulletId() {
        return bulletId;
    }

    public void setBulletId(int bulletId) {
        this.bulletId = bulletId;
    }

    public int getTimeReload() {
        return timeReload;
    }

    public void setTimeReload(int timeReload) {
        this.timeReload = timeReload;
    }

    public int getMoneyM() {
        return moneyM;
    }

    public void setMoneyM(int moneyM) {
        this.moneyM = moneyM;
    }

    public int getMoneyC() {
        return moneyC;
    }

    public void setMoneyC(int moneyC) {
        this.moneyC = moneyC;
    }

    public double getDropProbability() {
        return dropProbability;
    }

    public void setDropProbability(double dropProbability) {
        this.dropProbability = dropProbability;
    }
}
