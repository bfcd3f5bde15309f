/*
 * Wraps a platform Toast behind ToastDelegate: each setter forwards to the Toast and returns this
 * so calls can be chained, and create centres the toast. Toaster picks this implementation when
 * the app's notifications are enabled.
 */
package com.miretor.stl.ui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class SystemToast implements ToastDelegate {
    private Toast toast;

    public static ToastDelegate create(Context context, String text, long duration) {
        return new SystemToast(context, text, duration).setGravity(Gravity.CENTER, 0, 0);
    }

    public SystemToast(Context context, String text, long duration) {
        // The long duration is narrowed to int, the type Toast uses, where 0 is LENGTH_SHORT and 1
        // is LENGTH_LONG.
        toast = Toast.makeText(context, text, (int) duration);
    }

    @Override
    public ToastDelegate setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public ToastDelegate setDuration(long duration) {
        toast.setDuration((int) duration);
        return this;
    }

    @Override
    public ToastDelegate setView(View view) {
        toast.setView(view);
        return this;
    }

    @Override
    public ToastDelegate setMargin(float horizontalMargin, float verticalMargin) {
        toast.setMargin(horizontalMargin, verticalMargin);
        return this;
    }

    @Override
    public ToastDelegate setText(String text) {
        // Null or empty text leaves the current message unchanged.
        if (toast != null && !TextUtils.isEmpty(text)) {
            toast.setText(text);
        }
        return this;
    }

    @Override
    public void show() {
        if (toast != null) toast.show();
    }

    @Override
    public void cancel() {
        if (toast != null) toast.cancel();
    }
}
