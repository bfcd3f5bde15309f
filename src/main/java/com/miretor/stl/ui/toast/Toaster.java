/*
 * Public entry point for toasts: each instance picks a ToastDelegate when built, the platform
 * toast when the app's notifications are enabled and a window overlay otherwise, and forwards
 * every call to it. The static show helpers build and show a toast on the main thread, posting
 * through a shared main-looper handler when called from another thread. makeCustom and makeText
 * return the instance for further setup by the caller.
 */
package com.miretor.stl.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

public class Toaster implements ToastDelegate {
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ToastDelegate delegate;

    Toaster(Context context, String text, int duration) {
        // Checked on every construction, so a change to the notification setting takes effect on
        // the next toast.
        if (!areNotificationsEnabled(context)) {
            delegate = WindowToast.create(context, text, duration);
        } else {
            delegate = SystemToast.create(context, text, duration);
        }
    }


    public static void show(Context context, String text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(final Context context, final String text, final int duration) {
        if (isMainThread()) {
            new Toaster(context, text, duration).show();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    new Toaster(context, text, duration).show();
                }
            });
        }

    }


    public static ToastDelegate makeCustom(Context context, String text) {
        // The -1 duration is replaced when the caller calls setDuration, as CustomLayoutToast
        // does.
        return new Toaster(context, text, -1);
    }


    public static ToastDelegate makeText(Context context, String text, int duration) {
        return new Toaster(context, text, duration);
    }

    @Override
    public ToastDelegate setGravity(int gravity, int xOffset, int yOffset) {
        // These setters return the wrapped delegate, not this Toaster, so chained calls go
        // straight to the delegate.
        return delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public ToastDelegate setDuration(long duration) {
        return delegate.setDuration(duration);
    }

    @Override
    public ToastDelegate setView(View view) {
        return delegate.setView(view);
    }

    @Override
    public ToastDelegate setMargin(float horizontalMargin, float verticalMargin) {
        return delegate.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public ToastDelegate setText(String text) {
        return delegate.setText(text);
    }

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

}
