/*
 * Every constructor ends in the three-argument one, which builds the subclass's content while the
 * view itself is still being constructed.
 */
package com.miretor.stl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view built from a layout in its constructor: inflates getRootLayoutId() into it, then calls
 * initViews and initListeners with the inflated root.
 */
public abstract class BaseCustomView extends FrameLayout {

    public BaseCustomView(Context context) {
        this(context, null);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent but not attached lets the layout's own layout_
        // attributes become FrameLayout params before addView.
        View root = LayoutInflater.from(context).inflate(getRootLayoutId(), this, false);
        addView(root);
        // These hooks run before the subclass's constructor body and field initialisers, so a
        // value they assign to a subclass field that has an initialiser is overwritten afterwards.
        initViews(root);
        initListeners(root);
    }

    protected abstract int getRootLayoutId();

    protected abstract void initViews(View root);

    protected abstract void initListeners(View root);
}
