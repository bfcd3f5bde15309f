/*
 * Has the same smooth-scroll override as the grid variant: each smoothScrollToPosition call starts
 * a new FastSmoothScroller for the position, built from the RecyclerView's context, and ignores
 * the state argument.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition scrolls fast (see FastSmoothScroller).
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public FastScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        startSmoothScroll(new FastSmoothScroller(recyclerView.getContext(), position));
    }
}
