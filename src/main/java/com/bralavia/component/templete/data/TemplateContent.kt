/*
 * Carries one content entry of a template, with its text, image, tags and link, filled by fastjson
 * from the matching JSON keys; @Keep stops shrinking from removing members that reflection needs.
 */
package com.bralavia.component.templete.data

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class TemplateContent {

    @JSONField(name = "content")
    var content: String? = null

    @JSONField(name = "image")
    var image: String? = null

    @JSONField(name = "subtitle")
    var subtitle: String? = null

    @JSONField(name = "tags")
    var tags: List<String>? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "url")
    var url: String? = null
}
