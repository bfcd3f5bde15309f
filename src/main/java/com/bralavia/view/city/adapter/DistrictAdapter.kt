/*
 * Binds each District to a picker row, showing its name and highlighting the chosen row with
 * another text color and a visible check image.
 */
package com.bralavia.view.city.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miretor.stl.util.UICompatUtils
import com.bralavia.union.base.R
import com.bralavia.union.global.mis.District
import com.bralavia.view.adapter.ItemAdapter

class DistrictAdapter(context: Context) : ItemAdapter<District>(context, R.layout.pop_citypicker_item) {
    /**
     * -1 means nothing is selected; any other value indexes items.
     */
    var selectedPosition = -1
        private set

    /**
     * Only stores the index; rows repaint when bindView next runs.
     */
    fun selectPosition(position: Int) {
        selectedPosition = position
    }

    override fun bindView(viewHolderFactory: ViewHolder, position: Int, item: District?) {
        val name = viewHolderFactory.findView<TextView>(R.id.name)
        val selectImg = viewHolderFactory.findView<ImageView>(R.id.selectImg)

        item?.run {
            name.text = districtName
            // Compares by districtId, so every row sharing the selected district's id is
            // highlighted.
            if (selectedPosition != -1 && items[selectedPosition].districtId == districtId) {
                name.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_01))
                selectImg.visibility = View.VISIBLE
            } else {
                name.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_07))
                selectImg.visibility = View.GONE
            }
        }
    }
}
