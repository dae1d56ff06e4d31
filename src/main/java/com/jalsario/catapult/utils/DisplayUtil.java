package com.jalsario.catapult.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {

    /**
     * Height in pixels of the display area the activity's window is shown on.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
