package com.miretor.btl.page.state

/**
 * The Int constructor leaves message uninitialized, and reading it throws. The String constructor
 * leaves resource at -1.
 */
class ToastState {
    /**
     * 资源ID
     */
    var resource = -1
    /**
     * show message.
     *
     * 显示消息
     *
     * @param message message text 显示消息
     */
    lateinit var message: String

    /**
     * @param message message text 消息
     */
    constructor(message: String) {
        this.message = message
    }

    /**
     * @param resource message resource 消息资源
     */
    constructor(resource: Int) {
        this.resource = resource
    }

}
