/*
 * The content is inflated only once the view itself has come out of XML, so the inflated layout is
 * added after any children declared in XML rather than in the constructor.
 */
package com.miretor.stl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view built from a layout: onFinishInflate inflates getRootLayoutId() into it once, then calls
 * bindView and initView with the inflated root.
 */
public abstract class BaseLayoutView extends FrameLayout {
    /**
     * Set on the first onFinishInflate, so a repeated call never adds a second copy of the layout.
     */
    private boolean inflated;

    public BaseLayoutView(Context context) {
        super(context);
    }

    public BaseLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract int getRootLayoutId();

    protected abstract void bindView(View rootView);

    protected abstract void initView(View view);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML; a view created with a constructor
        // in code never gets this content.
        if (inflated) {
            return;
        }
        inflated = true;
        View root = LayoutInflater.from(getContext()).inflate(getRootLayoutId(), this, false);
        addView(root);
        bindView(root);
        initView(root);
    }
}
