/*
 * Callback that receives a coin amount once a rewarded video ends.
 */
package com.jalsario.catapult.dialogs;

public interface OnCoinsUpdateListener {
    void onCoinsUpdated(int coins);
}
