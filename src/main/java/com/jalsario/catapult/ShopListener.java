/*
 * Callbacks to launch a purchase for an sku and signal money changes.
 */
package com.jalsario.catapult;

public interface ShopListener {
    void launchPurchase(String sku);
    void onMoneyChanged();
}
