/*
 * Lets a ViewPager report the inner scroll offset of its current page by asking the matching
 * ScrollableProvider in a list that callers supply through setViewData.
 */
package com.miretor.stl.ui.widget.inside;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持内联滚动的ViewPager
 */
public class InsideViewPager extends ViewPager implements InsideScrollable {

    private List<ScrollableProvider> pages;

    public InsideViewPager(Context context) {
        this(context, null);
    }

    public InsideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPages();
    }

    private void initPages() {
        pages = new ArrayList<>();
    }

    public void setViewData(List<ScrollableProvider> list) {
        // A null or empty list leaves the previous entries in place instead of clearing them.
        if (list == null || list.isEmpty()) {
            return;
        }

        // The entries are copied into the pager's own list, so later changes to the caller's list
        // don't reach it.
        pages.clear();
        pages.addAll(list);
    }

    @Override
    public int getInsideScrollY() {
        // pages must hold one entry per pager page, indexed like getCurrentItem(); a page without
        // an entry reports 0.
        if (pages != null && getCurrentItem() < pages.size() && pages.get(getCurrentItem()) != null && pages.get(getCurrentItem()).getScrollable() != null) {
            return pages.get(getCurrentItem()).getScrollable().getInsideScrollY();
        }

        return 0;
    }
}
