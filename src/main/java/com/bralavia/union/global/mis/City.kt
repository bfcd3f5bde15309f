/*
 * City model read by fastjson, holding an id, a name and its list of districts.
 */
package com.bralavia.union.global.mis

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable
import java.util.ArrayList

@Keep
class City : Serializable, Cloneable {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        var city: City? = null
        try {
            // Object.clone makes a shallow copy, so the clone shares the same district list with
            // the original.
            city = super.clone() as City
        } catch (e: CloneNotSupportedException) {
        }
        return city!!
    }

    @JSONField(name = "cityId")
    var cityId: String? = null

    @JSONField(name = "cityName")
    var cityName: String? = null

    @JSONField(name = "district")
    var district: ArrayList<District> = ArrayList()
}
