package com.jalsario.catapult.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The dragon boss of a level. Both a Gson model and a Parcelable, keyed like JsonRam: only
 * itemLevel is renamed in JSON.
 */
public class JsonDragon implements Parcelable {

    /**
     * Folder id of the dragons/, dragons_fire/ and dragons_death/ frames.
     */
    private int id;
    private int hp;
    private int damage;
    private int coins;
    /**
     * Milliseconds the dragon rests between two moves.
     */
    private int time;
    /**
     * Percent, 0 to 100, that the dragon flies to the hero's height.
     */
    private int precision;
    private int gems;
    @SerializedName("item_level")
    private int itemLevel;

    public JsonDragon() {
    }

    /**
     * Reads the ints in exactly the order writeToParcel writes them.
     */
    protected JsonDragon(Parcel in) {
        id = in.readInt();
        hp = in.readInt();
        damage = in.readInt();
        coins = in.readInt();
        time = in.readInt();
        precision = in.readInt();
        gems = in.readInt();
        itemLevel = in.readInt();
    }

    public static final Creator<JsonDragon> CREATOR = new Creator<JsonDragon>() {
        @Override
        public JsonDragon createFromParcel(Parcel in) {
            return new JsonDragon(in);
        }

        @Override
        public JsonDragon[] newArray(int size) {
            return new JsonDragon[size];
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
        dest.writeInt(time);
        dest.writeInt(precision);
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

    public int getTime() {
        return time;
    }

    public int getPrecision() {
        return precision;
    }

    public int getGems() {
        return gems;
    }

    public int getItemLevel() {
        return itemLevel;
    }
}
