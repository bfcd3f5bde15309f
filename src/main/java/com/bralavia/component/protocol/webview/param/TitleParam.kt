/*
 * Fastjson model of a title request with nullable title and onclick strings.
 */
package com.bralavia.component.protocol.webview.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * 标题数据
 *
 */
@Keep
class TitleParam {
    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "onclick")
    var onclick: String? = null
}
