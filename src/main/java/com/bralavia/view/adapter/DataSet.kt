/*
 * Minimal contract for a mutable item store whose changes are published through
 * notifyDataSetChanged.
 */
package com.bralavia.view.adapter

interface DataSet<T> {
    fun isEmpty(): Boolean
    fun addAll(collection: Collection<T>?)
    fun size(): Int
    fun clear()
    fun notifyDataSetChanged()
}
