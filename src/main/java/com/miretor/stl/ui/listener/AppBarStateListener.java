/*
 * Maps the app bar's vertical offset to one of three states and calls onStateChanged only when the
 * state differs from the last one seen, so subclasses get transitions instead of every scroll
 * step.
 */
package com.miretor.stl.ui.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset that is partway collapsed fires no callback.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (appBarLayout == null) return;

        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
