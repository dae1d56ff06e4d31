package com.jalsario.catapult;

import static org.junit.Assert.assertNotNull;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** A user's fingers on the app's windows (test code): what a user can't reach gets no click. */
public final class Taps {

    private Taps() {
    }

    /** Runs what the main looper has due, then lets that much time pass on it. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        if (millis > 0) {
            ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger's tap on the middle of the view (scrolled into sight), given to its window. */
    public static void tap(View v) {
        assertNotNull(v);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(0);
        touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** A finger's tap at (dx, dy) within the view, given to its window. */
    public static void touch(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + dx;
        float y = at[1] + dy;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }
}
