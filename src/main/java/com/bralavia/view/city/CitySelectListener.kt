/*
 * Callback base whose handlers do nothing by default; only onCitySelected is open to override.
 */
package com.bralavia.view.city

import com.bralavia.union.global.mis.City
import com.bralavia.union.global.mis.District
import com.bralavia.union.global.mis.Province

abstract class CitySelectListener {
    open fun onCitySelected(province: Province, city: City?, district: District?) {

    }

    fun onReset() {

    }
}
