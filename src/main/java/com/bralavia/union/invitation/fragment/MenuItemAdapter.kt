/*
 * Draws menu rows from string maps, reading each row's text from the "value" key. The row at
 * selectedIndex gets a visible indicator, the accent colour and fake-bold text. Every other row
 * gets the primary text colour, normal weight and a hidden indicator.
 */
package com.bralavia.union.invitation.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bralavia.component.page.theme.PageColors
import com.bralavia.union.home.R
import com.bralavia.view.adapter.ItemAdapter

class MenuItemAdapter(context: Context) : ItemAdapter<HashMap<String, String>>(
    context,
    R.layout.menu_item_layout
) {

    override fun bindView(viewHolder: ViewHolder, position: Int, item: HashMap<String, String>?) {
        val textView = viewHolder.findView<View>(R.id.textView) as TextView
        textView.text = item?.get("value")
        val imageView: View = viewHolder.findView<View>(R.id.imageView)

        // Both branches set the colour, weight and indicator, so a reused view never keeps the
        // selected look.
        if (position == selectedIndex) {
            imageView.visibility = View.VISIBLE
            textView.setTextColor(PageColors.getInstance().getAccentColor())
            val tp = textView.paint
            tp.isFakeBoldText = true
        } else {
            textView.setTextColor(PageColors.getInstance().getTextPrimaryColor())
            val tp = textView.paint
            tp.isFakeBoldText = false
            imageView.visibility = View.GONE
        }
    }

    /**
     * -1 matches no position, because positions start at 0, so no row is highlighted until this is
     * set.
     */
    var selectedIndex = -1

}
