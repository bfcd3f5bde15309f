/*
 * Binds each City to a picker row, showing its name and highlighting the chosen row with another
 * text color and a visible check image.
 */
package com.bralavia.view.city.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miretor.stl.util.UICompatUtils
import com.bralavia.union.base.R
import com.bralavia.union.global.mis.City
import com.bralavia.view.adapter.ItemAdapter

class CityAdapter(context: Context) : ItemAdapter<City>(context, R.layout.pop_citypicker_item) {
    /**
     * -1 means nothing is selected; any other value indexes items.
     */
    var selectedPosition = -1
        private set


    /**
     * Only stores the index; rows repaint when bindView next runs.
     */
    fun selectPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun bindView(viewHolderFactory: ViewHolder, position: Int, item: City?) {

        val name = viewHolderFactory.findView<TextView>(R.id.name)
        val selectImg = viewHolderFactory.findView<ImageView>(R.id.selectImg)
        item?.run {
            name.text = cityName
            // Compares by cityId, so every row sharing the selected city's id is highlighted.
            if (selectedPosition != -1 &&
                items[selectedPosition].cityId == cityId) {
                name.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_01))
                selectImg.visibility = View.VISIBLE
            } else {
                name.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_07))
                selectImg.visibility = View.GONE
            }
        }
    }
}
