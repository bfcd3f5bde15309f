/*
 * Response model that fastjson fills with code, success flag, error and data. The error getter
 * never returns null. On success it returns a new empty Error each time. On failure with no error
 * it creates an Error with a fixed fallback message and stores it. errorMsg is empty on success,
 * otherwise that error's message.
 */
package com.bralavia.component.http.model

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class BizResponse<T> : ApiResult<T, BizResponse.Error> {

    override var code: Int = 0
    override var isSuccess: Boolean = false

    override var error: Error? = null
        get() {
            // The fresh Error is not stored, so a stored failure error stays intact.
            if (isSuccess){
                return Error()
            }
            // The fallback is created only once and reused on later reads.
            if (field == null){
                field = Error().apply {
                    message = "服务异常，请稍后再试"
                }
            }
            return field
        }

    override var data: T? = null

    override val errorMsg: String?
        get() {
            return if (isSuccess){
                ""
            } else {
                error?.message
            }
        }


    @Keep
    class Error {
        @JSONField(name = "buttons")
        var buttons: List<Button>? = null
        @JSONField(name = "message")
        var message: String? = null
        @JSONField(name = "tip")
        var tip: Int = 0
    }
    @Keep
    class Button {
        @JSONField(name = "title")
        var title: String? = null
        @JSONField(name = "type")
        var type: Int = 0
        @JSONField(name = "url")
        var url: String? = null
    }
}
