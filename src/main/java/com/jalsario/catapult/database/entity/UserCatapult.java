/*
 * Room entity for the UserCatapult table, one row per record, keyed by a caller-set id. Each field
 * maps to the column named in its @ColumnInfo annotation. The damage list is stored in one column
 * through DamageConverter. The int and boolean fields always hold a value, while the String and
 * Integer fields may be null, so their getters can return null.
 */
package com.jalsario.catapult.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.jalsario.catapult.database.converter.DamageConverter;

import java.util.List;

@Entity
public class UserCatapult {

    @PrimaryKey
    private int id;

    /**
     * Strings may be null, both on a new instance and as a stored column value.
     */
    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "image")
    private String image;

    @ColumnInfo(name = "level")
    private int level;

    @ColumnInfo(name = "hp")
    private int hp;

    @ColumnInfo(name = "hpIncrease")
    private int hpIncrease;

    @ColumnInfo(name = "hpLevel")
    private int hpLevel;

    /**
     * The converter applies only to this field. On a new instance the list is null, so getDamage
     * returns null until setDamage is called or a row is loaded.
     */
    @TypeConverters(DamageConverter.class)
    @ColumnInfo(name = "damage")
    private List<Integer> damage = null;

    /**
     * Boxed Integer: null is stored as SQL NULL, and unboxing the getter's result into an int
     * throws NullPointerException.
     */
    @ColumnInfo(name = "damageIncrease")
    private Integer damageIncrease;

    /**
     * Unlike the boxed fields around it, this is a primitive int, so it is never null and defaults
     * to 0.
     */
    @ColumnInfo(name = "damageLevel")
    private int damageLevel;

    @ColumnInfo(name = "capacity")
    private Integer capacity;

    @ColumnInfo(name = "capacityLevel")
    private int capacityLevel;

    /**
     * Boxed like damageIncrease, so the same null rule applies to this field and the price fields
     * below.
     */
    @ColumnInfo(name = "timereloadDecrease")
    private Integer timereloadDecrease;

    @ColumnInfo(name = "updateprice")
    private Integer updateprice;

    @ColumnInfo(name = "capacityupdateprice")
    private Integer capacityupdateprice;

    @ColumnInfo(name = "pricegems")
    private Integer pricegems;

    @ColumnInfo(name = "price")
    private Integer price;

    /**
     * The column is spelled equiped while the field and accessors use equipped, so SQL must use
     * the column spelling.
     */
    @ColumnInfo(name = "equiped")
    private boolean equipped;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getHpIncrease() {
        return hpIncrease;
    }

    public void setHpIncrease(int hpIncrease) {
        this.hpIncrease = hpIncrease;
    }

    public int getHpLevel() {
        return hpLevel;
    }

    public void setHpLevel(int hpLevel) {
        this.hpLevel = hpLevel;
    }

    /**
     * Returns the list itself rather than a copy, so changes made by the caller show up in this
     * object.
     */
    public List<Integer> getDamage() {
        return damage;
    }

    public void setDamage(List<Integer> damage) {
        this.damage = damage;
    }

    public Integer getDamageIncrease() {
        return damageIncrease;
    }

    public void setDamageIncrease(Integer damageIncrease) {
        this.damageIncrease = damageIncrease;
    }

    public int getDamageLevel() {
        return damageLevel;
    }

    public void setDamageLevel(int damageLevel) {
        this.damageLevel = damageLevel;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public int getCapacityLevel() {
        return capacityLevel;
    }

    public void setCapacityLevel(int capacityLevel) {
        this.capacityLevel = capacityLevel;
    }

    public Integer getTimereloadDecrease() {
        return timereloadDecrease;
    }

    public void setTimereloadDecrease(Integer timereloadDecrease) {
        this.timereloadDecrease = timereloadDecrease;
    }

    public Integer getUpdateprice() {
        return updateprice;
    }

    public void setUpdateprice(Integer updateprice) {
        this.updateprice = updateprice;
    }

    public Integer getPricegems() {
        return pricegems;
    }

    public void setPricegems(Integer pricegems) {
        this.pricegems = pricegems;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public boolean isEquipped() {
        return equipped;
    }

    public void setEquipped(boolean equipped) {
        this.equipped = equipped;
    }

    public Integer getCapacityupdateprice() {
        return capacityupdateprice;
    }

    public void setCapacityupdateprice(Integer capacityupdateprice) {
        this.capacityupdateprice = capacityupdateprice;
    }
}
