/*
 * Alert arguments that fastjson fills from the JSON keys named in each JSONField.
 */
package com.bralavia.component.protocol.tools.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class AlertParam {
    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "message")
    var message: String? = null

    /**
     * Defaults to an empty list rather than null when the key is absent.
     */
    @JSONField(name = "buttons")
    var buttons: List<String> = mutableListOf()

    @JSONField(name = "highlight")
    var highlight: String? = null
}
