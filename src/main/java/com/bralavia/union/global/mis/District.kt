/*
 * District model read by fastjson, holding an id and a name, nested inside City.
 */
package com.bralavia.union.global.mis

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

@Keep
class District : Serializable, Cloneable {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        var district: District? = null
        try {
            // Object.clone makes a shallow copy; with only String fields, the clone and the
            // original stay independent.
            district = super.clone() as District
        } catch (e: CloneNotSupportedException) {
        }
        return district!!
    }

    @JSONField(name = "districtId")
    var districtId: String? = null

    @JSONField(name = "districtName")
    var districtName: String? = null
}
