/*
 * Keeps items in a list of its own, copying any list given to the constructor or to setData, and
 * binds each position by passing its item to convert. getViewType picks a type and getLayoutId
 * maps it to a layout, which onCreateViewHolder inflates into a ViewHolderHelper.
 */
package com.miretor.stl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Every item inflates getLayoutId(getViewType(position)),
 * which is the layout given to the constructor unless a subclass returns several view types.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {
    protected final Context context;
    protected final int layoutId;
    /**
     * Owned by the adapter. Callers' lists are copied in, so later changes to them aren't seen.
     */
    protected final List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        // A layoutId of 0 suits only a subclass that overrides getLayoutId, because inflating
        // resource 0 fails.
        this(context, 0, null);
    }

    public BaseRecyclerAdapter(Context context, @LayoutRes int layoutId) {
        this(context, layoutId, null);
    }

    public BaseRecyclerAdapter(Context context, @LayoutRes int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        if (list != null) {
            items.addAll(list);
        }
    }

    protected abstract void convert(int position, ViewHolderHelper helper, T item);

    protected int getViewType(int position) {
        return 0;
    }

    @LayoutRes
    protected int getLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @NonNull
    @Override
    public ViewHolderHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new ViewHolderHelper(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderHelper holder, int position) {
        // getItem gives null for a position outside items, so convert must accept a null item.
        convert(position, holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // An out-of-range position, such as -1 or items.size(), returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Replaces the items and redraws. */
    public void setData(List<T> list) {
        items.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends without notifying: the caller notifies. */
    public void addAll(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    /** Empties without notifying: the caller notifies. */
    public void clear() {
        items.clear();
    }
}
