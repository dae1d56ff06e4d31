/*
 * Room entity for the User table: an int id, two boolean flags and five int counters, each stored
 * in a column of the same name. UserDao_Impl writes all eight fields with INSERT OR REPLACE and
 * rebuilds an instance through the no-argument constructor and the setters.
 */
package com.jalsario.catapult.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class User {

    @PrimaryKey
    private int id;

    /**
     * Stored as an integer, 1 for true and 0 for false.
     */
    @ColumnInfo(name = "adsRemoved")
    private boolean adsRemoved;

    @ColumnInfo(name = "proVersion")
    private boolean proVersion;

    /**
     * Plain int columns, so they default to 0 and can never be null.
     */
    @ColumnInfo(name = "coins")
    private int coins;

    @ColumnInfo(name = "gems")
    private int gems;

    @ColumnInfo(name = "canonballs")
    private int canonballs;

    @ColumnInfo(name = "bombs")
    private int bombs;

    @ColumnInfo(name = "stones")
    private int stones;

    /**
     * minimal constructor
     */
    public User() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAdsRemoved() {
        return adsRemoved;
    }

    public void setAdsRemoved(boolean adsRemoved) {
        this.adsRemoved = adsRemoved;
    }

    public boolean isProVersion() {
        return proVersion;
    }

    public void setProVersion(boolean proVersion) {
        this.proVersion = proVersion;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }

    public int getCanonballs() {
        return canonballs;
    }

    public void setCanonballs(int canonballs) {
        this.canonballs = canonballs;
    }

    public int getBombs() {
        return bombs;
    }

    public void setBombs(int bombs) {
        this.bombs = bombs;
    }

    public int getStones() {
        return stones;
    }

    public void setStones(int stones) {
        this.stones = stones;
    }
}
