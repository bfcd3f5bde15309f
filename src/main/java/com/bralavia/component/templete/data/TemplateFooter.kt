/*
 * Describes a template footer parsed from JSON; height stays 0 when the key is absent.
 */
package com.bralavia.component.templete.data

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class TemplateFooter {

    @JSONField(name = "color")
    var color: String? = null

    @JSONField(name = "height")
    var height: Long = 0

    @JSONField(name = "image")
    var image: String? = null

    @JSONField(name = "url")
    var url: String? = null
}
