/*
 * Interface for sending result data to a receiver identified by callId.
 */
package com.miretor.stl.web.dispatch.callback

/**
 * 用于分发结果的回调接口
 */
interface ResultCallback {
    /**
     * 回调标识
     */
    val callId: String

    /**
     * 结果通知
     * @param data 需要回调的数据
     */
    fun deliver(data: Any)

    companion object {
        /**
         * 空的回调实现
         */
        val noOp: ResultCallback = object : ResultCallback {
            override val callId: String
                get() = ""

            // noOp has an empty callId and discards every value delivered to it.
            override fun deliver(data: Any) {}
        }
    }
}
