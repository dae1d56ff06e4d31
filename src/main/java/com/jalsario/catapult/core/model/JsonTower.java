package com.jalsario.catapult.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The tower boss of a level: JsonRam's keys plus the tower id. Only itemLevel is renamed in JSON.
 */
public class JsonTower implements Parcelable {

    /**
     * 1 to 3: picks tower/tower_<id>.png, the tower height and the extra tower catapults.
     */
    private int id;
    private int hp;
    private int damage;
    private int coins;
    private int reloadTime;
    private int gems;
    @SerializedName("item_level")
    private int itemLevel;

    public JsonTower() {
    }

    /**
     * Reads the ints in exactly the order writeToParcel writes them.
     */
    protected JsonTower(Parcel in) {
        id = in.readInt();
        hp = in.readInt();
        damage = in.readInt();
        coins = in.readInt();
        reloadTime = in.readInt();
        gems = in.readInt();
        itemLevel = in.readInt();
    }

    public static final Creator<JsonTower> CREATOR = new Creator<JsonTower>() {
        @Override
        public JsonTower createFromParcel(Parcel in) {
            return new JsonTower(in);
        }

        @Override
        public JsonTower[] newArray(int size) {
            return new JsonTower[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(hp);
        dest.writeInt(damage);
        dest.writeInt(coins);
        dest.writeInt(reloadTime);
        dest.writeInt(gems);
        dest.writeInt(itemLevel);
    }

    public int getId() {
        return id;
    }

    public int getHp() {
        return hp;
    }

    public int getDamage() {
        return damage;
    }

    public int getCoins() {
        return coins;
    }

    public int getReloadTime() {
        return reloadTime;
    }

    public int getGems() {
        return gems;
    }

    public int getItemLevel() {
        return itemLevel;
    }
}
