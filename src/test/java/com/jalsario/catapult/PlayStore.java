/*
 * Implements the billing service interface so tests decide what the billing library sees. The
 * constructor makes Robolectric hand this object to any bind of the store's billing intent.
 * getBuyIntent records each SKU and returns a buy PendingIntent, and closeBuyScreen then sends the
 * buy screen's result to the shop activity. Purchases are owned only through the owned and
 * ownedSignatures lists, which getPurchases returns for in-app queries, and consumePurchase only
 * counts its calls.
 */
package com.jalsario.catapult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Play Store's billing service (test code): records the SKUs asked for; its buy screen
 * answers unpaid and it owns nothing, unless a test sets paidSignature or adds to owned.
 */
public class PlayStore extends IInAppBillingService.Stub {
    /**
     * SKUs in the order they were requested; closeBuyScreen always pays for the last one.
     */
    public final List<String> asked = new ArrayList<>();
    /**
     * Parallel lists: the signature at index i belongs to the purchase at index i, so a test must
     * add to both.
     */
    public final ArrayList<String> owned = new ArrayList<>(), ownedSignatures = new ArrayList<>();
    /**
     * Null makes closeBuyScreen report a cancel; any value makes it report a paid purchase
     * carrying this text as its signature.
     */
    public String paidSignature;
    public int consumed;

    /** Binds this store for the billing library's intent. */
    public PlayStore(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending"), new ComponentName("com.android.vending", "Billing"), this);
    }

    /**
     * Purchase JSON for one SKU: for example, purchase("5dollar") gives productId 5dollar and
     * purchaseToken t-5dollar.
     */
    public static String purchase(String sku) {
        return "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"t-" + sku + "\",\"purchaseTime\":1}";
    }

    /** The buy screen started for the last SKU closes: cancelled, or paid if a test said so. */
    public void closeBuyScreen(Activity shop) {
        // The first settle lets the getBuyIntent reply arrive and the buy screen start, so
        // getLastIntentSenderRequest below holds the request code the library waits for.
        settle();
        Intent paid = paidSignature == null ? null : new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase(asked.get(asked.size() - 1))).putExtra("INAPP_DATA_SIGNATURE", paidSignature);
        // The result is sent with the library's own request code; RESULT_OK comes with the
        // purchase extras, and RESULT_CANCELED comes with no data.
        shadowOf(shop).callOnActivityResult(shadowOf(shop).getLastIntentSenderRequest().requestCode,
                paid == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, paid);
        settle();
    }

    /** Lets the billing library's request thread answer and its replies reach the main thread. */
    public static void settle() {
        // 30 rounds of idling with a 10 ms sleep give the background thread about 300 ms; each
        // idle runs what was posted since the one before.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        return bundle;
    }

    /**
     * 0 is the billing API's OK code, so billing is reported as supported for every type.
     */
    @Override public int isBillingSupported(int api, String pkg, String type) { return 0; }
    @Override public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) { return ok(); }
    @Override public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
        asked.add(sku);
        Bundle bundle = ok();
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }
    @Override public Bundle getPurchases(int api, String pkg, String type, String continuation) {
        boolean inApp = "inapp".equals(type);
        Bundle bundle = ok();
        // Other types get empty lists, so only in-app purchases are ever owned.
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", inApp ? owned : new ArrayList<>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", inApp ? ownedSignatures : new ArrayList<>());
        return bundle;
    }
    /**
     * Reports success without removing anything from owned; the counter is the only record of
     * consumption.
     */
    @Override public int consumePurchase(int api, String pkg, String token) { consumed++; return 0; }
    @Override public int stub(int api, String pkg, String type) { return 3; }
    @Override public Bundle getBuyIntentToReplaceSkus(int a, String p, List<String> o, String s, String t, String d) { return null; }
    @Override public Bundle getBuyIntentExtraParams(int a, String p, String s, String t, String d, Bundle e) { return null; }
    @Override public Bundle getPurchaseHistory(int a, String p, String t, String c, Bundle e) { return null; }
    @Override public int isBillingSupportedExtraParams(int a, String p, String t, Bundle e) { return 0; }
}
