package com.bralavia.component.protocol.webview.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * 是否开启下拉刷新
 *
 */
@Keep
class PullRefreshParam {

    /**
     * 是否启用下拉刷新组件
     */
    @JSONField(name = "enable")
    var enable: Boolean = false

    /**
     * 配置是否启用下拉刷新的NestedScroll支持，true，则启用；false，则禁用
     */
    @JSONField(name = "enableNestedScroll")
    var enableNestedScroll: Boolean = false
}
