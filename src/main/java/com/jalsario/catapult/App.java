/*
 * Application class that keeps a static reference to itself for App.getInstance() and, on start,
 * sets up the background helper, crash reporting, the mobile ads SDK, app-event logging and remote
 * config. It owns one Billing object whose configuration checks purchases with MyPurchaseVerifier
 * against the stored public key. It also reports whether a connected network exists, which the
 * interstitial logic checks.
 */
package com.jalsario.catapult;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.RemoteConfig;
import com.jalsario.catapult.utils.purchases.MyPurchaseVerifier;

import io.fabric.sdk.android.Fabric;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PurchaseVerifier;

public class App extends MultiDexApplication {

    // Ads application ID release
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";

    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    // Rewarded video ad unit id
    public static final String REWARDED_VIDEO_ID = "YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID";


    private static App instance;

    /**
     * Built with the application; getPurchaseVerifier makes a new verifier from getPublicKey on
     * each call.
     */
    private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
        @Nonnull
        @Override
        public PurchaseVerifier getPurchaseVerifier() {
            return new MyPurchaseVerifier(getPublicKey());
        }

        @NonNull
        @Override
        public String getPublicKey() {
            return BASE_64_ENCODED_PUBLIC_KEY;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers below run, so App.getInstance() already returns this during
        // their setup.
        instance = this;

        AppBackgroundHelper.init(this);

        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).answers(new Answers()).build());

        MobileAds.initialize(this, APP_ID);

        AppEventsLogger.activateApp(this);

        // Called only to create the singleton at start-up.
        RemoteConfig.getInstance();
    }

    public static App getInstance() {
        return instance;
    }

    public Billing getBilling() {
        return billing;
    }

    /**
     * True only when an active network exists and reports connected; null network info counts as
     * offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return !(cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected());
    }
}
