/*
 * Bottom-sheet city picker built from a Builder. newBuilder creates the Builder, the with* calls
 * fill it, and build attaches it to a new dialog and shows it. When the page view is set up,
 * initView reads the province list and the preselected ids into CityPickerView and wires the
 * selection callback. onActivityCreated then pins the dialog window to the bottom at full screen
 * width.
 */
package com.bralavia.union.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.util.ScreenUtils
import com.bralavia.component.page.BasePageFragment
import com.bralavia.component.page.BizViewModel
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
class CityPickerDialog : BasePageFragment<BizViewModel>() {

    private lateinit var mCityPickerView: CityPickerView
    /**
     * Set only by Builder.build and not saved in any bundle, so an instance the system recreates
     * on its own has null here.
     */
    private var builder: Builder? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_citypicker
    }

    override fun bindView(rootView: View) {
        mCityPickerView = rootView.findViewById(R.id.view_city_picker)
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        // With no builder, a null list or an empty list, the picker stays unfilled and gets no
        // click listener, so a pick never reaches the caller.
        val builder: Builder = builder ?: return
        val provinceList: List<Province> = builder.provinceList ?: return
        if (provinceList.isEmpty()) {
            return
        }
        mCityPickerView.setProvinceData(provinceList, builder.showDistricts)
        // Ids the builder never set are passed as null.
        mCityPickerView.selectByIds(
            builder.selectedProvinceId,
            builder.selectedCityId,
            builder.selectedDistrictId
        )
        mCityPickerView.setOnCityItemClickListener(object : CitySelectListener() {
            override fun onCitySelected(
                province: Province,
                city: City?,
                district: District?
            ) {
                // Dismisses only inside this let, so with no listener a selection leaves the
                // dialog open.
                builder.listener?.let {
                    it.onCityPicked(province, city, district)
                    dismiss()
                }
            }

        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window exists by this point. The attributes object is changed in place to
        // give bottom gravity, full screen width and the DialogBottomAnim style.
        dialog?.window?.let {
            val attr = it.attributes
            attr?.windowAnimations = R.style.DialogBottomAnim
            attr?.gravity = Gravity.BOTTOM
            attr?.width = ScreenUtils.getScreenWidth(context!!)
        }
    }

    fun onContentReady() {

    }

    /**
     * Holds every input the dialog reads in initView. build creates and shows the dialog at once,
     * so all with* calls must come before it.
     */
    class Builder(var mActivity: FragmentActivity) {
        var provinceList: List<Province>? = null
        var showDistricts = false
        var listener: OnCityPickListener? = null
        var selectedProvinceId: String? = null
        var selectedCityId: String? = null
        var selectedDistrictId: String? = null

        fun withProvinceList(provinceList: List<Province>): Builder {
            this.provinceList = provinceList
            return this
        }

        fun withShowDistricts(showDistricts: Boolean): Builder {
            this.showDistricts = showDistricts
            return this
        }

        fun withListener(listener: OnCityPickListener): Builder {
            this.listener = listener
            return this
        }

        fun withSelectedProvinceId(selectProvinceId: String): Builder {
            this.selectedProvinceId = selectProvinceId
            return this
        }

        fun withSelectedCityId(selectCityId: String): Builder {
            this.selectedCityId = selectCityId
            return this
        }

        fun withSelectedDistrictId(selectDistrictId: String): Builder {
            this.selectedDistrictId = selectDistrictId
            return this
        }

        /**
         * The dialog keeps this Builder itself, so changing it after build still affects values
         * read later in initView.
         */
        fun build(): CityPickerDialog {
            val dialog = CityPickerDialog()
            dialog.builder = this
            dialog.showIn(mActivity)
            return dialog
        }

    }


    /**
     * Gets the picked province; city and district are nullable and are passed on exactly as
     * CityPickerView reports them.
     */
    interface OnCityPickListener {
        fun onCityPicked(province: Province, city: City?, district: District?)
    }

    companion object {
        @JvmStatic
        fun newBuilder(activity: FragmentActivity): Builder {
            return Builder(activity)
        }
    }
}
