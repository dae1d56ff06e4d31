/*
 * Wraps one AdMob interstitial behind AdsWrapper. The constructor attaches a listener and starts
 * the first load. show logs analytics and displays the ad. Each close logs an event, loads the
 * next ad and forwards to an optional OnAdClosedListener. onDestroy only detaches that listener,
 * so loading continues afterwards.
 */
package com.jalsario.catapult.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalsario.catapult.App;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.SoundUtils;

public class AdmobWrapper implements AdsWrapper {
    private InterstitialAd interstitialAd;
    private OnAdClosedListener onAdClosedListener;
    /**
     * Sent as the analytics "type" parameter on both the shown and closed events.
     */
    private String logEvent;

    public AdmobWrapper(String adUnitId, final String logEvent, final OnAdClosedListener onAdClosedListener) {
        this.logEvent = logEvent;
        this.onAdClosedListener = onAdClosedListener;

        interstitialAd = new InterstitialAd(App.getInstance());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Background sound is paused while the ad covers the game; nothing in this class
                // restarts it.
                SoundUtils.stopBackgroundSound();
            }

            @Override
            public void onAdClosed() {
                Analytics.logEvent("AdsNew", "Interstitial Closed", new Analytics.Params("type", AdmobWrapper.this.logEvent));
                // Reloading right after a close lets isLoaded become true again before the next
                // show.
                AdmobWrapper.this.requestNewInterstitial();
                // After onDestroy this is null, so the close is still logged and the ad reloaded,
                // but nothing is forwarded.
                if (AdmobWrapper.this.onAdClosedListener != null) {
                    AdmobWrapper.this.onAdClosedListener.onAdClosed();
                }
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        onAdClosedListener = null;
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void show() {
        Analytics.logEvent("AdsNew", "Total");
        Analytics.logEvent("AdsNew", "Interstitial Showed", new Analytics.Params("type", logEvent));
        interstitialAd.show();
    }
}
