/*
 * Declares the display calls a page uses for messages, toasts, loading and its empty, error, retry
 * and content views.
 */
package com.miretor.btl.page

/**
 * Common message presenter.
 *
 * 公共消息接口
 */
interface MessagePresenter {
    fun showMessage(type: Int, message: String)
    fun showMessageWithDuration(type: Int, message: String, duration: Int)
    fun showEmpty()          // 空视图
    fun showError()          // 错误视图
    fun showRetry()          // 重试按钮
    fun showContent()        // 内容View
    fun showToast(type: Int, message: String)
    fun hideLoading()        // 加载框
    /**
     * Two plain Int kinds, 0 and 1, for the Int-typed type parameters.
     */
    companion object {
        const val KIND_NORMAL = 0
        const val KIND_STRONG = 1
    }
}
