/*
 * A ViewPager with only the two standard constructors and no behaviour of its own, so it works
 * anywhere a ViewPager is expected.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pages' ViewPager of the tabbed screens (paired with SlidingTabLayout).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
