package com.miretor.btl.page

/**
 * Message presenter interface.
 *
 * 消息处理接口
 */
interface MessageSink {
    /**
     * show message text.
     *
     * 显示文本消息
     *
     * @param message message text 消息文本
     */
    fun showMessageText(message: String)

    /**
     * show message text.
     *
     * 显示文本消息
     *
     * @param messageRes message resource 消息资源
     */
    fun showMessageRes(messageRes: Int)

    /**
     * show message text.
     *
     * 显示超时文本消息
     *
     * @param messageRes message resource 消息资源
     * @param duration message should show duration 消息显示的时间
     */
    fun showMessageResWithDuration(messageRes: Int, duration: Int)

    /**
     * show message.
     *
     * 显示消息
     *
     * @param result result type 结果类型
     * @param message message value 消息值
     */
    fun showMessageWithDuration(result: Int, message: String)
}
