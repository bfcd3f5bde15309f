/*
 * Shows a toast by adding a view straight to the WindowManager, used when the app's notifications
 * are disabled. The constructor borrows the default view from a platform Toast and prepares
 * non-focusable, non-touchable layout params; show adds the view and starts a Timer whose task
 * messages a Handler, which calls cancel to remove the view. Calling show again while displayed
 * only updates the text and restarts the timer; displayedToast marks whether the view is on
 * screen.
 */
package com.miretor.stl.ui.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

class WindowToast implements ToastDelegate {
    /**
     * Display time in milliseconds.
     */
    private long duration = 2000;
    private View view;
    private WindowManager windowManager;
    private Context context;
    private LayoutParams layoutParams;
    private Toast toast;
    private Toast displayedToast;
    private CharSequence text;
    private Timer hideTimer;
    private Handler handler;

    private WindowToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (displayedToast == null) {
            // This Toast is never shown itself; it supplies the standard toast view, whose text
            // setText later updates.
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            view = toast.getView();
            layoutParams = new LayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = -1;
            layoutParams.setTitle("CustomToast");
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_KEEP_SCREEN_ON;
            layoutParams.gravity = Gravity.CENTER;
        }
        if (handler == null) {
            // Handler(Callback) binds to the constructing thread's looper, so the Timer's
            // background thread hands the removal back to that thread instead of touching the view
            // itself.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    cancel();
                    return false;
                }
            });
        }
    }

    public static ToastDelegate create(Context context, String text, long duration) {
        return new WindowToast(context).setText(text).setDuration(duration).setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public ToastDelegate setGravity(int gravity, int xOffset, int yOffset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Relative START and END gravities are resolved to LEFT or RIGHT for the current
            // layout direction.
            gravity = Gravity.getAbsoluteGravity(gravity, context.getResources().getConfiguration().getLayoutDirection());
        }
        layoutParams.gravity = gravity;
        // FILL gravity on an axis sets that axis' weight to 1 so the window takes the extra space.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            layoutParams.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            layoutParams.verticalWeight = 1.0f;
        }
        layoutParams.y = yOffset;
        layoutParams.x = xOffset;
        return this;
    }

    @Override
    public ToastDelegate setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        // 0 and 1 are read as Toast.LENGTH_SHORT and LENGTH_LONG, giving 2000 and 3500 ms; any
        // other value is taken as milliseconds, e.g. 5000 shows for five seconds.
        if (duration == 0) {
            this.duration = 2000;
        } else if (duration == 1) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public ToastDelegate setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public ToastDelegate setMargin(float horizontalMargin, float verticalMargin) {
        layoutParams.horizontalMargin = horizontalMargin;
        layoutParams.verticalMargin = verticalMargin;
        return this;
    }

    @Override
    public ToastDelegate setText(String text) {
        this.text = text;
        if (toast != null && !TextUtils.isEmpty(text)) {
            toast.setText(text);
        }
        return this;
    }

    @Override
    public void show() {
        try {
            if (displayedToast == null) {
                // A still-attached view is removed first so addView does not fail on a view that
                // already has a parent.
                if (view.getParent() != null) cancel();
                displayedToast = toast;
                windowManager.addView(view, layoutParams);
                hideTimer = new Timer();
            } else {
                // Already showing: the old countdown is dropped and the text swapped, so each show
                // restarts a full duration.
                hideTimer.cancel();
                displayedToast.setText(text);
            }
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, duration);
        } catch (Exception e) {
            // Any failure while adding the view or scheduling the timer is logged instead of
            // thrown.
            Log.e("CustomToast", "you should check the notification is enabled!!", e);
        }
    }

    @Override
    public void cancel() {
        // Clearing displayedToast makes the next show add the view again; removeView throws
        // IllegalArgumentException when the view is not attached, which is ignored so cancel may
        // be called repeatedly.
        displayedToast = null;
        try {
            windowManager.removeView(view);
        } catch (IllegalArgumentException e) {
            // view not attached to window manager
        }
    }
}
