/*
 * Filters a list of in-app purchases down to those that pass a signature check and hands the
 * result to the listener. Known test SKUs pass without checking; any other purchase must pass
 * Security.verifyPurchase with the stored public key over its data and signature. Rejected
 * purchases are dropped and logged to Analytics, with empty and mismatched signatures logged as
 * different events.
 */
package com.jalsario.catapult.utils.purchases;

import android.text.TextUtils;

import com.jalsario.catapult.utils.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.PurchaseVerifier;
import org.solovyev.android.checkout.RequestListener;

public class MyPurchaseVerifier implements PurchaseVerifier {

    /**
     * Purchases with these SKUs are accepted with no signature check at all.
     */
    static final Set<String> TEST_SKUS = new HashSet<>(Arrays.asList(
            "android.test.purchased",
            "android.test.canceled",
            "android.test.refunded",
            "android.test.item_unavailable"
    ));

    @Nonnull
    private final String mPublicKey;

    public MyPurchaseVerifier(@Nonnull String key) {
        mPublicKey = key;
    }

    /**
     * Keeps the input order and always ends in onSuccess, never an error callback, so if every
     * purchase fails the listener gets an empty list.
     */
    public void verify(@Nonnull List<Purchase> purchases, @Nonnull RequestListener<List<Purchase>> requestListener) {
        final List<Purchase> validPurchases = new ArrayList<>(purchases.size());

        for (Purchase purchase : purchases) {
            if (TEST_SKUS.contains(purchase.sku)) {
                // always valid purchase when testing
                validPurchases.add(purchase);
            } else if (Security.verifyPurchase(mPublicKey, purchase.data, purchase.signature)) {
                validPurchases.add(purchase);
            } else {
                // Splits rejections so analytics can tell a purchase that had no signature from
                // one whose signature did not match the key.
                if (TextUtils.isEmpty(purchase.signature)) {
                    Analytics.logEvent("Purchases", "Empty signature \"" + purchase.sku + "\"");
                } else {
                    Analytics.logEvent("Purchases", "Wrong signature \"" + purchase.sku + "\"");
                }
            }
        }
        requestListener.onSuccess(validPurchases);
    }
}
