/*
 * Routes RecyclerView's adapter calls to typed subclass methods. Nothing here counts items or
 * offsets positions, so headerCount and footerCount matter only to subclasses that read them.
 */
package com.bralavia.view.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the recycler adapters: subclasses create and bind their rows through
 * createCustomerViewHolder / bindCustomerViewHolder and give each row's view type through
 * getItemViewType2. headerCount and footerCount are the rows before and after the items (none
 * here; a subclass with header or footer rows overrides them).
 */
abstract class RecyclerBaseAdapter<M, VH : RecyclerViewHolder>(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    open fun headerCount(): Int {
        return 0
    }

    open fun footerCount(): Int {
        return 0
    }

    abstract fun createCustomerViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun bindCustomerViewHolder(holder: VH, position: Int)

    open fun getItemViewType2(position: Int): Int {
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        // Without an override every row has type 0, so only one kind of holder is created.
        return getItemViewType2(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCustomerViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Erasure means this cast isn't checked against VH at runtime. Every holder comes from
        // createCustomerViewHolder, so it is a VH.
        @Suppress("UNCHECKED_CAST")
        bindCustomerViewHolder(holder as VH, position)
    }
}
