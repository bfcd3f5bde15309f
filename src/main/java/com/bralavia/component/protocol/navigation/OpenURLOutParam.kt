/*
 * Holds the single url field decoded from the page's JSON arguments.
 */
package com.bralavia.component.protocol.navigation

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class OpenURLOutParam {
    @JSONField(name = "url")
    var url: String? = null
}
