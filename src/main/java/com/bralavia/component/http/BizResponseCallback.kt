/*
 * Specialises BizHttpCallback for BizResponse<T> and reports progress, errors and results through
 * an optional MessageSink. At construction it resolves the JSON target type from the subclass's
 * generic argument. A business success dismisses the sink and hands response.data to onBizData. A
 * business error goes first to handleError and then to the sink. Network failures show different
 * text for code -1 and for all other codes. onFinish cleans up the sink unless the request was
 * cancelled.
 */
package com.bralavia.component.http

import com.alibaba.fastjson.TypeReference
import com.miretor.btl.message.MessageSink
import com.miretor.btl.message.PromptMessage
import com.miretor.btl.message.StatusInfo
import com.miretor.stl.http.exception.HttpException
import com.miretor.stl.http.request.RequestBuilder
import com.miretor.stl.http.util.CacheKeyHasher
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.model.BizResponse

abstract class BizResponseCallback<T>(private val mCallback: MessageSink?) : BizHttpCallback<BizResponse<T>>() {

    /**
     * The type argument is read from this.javaClass's superclass, and TypeReference substitutes it
     * for T. For example, object : DefaultBizHttpCallback<User>() yields BizResponse<User>, so T
     * must be concrete in the subclass declaration.
     */
    init {
        val type = object : TypeReference<BizResponse<T>>(CacheKeyHasher.getSuperClassTypeArgument(this.javaClass)) {

        }.type
        this.type = type
    }

    override fun onStart() {
        // The loading prompt shows only when the callback is not silent, a sink exists and
        // getLoadingView is non-null.
        if (!isSilent() && mCallback != null && getLoadingView() != null)
            mCallback.showMessage(getLoadingView()!!)
    }

    /**
     * 处理成功响应
     *
     * @param baseRequest 请求对象
     * @param data          请求结果
     */
    protected override fun onBizSuccess(baseRequest: RequestBuilder<*>, response: BizResponse<T>?) {
        if (mCallback != null) {
            mCallback.dismiss()
        }
        onBizData(response?.data)
    }

    /**
     * 处理错误响应
     *
     * @param baseRequest 请求对象
     * @param data          请求结果
     */
    protected override fun onBizError(code: Int, baseRequest: RequestBuilder<*>, response: BizResponse<T>?) {
        // When handleError returns true, nothing is shown; otherwise the sink reports the error,
        // if there is one.
        if (!handleError(code, response))
            if (mCallback != null) {
                showErrorResponse(code, response)
            }
    }

    protected fun showErrorResponse(code: Int, response: BizResponse<T>?) {
        // The sink's start() is called whenever shouldShowLoading is true, even when isSilent is
        // true.
        if (shouldShowLoading()) {
            mCallback?.start()
        }

        // When the callback is silent or the response is null, neither a status nor a tip is
        // shown.
        if (!isSilent() && response != null) {
            mCallback?.showResult(StatusInfo(code, response.errorMsg))
            showErrorTip(response)
        }
    }

    /**
     * 解析返回结果
     *
     * @param data 请求结果
     */
    protected override fun onData(response: BizResponse<T>?) {
        onPayload(response?.data)
    }

    open fun onPayload(data: T?) {

    }

    private fun showErrorTip(resp: BizResponse<T>?) {
        if (resp == null) {
            return
        }

        val message = resp.errorMsg

        // A tip of 0 shows a non-empty message as text; 1 shows an options dialog; a null error or
        // any other tip shows nothing.
        if (resp.error != null && resp.error!!.tip == 0) {
            if (StringUtils.isNotEmpty(message)) {
                mCallback?.showText(message!!)
            }
            return
        }

        if (resp.error != null && resp.error!!.tip == 1) {
            val optionsList = if (resp.error != null) resp.error!!.buttons else null
            if (optionsList != null && !optionsList.isEmpty()) {
                // This builds parallel arrays: a null title becomes "确定", and type 0 maps to an
                // empty action, otherwise to the url or "". For example, buttons {title=null,
                // type=0} and {title="Go", type=1, url=null} give ["确定","Go"] and ["",""].
                val options = Array(optionsList.size) { "" }
                val actions = Array(optionsList.size) { "" }
                for (i in options.indices) {
                    var key: String? = "确定"
                    key = optionsList[i].title ?: key
                    options[i] = key!!

                    if (optionsList[i].type == 0) {
                        actions[i] = ""
                    } else {
                        var value = ""
                        value = optionsList[i].url ?: value
                        actions[i] = value
                    }
                }

                mCallback?.showOptions("", message ?: "", options, actions)
                return
            }
            // For tip 1 with null or empty buttons, the dialog shows just the message, with null
            // arrays.
            mCallback?.showOptions("", message ?: "", null, null)
        }
    }

    protected abstract fun handleError(code: Int, resp: BizResponse<T>?): Boolean

    protected abstract fun getLoadingView(): PromptMessage?

    protected abstract fun onBizData(data: T?)

    protected abstract fun shouldShowLoading(): Boolean

    /**
     * Defaults to false. When true it suppresses the loading prompt and error tips, but onFailure
     * still calls showResult.
     */
    protected open fun isSilent(): Boolean {
        return false
    }

    /**
     * 失败回调
     *
     * @param baseRequest 请求对象
     * @param e           异常
     */
    override fun onFailure(baseRequest: RequestBuilder<*>, e: HttpException) {
        Logger.error("request url=" + baseRequest.url, e)

        // When shouldShowLoading is true, only reset() is called. Otherwise errorCode -1 gives
        // StatusInfo(-1) with network text, and any other code, including the -32 from
        // BizHttpCallback, gives StatusInfo(-2) with service text.
        if (shouldShowLoading()) {
            mCallback?.reset()
        } else if (mCallback != null) {
            if (e.errorCode == -1) {
                if (!isSilent()) {
                    mCallback.showText("网络不太给力，请稍后再试")
                }
                mCallback.showResult(StatusInfo(-1, "网络错误"))
                Logger.e("网络错误提示，url - " + baseRequest.url)
            } else {
                if (!isSilent()) {
                    mCallback.showText("服务异常，请稍后再试")
                }
                mCallback.showResult(StatusInfo(-2, "网络错误"))
            }
        }
    }

    /**
     * 完成回调
     *
     * @param canceled true: 取消
     */
    override fun onFinish(canceled: Boolean) {
        // Cancelled requests and a missing sink skip cleanup; destroy() runs only when there is a
        // loading view.
        if (mCallback != null && !canceled) {
            mCallback.setVisible(true)
            if (getLoadingView() != null) {
                mCallback.destroy()
            }
        }
    }
}
