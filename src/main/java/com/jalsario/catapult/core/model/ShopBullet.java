package com.jalsario.catapult.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ammunition pack from json/bulletparametrs.json. The id names the ammunition: 1 cannonballs,
 * 2 bombs, 3 triple stones. The price is in gems.
 */
public class ShopBullet {

    @SerializedName("id")
    private Integer id;
    /**
     * Drawable name, resolved at run time.
     */
    @SerializedName("image")
    private String image;
    @SerializedName("amount")
    private Integer amount;
    @SerializedName("price")
    private Integer price;

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getPrice() {
        return price;
    }
}
