/*
 * Binds menu rows: each item's label comes from a plain string or from a TextItem, and the row at
 * selectedIndex is drawn with the accent colour, bold text and a visible marker icon.
 */
package com.bralavia.component.page.menu

import android.content.Context
import android.view.View
import android.widget.TextView
import com.miretor.stl.util.Logger
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.base.R
import com.bralavia.component.page.theme.PageColors
import com.bralavia.view.adapter.ItemAdapter

/**
 * 用于控制UI显示
 */
class MenuItemAdapter(context: Context) :
    ItemAdapter<Any>(context, R.layout.menu_item_layout) {

    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    var selectedIndex = -1

    override fun bindView(viewHolder: ItemAdapter.ViewHolder, position: Int, item: Any?) {
        val textView = viewHolder.findView<TextView>(R.id.textView)
        when (item) {
            is String -> {
                textView.text = HtmlText.linkify(item.toString())
            }
            is TextItem -> {
                textView.text = HtmlText.linkify(item.getText())
            }
            else -> {
                // Items of other types only log an error, and the label text is not set.
                Logger.e("传入数据类型不符, 请数据模型实现ListDialogItem接口")
            }
        }

        val imageView = viewHolder.findView<View>(R.id.imageView)
        // Each branch sets colour, bold and icon visibility, so a row view reused for another
        // position keeps no highlight from before.
        if (position == selectedIndex) {
            imageView.visibility = View.VISIBLE
            textView.setTextColor(PageColors.getInstance().getAccentColor())

            // 正文使用粗体显示
            val paint = textView.paint
            paint.isFakeBoldText = true
        } else {
            textView.setTextColor(PageColors.getInstance().getTextPrimaryColor())

            val paint = textView.paint
            paint.isFakeBoldText = false

            imageView.visibility = View.GONE
        }
    }
}
