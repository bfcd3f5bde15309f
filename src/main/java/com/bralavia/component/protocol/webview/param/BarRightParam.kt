/*
 * Nullable title, icon and onclick strings, bound by fastjson to JSON keys of the same names.
 */
package com.bralavia.component.protocol.webview.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class BarRightParam {
    @JSONField(name = "title")
    var title: String? = null
    @JSONField(name = "icon")
    var icon: String? = null
    @JSONField(name = "onclick")
    var onclick: String? = null
}
