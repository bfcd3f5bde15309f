/*
 * Passes a click on to onDebouncedClick unless it repeats the last fired view's id within
 * intervalMillis; a click on a different view fires at once and restarts the window.
 */
package com.miretor.stl.ui.listener;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final int DELAY_NONE = 0;
    public static final int DELAY_SHORT = 350;
    public static final int DELAY_NORMAL = 500;
    public static final int DELAY_MEDIUM = 800;
    public static final int DELAY_DEFAULT = 1000;

    private int intervalMillis = DELAY_DEFAULT;
    private long lastClickTime;
    private int lastViewId;

    public DebouncedClickListener() {
    }

    public DebouncedClickListener(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == lastViewId) {
            // Strictly greater: with the default 1000 ms, same-view clicks at 0, 600 and 1200 ms
            // fire at 0 and 1200, and ignored clicks never move lastClickTime.
            if (System.currentTimeMillis() - lastClickTime > intervalMillis) {
                onDebouncedClick(v);
                lastClickTime = System.currentTimeMillis();
                lastViewId = v.getId();
            }
        } else {
            lastClickTime = System.currentTimeMillis();
            lastViewId = v.getId();
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);

    public void setInterval(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

}
