/*
 * Share arguments parsed from JSON by the keys named in each JSONField. Every field, the channel
 * list included, is nullable and stays null when its key is absent.
 */
package com.bralavia.component.protocol.tools.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ShareParams {
    @JSONField(name = "shareChannel")
    var shareChannel: ArrayList<String>? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "message")
    var message: String? = null

    @JSONField(name = "url")
    var url: String? = null

    @JSONField(name = "imageUrl")
    var imageUrl: String? = null
}
