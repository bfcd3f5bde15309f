/*
 * Fastjson model with one hide flag, false by default, so the back button stays visible.
 */
package com.bralavia.component.protocol.webview.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * 设置是否隐藏返回按钮
 *
 */
@Keep
class WebHideBackParam {

    @JSONField(name = "hide")
    var hide: Boolean = false

}
