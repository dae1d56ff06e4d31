// Stand-in for Leonids (not served here): a one-shot burst of particles, each an ImageView of the
// drawable flung from the centre of the anchor over the activity's content view, then removed.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private float scaleMin = 1;
    private float scaleMax = 1;
    private float speedMin;
    private float speedMax;
    private float rotationSpeedMin;
    private float rotationSpeedMax;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    /** timeToLive: how long each particle lives, in ms. */
    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        scaleMin = minScale;
        scaleMax = maxScale;
        return this;
    }

    /** Speeds in dp per millisecond, in a random direction. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    /** Rotation speeds in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        rotationSpeedMin = minRotationSpeed;
        rotationSpeedMax = maxRotationSpeed;
        return this;
    }

    /** Particles fade to transparent over the last milliseconds of their life. */
    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        fadeOutMillis = milliseconds;
        fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits numParticles (at most maxParticles) at once from the centre of the emitter. */
    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] emitterLocation = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        parent.getLocationInWindow(parentLocation);
        Drawable drawable = activity.getResources().getDrawable(drawableResId);
        float startX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f - drawable.getIntrinsicWidth() / 2f;
        float startY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f - drawable.getIntrinsicHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;

        final int count = Math.min(numParticles, maxParticles);
        final List<ImageView> views = new ArrayList<>(count);
        final float[] speedX = new float[count];
        final float[] speedY = new float[count];
        final float[] rotationSpeed = new float[count];
        for (int i = 0; i < count; i++) {
            // Each particle here is its own ImageView added to the activity's content view, and it
            // is removed when the animation ends; Leonids instead draws all particles of a system
            // in a single view that it adds to that parent.
            ImageView view = new ImageView(activity);
            view.setImageResource(drawableResId);
            float scale = between(scaleMin, scaleMax);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(startX);
            view.setTranslationY(startY);
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = between(speedMin, speedMax) * density;
            speedX[i] = (float) (Math.cos(angle) * speed);
            speedY[i] = (float) (Math.sin(angle) * speed);
            rotationSpeed[i] = between(rotationSpeedMin, rotationSpeedMax);
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            views.add(view);
        }

        final float originX = startX;
        final float originY = startY;
        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float millis = (Float) animation.getAnimatedValue();
                long fadeStart = timeToLive - fadeOutMillis;
                float alpha = millis <= fadeStart ? 1
                        : 1 - fadeOutInterpolator.getInterpolation((millis - fadeStart) / fadeOutMillis);
                for (int i = 0; i < count; i++) {
                    ImageView view = views.get(i);
                    view.setTranslationX(originX + speedX[i] * millis);
                    view.setTranslationY(originY + speedY[i] * millis);
                    view.setRotation(rotationSpeed[i] * millis / 1000);
                    view.setAlpha(alpha);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (ImageView view : views) {
                    parent.removeView(view);
                }
            }
        });
        animator.start();
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
