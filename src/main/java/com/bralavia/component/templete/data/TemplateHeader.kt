/*
 * Holds the JSON fields of a template header: title and link text with their colours, an icon, an
 * image, an alignment and a height.
 */
package com.bralavia.component.templete.data

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class TemplateHeader {

    @JSONField(name = "alignment")
    var alignment: String? = null

    @JSONField(name = "color")
    var color: String? = null

    /**
     * Stays 0 when the JSON has no height key, because the initializer is the only default.
     */
    @JSONField(name = "height")
    var height: Long = 0

    @JSONField(name = "icon")
    var icon: String? = null

    @JSONField(name = "image")
    var image: String? = null

    @JSONField(name = "linkColor")
    var linkColor: String? = null

    @JSONField(name = "linkText")
    var linkText: String? = null

    @JSONField(name = "linkUrl")
    var linkUrl: String? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "titleColor")
    var titleColor: String? = null

    @JSONField(name = "titleLineColor")
    var titleLineColor: String? = null
}
