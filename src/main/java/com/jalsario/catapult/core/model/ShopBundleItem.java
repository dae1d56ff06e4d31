/*
 * Pairs a bundle's catapult fields, the same set that BundleItems holds, with a list of BaseItem
 * objects for the hero. Every value is set once through the constructor and read back through
 * getters.
 */
package com.jalsario.catapult.core.model;

import com.jalsario.catapult.core.items.BaseItem;

import java.util.List;

public class ShopBundleItem {

    private String image;
    private int id;
    /**
     * Stored and returned by reference, so callers of getHeroStaff share the same list and can
     * change it.
     */
    private List<BaseItem> heroStaff;
    private boolean isCatapult;
    private int catapultHp;
    private int catapultDmg;
    private int catapultCapacity;
    private int catapultType;

    /**
     * The arguments are image, id, item list and catapult flag, then hp, damage, capacity and
     * type. Those four trailing ints share a type, so passing them in the wrong order still
     * compiles.
     */
    public ShopBundleItem(String image, int id, List<BaseItem> heroStaff, boolean isCatapult, int catapultHp, int catapultDmg, int catapultCapacity, int catapultType) {
        this.image = image;
        this.id = id;
        this.heroStaff = heroStaff;
        this.isCatapult = isCatapult;
        this.catapultHp = catapultHp;
        this.catapultDmg = catapultDmg;
        this.catapultCapacity = catapultCapacity;
        this.catapultType = catapultType;
    }

    public String getImage() {
        return image;
    }

    public int getId() {
        return id;
    }

    public boolean isCatapult() {
        return isCatapult;
    }

    public int getCatapultHp() {
        return catapultHp;
    }

    public int getCatapultDmg() {
        return catapultDmg;
    }

    public int getCatapultCapacity() {
        return catapultCapacity;
    }

    public int getCatapultType() {
        return catapultType;
    }

    public List<BaseItem> getHeroStaff() {
        return heroStaff;
    }
}
