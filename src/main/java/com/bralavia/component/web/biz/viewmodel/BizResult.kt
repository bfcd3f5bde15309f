/*
 * Result object sent back to pages, serialized by fastjson under the keys resultCode and
 * resultMessage; the default code 0 matches RESULT_OK.
 */
package com.bralavia.component.web.biz.viewmodel

import com.alibaba.fastjson.annotation.JSONField

open class BizResult {
    @JSONField(name = "resultCode")
    var resultCode = 0
    @JSONField(name = "resultMessage")
    var resultMessage: String? = null

    constructor() {}
    constructor(resultCode: Int) {
        this.resultCode = resultCode
    }

    constructor(resultCode: Int, resultMessage: String) {
        this.resultCode = resultCode
        this.resultMessage = resultMessage
    }
}
