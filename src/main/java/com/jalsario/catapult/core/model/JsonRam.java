/*
 * Holds the stats for one ram: hp, damage, coins, reload time, gems and item level. The values are
 * read from JSON and carried between Android components as a Parcelable. Gson uses the no-argument
 * constructor and matches keys to field names, except for item_level. The Parcel constructor reads
 * the six ints in the exact order writeToParcel writes them.
 */
package com.jalsario.catapult.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JsonRam implements Parcelable {

    private int hp;
    private int damage;
    private int coins;
    /**
     * Matched to the camel-case key reloadTime, unlike JsonEnemy's temereload.
     */
    private int reloadTime;
    private int gems;
    /**
     * This is the only field whose JSON key differs from its Java name.
     */
    @SerializedName("item_level")
    private int itemLevel;

    public JsonRam() {
    }

    /**
     * The order must match writeToParcel: hp, damage, coins, reloadTime, gems, itemLevel. A new
     * field has to go in at the same position on both sides, or every field after it is read from
     * the wrong slot.
     */
    protected JsonRam(Parcel in) {
        hp = in.readInt();
        damage = in.readInt();
        coins = in.readInt();
        reloadTime = in.readInt();
        gems = in.readInt();
        itemLevel = in.readInt();
    }

    /**
     * Android looks up this static field by name to recreate instances and arrays.
     */
    public static final Creator<JsonRam> CREATOR = new Creator<JsonRam>() {
        @Override
        public JsonRam createFromParcel(Parcel in) {
            return new JsonRam(in);
        }

        @Override
        public JsonRam[] newArray(int size) {
            return new JsonRam[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hp);
        dest.writeInt(damage);
        dest.writeInt(coins);
        dest.writeInt(reloadTime);
        dest.writeInt(gems);
        dest.writeInt(itemLevel);
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getReloadTime() {
        return reloadTime;
    }

    public void setReloadTime(int reloadTime) {
        this.reloadTime = reloadTime;
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }
}
