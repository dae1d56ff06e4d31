package com.jalsario.catapult.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * One hero from json/heroesparametrs.json. A non-zero priceGems sells the hero for gems,
 * otherwise price is in coins.
 */
public class ShopHero {

    @SerializedName("id")
    private int id;
    /**
     * Drawable name, resolved at run time.
     */
    @SerializedName("image")
    private String image;
    @SerializedName("hp")
    private int hp;
    @SerializedName("price")
    private int price;
    @SerializedName("priceGems")
    private int priceGems;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getHp() {
        return hp;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceGems() {
        return priceGems;
    }
}
