/*
 * Top of the region tree: a fastjson model with a province id, a name and a City list, where each
 * City holds its Districts.
 */
package com.bralavia.union.global.mis

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable
import java.util.ArrayList

@Keep
class Province : Serializable, Cloneable {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        var province: Province? = null
        try {
            // Shallow copy: the clone shares the same city list, and the same City objects, with
            // the original.
            province = super.clone() as Province
        } catch (e: CloneNotSupportedException) {
        }
        return province!!
    }

    @JSONField(name = "provinceId")
    var provinceId: String? = null

    @JSONField(name = "provinceName")
    var provinceName: String? = null

    @JSONField(name = "city")
    var city: ArrayList<City> = ArrayList()
}
