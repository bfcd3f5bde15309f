/*
 * Fastjson model of the three targets that WebBackHandler checks when closing pages: index, url
 * and page.
 */
package com.bralavia.component.protocol.webview.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * index defaults to Int.MIN_VALUE, the unset marker; any other value, even 0 or a negative one,
 * makes WebBackHandler close by index.
 */
@Keep
class WebBackParam {
    /**
     * 关闭Webview的位置
     * index和url/page都存在时（index有效位），以index为主
     */
    @JSONField(name = "index")
    var index: Int = Int.MIN_VALUE

    /**
     * 关闭Webview的URL，直接找到对应的URL的Webview关闭
     * 如果是相对路径，则以当前URL进行组装解析
     * index和url/page都存在时（index有效位），以index为主
     */
    @JSONField(name = "url")
    var url: String? = null

    /**
     * 关闭Webview的无参数URL页面名称，直接找到对应的URL的Webview关闭
     * 如果是相对路径，则以当前URL进行组装解析
     * index和url/page都存在时（index有效位），以index为主
     */
    @JSONField(name = "page")
    var page: String? = null

}
