/*
 * Pairs an enemy id string, read from the JSON key m_id, with a quantity. The object can be passed
 * between Android components as a Parcelable. Gson builds it through the no-argument constructor.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order: the
 * string first, then the int.
 */
package com.jalsario.catapult.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Enemy implements Parcelable {

    @SerializedName("m_id")
    private String mId;
    private int quantity;

    public Enemy() {
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Reads in the order writeToParcel writes; changing one side alone shifts every later field.
     */
    protected Enemy(Parcel in) {
        mId = in.readString();
        quantity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this static field to rebuild single instances and arrays.
     */
    public static final Creator<Enemy> CREATOR = new Creator<Enemy>() {
        @Override
        public Enemy createFromParcel(Parcel in) {
            return new Enemy(in);
        }

        @Override
        public Enemy[] newArray(int size) {
            return new Enemy[size];
        }
    };
}
