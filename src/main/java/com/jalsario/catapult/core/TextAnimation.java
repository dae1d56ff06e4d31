/*
 * Holds a floating text label whose drawn position is computed from the wall clock each time getX
 * or getY is read. It uses Android interpolators over a two-second span. By default the text rises
 * up to 100 pixels with a decelerating curve, while with the bounce flag it rises only 10 pixels
 * and sways sideways. startedTime must be set from System.currentTimeMillis for the offsets to
 * start at zero.
 */
package com.jalsario.catapult.core;

import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class TextAnimation {

    public static final int ANIMATION_DURATION_TOTAL = 2000;
    public static final int MOVING_ANIMATION_DISTANCE = 100;

    /**
     * The default factor gives 1 - (1 - t)^2; at t = 0.5 (1000 ms) the rise is 75 pixels, or 7.5
     * with bounce.
     */
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Computes sin(2π · 0.4 · t); at t = 0.5 the sideways offset is about 9.5 pixels.
     */
    private CycleInterpolator bounceInterpolator = new CycleInterpolator(0.4f);

    private String text;
    /**
     * Milliseconds on the System.currentTimeMillis clock; elapsed time divided by 2000 is the
     * interpolator input.
     */
    private long startedTime;
    private float x;
    private float y;

    private BitmapFont bitmapFont;
    private boolean isBounceInterpolator;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStartedTime() {
        return startedTime;
    }

    public void setStartedTime(long startedTime) {
        this.startedTime = startedTime;
    }

    public float getX() {
        if (isBounceInterpolator) {
            return x + bounceInterpolator.getInterpolation((System.currentTimeMillis() - startedTime) / (float) ANIMATION_DURATION_TOTAL) * 10f;
        }
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        if (isBounceInterpolator) {
            return y + interpolator.getInterpolation((System.currentTimeMillis() - startedTime) / (float) ANIMATION_DURATION_TOTAL) * 10f;
        }
        return y + interpolator.getInterpolation((System.currentTimeMillis() - startedTime) / (float) ANIMATION_DURATION_TOTAL) * MOVING_ANIMATION_DISTANCE;
    }

    public void setY(float y) {
        this.y = y;
    }

    public BitmapFont getBitmapFont() {
        return bitmapFont;
    }

    public void setBitmapFont(BitmapFont bitmapFont) {
        this.bitmapFont = bitmapFont;
    }

    public void setBounceInterpolator(boolean bounceInterpolator) {
        isBounceInterpolator = bounceInterpolator;
    }

    public boolean isBounceInterpolator() {
        return isBounceInterpolator;
    }
}
