/*
 * Carries a call outcome as code, message and response. The fastjson annotations fix the JSON
 * field names, and @Keep keeps the class. The companion factories build success results with code
 * 0 and error results whose message falls back to a default text per code.
 */
package com.miretor.stl.web.dispatch.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/**
 * 返回方法调用结果的实体类
 */
@Keep
class WebResult<T>(
    @field:JSONField(name = "code")
    var code: Int,
    @field:JSONField(name = "message")
    var message: String,
    @field:JSONField(name = "response")
    var response: T
) {

    companion object {
        /**
         * The error codes defined below are 1 for bad arguments, 2 for unknown module, 3 for
         * unknown method and 9999 for anything else.
         */
        const val SUCCESS_CODE = 0//成功

        /**
         * 模块不存在
         */
        const val ERROR_CODE_MODULE_NOT_EXISTS = 2

        /**
         * 方法不存在
         */
        const val ERROR_CODE_METHOD_NOT_EXISTS = 3


        /**
         * 参数异常
         */
        const val ERROR_CODE_ARG_EXCEPTION = 1

        /**
         * 其他错误，错误信息由 message 返回
         */
        const val ERROR_CODE_OTHER = 9999

        /**
         * 默认成功
         */
        fun <T> success(response: T): WebResult<T> {
            // Plain success always carries an empty message.
            return successWithMessage(response, "")
        }

        /**
         * 成功并携带 message
         */
        fun <T> successWithMessage(response: T, message: String): WebResult<T> {
            return WebResult(SUCCESS_CODE, message, response)
        }

        /**
         * 默认错误
         */
        fun error(message: String): WebResult<*> {
            // Always uses ERROR_CODE_OTHER. An empty message therefore gets the generic default
            // text.
            return errorWithCode(ERROR_CODE_OTHER, message)
        }

        /**
         * 指定错误码的错误，message 为空时使用错误码对应的默认信息
         */
        @JvmOverloads
        fun errorWithCode(code: Int, message: String = ""): WebResult<*> {
            // The response is a fresh Any(), which is why the error factories return WebResult<*>.
            val msg: String
            // Only an empty message triggers the default, since message cannot be null. For
            // example, errorWithCode(3) gets the unknown-method text, and errorWithCode(5) falls
            // through to the else text.
            if (!TextUtils.isEmpty(message)) {
                msg = message
            } else {
                msg = when (code) {
                    ERROR_CODE_ARG_EXCEPTION -> "参数无效"
                    ERROR_CODE_MODULE_NOT_EXISTS -> "接口未知"
                    ERROR_CODE_METHOD_NOT_EXISTS -> "接口方法未知"
                    else -> "其他异常"
                }
            }

            //返回异常
            return WebResult(code, msg, Any())
        }
    }
}
