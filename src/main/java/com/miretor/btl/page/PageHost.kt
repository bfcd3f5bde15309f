package com.miretor.btl.page

/**
 * Access point from a page to its optional helpers. Every getter may return null, so callers must
 * cope with a host that has no title bar, presenter, status bar config or request handler.
 */
interface PageHost {
    /**
     * get title bar.
     *
     * 获取标题栏
     *
     * @return title bar 标题栏
     */
    fun getTitleBar(): TitleBarView?

    /**
     * get message tip presenter.
     *
     * 获取消息提示组件
     *
     * @return tip view 消息提示
     */
    fun getPresenter(): MessagePresenter?

    /**
     * get alert presenter.
     *
     * 获取弹窗组件
     *
     * @return alert presenter  弹窗
     */
    fun getAlertPresenter(): AlertPresenter?

    /**
     * get progress controller.
     *
     * 获取进度条控制器
     *
     * @return progress controller 进度控制器
     */
    fun getProgressController(): ProgressController?
    /**
     * get page callback of listener.
     *
     * 获取页面回调
     *
     * @return page callback 页面回调
     */
    fun getPageCallback(): PageCallback?
    /**
     * get message sink.
     *
     * 获取消息中心
     *
     * @return message sink 消息中心
     */
    fun getMessageSink(): MessageSink?

    fun getStatusBarConfig(): StatusBarConfig?

    /**
     * get page request handler.
     *
     * 获取页面请求处理器
     *
     * @return request handler 请求处理器
     */
    fun getRequestHandler(): PageRequestHandler?

    /**
     * refresh page data.
     *
     * 刷新页面
     *
     */
    fun refreshPage()
}
