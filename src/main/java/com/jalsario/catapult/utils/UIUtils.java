/*
 * Converts dp to pixels by scaling with the display's horizontal dpi over the 160-dpi baseline; at
 * 320 xdpi, 10 dp gives 20 px.
 */
package com.jalsario.catapult.utils;

import android.util.DisplayMetrics;

import com.jalsario.catapult.App;

public class UIUtils {

    static DisplayMetrics displayMetrics;

    public static int dpToPx(int dp) {
        if (displayMetrics == null) {
            displayMetrics = App.getInstance().getResources().getDisplayMetrics();
        }
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
