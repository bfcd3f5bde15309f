/*
 * Defines the callback that receives a long-pressed element's extra string.
 */
package com.miretor.stl.web.webcontainer.callback

/**
 * WebView的HitTestResult的Extra Result获取的监听类
 */
interface ExtraCallback {
    fun onExtra(extra: String)
}
