/*
 * Turns page-level UI requests into LiveData posts that a lifecycle owner renders. Each override
 * builds a small state value (LoadState, AlertState, ToastState, PromptMessage, CallResult,
 * StatusInfo or Boolean) and posts it, and each observe method attaches an observer to one
 * channel. toastState holds the event, toast, load, alert, loading and hide channels, alertState
 * holds the failure channels and loadState holds the result channels. postValue hands values to
 * the main thread, so calls may come from any thread, but several posts to one channel before
 * delivery collapse into the last. Observers receive values only while their owner is at least
 * started.
 */
package com.miretor.btl.page.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.miretor.btl.message.CallResult
import com.miretor.btl.message.MessageSink
import com.miretor.btl.message.PromptMessage
import com.miretor.btl.message.StatusInfo

/**
 * MessageSink here is the one imported from com.miretor.btl.message, not the page package
 * interface of the same name.
 */
class PageStates : MessageSink {
    /**
     * 事件状态
     */
    @JvmField
    var toastState = EventStates()

    /**
     * 业务状态
     */
    @JvmField
    var alertState = FailStates()

    /**
     * 状态
     */
    @JvmField
    var loadState = ResultStates()
    /**
     * 监听事件
     * @param owner    生命周期拥有者
     * @param observer 观察者
     */
    fun observeEvent(owner: LifecycleOwner, observer: Observer<in PromptMessage?>) {
        // Observers bind to the LiveData instance held when this runs; since the holder fields are
        // public vars, replacing one afterwards leaves these observers on channels this class no
        // longer posts to.
        toastState.eventLive.observe(owner, observer)
    }
    /**
     * 监听Toast状态变化
     *
     * @param owner    生命周期拥有者
     * @param observer 观察者
     */
    fun observeToast(owner: LifecycleOwner, observer: Observer<in ToastState?>) {
        toastState.toastLive.observe(owner, observer)
    }

    /**
     * 监听加载框状态
     *
     * @param owner    生命周期拥有者
     * @param observer 观察者
     */
    fun observeLoad(owner: LifecycleOwner, observer: Observer<in LoadState?>) {
        // Fed by reset, start and dismiss; a show followed by a dismiss, both posted from a
        // background thread before delivery, reaches observers only as LoadState(false).
        toastState.loadLive.observe(owner, observer)
    }

    /**
     * 监听弹出框状态变化
     *
     * @param owner    生命周期拥有者
     * @param observer 观察者
     */
    fun observeAlert(owner: LifecycleOwner, observer: Observer<in AlertState?>) {
        // An observer added after an alert was posted receives that AlertState at once, because
        // LiveData replays its latest value to new observers.
        toastState.alertLive.observe(owner, observer)
    }

    /**
     * 监听对话框状态变化
     *
     * @param owner    生命周期拥有者
     * @param observer 观察者
     */
    fun observeLoading(owner: LifecycleOwner, observer: Observer<in Boolean?>) {
        toastState.loadingLive.observe(owner, observer)
    }

    /**
     * 监听隐藏按钮状态变化
     *
     * @param owner    生命周期拥有者
     * @param observer 观察者
     */
    fun observeHide(owner: LifecycleOwner, observer: Observer<in Boolean?>) {
        // Only hide posts here, and always true.
        toastState.hideLive.observe(owner, observer)
    }
    /**
     * 监听业务请求结果
     * @param owner    生命周期拥有者
     * @param observer 观察者
     */
    fun observeResult(owner: LifecycleOwner, observer: Observer<in CallResult?>) {
        loadState.resultLiveData.observe(owner, observer)
    }

    /**
     * 监听业务请求结果标记
     * @param owner    生命周期拥有者
     * @param observer 观察者
     */
    fun observeResultFlag(owner: LifecycleOwner, observer: Observer<in Boolean?>) {
        loadState.flagLiveData.observe(owner, observer)
    }

    /**
     * 清空业务请求
     */
    fun clearResult() {
        // Observers of resultLiveData must accept null, which this posts to mark the result as
        // cleared.
        loadState.resultLiveData.postValue(null)
    }

    /**
     * 发送业务请求结果
     */
    fun postResult(bizResult: CallResult) {
        loadState.resultLiveData.postValue(bizResult)
    }

    fun postResultCode(code: Int) {
        // Wraps the bare code so result observers always receive a CallResult, never an Int.
        val bizResult = CallResult(code)
        postResult(bizResult)
    }

    /**
     * 设置业务请求状态
     *
     * @param flag 标志
     */
    override fun setVisible(flag: Boolean) {
        alertState.flagLive.postValue(flag)
    }

    /**
     * 显示业务请求结果
     *
     * @param failState 业务错误
     */
    override fun showResult(failState: StatusInfo) {
        // showResult and showBizFailure use separate channels, so an observer of one never sees
        // StatusInfo posted to the other.
        alertState.failLive.postValue(failState)
    }

    /**
     * 显示业务请求检查结果
     *
     * @param bizFailState 业务错误
     */
    fun showBizFailure(bizFailState: StatusInfo) {
        alertState.bizFailLive.postValue(bizFailState)
    }


    /**
     * 隐藏按钮
     */
    override fun hide() {
        toastState.hideLive.postValue(true)
    }

    /**
     * 设置弹框消息
     */
    override fun setTitle(message: String) {
        showTextPairFlag("", message, true)
    }

    /**
     * 显示普通加载框
     */
    override fun reset() {
        // reset and start differ only in the type, TYPE_NORMAL (0) versus TYPE_STRONG (1); both
        // set isShow true.
        toastState.loadLive.postValue(LoadState(LoadState.TYPE_NORMAL, true))
    }

    /**
     * 发送加载框状态
     */
    override fun dismiss() {
        // The one-argument LoadState sets type to TYPE_NORMAL, so observers should check isShow
        // before type to tell hiding from a normal show.
        toastState.loadLive.postValue(LoadState(false))
    }

    /**
     * 发送加载框状态
     */
    override fun start() {
        toastState.loadLive.postValue(LoadState(LoadState.TYPE_STRONG, true))
    }

    /**
     * 完成
     */
    override fun finish() {
        toastState.eventLive.postValue(PromptMessage.BUILDER.error())
    }

    /**
     * 暂停
     */
    override fun pause() {
        // pause and cancel post create(false, …) with different fixed codes, and setLayoutRes,
        // setDuration and destroy use the same false form with their argument or 0, so observers
        // tell these apart only by the code value.
        toastState.eventLive.postValue(PromptMessage.BUILDER.create(false, 8192))
    }

    override fun resume() {
        toastState.eventLive.postValue(PromptMessage.BUILDER.info())
    }

    /**
     * 取消
     */
    override fun cancel() {
        toastState.eventLive.postValue(PromptMessage.BUILDER.create(false, 4096))
    }

    override fun setStatusCode(code: Int) {
        // setStatusCode and setIconRes both post create(true, value), so a status code and an icon
        // resource with equal values reach observers identically.
        toastState.eventLive.postValue(PromptMessage.BUILDER.create(true, code))
    }

    /**
     * 设置布局LAYOUT
     *
     * @param resLayout 布局
     */
    override fun setLayoutRes(resLayout: Int) {
        toastState.eventLive.postValue(PromptMessage.BUILDER.create(false, resLayout))
    }

    /**
     * 设置图标ICON
     * @param resIcon 图标
     */
    override fun setIconRes(resIcon: Int) {
        toastState.eventLive.postValue(PromptMessage.BUILDER.create(true, resIcon))
    }

    /**
     * 发送事件
     */
    override fun setDuration(bgRes: Int) {
        toastState.eventLive.postValue(PromptMessage.BUILDER.create(false, bgRes))
    }

    /**
     * 发送事件
     *
     * @param state 消息
     */
    override fun showMessage(state: PromptMessage) {
        // The caller's own instance is flagged and posted uncopied, so changing it before delivery
        // changes what observers see; updateMessage does the same with show false.
        state.show = true
        toastState.eventLive.postValue(state)
    }

    /**
     * 发送事件
     *
     * @param state 消息
     */
    override fun updateMessage(state: PromptMessage) {
        state.show = false
        toastState.eventLive.postValue(state)
    }

    /**
     * 销毁
     */
    override fun destroy() {
        toastState.eventLive.postValue(PromptMessage.BUILDER.create(false, 0))
    }

    /**
     * 显示资源Toast
     */
    override fun setTimeout(timeout: Int) {
        // The Int constructor leaves ToastState.message uninitialized, so observers must test
        // resource, which stays -1 for text toasts, before reading message.
        toastState.toastLive.postValue(ToastState(timeout))
    }

    /**
     * 显示文本Toast
     */
    override fun showText(message: String) {
        toastState.toastLive.postValue(ToastState(message))
    }

    /**
     * 弹出框
     */
    override fun showTextFlag(message: String, cancelable: Boolean) {
        showTextPairFlag("", message, cancelable)
    }

    /**
     * 弹出框
     */
    override fun showTextPair(title: String, message: String) {
        showTextPairFlag(title, message, true)
    }

    /**
     * 弹出框
     */
    override fun showTextPairFlag(title: String, message: String, cancelable: Boolean) {
        // Trace: showTextFlag(msg, false) calls this with an empty title; this adds a one-button
        // array labelled 确定 and no actions, and showOptionsFlag then posts AlertState(true, title,
        // msg, [确定], null, false).
        showOptionsFlag(title, message, arrayOf<String>("确定"), null, cancelable)
    }

    /**
     * 弹出框
     */
    override fun showOptions(title: String, message: String, buttons: Array<String>?, buttonActions: Array<String>?) {
        showOptionsFlag(title, message, buttons, buttonActions, true)
    }

    /**
     * 弹出框
     */
    override fun showOptionsFlag(title: String, message: String, buttons: Array<String>?, buttonActions: Array<String>?, cancelable: Boolean) {
        // Every alert path ends here, and each post is a new AlertState with isShow true; no
        // method of this class posts a hidden alert.
        toastState.alertLive.postValue(AlertState(true, title, message, buttons, buttonActions, cancelable))
    }

    class FailStates{
        /**
         * 业务失败状态
         */
        @JvmField
        var failLive = MutableLiveData<StatusInfo>()

        /**
         * 业务状态弹框标记
         */
        @JvmField
        var flagLive = MutableLiveData<Boolean>()

        /**
         * 业务失败状态
         */
        @JvmField
        var bizFailLive = MutableLiveData<StatusInfo>()
    }

    inner class ResultStates {
        /**
         * 业务请求结果
         */
        var resultLiveData = MutableLiveData<CallResult>()

        /**
         * 业务状态标记
         */
        var flagLiveData = MutableLiveData<Boolean>()

    }

    /**
     * 事件状态
     */
    class EventStates {
        /**
         * 视图事件
         */
        @JvmField
        var eventLive = MutableLiveData<PromptMessage>()

        /**
         * Toast状态
         */
        @JvmField
        var toastLive = MutableLiveData<ToastState>()

        /**
         * 加载状态
         */
        @JvmField
        var loadLive = MutableLiveData<LoadState>()

        /**
         * 业务弹框状态
         */
        @JvmField
        var alertLive = MutableLiveData<AlertState>()

        /**
         * 加载对话框状态
         */
        @JvmField
        var loadingLive = MutableLiveData<Boolean>()

        /**
         * 标题视图事件
         */
        @JvmField
        var hideLive = MutableLiveData<Boolean>()
    }
}
