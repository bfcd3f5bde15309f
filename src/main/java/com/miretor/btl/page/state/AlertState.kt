package com.miretor.btl.page.state

/**
 * One alert request as handed to observers. Both constructors set title, message, buttons,
 * cancelable and visibility.
 */
class AlertState {
    /**
     * 弹出框是否显示
     *
     * @param show alert visible.
     */
    var isShow = false

    /**
     * 弹出窗标题
     *
     * @param title title text	标题
     */
    var title: String

    /**
     * 弹出窗消息
     *
     * @param message message text	消息
     */
    var message: String

    /**
     * 按钮文本
     */
    var buttons: Array<String>?

    /**
     * 是否弹出取消按钮
     *
     * @param cancelable cancelable	是否可以取消
     */
    var isCancelable: Boolean

    /**
     *
     * @param show alert visible.
     * @param title title text
     * @param message message text
     * @param buttons texts to set for buttons
     */
    /**
     * 按钮状态
     */
    var buttonActions: Array<String>? = null

    /**
     *
     * @param show alert visible.
     * @param title title text
     * @param message message text.
     * @param buttons texts to set for buttons
     * @param buttonActions 按钮的状态文本
     */
    constructor(show: Boolean, title: String, message: String, buttons: Array<String>?, buttonActions: Array<String>?, cancelable: Boolean) {
        isShow = show
        this.title = title
        this.message = message
        this.buttons = buttons
        this.buttonActions = buttonActions
        isCancelable = cancelable
    }

    /**
     * This form leaves buttonActions at its null default. Use the six-argument constructor when
     * the buttons need actions.
     */
    constructor(show: Boolean, title: String, message: String, buttons: Array<String>?, cancelable: Boolean) {
        isShow = show
        this.title = title
        this.message = message
        this.buttons = buttons
        isCancelable = cancelable
    }
}
