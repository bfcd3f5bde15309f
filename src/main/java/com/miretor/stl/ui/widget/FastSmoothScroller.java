/*
 * The time per pixel comes from the screen density, each scroll step is capped, and the target
 * item snaps to the top.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * The quick smooth scroll of FastScrollLinearLayoutManager and FastScrollGridLayoutManager: a tenth of
 * the default time per pixel, and no step longer than MAX_STEP_MILLIS, so a jump back to the top of a
 * long list ends fast.
 */
class FastSmoothScroller extends LinearSmoothScroller {
    private static final float MILLIS_PER_INCH = 2.5f;
    private static final int MAX_STEP_MILLIS = 80;

    FastSmoothScroller(Context context, int targetPosition) {
        super(context);
        setTargetPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At 480 dpi this is about 0.0052 ms per pixel, so 10,000 px take about 52 ms.
        return MILLIS_PER_INCH / displayMetrics.densityDpi;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        // Caps the time of each step, however far away the target is.
        return Math.min(super.calculateTimeForScrolling(dx), MAX_STEP_MILLIS);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
