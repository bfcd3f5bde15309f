/*
 * Every smoothScrollToPosition call is answered with a new FastSmoothScroller aimed at the
 * position and built from the RecyclerView's context; the state argument is not used.
 */
package com.miretor.stl.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager whose smoothScrollToPosition scrolls fast (see FastSmoothScroller).
 */
public class FastScrollGridLayoutManager extends GridLayoutManager {

    public FastScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        startSmoothScroll(new FastSmoothScroller(recyclerView.getContext(), position));
    }
}
