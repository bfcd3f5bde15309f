package com.bralavia.component.web

/**
 * Lifecycle hooks that the hosting screen forwards to the web page.
 */
interface WebLifecycleCallback {
    //当webview切换到前台时调用
    fun onShow()

    //当webview设置隐藏时调用
    fun onHide()

    //当web 界面销毁时调用
    fun onDestroy()

    //web 触发加载调用
    fun onReload()

    //返回当前页面是否可以返回到上一个界面
    fun canGoBack(): Boolean
}
