/*
 * Coordinator behavior that slides a FloatingActionButton out of view while content scrolls down
 * and back in when it scrolls up. onStartNestedScroll and onNestedScroll delegate to
 * shouldStartNestedScroll and handleNestedScroll, which use ViewAnimations. The animating and
 * visible flags are shared across calls and updated by AnimationStateListener callbacks, which
 * keeps a second slide from starting mid-animation.
 */
package com.bralavia.taoke.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScaleDownShowBehavior extends FloatingActionButton.Behavior {
    private boolean animating = false;

    boolean visible = true;

    /**
     * The (Context, AttributeSet) constructor is what CoordinatorLayout needs to create a behavior
     * named in layout XML; both arguments are unused.
     */
    public ScaleDownShowBehavior(Context context, AttributeSet attrs) {
        super();
    }

    /**
     * Accepts the scroll only when the axes value is exactly vertical; anything else, including
     * vertical plus horizontal, falls back to the default decision.
     */
    public boolean shouldStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        if (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            return true;
        }

        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    public void handleNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Slides out only when the list moves down, no animation is running and the button is
        // visible. For example, with dyConsumed = 12 while shown, the button moves 260px down and
        // visible becomes false when the animation starts.
        if ((dyConsumed > 0 || dyUnconsumed > 0) && !animating && visible) {
            ViewAnimations.slideOutView(child, new AnimationStateListener() {
                @Override
                public void onAnimationStart(View view) {
                    super.onAnimationStart(view);
                    visible = false;
                }
            });
        } else if (dyConsumed < 0 || (dyUnconsumed < 0 && !animating && !visible)) {
            ViewAnimations.slideInView(child, new AnimationStateListener() {
                @Override
                public void onAnimationStart(View view) {
                    super.onAnimationStart(view);
                    visible = true;
                }
            });
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        return shouldStartNestedScroll(coordinatorLayout, (FloatingActionButton)child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, (FloatingActionButton)child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    /**
     * Tracks whether a slide is running: set at start, cleared at end or cancel. Subclasses above
     * also flip visible at start.
     */
    class AnimationStateListener implements ViewPropertyAnimatorListener {

        @Override
        public void onAnimationStart(View view) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(View view) {
            animating = false;
        }

    }
}
