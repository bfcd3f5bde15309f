/*
 * Builds full-screen, unanimated, focusable popups that hold a ListView fed by the given adapter.
 * A tap on a list row first passes the row to the optional callback and then dismisses the popup.
 * A tap on the popup's root view outside the list also dismisses it. The two overloads run the
 * same steps: one takes any typed ItemAdapter, and the other takes MenuItemAdapter with a
 * different no-op dismiss listener.
 */
package com.bralavia.component.page.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.miretor.stl.ui.widget.BasePopupWindow
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.base.R
import com.bralavia.view.adapter.ItemAdapter

class MenuPopupFactory {

    /**
     * Receives the list click arguments unchanged, so position indexes the data list given to
     * createMenuPopup.
     */
    interface ItemClickCallback {
        fun onItemChosen(parent: AdapterView<*>, view: View, position: Int, id: Long)
    }

    fun <T> createMenuPopup(
        context: Context,
        data: List<T>,
        listAdapter: ItemAdapter<T>,
        callback: ItemClickCallback?
    ): PopupWindow {

        val popupView = LayoutInflater.from(context).inflate(R.layout.menu_list_layout, null, false)
        // Filling the whole window lets the root view catch taps outside the list.
        val popup = BasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        popup.setBackgroundDrawable(UICompatUtils.getDrawable(context, R.drawable.bg_stroke_gray))
        // 避免动画
        popup.animationStyle = R.style.PopupNoAnim
        // Focusable and outside-touchable together let the popup take key input and close on
        // touches outside its window.
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.setOnDismissListener(EmptyDismissListener)

        val listView = popupView.findViewById<ListView>(R.id.listView)
        // The list is cast to the mutable type that the adapter's items property takes.
        listAdapter.items = data as MutableList<T>
        listView.adapter = listAdapter

        // Clicks inside list rows go to the item listener below, so this listener fires only for
        // the rest of the root view.
        popupView.setOnClickListener { popup.dismiss() }
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The callback runs before dismiss, so it can still read the popup's views; with a
                // null callback a click only closes the popup.
                callback?.onItemChosen(parent, view, position, id)
                popup.dismiss()
            }
        }

        return popup
    }

    /**
     * When the call passes a MenuItemAdapter, Kotlin picks this overload over the generic one as
     * the more specific match.
     */
    fun createMenuPopup(context: Context,
                        data: List<Any>,
                        listAdapter: MenuItemAdapter,
                        callback: ItemClickCallback?): PopupWindow {

        val popupView = LayoutInflater.from(context).inflate(R.layout.menu_list_layout, null, false)
        val popup = BasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        popup.setBackgroundDrawable(UICompatUtils.getDrawable(context, R.drawable.bg_stroke_gray))
        // 避免动画
        popup.animationStyle = R.style.PopupNoAnim
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.setOnDismissListener(EmptyDismissListenerAlt)

        val listView = popupView.findViewById<ListView>(R.id.listView)
        listAdapter.items = data as MutableList<Any>
        listView.adapter = listAdapter

        popupView.setOnClickListener { popup.dismiss() }
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                callback?.onItemChosen(parent, view, position, id)
                popup.dismiss()
            }
        }

        return popup
    }
}
