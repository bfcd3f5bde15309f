package com.miretor.btl.page

/**
 * Modal dialog presenter. The text variants differ only in title and cancelable, and showAlert is
 * the general form. buttons and actions are separate nullable arrays, and nothing in the signature
 * ties their lengths together.
 */
interface AlertPresenter {
    /**
     * show modal dialog.
     *
     * 显示文本弹出框
     *
     * @param message message text 消息文本
     */
    fun showText(message: CharSequence)

    /**
     * show modal dialog.
     *
     * 显示文本弹出框
     *
     * @param message message text 消息文本
     * @param cancelable 是否可以取消
     */
    fun showTextCancelable(message: CharSequence, cancelable: Boolean)

    /**
     * show modal dialog.
     *
     * 显示文本弹出框
     *
     * @param title message title 消息标题
     * @param message message text 消息文本
     * @param cancelable 是否可以取消
     */
    fun showTitledText(title: String, message: CharSequence, cancelable: Boolean)

    /**
     * show modal alert dialog.
     *
     * 显示弹出框
     *
     * @param title dialog title
     * @param message message text 消息文本
     * @param buttons buttons to show 按钮文本
     * @param actions callback actions 操作
     * @param cancelable 是否可以取消
     */
    fun showAlert(
        title: String,
        message: CharSequence,
        buttons: Array<String>?,
        actions: Array<String>?,
        cancelable: Boolean
    )
}
