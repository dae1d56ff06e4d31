/*
 * Receives one catapult shop entry from JSON through Gson: image, name, level, id, hit points and
 * their increase, a damage list and its increase, capacity, a reload decrease, and several prices.
 * The numeric fields are boxed Integers, so a key missing from the JSON leaves null rather than 0.
 * Unboxing such a getter result into an int throws NullPointerException. The getters and setters
 * only read and write the fields.
 */
package com.jalsario.catapult.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopCatapult {

    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    /**
     * This is an Integer, not an int, so it is null whenever the key is absent.
     */
    @SerializedName("level")
    private Integer level;
    @SerializedName("id")
    private Integer id;
    @SerializedName("hp")
    private Integer hp;
    /**
     * The key contains a space, which no Java name can, so SerializedName is the only way Gson
     * matches it.
     */
    @SerializedName("hp increase")
    private Integer hpIncrease;
    /**
     * Holds a list rather than a single value. The explicit null equals the default, and Gson
     * overwrites it only when the key is present.
     */
    @SerializedName("damage")
    private List<Integer> damage = null;
    @SerializedName("damage increase")
    private Integer damageIncrease;
    @SerializedName("capacity")
    private Integer capacity;
    /**
     * This key also contains a space: timereload decrease.
     */
    @SerializedName("timereload decrease")
    private Integer timereloadDecrease;
    @SerializedName("updateprice")
    private Integer updateprice;
    /**
     * The gem price is a separate key from price, and either one may be null.
     */
    @SerializedName("pricegems")
    private Integer pricegems;
    @SerializedName("price")
    private Integer price;
    /**
     * The key capacity_updateprice differs from the field name, so trace it through the key when
     * following the JSON.
     */
    @SerializedName("capacity_updateprice")
    private Integer capacityUpgradePrice;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getHp() {
        return hp;
    }

    public void setHp(Integer hp) {
        this.hp = hp;
    }

    public Integer getHpIncrease() {
        return hpIncrease;
    }

    public void setHpIncrease(Integer hpIncrease) {
        this.hpIncrease = hpIncrease;
    }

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

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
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

    public Integer getCapacityUpgradePrice() {
        return capacityUpgradePrice;
    }

    public void setCapacityUpgradePrice(Integer capacityUpgradePrice) {
        this.capacityUpgradePrice = capacityUpgradePrice;
    }
}
