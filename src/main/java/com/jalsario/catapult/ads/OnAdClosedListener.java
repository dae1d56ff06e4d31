/*
 * Callback fired after an interstitial ad has been dismissed.
 */
package com.jalsario.catapult.ads;

public interface OnAdClosedListener {
    void onAdClosed();
}
