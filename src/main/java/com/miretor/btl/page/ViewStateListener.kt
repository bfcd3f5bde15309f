package com.miretor.btl.page

/**
 * View state listener.
 *
 * 页面加载状态监听器
 *
 */
interface ViewStateListener {
    /**
     * load on enter.
     *
     * 进入页面时调用
     *
     */
    fun onEnter()

    /**
     * load on state change.
     *
     * 状态改变时调用
     *
     * @param state current state 当前状态
     */
    fun onState(state: Int)

    /**
     * load on exit.
     *
     * 退出页面时调用
     *
     */
    fun onExit()
}
