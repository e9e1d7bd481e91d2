package com.tordeno.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A panorama wider than the screen that pans slowly from its left edge to its right and back.
 */
public class PanoImageView extends AppCompatImageView {

    private static final double DEFAULT_DURATION_SECONDS = 60;

    private ValueAnimator animator;

    public PanoImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * The image, its width in pixels, the (negative) margin that lets it run past the right edge,
     * which is how far it pans, and the seconds one pass takes (0 for the default).
     */
    public void setupPano(int resource, int width, int rightMargin, double duration) {
        if (resource > 0) {
            setImageResource(resource);
        }
        getLayoutParams().width = width;
        animator = ValueAnimator.ofFloat(0, Math.min(0, rightMargin));
        animator.setDuration((long) ((duration > 0 ? duration : DEFAULT_DURATION_SECONDS) * 1000));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> setTranslationX((float) a.getAnimatedValue()));
    }

    public boolean isStarted() {
        return animator != null && animator.isStarted();
    }

    public void startPano() {
        if (animator != null) animator.start();
    }

    public void pausePano() {
        if (animator != null) animator.pause();
    }

    public void resumePano() {
        if (animator != null) animator.resume();
    }
}
