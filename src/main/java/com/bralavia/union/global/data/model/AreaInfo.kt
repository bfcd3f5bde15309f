/*
 * Holds region data as a version string plus a province list, which is empty by default.
 */
package com.bralavia.union.global.data.model

import androidx.annotation.Keep
import com.bralavia.union.global.mis.Province

@Keep
data class AreaInfo(
    var dateVersion: String? = null,  // 日期 地区版本号
    var province: ArrayList<Province> = ArrayList() // 否 下级对象list:省
)
