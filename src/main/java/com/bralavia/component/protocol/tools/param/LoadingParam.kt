/*
 * Loading arguments from JSON: duration in seconds, 0 when absent, plus an optional message.
 */
package com.bralavia.component.protocol.tools.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class LoadingParam {
    @JSONField(name = "duration")
    var duration: Int = 0

    @JSONField(name = "message")
    var message: String? = null
}
