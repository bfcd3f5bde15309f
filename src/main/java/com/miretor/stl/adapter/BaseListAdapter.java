/*
 * Narrows BaseRecyclerAdapter to a single layout. convert is final and forwards to bindData, so
 * subclasses can't bypass it.
 */
package com.miretor.stl.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

/**
 * A one-layout RecyclerView adapter whose subclasses bind through bindData; counts its items
 * through getCount as list adapters do.
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * layoutId is inflated for every row unless a subclass overrides getLayoutId.
     */
    public BaseListAdapter(Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    protected abstract void bindData(int position, ViewHolderHelper holder, T item);

    @Override
    protected final void convert(int position, ViewHolderHelper helper, T item) {
        bindData(position, helper, item);
    }

    /**
     * Same value as getItemCount: the size of items.
     */
    public int getCount() {
        return getItemCount();
    }
}
