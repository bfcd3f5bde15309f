/*
 * Caches the child views of one item view by id so repeated binds skip findViewById. setText
 * returns the holder for chaining, and getConvertView and getItemView return the same itemView.
 */
package com.miretor.stl.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The one item holder of the adapters: caches the item's child views by id. RecyclerView adapters
 * hold it as their ViewHolder; the list adapter keeps it as the convert view's tag.
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolderHelper(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        // SparseArray.get gives null both for a missing key and for a stored null, so an id absent
        // from the layout is searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ViewHolderHelper setText(@IdRes int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
