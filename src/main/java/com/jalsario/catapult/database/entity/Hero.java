package com.jalsario.catapult.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity stored in table Hero: one row per owned hero. The boxed fields are nullable columns,
 * as AppDatabase_Impl creates them; a null id gets a fresh rowid on insert.
 */
@Entity
public class Hero {

    @PrimaryKey
    private Integer id;

    @ColumnInfo(name = "image")
    private String image;

    @ColumnInfo(name = "hp")
    private Integer hp;

    @ColumnInfo(name = "price")
    private Integer price;

    @ColumnInfo(name = "priceGems")
    private Integer priceGems;

    /**
     * Stored as an integer, 1 for true and 0 for false. One owned hero is equipped at a time.
     */
    @ColumnInfo(name = "equipped")
    private boolean equipped;

    public Hero() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getHp() {
        return hp;
    }

    public void setHp(Integer hp) {
        this.hp = hp;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPriceGems() {
        return priceGems;
    }

    public void setPriceGems(Integer priceGems) {
        this.priceGems = priceGems;
    }

    public boolean isEquipped() {
        return equipped;
    }

    public void setEquipped(boolean equipped) {
        this.equipped = equipped;
    }
}
