/*
 * Shows a toast whose view is inflated from a layout supplied by a subclass, with a text view and
 * an optional icon, through a Toaster delegate. The show overloads funnel into the four-argument
 * form, which hops to the main thread when needed; displayToast cancels any current toast,
 * inflates the layout afresh, fills it in and shows it. At most one toast per instance is held in
 * toast at a time.
 */
package com.miretor.stl.ui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class CustomLayoutToast {

    private ToastDelegate toast = null;
    private WindowManager windowManager;
    private View layoutView = null;
    private ImageView iconView;
    private Context context;

    public CustomLayoutToast(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 绑定视图
     */
    private synchronized View bindView(String text) {
        if (layoutView == null) {
            final int layoutId = getLayoutId();
            layoutView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // Detaches the layout from the window manager if still attached, because a view can have
        // only one parent.
        if (layoutView.getParent() != null) {
            windowManager.removeView(layoutView);
        }
        iconView = layoutView.findViewById(getIconViewId());
        final int textId = getTextViewId();
        ((TextView) layoutView.findViewById(textId)).setText(text);

        return layoutView;
    }

    /**
     * 显示吐司
     */
    public void show(String msg) {
        show(msg, Gravity.CENTER, 0);
    }

    public void show(String msg, int gravity) {
        // An icon id of -1 means no icon, because displayToast sets the icon only for positive
        // ids.
        show(msg, -1, gravity, 0);
    }

    public void show(String msg, int gravity, int yOffset) {
        show(msg, -1, gravity, yOffset);
    }

    public void show(final String text, final int iconId, final int gravity, final int yOffset) {
        // Null or empty text is ignored, so nothing is shown and any current toast stays.
        if (TextUtils.isEmpty(text)) return;
        if (Toaster.isMainThread()) {
            displayToast(text, iconId, gravity, yOffset);
        } else {
            Toaster.post(new Runnable() {
                @Override
                public void run() {
                    displayToast(text, iconId, gravity, yOffset);
                }
            });
        }
    }


    private ToastDelegate displayToast(String text, int iconId, int gravity, int yOffset) {
        // Cancelling first also clears layoutView, so bindView inflates a fresh layout each time
        // and an icon shown earlier does not carry over.
        cancel();
        toast = Toaster.makeCustom(context, text);
        final View v = bindView(text);
        if (iconView != null && iconId > 0) {
            iconView.setImageResource(iconId);
            iconView.setVisibility(View.VISIBLE);
        }
        toast.setView(v);
        toast.setGravity(gravity, 0, yOffset);
        // Duration 0 matches Toast.LENGTH_SHORT; the window fallback maps it to 2000 ms.
        toast.setDuration(0);
        toast.show();

        return toast;
    }

    /**
     * 取消吐司
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        layoutView = null;
    }

    public abstract int getLayoutId();

    public abstract int getTextViewId();

    public abstract int getIconViewId();

}
