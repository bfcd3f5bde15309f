/*
 * Static helpers that animate a view through ViewCompat with fixed durations: scale in or out
 * (800ms), or slide down or back (400ms) using translationY. All of them share two static
 * interpolators. The slide helpers are used in pairs, so a view moved by slideOutView returns to
 * its laid-out place with slideInView.
 */
package com.bralavia.taoke.base;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 *  多个动画方式
 */

public class ViewAnimations {

    /**
     * One interpolator instance is shared by every animation, so none is created per call.
     */
    private static FastOutSlowInInterpolator fastOutSlowIn = new FastOutSlowInInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * The view is made VISIBLE first, because animating a GONE or INVISIBLE view would show
     * nothing. The animation goes from its current scale and alpha to 1.
     */
    public static void scaleInView(View view, ViewPropertyAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).scaleX(1f).scaleY(1f).alpha(1f).setDuration(800).setListener(listener)
                .setInterpolator(fastOutSlowIn).start();
    }

    /**
     * The view's visibility is not changed; it ends at zero scale and alpha but stays VISIBLE.
     */
    public static void scaleOutView(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).scaleX(0f).scaleY(0f).alpha(0f).setDuration(800).setInterpolator(fastOutSlowIn)
                .setListener(listener).start();
    }

    /**
     * show() makes the button visible, then translationY 0 puts it back at its laid-out position.
     * The listener callbacks do nothing.
     */
    public static void showFabAnimated(FloatingActionButton button) {
        button.show();
        ViewCompat.animate(button).translationY(0).setDuration(400)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .setInterpolator(fastOutSlowIn).start();
    }

    /**
     * Also calls show(), so the button stays visible and is only moved 260px down, off its
     * laid-out position.
     */
    public static void hideFabAnimated(FloatingActionButton button) {
        button.show();
        ViewCompat.animate(button).translationY(260).setDuration(400)
                .setInterpolator(fastOutSlowIn)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
    }

    /**
     * Returns the view to translationY 0 after making sure it is VISIBLE.
     */
    public static void slideInView(View view, ViewPropertyAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).translationY(0f).setDuration(400).setListener(listener)
                .setInterpolator(fastOutSlowIn).start();
    }

    /**
     * Moves the view 260px down while leaving it VISIBLE; slideInView reverses this.
     */
    public static void slideOutView(View view, ViewPropertyAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).translationY(260f).setDuration(400).setInterpolator(fastOutSlowIn)
                .setListener(listener).start();
    }
}
