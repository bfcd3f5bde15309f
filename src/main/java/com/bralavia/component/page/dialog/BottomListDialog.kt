/*
 * Shows a list of choices as a dialog fixed to the bottom of the screen and reports the tapped row
 * to a caller's listener. Callers configure a nested Builder, whose build() creates the fragment,
 * hands it the Builder and shows it straight away. Once the fragment is shown, its lifecycle
 * callbacks read the Builder's title, items, gravity and selected index to set up the window,
 * title bar and list. ItemListAdapter draws each row and onItemClick turns the row's item into
 * text for the listener. The same rules map an item to text in both places: a String, a
 * CommonDialog.ButtonOption, or a Map read by its "value" key.
 */
package com.bralavia.component.page.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.Dismissible
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.Logger
import com.miretor.stl.util.ScreenUtils
import com.bralavia.component.base.R
import com.bralavia.component.page.BasePageFragment
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageDimens
import com.bralavia.view.adapter.ItemAdapter
import kotlin.jvm.JvmStatic

class BottomListDialog : BasePageFragment<BizViewModel>(), AdapterView.OnItemClickListener {

    /**
     * Set only by Builder.build(); if it is null when initView runs, the dialog closes itself.
     */
    private var builder: Builder? = null
    private lateinit var mListView: ListView
    private lateinit var topTitle: View
    private lateinit var mTitle: TextView
    private lateinit var mAdapter: ItemListAdapter

    private var cancelListener: OnCancelListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_bottom_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Docks the window at the bottom at full screen width, using the bottom slide animation
        // style.
        dialog?.window?.run {
            val p = attributes
            p.windowAnimations = R.style.DialogBottomAnim
            p.gravity = Gravity.BOTTOM
            p.width = ScreenUtils.getScreenWidth(this@BottomListDialog.context!!)
        }
    }

    override fun bindView(rootView: View) {
        mListView = findViewById<ListView>(R.id.list_view)
        topTitle = findViewById<View>(R.id.top)!!
        mTitle = findViewById<TextView>(R.id.title)
        // The cancel button calls the optional cancel listener first, then dismisses.
        rootView.findViewById<View>(R.id.cancel).setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        if (builder == null) {
            // Recreated by the system without a Builder, so there is nothing to show.
            dismiss()
            return
        }
        // The title bar is made visible only for a non-empty title; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(builder!!.title)) {
            topTitle.visibility = View.VISIBLE
            mTitle.text = builder!!.title
            mTitle.textSize = PageDimens.getInstance().getTitleSize().toFloat()
            mTitle.setTextColor(PageColors.getInstance().getTextSecondaryColor())
        }
        mAdapter = ItemListAdapter(context!!)
        mAdapter.items = builder!!.items as MutableList<Any>
        // Any exception while sizing the list is swallowed, so the list keeps the layout
        // parameters it already has.
        try {
            // more than 6 items: limit the list to 5.5 item heights
            val height = if (builder!!.items!!.size <= 6) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (getItemHeight(context) * 5.5).toInt()
            }
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            mListView.layoutParams = params
        } catch (ignored: Exception) {

        }
        mListView.adapter = mAdapter
        // Without an item listener, rows are not clickable at all.
        if (builder!!.itemClickListener != null) {
            mListView.onItemClickListener = this
        }
    }

    fun onDetachBaseView() {

    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (builder!!.itemClickListener != null) {
            val item = mAdapter.getItem(position)
            val text: String
            // Map items use their "value" entry; a missing key gives the text "null". Any other
            // item type gives an empty string.
            when (item) {
                is String -> {
                    text = item.toString()
                }
                is CommonDialog.ButtonOption -> {
                    text = item.text
                }
                is Map<*, *> -> {
                    text = item["value"].toString()
                }
                else -> {
                    text = ""
                }
            }
            // The callback runs before dismiss, so it receives a dialog that is still open.
            builder!!.itemClickListener!!.onItemClick(this, position, text)
            dismiss()
        }
    }

    private inner class ItemListAdapter(context: Context) : ItemAdapter<Any>(context, R.layout.item_dialog_common_bottom_list) {

        override fun bindView(viewHolderFactory: ItemAdapter.ViewHolder, position: Int, item: Any?) {
            val currentMode = viewHolderFactory.findView<View>(R.id.currentMode)
            val bottomLine = viewHolderFactory.findView<View>(R.id.bottom_line)
            val text = viewHolderFactory.findView<TextView>(R.id.text)

            if (item != null) {
                if (item is String) {
                    // String and ButtonOption rows go through HtmlText.linkify, but Map rows are
                    // shown as plain text.
                    text.text = com.miretor.stl.util.html.HtmlText.linkify(item.toString())
                } else if (item is CommonDialog.ButtonOption) {
                    text.text = com.miretor.stl.util.html.HtmlText.linkify(item.text)
                } else if (item is Map<*, *>) {
                    text.text = item["value"].toString()
                } else {
                    // Unknown item types only log an error, and the row keeps whatever text the
                    // view already holds.
                    Logger.e("传入数据类型不符, 请数据模型实现ListDialogItem接口")
                }
                text.gravity = builder!!.gravity
                text.textSize = PageDimens.getInstance().getTitleSize().toFloat()
                // Hides the divider under the last row only.
                bottomLine.visibility = if (mAdapter.count - 1 == position) View.GONE else View.VISIBLE
                // The extra 16dp left padding applies only when gravity is exactly START or
                // CENTER_VERTICAL, not to START alone.
                if (builder!!.gravity == Gravity.START or Gravity.CENTER_VERTICAL) {
                    text.setPadding(DensityUtils.dp2px(16f), 0, 0, 0)
                }
                // A selectedIndex of -1 never matches a position, so no row gets the marker or
                // accent colour.
                if (builder!!.selectedIndex == position) {
                    currentMode.visibility = View.VISIBLE
                    text.setTextColor(PageColors.getInstance().getAccentColor())
                } else {
                    currentMode.visibility = View.GONE
                    text.setTextColor(PageColors.getInstance().getTextPrimaryColor())
                }
            }
        }
    }

    /**
     * Returns this so it can be chained after build(), which means the dialog is already showing
     * when the listener is set.
     */
    fun setOnCancelButtonListener(onCancelButtonListener: OnCancelListener): BottomListDialog {
        this.cancelListener = onCancelButtonListener
        return this
    }

    /**
     * 获取item高度
     */
    private fun getItemHeight(context: Context?): Int {
        if (context == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val resources = context.resources
        val scale = resources.displayMetrics.density
        // Converts a 49dp row height to pixels, rounding to the nearest pixel.
        return (49 * scale + 0.5f).toInt()
    }

    /**
     * 取消监听
     */
    interface OnCancelListener {
        fun onCancel()
    }

    interface OnItemClickListener {
        fun onItemClick(dialog: Dismissible, position: Int, text: String)
    }

    class Builder(private val mActivity: FragmentActivity) {
        var title: String? = null
        var gravity = Gravity.CENTER
        var items: List<Any>? = null
        var selectedIndex: Int = 0
        var itemClickListener: OnItemClickListener? = null

        fun withTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun withGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun withItems(selectedIndex: Int, data: List<Any>, onItemClickListener: OnItemClickListener): Builder {
            this.selectedIndex = selectedIndex
            this.items = data
            this.itemClickListener = onItemClickListener
            return this
        }

        /**
         * Creating and showing happen together here: showIn runs before isCancelable is set.
         */
        fun build(): BottomListDialog {
            val dialog = BottomListDialog()
            dialog.builder = this
            dialog.showIn(mActivity, DEFAULT_TITLE)
            dialog.isCancelable = true
            return dialog
        }
    }

    companion object {

        const val DEFAULT_TITLE = "底部弹出框"

        @JvmStatic
        fun create(mActivity: FragmentActivity): Builder {
            return Builder(mActivity)
        }
    }
}
