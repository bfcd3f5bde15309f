/*
 * Common chainable toast interface implemented by the platform-toast wrapper, the window-overlay
 * fallback, and Toaster, which forwards to one of them.
 */
package com.miretor.stl.ui.toast;

import android.view.View;

interface ToastDelegate {
    ToastDelegate setMargin(float horizontalMargin, float verticalMargin);

    ToastDelegate setGravity(int gravity, int xOffset, int yOffset);

    ToastDelegate setDuration(long duration);

    ToastDelegate setView(View view);

    ToastDelegate setText(String text);

    void show();

    void cancel();
}
