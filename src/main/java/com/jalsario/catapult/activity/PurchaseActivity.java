/*
 * Connects an activity to in-app billing through the Checkout library: it starts billing on create
 * and stops it on destroy, launches purchases, grants what they buy and caches product prices. A
 * finished purchase arrives at onSuccess, where the remove-ads and pro-version products become
 * persistent flags and every other product is sent to consumeGems. consumeGems consumes gem, coin
 * and bundle products and grants the reward only when consumption succeeds. onLoaded stores
 * product prices as JSON in default shared preferences for getPrice, and rebuilds both flags from
 * the owned purchases. Subclasses supply updateUi, which runs after each billing outcome.
 */
package com.jalsario.catapult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.catapult.App;
import com.jalsario.catapult.events.BundlePurchaseEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PreferenceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

/**
 * Subclasses start a purchase with purchase(sku) and must implement updateUi; this class is the
 * listener for both the purchase flow and the inventory load.
 */
public abstract class PurchaseActivity extends BaseActivity implements RequestListener<Purchase>, Inventory.Callback {

    public static final String PREF_SKU_DETAILS = "skuDetailsInfo";
    /**
     * Product ids whose details and prices are requested in reloadInventory; a product missing
     * here gets no cached price, so getPrice returns an empty string for it.
     */
    private static final String[] IN_APP_SKUS =
            {Sku.SKU_REMOVE_ADS, Sku.SKU_PRO_VERSION,  Sku.SKU_GEMS_1, Sku.SKU_GEMS_3,
                    Sku.SKU_GEMS_5, Sku.SKU_GEMS_10, Sku.SKU_GEMS_20, Sku.SKU_GEMS_30, Sku.SKU_GEMS_50,
                    Sku.SKU_COINS_1, Sku.SKU_COINS_3, Sku.SKU_COINS_5, Sku.SKU_COINS_10, Sku.SKU_COINS_30,
                    Sku.SKU_COINS_20, Sku.SKU_COINS_50, Sku.SKU_BUNDLE_1, Sku.SKU_BUNDLE_2,
                    Sku.SKU_BUNDLE_3, Sku.SKU_BUNDLE_4, Sku.SKU_BUNDLE_5,
                    Sku.SKU_BUNDLE_SALE_1, Sku.SKU_BUNDLE_SALE_2,
                    Sku.SKU_BUNDLE_SALE_3, Sku.SKU_BUNDLE_SALE_4, Sku.SKU_BUNDLE_SALE_5};

    private static final String[] SKUS_BUNDLES =
            {Sku.SKU_BUNDLE_1, Sku.SKU_BUNDLE_2,
                    Sku.SKU_BUNDLE_3, Sku.SKU_BUNDLE_4, Sku.SKU_BUNDLE_5};

    private static final String[] SKUS_SALE_BUNDLES =
            {Sku.SKU_BUNDLE_SALE_1, Sku.SKU_BUNDLE_SALE_2,
                    Sku.SKU_BUNDLE_SALE_3, Sku.SKU_BUNDLE_SALE_4, Sku.SKU_BUNDLE_SALE_5};

    /**
     * Matched by index against SKUS_GEMS_COUNT, so both arrays must keep the same order and
     * length.
     */
    private static final String[] SKUS_GEMS =
            {Sku.SKU_GEMS_1, Sku.SKU_GEMS_3,
                    Sku.SKU_GEMS_5, Sku.SKU_GEMS_10, Sku.SKU_GEMS_20, Sku.SKU_GEMS_30, Sku.SKU_GEMS_50};
    private static final String[] SKUS_COINS =
            {Sku.SKU_COINS_1, Sku.SKU_COINS_3,
                    Sku.SKU_COINS_5, Sku.SKU_COINS_10, Sku.SKU_COINS_20, Sku.SKU_COINS_30, Sku.SKU_COINS_50};

    /**
     * Gem amounts per SKUS_GEMS entry, so index 2 ("5dollar_gems") grants 1400 gems.
     */
    public static final int[] SKUS_GEMS_COUNT =
            {200, 700, 1400, 3400, 8400, 20000, 30000};
    private static final int[] SKUS_COINS_COUNT =
            {30, 75, 75, 150, 300, 900};

    /**
     * Built when the instance is constructed, and shared by purchase flow, inventory load and
     * consumption requests.
     */
    private ActivityCheckout checkout = Checkout.forActivity(this, App.getInstance().getBilling());

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Billing must be started before the purchase flow and inventory request below, which both
        // go through this checkout.
        checkout.start();
        // Registers this activity as the purchase listener, so results arrive at onSuccess and
        // onError; purchase() relies on this flow.
        checkout.createPurchaseFlow(this);
        reloadInventory();
    }

    private void reloadInventory() {
        // Asks for owned in-app purchases and details of every id in IN_APP_SKUS; the answer comes
        // back in onLoaded.
        final Inventory.Request request = Inventory.Request.create();
        request.loadPurchases(ProductTypes.IN_APP);
        request.loadSkus(ProductTypes.IN_APP, IN_APP_SKUS);
        checkout.loadInventory(request, this);
    }

    @Override
    public void onSuccess(@Nonnull Purchase purchase) {
        // Pending, cancelled or refunded results grant nothing.
        if (Purchase.State.PURCHASED != purchase.state) {
            return;
        }
        Analytics.logEvent("Purchases", "Success \"" + purchase.sku + "\"");
        switch (purchase.sku) {
            // Remove-ads and pro-version are kept as owned flags and are never consumed; every
            // other product is consumable.
            case Sku.SKU_REMOVE_ADS:
                DataManager.getInstance().setAdsRemoved(true);
                updateUi();
                break;
            case Sku.SKU_PRO_VERSION:
                DataManager.getInstance().setVip(true);
                updateUi();
                break;
            default:
                consumeGems(purchase);
                break;
        }
    }

    /**
     * Each product group is scanned and stops at its first match; because the ids are distinct, a
     * purchase matches at most one group. A product in none of the lists is not consumed and
     * grants nothing. Each consume request waits for billing readiness via whenReady, and the
     * reward is granted only in the consume listener.
     */
    private void consumeGems(Purchase purchase) {

        for (int i = 0; i < SKUS_GEMS.length; i++) {
            final String sku = SKUS_GEMS[i];
            final int gems = SKUS_GEMS_COUNT[i];
            if (sku.equals(purchase.sku)) {
                checkout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@Nonnull BillingRequests requests) {
                        // The gem count is captured before the asynchronous callback, so it is the
                        // value matched at index i.
                        requests.consume(purchase.token, makeRequestListenerGems(purchase.sku, gems));
                    }
                });
                break;
            }
        }

        for (int i = 0; i < SKUS_COINS.length; i++) {
            final String sku = SKUS_COINS[i];
            if (sku.equals(purchase.sku)) {
                checkout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@Nonnull BillingRequests requests) {
                        // The coin amount is not taken from an array here: the first element of
                        // DataManager's list for this sku is parsed as an int.
                        int amount = Integer.parseInt(DataManager.getInstance().getCoinsFromSku(sku).get(0));
                        requests.consume(purchase.token, makeRequestListenerCoins(purchase.sku, amount));
                    }
                });
                break;
            }
        }

        // Regular and sale bundles with the same number share one set id, for example
        // "bundle_sale3" gives 3; a non-bundle product gives 0, but no bundle consume is issued
        // for it.
        final int setId;
        switch (purchase.sku) {
            case Sku.SKU_BUNDLE_1:
            case Sku.SKU_BUNDLE_SALE_1:
                setId = 1;
                break;
            case Sku.SKU_BUNDLE_2:
            case Sku.SKU_BUNDLE_SALE_2:
                setId = 2;
                break;
            case Sku.SKU_BUNDLE_3:
            case Sku.SKU_BUNDLE_SALE_3:
                setId = 3;
                break;
            case Sku.SKU_BUNDLE_4:
            case Sku.SKU_BUNDLE_SALE_4:
                setId = 4;
                break;
            case Sku.SKU_BUNDLE_5:
            case Sku.SKU_BUNDLE_SALE_5:
                setId = 5;
                break;
            default:
                setId = 0;
                break;
        }

        for (int i = 0; i < SKUS_BUNDLES.length; i++) {
            if (SKUS_BUNDLES[i].equals(purchase.sku)) {
                checkout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@Nonnull BillingRequests requests) {
                        requests.consume(purchase.token, makeRequestListenerBundles(purchase.sku, setId));
                    }
                });
                break;
            }
        }
        // Sale bundles go through the same listener as regular ones, so both add the same set
        // items and update the sale counters.
        for (int i = 0; i < SKUS_SALE_BUNDLES.length; i++) {
            if (SKUS_SALE_BUNDLES[i].equals(purchase.sku)) {
                checkout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@Nonnull BillingRequests requests) {
                        requests.consume(purchase.token, makeRequestListenerBundles(purchase.sku, setId));
                    }
                });
                break;
            }
        }
    }

    /**
     * The reward is granted only after the store confirms consumption; on error nothing is added
     * and the purchase stays owned, so the next inventory load passes it to consumeGems again.
     */
    private <T> RequestListener<T> makeRequestListenerGems(final String sku, final int gems) {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(@Nonnull T result) {
                Analytics.logEvent("Purchases", "Consumed \"" + sku + "\"");
                FacebookAnalyticsLogger.getInstance().logBuyGemsEvent(gems);
                // Logging happens before the gem balance changes, and the UI refresh follows it,
                // so the screen shows the new balance.
                DataManager.getInstance().addGems(gems);
                updateUi();
            }

            @Override
            public void onError(int response, @Nonnull Exception e) {
                updateUi();
            }
        };
    }

    private <T> RequestListener<T> makeRequestListenerCoins(final String sku, final int coins) {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(@Nonnull T result) {
                Analytics.logEvent("Purchases", "Consumed \"" + sku + "\"");
                FacebookAnalyticsLogger.getInstance().logBuyCoinsEvent(coins);
                // The coins added are the amount parsed from DataManager in consumeGems, not a
                // value from SKUS_COINS_COUNT.
                DataManager.getInstance().addCoins(coins);
                updateUi();
            }

            @Override
            public void onError(int response, @Nonnull Exception e) {
                updateUi();
            }
        };
    }

    /**
     * setType is the 1 to 5 set id worked out in consumeGems.
     */
    private <T> RequestListener<T> makeRequestListenerBundles(final String sku, final int setType) {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(@Nonnull T result) {
                Analytics.logEvent("Purchases", "Consumed \"" + sku + "\"");
                DataManager.getInstance().addSetItems(setType);
                // Marks that a sale item was bought and moves the last-sale-item counter forward
                // by one, for regular bundles as well as sale bundles.
                PreferenceUtils.getInstance().setIsSaleItemBought(true);
                PreferenceUtils.getInstance().setLastSaleItem(PreferenceUtils.getInstance().getLastSaleItem() + 1);
                // Posts on the main-thread bus so that other subscribed screens can react to the
                // bundle.
                MainThreadBus.getInstance().post(new BundlePurchaseEvent());
                updateUi();
            }

            @Override
            public void onError(int response, @Nonnull Exception e) {
                updateUi();
            }
        };
    }

    /**
     * Failed or cancelled purchases grant nothing; only the UI is refreshed.
     */
    @Override
    public void onError(int response, @Nonnull Exception e) {
        updateUi();
    }

    @Override
    public void onLoaded(@Nonnull final Inventory.Products products) {
        // Only in-app products are read, because reloadInventory requested no other type.
        final Inventory.Product inapp = products.get(ProductTypes.IN_APP);

        List<org.solovyev.android.checkout.Sku> skus = inapp.getSkus();
        Map<String, String> skuDetails = new HashMap<>();
        for (org.solovyev.android.checkout.Sku sku : skus) {
            // Caches the formatted price string under each product id, so getPrice can answer
            // later without waiting for billing.
            skuDetails.put(sku.id.code, sku.price);
        }

        String json = new Gson().toJson(skuDetails);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_SKU_DETAILS, json).apply();

        // Both flags start false and are saved afterwards, so a flag whose product has no
        // PURCHASED entry is cleared even if it was set before.
        boolean adsRemoved = false;
        boolean vip = false;
        for (Purchase purchase : inapp.getPurchases()) {
            if (Sku.SKU_REMOVE_ADS.equals(purchase.sku) && Purchase.State.PURCHASED.equals(purchase.state)) {
                adsRemoved = true;
            } else if (Sku.SKU_PRO_VERSION.equals(purchase.sku) && Purchase.State.PURCHASED.equals(purchase.state)) {
                vip = true;
            } else {
                // Any other owned purchase, including one whose consumption failed before, is sent
                // for consumption again here.
                consumeGems(purchase);
            }
        }
        DataManager.getInstance().setAdsRemoved(adsRemoved);
        DataManager.getInstance().setVip(vip);
        updateUi();
    }

    @Override
    protected void onDestroy() {
        // Billing is stopped before the superclass is destroyed, which releases the checkout
        // started in onCreate.
        checkout.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // The billing screen reports back through this result, so without forwarding it the
        // purchase flow would never reach onSuccess or onError.
        checkout.onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Waits for billing readiness, then starts an in-app purchase with no payload through the flow
     * created in onCreate.
     */
    protected void purchase(final String sku) {
        checkout.whenReady(new Checkout.EmptyListener() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                Analytics.logEvent("Purchases", "Init \"" + sku + "\"");
                requests.purchase(ProductTypes.IN_APP, sku, null, checkout.getPurchaseFlow());
            }
        });
    }

    /**
     * Reads the price cache written by onLoaded; before the first load the stored JSON is empty,
     * the map stays empty and the method returns an empty string, as it also does for an unknown
     * id.
     */
    public String getPrice(String sku) {
        String json = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_SKU_DETAILS, "");

        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            map = new Gson().fromJson(json, type);
        }

        if (map.get(sku) == null) {
            return "";
        }

        return map.get(sku);
    }

    /**
     * Called after every purchase, consumption and inventory result, on success and on error
     * alike.
     */
    protected abstract void updateUi();

    /**
     * Source-retained annotation used only as a holder for the product id constants used by the
     * arrays and switches above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sku {
        public final static String SKU_REMOVE_ADS = "removeads";
        public final static String SKU_PRO_VERSION = "proversion";

        public final static String SKU_GEMS_1 = "1dollar_gems";
        public final static String SKU_GEMS_3 = "3dollar_gems";
        public final static String SKU_GEMS_5 = "5dollar_gems";
        public final static String SKU_GEMS_10 = "10dollar_gems";
        public final static String SKU_GEMS_20 = "20dollar_gems";
        public final static String SKU_GEMS_30 = "30dollar_gems";
        public final static String SKU_GEMS_50 = "50dollar_gems";

        public final static String SKU_COINS_1 = "1dollar";
        public final static String SKU_COINS_3 = "3dollar";
        public final static String SKU_COINS_5 = "5dollar";
        public final static String SKU_COINS_10 = "10dollar";
        public final static String SKU_COINS_20 = "20dollar";
        public final static String SKU_COINS_30 = "coins30dollar.";
        public final static String SKU_COINS_50 = "50dollar";

        public static final String SKU_BUNDLE_1 = "bundle1";
        public static final String SKU_BUNDLE_2 = "bundle2";
        public static final String SKU_BUNDLE_3 = "bundle3";
        public static final String SKU_BUNDLE_4 = "bundle4";
        public static final String SKU_BUNDLE_5 = "bundle5";

        public static final String SKU_BUNDLE_SALE_1 = "bundle_sale1";
        public static final String SKU_BUNDLE_SALE_2 = "bundle_sale2";
        public static final String SKU_BUNDLE_SALE_3 = "bundle_sale3";
        public static final String SKU_BUNDLE_SALE_4 = "bundle_sale4";
        public static final String SKU_BUNDLE_SALE_5 = "bundle_sale5";
    }
}
