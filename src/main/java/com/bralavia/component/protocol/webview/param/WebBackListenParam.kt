/*
 * Fastjson model whose enable flag stays false when the key is absent.
 */
package com.bralavia.component.protocol.webview.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class WebBackListenParam {
    /**
     * 是否拦截返回事件
     */
    @JSONField(name = "enable")
    var enable: Boolean = false
}
