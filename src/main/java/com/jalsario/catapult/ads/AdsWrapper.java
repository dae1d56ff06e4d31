/*
 * Common contract for an ad source: release it, check readiness, and display.
 */
package com.jalsario.catapult.ads;

public interface AdsWrapper {
    void onDestroy();

    boolean isLoaded();

    void show();
}
