/*
 * Holds one resolved location: coordinates plus administrative names, codes and a full address,
 * with fastjson field names fixed by @JSONField. update() overwrites every field in one call. It
 * derives the province and city codes from the district code rather than taking them as arguments.
 */
package com.bralavia.component.location.model

import com.alibaba.fastjson.annotation.JSONField
import com.miretor.stl.util.StringUtils

class GeoAddress {

    /**
     * Coordinates stay 0.0 and text fields stay empty, never null, until update() or JSON parsing
     * fills them.
     */
    @JSONField(name = "longitude")
    var longitude = 0.0

    @JSONField(name = "latitude")
    var latitude = 0.0

    @JSONField(name = "province")
    var province = ""

    /**
     * 省份编码.
     */
    @JSONField(name = "provinceCode")
    var provinceCode = ""

    @JSONField(name = "city")
    var city = ""

    /**
     * 城市编码.
     */
    @JSONField(name = "cityCode")
    var cityCode = ""

    @JSONField(name = "district")
    var district = ""

    /**
     * 区县编码.
     */
    @JSONField(name = "districtCode")
    var districtCode = ""

    @JSONField(name = "street")
    var street = ""

    /**
     * streetCode is stored as given; nothing is derived from it.
     */
    @JSONField(name = "streetCode")
    var streetCode = ""

    /**
     * 详细地址.
     */
    @JSONField(name = "address")
    var address = ""

    /**
     * 更新定位信息.
     */
    fun update(longitude: Double, latitude: Double, provinceName: String,
               cityName: String, districtName: String, street: String,
               districtCode: String, streetCode: String, address: String) {
        this.longitude = longitude
        this.latitude = latitude
        this.province = provinceName
        this.city = cityName
        this.district = districtName
        this.districtCode = districtCode
        // The derived codes depend only on length. A 5-character districtCode such as 11010 yields
        // provinceCode 110000 but an empty cityCode, since the city rule needs more than 5
        // characters.
        this.provinceCode = provinceCodeOf(districtCode)
        this.cityCode = cityCodeOf(districtCode)
        this.street = street
        this.streetCode = streetCode
        this.address = address
    }

    /**
     * Returns "" for null, empty or codes of 5 characters or fewer. Otherwise it keeps the 0..4
     * slice and appends "00", e.g. "110105" -> "110100".
     */
    private fun cityCodeOf(districtCode: String?): String {
        if (!StringUtils.isNotEmpty(districtCode) || districtCode!!.length <= 5) {
            return ""
        }
        return StringUtils.substring(districtCode, 0, 4, "") + "00"
    }

    /**
     * Returns "" for null, empty or codes of 4 characters or fewer. Otherwise it keeps the 0..2
     * slice and appends "0000", e.g. "110105" -> "110000".
     */
    private fun provinceCodeOf(districtCode: String?): String {
        if (!StringUtils.isNotEmpty(districtCode) || districtCode!!.length <= 4) {
            return ""
        }
        return StringUtils.substring(districtCode, 0, 2, "") + "0000"
    }
}
