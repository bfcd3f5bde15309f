/*
 * Base for JavaScript-call handlers that answer web pages with a numeric business result code.
 * handle stores the web container in mWeb, attaches a lifecycle listener when the host activity is
 * a BizWebViewActivity, and lets the subclass build the reply through createCallBack. Later
 * activity results are passed to onWebResult with the same container. The reply helpers wrap a
 * code, an optional message or a map into a result object and send it through callWithResult to
 * callWithArgs, while subclasses override the empty page hooks and shouldInterceptBack to react to
 * host lifecycle events.
 */
package com.bralavia.component.web.biz.handler

import android.content.Intent
import com.miretor.stl.web.dispatch.bean.JsCall
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.miretor.stl.web.dispatch.handler.AbstractActivityHandler
import com.miretor.stl.web.webcontainer.WebContainer
import com.bralavia.component.web.WebLifecycleCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.viewmodel.BizResult
import com.bralavia.component.web.widget.BizWebView

/**
 * 增加业务返回码的 processor
 */
abstract class BizWebHandler<P> : AbstractActivityHandler<P>() {

    /**
     * Codes placed in resultCode by the reply helpers: success and replyWithMap send 0, fail and
     * replyWithMessage send 1, and cancel sends 99.
     */
    companion object {
        const val RESULT_OK = 0
        const val RESULT_FAIL = 1
        const val RESULT_CANCEL = 99
    }

    /**
     * 绑定宿主页面的生命周期回调，并保存 web 容器
     */
    override fun handle(
        webInterface: WebContainer<*>, iCallBack: ResultCallback,
        params: P?
    ): ResultCallback {
        this.callBack = iCallBack
        // Only a BizWebViewActivity host receives the lifecycle listener; other hosts still get
        // mWeb set and a reply, but the page hooks and back interception never fire for them.
        if (webInterface.hostActivity is BizWebViewActivity) {
            val activity: BizWebViewActivity = webInterface.hostActivity as BizWebViewActivity
            activity.setLifecycle(createWebListener())
        }
        // mWeb must be assigned here before invokeCall, invokeEvent or onActivityResult use it,
        // because reading the lateinit property earlier throws.
        mWeb = webInterface as WebStateListener<BizWebView>
        return createCallBack(mWeb, iCallBack, params)
    }

    override fun onActivityResult(
        webInterface: WebContainer<*>,
        iCallBack: ResultCallback,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The base class handles the result first, and only then does the subclass see it through
        // onWebResult.
        super.onActivityResult(webInterface, iCallBack, requestCode, resultCode, data)
        onWebResult(mWeb, iCallBack, requestCode, resultCode, data)
    }

    private var callBack: ResultCallback? = null
    lateinit var mWeb: WebStateListener<BizWebView>

    /**
     * 子类必须实现此方法供外部同步喜调用
     */
    protected abstract fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        params: P?
    ): ResultCallback

    open fun onWebResult(
        web: WebStateListener<BizWebView>, callBack: ResultCallback,
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // 默认不处理
    }

    protected fun invokeCall(webCall: JsCall): Boolean {
        return mWeb.callScript(webCall)
    }

    protected fun invokeEvent(vararg event: Any?): Boolean {
        val webCall = JsCall.create("", *event)
        return mWeb.callScript(webCall)
    }

    protected fun success(callBack: ResultCallback): ResultCallback {
        return replyWithCode(callBack, RESULT_OK)
    }

    protected fun replyWithMap(callBack: ResultCallback, data: Map<String, Any?>): ResultCallback {
        return replyWithCodeData(callBack, RESULT_OK, data)
    }

    protected fun fail(callBack: ResultCallback): ResultCallback {
        return replyWithCode(callBack, RESULT_FAIL)
    }

    protected fun replyWithMessage(callBack: ResultCallback, message: String): ResultCallback {
        return replyWithCodeMessage(callBack, RESULT_FAIL, message)
    }

    protected fun cancel(callBack: ResultCallback): ResultCallback {
        return replyWithCode(callBack, RESULT_CANCEL)
    }

    /**
     * Sends a BizResult carrying only the code, so resultMessage stays null.
     */
    protected fun replyWithCode(callBack: ResultCallback, errorCode: Int): ResultCallback {
        val params = BizResult()
        params.resultCode = errorCode
        return callWithResult(callBack, params)
    }

    protected fun replyWithCodeMessage(
        callBack: ResultCallback,
        errorCode: Int,
        message: String
    ): ResultCallback {
        val params = BizResult(errorCode, message)
        return callWithResult(callBack, params)
    }

    protected fun replyWithParams(callBack: ResultCallback, params: BizResult): ResultCallback {
        return callWithResult(callBack, params)
    }

    /**
     * resultCode is written before putAll, so a resultCode key in data wins: errorCode 0 with data
     * {resultCode=5, x=1} yields resultCode 5.
     */
    protected fun replyWithCodeData(callBack: ResultCallback, errorCode: Int, data: Map<String, Any?>): ResultCallback {
        val params = HashMap<String, Any?>()
        params["resultCode"] = errorCode
        params.putAll(data)
        return callWithResult(callBack, params)
    }

    /**
     * 不携带其余参数
     */
    override fun replyEmpty(iCallBack: ResultCallback): ResultCallback {
        return callWithArgs(iCallBack)
    }

    /**
     * 携带返回对象
     */
    override fun callWithResult(iCallBack: ResultCallback, result: Any): ResultCallback {
        return callWithArgs(iCallBack, result)
    }

    private fun createWebListener(): WebLifecycleCallback {
        // Each host callback forwards to one overridable hook, and canGoBack reports the result of
        // shouldInterceptBack, which is false unless a subclass overrides it.
        return object: WebLifecycleCallback {
            override fun onShow() {
                onPageStarted()
            }

            override fun onHide() {
                onPageFinished()
            }

            override fun onDestroy() {
                onPageError()
            }

            override fun onReload() {
                onPageClosed()
            }

            override fun canGoBack(): Boolean {
                return shouldInterceptBack()
            }
        }
    }

    protected open fun onPageStarted() {

    }

    protected open fun onPageFinished() {

    }

    protected open fun onPageError() {

    }

    protected open fun onPageClosed() {

    }

    protected open fun shouldInterceptBack(): Boolean {
        return false
    }

}
