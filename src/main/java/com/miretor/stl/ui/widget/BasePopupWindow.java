/*
 * Only the single-argument showAsDropDown is overridden, and it measures the room below the anchor
 * just before the popup is shown.
 */
package com.miretor.stl.ui.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose MATCH_PARENT height, when shown as a drop-down, ends at the bottom of the screen
 * instead of covering the anchor (Android 7.0 and later lay such a popup over the whole window).
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // For example, a screen 1920 px high and an anchor whose visible bottom is at 300 give
            // a height of 1620; this replaces MATCH_PARENT, so later shows keep 1620 and skip this
            // branch.
            setHeight(screenHeight - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
