package com.miretor.btl.page.state

class LoadState {
    /**
     * 加载框类型
     *
     * @param type LoadType 加载框类型
     */
    var type: Int
    /**
     * 是否显示加载框
     *
     * @return show open or close loading dialog 打开或者关闭加载框
     */
    /**
     * 打开或者关闭加载框
     *
     * @param show open or close loading dialog 打开或者关闭加载框
     */
    var isShow = false
    /**
     * @param type loading dialog type 加载框类型
     * @param show open or close loading dialog 打开或者关闭加载框
     */
    constructor(type: Int, show: Boolean) {
        this.type = type
        isShow = show
    }

    /**
     * @param show open or close loading dialog 打开或者关闭加载框
     */
    constructor(show: Boolean) {
        // Hiding through LoadState(false) still reports TYPE_NORMAL as its type.
        type = TYPE_NORMAL
        isShow = show
    }

    /**
     * type is a plain Int, and values other than these two constants are not rejected.
     */
    companion object {
        /**
         * loading dialog type of normal.
         * 普通加载框
         */
        const val TYPE_NORMAL = 0

        /**
         * loading dialog type of beautify.
         * 处理中加载框
         */
        const val TYPE_STRONG = 1
    }
}
