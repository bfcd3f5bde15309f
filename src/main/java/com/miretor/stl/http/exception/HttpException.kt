/*
 * Carries an integer error code along with the message and cause of a failed HTTP operation. The
 * companion constants list the negative codes that callers can match on.
 */
package com.miretor.stl.http.exception

class HttpException constructor(val errorCode: Int, message: String?, throwable: Throwable?) : Exception(message, throwable) {


    override fun toString(): String {
        // A null message prints as the text null, for example HttpException[-1,null].
        return "HttpException[$errorCode,$message]"
    }

    companion object {

        /**
         * 网络错误
         */
        const val ERROR_NET = -1

        /**
         * 数据异常
         */
        const val ERROR_EMPTY_CONTENT = -16

        /**
         * 解析错误
         */
        const val ERROR_SERIALIZE = -17

        /**
         * 缓存遇到异常
         */
        const val ERROR_CACHE = -18

        /**
         * 下载遇到异常
         */
        const val ERROR_DOWNLOAD = -19

        /**
         * 业务错误
         */
        const val ERROR_BUSINESS = -32
    }
}
