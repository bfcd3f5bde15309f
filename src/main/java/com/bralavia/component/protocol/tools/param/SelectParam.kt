/*
 * Title and string items parsed from JSON; items stays null, not empty, when the key is absent.
 */
package com.bralavia.component.protocol.tools.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class SelectParam {
    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "items")
    var items: MutableList<String>? = null
}
