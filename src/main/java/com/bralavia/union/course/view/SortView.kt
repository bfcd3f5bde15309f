/*
 * Builds a horizontal row of sort tabs from a map of title to flag, where the flag decides whether
 * a tab has ascending and descending icons, and reports each tap to a listener as a tab index plus
 * an order string. Colors, text size and icons come from XML attributes in readAttributes.
 * setContent inflates one item per map entry, tags it with its position and then highlights the
 * first tab. currentIndex and currentOrder are shared by the click handler and updateItem, which
 * both restyles a tab and advances the order of the selected one.
 */
package com.bralavia.union.course.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.bralavia.union.home.R

class SortView : LinearLayout {

    /**
     * These stay 0 unless attributes are supplied; the one-argument constructor passes null, so
     * none of the defaults in readAttributes are applied.
     */
    private var uncheckedTitleColor = 0
    private var checkedTitleColor = 0

    private var uncheckedAscendingIcon = 0
    private var checkedAscendingIcon = 0

    private var uncheckedDescendingIcon = 0
    private var checkedDescendingIcon = 0

    /**
     * -1 means no size was given, and setContent then leaves each title's text size as inflated.
     */
    private var titleTextSize = 0

    /**
     * -1 means nothing has been tapped yet, so the first tap on any tab, tab 0 included, counts as
     * a new selection.
     */
    private var currentIndex = -1
    private var currentOrder: String = ORDER_NONE

    private var listener: OnSortItemSelectedListener? = null

    /**
     * When true, taps are ignored entirely: no restyling and no listener callback.
     */
    private var clickBlocked = false

    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SortView)
            uncheckedTitleColor = a.getColor(R.styleable.SortView_uncheckedTitleColor, Color.parseColor("#666666"))
            checkedTitleColor = a.getColor(R.styleable.SortView_checkedTitleColor, Color.parseColor("#F2A900"))
            titleTextSize = a.getDimensionPixelSize(R.styleable.SortView_titleTextSize, -1)

            checkedAscendingIcon = a.getResourceId(R.styleable.SortView_checkedAscendingIcon, R.drawable.icon_sort_by_ascending_checked)
            uncheckedAscendingIcon = a.getResourceId(R.styleable.SortView_uncheckedAscendingIcon, R.drawable.icon_sort_by_ascending_unchecked)

            checkedDescendingIcon = a.getResourceId(R.styleable.SortView_checkedDescendingIcon, R.drawable.icon_sort_by_descending_checked)
            uncheckedDescendingIcon = a.getResourceId(R.styleable.SortView_uncheckedDescendingIcon, R.drawable.icon_sort_by_descending_unchecked)

            a.recycle()
        }
    }

    /**
     * [contentList] 配置每个item的标题名，及是否显示排序图标
     */
    fun setContent(
            contentList: Map<String, Boolean>,
            onSortViewItemClickListener: OnSortItemSelectedListener
    ) {

        listener = onSortViewItemClickListener

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        var order: Int = 0
        // The map's iteration order sets tab order and index; a LinkedHashMap of A, B, C gives
        // tags 0, 1, 2.
        for ((key, value) in contentList) {
            // Inflated without a parent, so the weight-1 params passed to addView decide the size
            // and each tab gets an equal share of the spare width.
            val item = LayoutInflater.from(context).inflate(R.layout.view_sort_item, null)
            val tvTitle: TextView = item.findViewById(R.id.tv_view_sort_item_title)
            val iconLayout: LinearLayout = item.findViewById(R.id.layout_sort_view_item_icon)
            val ivAscending: ImageView = item.findViewById(R.id.iv_sort_view_item_ascending)
            val ivDescending: ImageView = item.findViewById(R.id.iv_sort_view_item_descending)
            val splitView: View = item.findViewById(R.id.view_sort_item_split)

            ivAscending.setImageResource(uncheckedAscendingIcon)
            ivDescending.setImageResource(uncheckedDescendingIcon)

            // The divider is hidden only on the first tab, so dividers appear only between tabs.
            splitView.visibility = if (order == 0) View.GONE else View.VISIBLE
            if (titleTextSize != -1) {
                tvTitle.textSize = titleTextSize.toFloat()
            }
            tvTitle.setTextColor(uncheckedTitleColor)
            tvTitle.text = key
            iconLayout.visibility = if (value) View.VISIBLE else View.GONE

            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            params.weight = 1f
            // The click handler reads this tag back as the tab index.
            item.tag = order
            item.setOnClickListener(itemClickListener)
            addView(item, params)

            order++
        }
        // Highlights the first title only; currentIndex is still -1, so its icons stay unchecked
        // and no order is set or reported.
        updateItem(0, true)
    }

    fun setClickBlocked(blocked: Boolean) {
        clickBlocked = blocked
    }

    private inner class SortItemClickListener : DebouncedClickListener() {

        override fun onDebouncedClick(view: View) {
            if (this@SortView.clickBlocked) {
                return
            }
            val index = view.tag as Int
            // Moving to a different tab clears the order so it starts again at ascending; tapping
            // the same tab again keeps the order so updateItem can flip it.
            if (this@SortView.currentIndex != index) {
                this@SortView.currentOrder = ORDER_NONE
            }
            this@SortView.currentIndex = index
            // Every child is restyled, but only the one equal to currentIndex advances
            // currentOrder, so the order moves one step per tap.
            for (i in 0 until this@SortView.childCount) {
                updateItem(i, i == index)
            }

            // Sends the order as updateItem left it; tapping tab 2 twice sends (2, ASCENDING) and
            // then (2, DESCENDING).
            this@SortView.listener?.onItemSelected(index, this@SortView.currentOrder)
        }
    }

    /**
     * Expects each child to be a RelativeLayout whose first child is the title and whose second is
     * the icon container; an index with no child returns without change.
     */
    private fun updateItem(dstIndex: Int, checked: Boolean) {
        val item = if (getChildAt(dstIndex) != null) getChildAt(dstIndex) as RelativeLayout else return

        val tvTitle = item.getChildAt(0) as TextView
        if (checked) {
            tvTitle.setTextColor(checkedTitleColor)
            tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvTitle.setTextColor(uncheckedTitleColor)
            tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        val iconLayout = item.getChildAt(1) as LinearLayout
        if (iconLayout.visibility == View.VISIBLE) {
            // Calling this for the selected tab changes currentOrder as a side effect, so two
            // calls for one tap would skip a step.
            if (dstIndex == currentIndex) {
                if (currentOrder == ORDER_NONE || currentOrder == ORDER_DESCENDING) {
                    // 点击后，设置为升序
                    currentOrder = ORDER_ASCENDING
                    (iconLayout.getChildAt(0) as ImageView).setImageResource(checkedAscendingIcon)
                    (iconLayout.getChildAt(1) as ImageView).setImageResource(uncheckedDescendingIcon)
                } else if (currentOrder == ORDER_ASCENDING) {
                    // 点击后，设置为降序
                    currentOrder = ORDER_DESCENDING
                    (iconLayout.getChildAt(0) as ImageView).setImageResource(uncheckedAscendingIcon)
                    (iconLayout.getChildAt(1) as ImageView).setImageResource(checkedDescendingIcon)
                }
            } else {
                // 直接设置为默认
                (iconLayout.getChildAt(0) as ImageView).setImageResource(uncheckedAscendingIcon)
                (iconLayout.getChildAt(1) as ImageView).setImageResource(uncheckedDescendingIcon)
            }
        } else {
            // A tab without icons cannot sort, so selecting it reports ORDER_NONE.
            if (dstIndex == currentIndex) {
                currentOrder = ORDER_NONE
            }
        }
    }

    interface OnSortItemSelectedListener {
        fun onItemSelected(index: Int, order: String)
    }

    companion object {
        const val ORDER_ASCENDING = "ASCENDING"
        const val ORDER_DESCENDING = "DESCENDING"
        /**
         * Listeners receive this text when no order applies.
         */
        const val ORDER_NONE = "NULL"
    }

    /**
     * One listener instance serves every tab and tells them apart by the view tag.
     */
    private val itemClickListener = SortItemClickListener()
}
