// Stand-in for florent37 ViewAnimator (not served here): collects the property animations of one
// step (played together) and passes timing, listener and start on to its ViewAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View view;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View view) {
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    private AnimationBuilder property(Property<View, Float> property, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, property, values));
        return this;
    }

    public AnimationBuilder translationX(float... x) {
        return property(View.TRANSLATION_X, x);
    }

    public AnimationBuilder translationY(float... y) {
        return property(View.TRANSLATION_Y, y);
    }

    public AnimationBuilder rotationY(float... rotationY) {
        return property(View.ROTATION_Y, rotationY);
    }

    public AnimationBuilder alpha(float... alpha) {
        return property(View.ALPHA, alpha);
    }

    private AnimationBuilder scale(float... scale) {
        property(View.SCALE_X, scale);
        return property(View.SCALE_Y, scale);
    }

    /** Jumps up 30dp, lands, jumps 15dp, lands. */
    public AnimationBuilder bounce() {
        float dp = view.getResources().getDisplayMetrics().density;
        return translationY(0, 0, -30 * dp, 0, -15 * dp, 0, 0);
    }

    /** Fades in while growing from 30% past full size and settling. */
    public AnimationBuilder bounceIn() {
        alpha(0, 1, 1, 1);
        return scale(0.3f, 1.05f, 0.9f, 1);
    }

    /** Swells by 10% and back. */
    public AnimationBuilder pulse() {
        return scale(1, 1.1f, 1);
    }

    /** Rolls one width to the right while fading out. */
    public AnimationBuilder rollOut() {
        alpha(1, 0);
        property(View.ROTATION, 0, 120);
        return translationX(0, view.getWidth());
    }

    /** Shrinks to nothing while fading out. */
    public AnimationBuilder zoomOut() {
        alpha(1, 0, 0);
        return scale(1, 0.3f, 0);
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration = duration;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        viewAnimator.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder repeatMode(int repeatMode) {
        viewAnimator.repeatMode = repeatMode;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.stopListener = stopListener;
        return this;
    }

    public AnimationBuilder thenAnimate(View view) {
        return viewAnimator.thenAnimate(view);
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }
}
