/*
 * Looks up a TextInfoSource through MisService once, at first use, and serves its description and
 * tags with fallbacks. A missing service or empty description gives defaultValue; a missing or
 * empty tag list gives a one-element list holding defaultName.
 */
package com.bralavia.union.base.util

import com.eastwood.common.mis.MisService
import com.miretor.stl.util.StringUtils
import com.bralavia.callback.TextInfoSource

object ConfigProvider {
    private var service: TextInfoSource? = null
    private val defaultValue = ""
    private val defaultName = ""

    init {
        service = MisService.getService(TextInfoSource::class.java)
    }

    fun getConfigValue(): String {
        val d1 = service
        return if (d1 != null && StringUtils.isNotEmpty(d1.description))
        d1.description!!
        else defaultValue
    }

    fun getConfigList(): List<String>? {
        return if (service?.tags != null && !service?.tags!!.isEmpty())
            service?.tags
        else {
            val list = ArrayList<String>()
            list.add(defaultName)
            list
        }
    }
}
