/*
 * Describes one obstacle by its orientation and x/y position, and can be passed around as a
 * Parcelable. The only declared constructor takes a Parcel. The Expose annotations mark the three
 * fields for Gson setups that skip unannotated fields, and the two constants carry Room's Ignore
 * annotation.
 */
package com.jalsario.catapult.core.model;

import android.arch.persistence.room.Ignore;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Obstacle implements Parcelable {

    /**
     * Constants for the type field, matching the 0 and 1 noted below.
     */
    @Ignore
    public static final int HORIZONTAL = 0;
    @Ignore
    public static final int VERTICAL = 1;

    // 0 - horizontal
    // 1 - vertical
    @Expose
    private int type;
    /**
     * Kept as given; no range check applies to either coordinate.
     */
    @Expose
    private int x;
    @Expose
    private int y;

    /**
     * Reads type, x and y in the same order that writeToParcel writes them.
     */
    protected Obstacle(Parcel in) {
        type = in.readInt();
        x = in.readInt();
        y = in.readInt();
    }

    public int getType() {
        return type;
    }

    /**
     * Accepts any int; nothing limits it to HORIZONTAL or VERTICAL.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(x);
        dest.writeInt(y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Obstacle> CREATOR = new Creator<Obstacle>() {
        @Override
        public Obstacle createFromParcel(Parcel in) {
            return new Obstacle(in);
        }

        @Override
        public Obstacle[] newArray(int size) {
            return new Obstacle[size];
        }
    };
}
