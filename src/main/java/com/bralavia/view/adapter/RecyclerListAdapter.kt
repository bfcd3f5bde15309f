/*
 * Backs a RecyclerView with a mutable list whose items sit after headerCount() header rows of the
 * base adapter, so insert and change notifications add that count to the list index. Appending and
 * prepending methods compute the start position before mutating and notify only the inserted
 * range, and update and remove methods find items by equals and notify once per item. replaceAll
 * notifies the whole set, while clear, addAll, removeSilently and the constructor's list change
 * the data without notifying.
 */
package com.bralavia.view.adapter

import android.content.Context

abstract class RecyclerListAdapter<M, VH : RecyclerViewHolder> @JvmOverloads constructor(context: Context, list: Collection<M>? = null) : RecyclerBaseAdapter<M, VH>(context), DataSet<M> {
    private var items: MutableList<M>? = ArrayList()

    private val itemSize: Int
        get() = if (items == null) 0 else items!!.size

    fun dataCount(): Int {
        return size()
    }

    override fun size(): Int {
        return itemSize
    }

    override fun isEmpty(): Boolean {
        return itemSize == 0
    }

    fun replaceAll(collection: Collection<M>?): Boolean {
        var b = false
        // Returns false when collection is null or empty, yet the now cleared list is still
        // notified as changed.
        items!!.clear()
        if (collection != null) {
            b = items!!.addAll(collection)
        }
        notifyDataSetChanged()
        return b
    }

    /**
     * 限量数据 String... s
     */
    fun addItems(vararg array: M): Boolean {
        val b: Boolean
        val list = listOf(*array)
        //通知数据插入的位置
        val i = items!!.size + headerCount()
        b = items!!.addAll(list)
        if (b) {
            notifyItemRangeInserted(i, array.size)
        }
        return b
    }

    fun appendAll(collection: Collection<M>?): Boolean {
        var b = false
        if (collection != null) {
            //通知数据插入的位置
            val i = items!!.size + headerCount()
            b = items!!.addAll(collection)
            if (b) {
                notifyItemRangeInserted(i, collection.size)
            }
        }
        return b
    }

    fun insertItems(vararg array: M): Boolean {
        val b: Boolean
        val list = listOf(*array)
        //通知数据插入的位置
        val i = headerCount()
        b = items!!.addAll(0, list)
        if (b) {
            notifyItemRangeInserted(i, array.size)
        }
        return b
    }

    fun insertAll(collection: Collection<M>?): Boolean {
        var b = false
        if (collection != null) {
            //通知数据插入的位置
            val i = headerCount()
            b = items!!.addAll(0, collection)
            if (b) {
                notifyItemRangeInserted(i, collection.size)
            }
        }
        return b
    }

    override fun getItemCount(): Int {
        /**
         * itemAdapter的长度.
         */
        return items!!.size + footerCount()
    }

    fun getItemAt(i: Int): M? {
        var t: M? = null
        val c = headerCount()
        val i1 = i - c
        // With headers, adapter position 0 maps to no item, and positions past the list also yield
        // null; for example, with 1 header, position 3 reads items[2].
        if (c == 0 || i != 0) {
            if (i1 < items!!.size) {
                t = items!![i1]
            }
        }
        return t
    }

    fun getItemForHolder(holder: VH): M? {
        return getItemAt(holder.adapterPosition)
    }

    fun updateItems(vararg array: M): Boolean {
        var b = false
        var i: Int
        for (t in array) {
            // indexOf matches by equals, so the stored equal element is replaced by the passed
            // instance, and only the first match is updated.
            i = items!!.indexOf(t)
            if (i != -1) {
                items!![i] = t
                notifyItemChanged(i + headerCount())
                b = true
            }
        }
        return b
    }

    fun removeAt(i: Int): Boolean {
        if (i >= items!!.size || i < 0) {
            return false
        } else {
            removeAndNotify(i)
        }
        return true
    }

    fun removeSilently(i: Int): Boolean {
        if (i >= items!!.size || i < 0) {
            return false
        } else {
            // Removes without notifying, so the caller must notify before the RecyclerView next
            // lays out.
            items!!.removeAt(i)
        }
        return true
    }

    fun truncate(i: Int): Boolean {
        val size = items!!.size
        if (i < size) {
            // subList is a view backed by the earlier list. For example, size 10 and truncate(4)
            // keeps 0..3 and notifies 6 removed from 4 plus the header count. It returns true even when nothing is cut.
            items = items!!.subList(0, i)
            notifyItemRangeRemoved(i + headerCount(), size - i)
        }
        return true
    }

    private fun removeAndNotify(i: Int) {
        items!!.removeAt(i)
        //通知数据删除的位置
        if (headerCount() == 0) {
            notifyItemRemoved(i)
        } else {
            notifyItemRemoved(i + 1)
        }
    }

    fun removeItems(vararg array: M): Boolean {
        var b = false
        var i: Int
        for (t in array) {
            i = items!!.indexOf(t)
            // Loops until no equal element remains, so each duplicate is removed with its own
            // notification.
            while (i != -1) {
                //通知数据删除的位置
                removeAndNotify(i)
                //由于数据交换, 序号需要重新获取
                i = items!!.indexOf(t)
                b = true
            }
        }
        return b
    }

    override fun clear() {
        // Neither clear nor addAll notifies; they fulfil the DataSet contract, and callers notify
        // afterwards.
        items?.clear()
    }

    override fun addAll(collection: Collection<M>?) {
        if (collection == null) {
            return
        }
        items?.addAll(collection)
    }

    init {
        // Runs after the items initializer above, so the list already exists; nothing is notified
        // because the adapter cannot be attached during construction.
        if (list != null) {
            items!!.addAll(list)
        }
    }
}
