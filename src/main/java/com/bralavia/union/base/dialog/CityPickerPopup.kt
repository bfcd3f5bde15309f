/*
 * Builds a PopupWindow version of the city picker from the same dialog_bottom_citypicker layout,
 * without the fragment and builder used by CityPickerDialog. create inflates the layout, fills
 * CityPickerView with the provinces, preselects the given ids and returns the popup unshown for
 * the caller to display. Any pick, or a tap on the content root, dismisses it.
 */
package com.bralavia.union.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import com.miretor.stl.ui.widget.BasePopupWindow
import com.bralavia.union.base.R
import com.bralavia.union.global.mis.City
import com.bralavia.union.global.mis.District
import com.bralavia.union.global.mis.Province
import com.bralavia.view.city.CityPickerView
import com.bralavia.view.city.CitySelectListener
import kotlin.jvm.JvmStatic

/**
 * 城市选择
 *
 *
 */

object CityPickerPopup {

    @JvmStatic
    fun create(context: Context,
               data: List<Province>,
               showDistricts: Boolean,
               selectProvinceId: String,
               selectCityId: String,
               selectDistrictId: String,
               listener: OnCityPickListener?): PopupWindow {
        val contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_bottom_citypicker, null, false)
        // -1 is MATCH_PARENT for both width and height, so the popup covers the full window.
        val popupWindow = BasePopupWindow(contentView, -1, -1)

        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_stroke_gray))
        popupWindow.animationStyle = R.style.PopupNoAnim
        // Focusable and outside-touchable with a background set, so the back key and outside taps
        // close the popup.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener(NoOpDismissListener)

        val cityPickerView: CityPickerView = contentView.findViewById(R.id.view_city_picker)
        cityPickerView.setProvinceData(data, showDistricts)
        cityPickerView.selectByIds(selectProvinceId, selectCityId, selectDistrictId)
        cityPickerView.setOnCityItemClickListener(object : CitySelectListener() {
            override fun onCitySelected(province: Province, city: City?, district: District?) {
                // Unlike CityPickerDialog, the popup dismisses on every pick, even when listener
                // is null.
                listener?.onCityPicked(province, city, district)
                popupWindow.dismiss()
            }

        })
        // Taps on the root that no child consumes act as a cancel.
        contentView.setOnClickListener { popupWindow.dismiss() }
        return popupWindow
    }

    interface OnCityPickListener {
        fun onCityPicked(province: Province, city: City?, district: District?)
    }

    /**
     * Does nothing on dismiss.
     */
    private object NoOpDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {

        }
    }
}
