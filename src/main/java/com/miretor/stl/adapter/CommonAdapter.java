/*
 * Binds a list of items to a ListView or GridView. getView inflates the single layout only when no
 * recycled view is given, reuses the ViewHolderHelper stored on the view, and hands position,
 * holder and item to the subclass's convert. The adapter works on its own copy of the items.
 * setData swaps that copy and notifies, while addAll and clear change it silently and leave
 * notifyDataSetChanged to the caller.
 */
package com.miretor.stl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.bralavia.view.adapter.CollectionAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView/GridView adapter over a list of items, one layout for every item; the holder of each
 * item view is kept as its tag.
 */
public abstract class CommonAdapter<T> extends CollectionAdapter<T> {
    protected final Context context;
    protected final int layoutId;
    /**
     * Constructors and setData copy the caller's elements in, so later changes to the caller's
     * list don't reach the adapter.
     */
    protected final List<T> items = new ArrayList<>();

    public CommonAdapter(Context context, @LayoutRes int layoutId) {
        this(context, layoutId, null);
    }

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * Runs on every bind, fresh or recycled, so it has to set every child it uses; otherwise a
     * recycled view keeps showing the previous item's values.
     */
    protected abstract void convert(int position, ViewHolderHelper helper, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHelper helper;
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the layout's own LayoutParams and
            // leaves attaching the row to the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            helper = new ViewHolderHelper(convertView);
            convertView.setTag(helper);
        } else {
            helper = (ViewHolderHelper) convertView.getTag();
        }
        convert(position, helper, getItem(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Replaces the items and redraws. */
    public void setData(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends without notifying: the caller notifies. */
    @Override
    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            items.addAll(collection);
        }
    }

    /** Empties without notifying: the caller notifies. */
    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public int size() {
        return items.size();
    }
}
