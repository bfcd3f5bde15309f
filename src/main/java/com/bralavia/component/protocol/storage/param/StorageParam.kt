/*
 * Request body shared by both storage handlers, mapped from the JSON fields key, value and level,
 * with level defaulting to 1.
 */
package com.bralavia.component.protocol.storage.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class StorageParam {
    @JSONField(name = "key")
    var key: String? = null

    @JSONField(name = "value")
    var value: Any? = null

    @JSONField(name = "level")
    var level: Int = 1
}
