/*
 * Keeps items in a mutable list and shows them in an AdapterView, inflating one layout per row and
 * caching its child views in a ViewHolder stored as the row's tag. getView inflates or reuses a
 * row, then passes the holder and item to the subclass's bindView. Only assigning items, clear and
 * replaceAll notify; the other add, insert, set and remove methods change the list silently, so
 * callers call notifyDataSetChanged afterwards.
 */
package com.bralavia.view.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class ItemAdapter<T> @JvmOverloads constructor(
    private val context: Context, private val viewId: Int = 0,
    private val reuseConvertView: Boolean = true) : CollectionAdapter<T>() {

    open var items: MutableList<T> = ArrayList()
        set(value) {
            // Assigning a different list first empties the old one through clear(), which
            // notifies, while assigning the same list keeps its contents; either way the adapter
            // notifies after storing it.
            if (field !== value) {
                clear()
            }
            field = value
            notifyDataSetChanged()
        }

    /**
     * Per-row cache of child views keyed by id, valid only for the one convertView it was built
     * with.
     */
    class ViewHolder(val adapter: BaseAdapter, val convertView: View) {
        private val views = SparseArray<View?>()

        /**
         * NOTE: 这个方法绑定只限于一个convertView中View的绑定
         */
        fun <T : View> findView(id: Int): T {
            return findViewAndInit(id, null)
        }

        fun <T : View> findViewAndInit(id: Int, callback: ViewCallback?): T {
            // A cached null counts as not found, so a failed lookup is retried, and the callback
            // runs again, on the next call.
            var view = views[id]
            if (view == null) {
                view = convertView.findViewById(id)
                views.put(id, view)
                callback?.initView(view)
            }
            @Suppress("UNCHECKED_CAST")
            return view!! as T
        }

        fun getLayoutParams(): ViewGroup.LayoutParams {
            return convertView.layoutParams
        }

        fun setLayoutParams(lp: ViewGroup.LayoutParams) {
            convertView.layoutParams = lp
        }

        fun getContext(): Context? {
            return convertView.context
        }
    }

    protected fun getContext(): Context {
        return context
    }

    override fun addAll(collection: Collection<T>?) {
        if (collection == null) {
            return
        }
        items!!.addAll(collection)
    }

    fun addItems(vararg elements: T) {
        items!!.addAll(listOf(*elements))
    }

    override fun clear() {
        items!!.clear()
        notifyDataSetChanged()
    }

    /**
     * 重置掉所有数据,重新载入指定集合
     *
     * @param collection 要加入的数据集合
     */
    fun replaceAll(collection: Collection<T>?) {
        // clear() notifies while the list is empty. The add that follows notifies again.
        clear()
        addAll(collection)
        notifyDataSetChanged()
    }

    /**
     * 设置指定索引上的Item
     *
     * @param i 索引
     * @param t item
     * @return true: 中的item有更新操作 false:表示更新失败
     */
    fun setItem(i: Int, t: T): Boolean {
        if (i < items!!.size) {
            items[i] = t
            return true
        }
        return false
    }

    override fun getItem(position: Int): T? {
        // Out-of-range positions, including negative ones, yield null rather than throwing.
        return if (position < 0 || position >= items!!.size) {
            null
        } else items[position]
    }

    /**
     * 删除指定位置Item, 如果移除成功, 则需要notify数据更新, 并及时通知Ui更新
     *
     * @param i index
     */
    fun removeAt(i: Int) {
        if (i < items!!.size) {
            items.removeAt(i)
        }
    }

    fun removeItem(t: T) {
        items!!.remove(t)
    }

    override fun getCount(): Int {
        return items!!.size
    }

    fun addItem(t: T) {
        items!!.add(t)
    }

    fun insertAll(i: Int, iterable: Collection<T>) {
        items!!.addAll(i, iterable)
    }

    override fun getItemViewType(position: Int): Int {
        // getItemType ignores its argument, so every row reports type 0 and any converted view
        // comes from the same layout.
        return getItemType(getItem(position))
    }

    private fun getItemType(t: T?): Int {
        return 0
    }

    /**
     * NOTE: 这个方法不应该做Ui初始化(findView), 一般应该在这个方法外初始化方法内
     * 与ui相关的参数然后作为变量传递进来
     */
    abstract fun bindView(holder: ViewHolder, position: Int, t: T?)
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null || !reuseConvertView) {
            // Inflating with attachToRoot false applies the parent's layout params while leaving
            // attachment to the AdapterView; the holder is kept in the tag for later reuse.
            view = LayoutInflater.from(context).inflate(getViewId(position), parent, false)
            holder = ViewHolder(this, view)
            view.tag = holder
        } else {
            // Reuse relies on convertView having been inflated here, since only those rows carry a
            // ViewHolder tag.
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        // Reads items directly rather than through getItem, so position must lie within the list.
        bindView(holder, position, items[position])
        return view
    }

    private fun getViewId(i: Int): Int {
        return viewId
    }

    interface ViewCallback {
        /**
         * NOTE: 这个方法与 [ViewHolder.findViewAndInit] 结合使用 init一些完全
         * 固定的属性, 如果有可能发生改变的属性, 请在 [bindView] 中进行一次性设置
         *
         * @param view init cible
         */
        fun initView(view: View?)
    }

    override fun isEmpty(): Boolean {
        // BaseAdapter.isEmpty compares getCount with zero, so this follows the item list's size.
        return super.isEmpty()
    }

    override fun size(): Int {
        return count
    }

}
