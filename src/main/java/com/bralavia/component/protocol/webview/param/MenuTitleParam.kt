/*
 * Fastjson models for a title menu: the request holds selected, which defaults to 0, and items, a
 * list of name and code pairs that starts empty rather than null. TitleMenuResultInfo extends
 * BizResult with a code.
 */
package com.bralavia.component.protocol.webview.param

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.bralavia.component.web.biz.viewmodel.BizResult

/**
 * 自定义标题菜单项配置
 *
 */
@Keep
class MenuTitleParam {

    @JSONField(name = "selected")
    var selected: Int = 0

    @JSONField(name = "items")
    var items: ArrayList<TitleMenuItemInfo> = ArrayList()

    @Keep
    class TitleMenuItemInfo {
        //item标题
        @JSONField(name = "name")
        var name: String? = null
        //item的code
        @JSONField(name = "code")
        var code: String? = null
    }

    @Keep
    class TitleMenuResultInfo : BizResult {
        //item的code
        @JSONField(name = "code")
        var code: String? = null

        constructor() : super()

        /**
         * Passes resultCode to the BizResult constructor and stores code; the no-arg constructor
         * leaves code null.
         */
        constructor(resultCode: Int, code: String) : super(resultCode) {
            this.code = code
        }
    }
}
