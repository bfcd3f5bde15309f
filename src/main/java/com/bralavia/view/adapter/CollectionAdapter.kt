/*
 * Joins BaseAdapter with DataSet so one adapter serves both roles.
 */
package com.bralavia.view.adapter

import android.widget.BaseAdapter

abstract class CollectionAdapter<T> : BaseAdapter(), DataSet<T> {
    abstract override fun addAll(collection: Collection<T>?)
    abstract override fun clear()
}
