/*
 * Fastjson model with one nullable url string, read from the key url.
 */
package com.bralavia.component.protocol.webview.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * Biz的URL请求类
 *
 */
@Keep
class UrlParam {
    @JSONField(name = "url")
    var url: String? = null
}
