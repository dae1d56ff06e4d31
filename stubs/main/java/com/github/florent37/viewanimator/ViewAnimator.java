// Stand-in for florent37 ViewAnimator (not served here): one step of a chain of view animations,
// played with an AnimatorSet; when a step ends, its stop listener runs and the next step starts.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ViewAnimator {
    /**
     * Each step lasts 300 ms unless duration() is called, whereas the library's default is 3000
     * ms.
     */
    long duration = 300;
    Interpolator interpolator;
    int repeatCount = 0;
    int repeatMode = ValueAnimator.RESTART;
    AnimationListener.Stop stopListener;

    private AnimationBuilder builder;
    private ViewAnimator prev;
    private ViewAnimator next;
    private AnimatorSet animatorSet;
    private boolean cancelled;

    private ViewAnimator() {
    }

    public static AnimationBuilder animate(View view) {
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.builder = new AnimationBuilder(viewAnimator, view);
        return viewAnimator.builder;
    }

    AnimationBuilder thenAnimate(View view) {
        next = new ViewAnimator();
        next.prev = this;
        next.builder = new AnimationBuilder(next, view);
        return next.builder;
    }

    /** Starts the chain from its first step. */
    public ViewAnimator start() {
        ViewAnimator first = this;
        while (first.prev != null) {
            first = first.prev;
        }
        first.play();
        return this;
    }

    private void play() {
        cancelled = false;
        for (Animator animator : builder.animators) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(builder.animators);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null && !cancelled) {
                    next.play();
                }
            }
        });
        animatorSet.start();
    }

    /** Cancels every step of the chain; steps not yet started never start. */
    public void cancel() {
        ViewAnimator first = this;
        while (first.prev != null) {
            first = first.prev;
        }
        for (ViewAnimator step = first; step != null; step = step.next) {
            step.cancelled = true;
            if (step.animatorSet != null) {
                step.animatorSet.cancel();
            }
        }
    }
}
