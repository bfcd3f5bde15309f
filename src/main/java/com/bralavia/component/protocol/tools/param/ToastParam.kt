/*
 * A single message parsed from JSON; ToastHandler rejects it when null or empty.
 */
package com.bralavia.component.protocol.tools.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ToastParam {
    @JSONField(name = "message")
    var message: String? = null
}
