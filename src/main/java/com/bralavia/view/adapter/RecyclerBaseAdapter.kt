package com.bralavia.view.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter whose subclasses create and bind their own holders; the view type of a
 * position comes from getItemViewType2.
 */
abstract class RecyclerBaseAdapter<M, VH : RecyclerViewHolder>(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun createCustomerViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun bindCustomerViewHolder(holder: VH, position: Int)

    open fun getItemViewType2(position: Int): Int {
        return 0
    }

    /** No header rows are added by this adapter. */
    fun headerCount(): Int {
        return 0
    }

    /** No footer rows are added by this adapter. */
    fun footerCount(): Int {
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        return getItemViewType2(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCustomerViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindCustomerViewHolder(holder as VH, position)
    }
}
