/*
 * Source-retained annotation whose int constants 0 through 6 name the kinds of shop item.
 */
package com.jalsario.catapult.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShopItemType {
    int BUNDLES = 0;
    int AMMUNITION = 1;
    int POTION = 2;
    int CATAPULT = 3;
    int COINS = 4;
    int GEMS = 5;
    int GIFT = 6;
}
