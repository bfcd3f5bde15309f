package com.miretor.btl.page

/**
 * Page lifecycle callback.
 *
 *
 * 页面生命周期回调接口
 */
interface PageCallback {
    /**
     * Called when the page request is successful
     */
    fun onComplete()

    /**
     * Called when the page fails to load
     *
     * @param code page error code 页面错误时调用
     */
    fun onError(code: String)

    /**
     * Called when retry
     */
    fun onRetry()
}
