/*
 * Base HTTP callback for responses whose parsed body is an ApiResult. onComplete logs the exchange
 * and then routes it. An HTTP success with a body goes to onBizSuccess or onBizError, depending on
 * the body's own success flag. An HTTP failure or a missing body goes to onFailure. onSuccess only
 * passes the parsed body to onData. Subclasses supply the three abstract handlers.
 */
package com.bralavia.component.http

import com.miretor.stl.http.Response
import com.miretor.stl.http.callback.Callback
import com.miretor.stl.http.exception.HttpException
import com.miretor.stl.http.request.PostRequestBuilder
import com.miretor.stl.http.request.RequestBuilder
import com.miretor.stl.util.Logger
import com.miretor.stl.util.json.JsonUtils
import com.bralavia.component.http.config.HttpConfig
import com.bralavia.component.http.model.ApiResult

abstract class BizHttpCallback<T : ApiResult<*, *>> : Callback<T>() {
    override fun accept(data: T?): Boolean {
        // Returns false for a null body or a body whose isSuccess is false.
        return data != null && data.isSuccess
    }

    /**
     * 成功回调，默认不处理错误信息
     *
     * @param request 请求对象
     * @param data      请求结果
     */
    override fun onSuccess(request: RequestBuilder<*>, data: Response<T?>) {
        onData(data.data)
    }

    /**
     * 回调
     *
     * @param baseRequest 请求对象
     * @param data          请求结果
     */
    override fun onComplete(baseRequest: RequestBuilder<*>, data: Response<T>) {
        logResponse(baseRequest, data)
        val result = data.data
        // Both HTTP success and a non-null body are required; a successful status with a null body
        // falls to the failure branch.
        if (data.isSuccessful() && result != null) {
            if (result.isSuccess) {
                onBizSuccess(baseRequest, result)
            } else {
                //错误码预校验
                if (HttpConfig.getInstance().validate(result.code, result.errorMsg)) {
                    return
                }
                onBizError(result.code, baseRequest, result)
            }
        } else {
            //302状态码不回调失败
            if (data.statusCode != 302) {
                onFailure(baseRequest, HttpException(-32, "", null))
            }
        }
    }

    /**
     * 打印返回结果
     *
     * @param baseRequest 请求对象
     * @param data          请求结果
     */
    private fun logResponse(baseRequest: RequestBuilder<*>?, data: Response<T>) {
        // Logging is built only when Logger is open, so requests cost nothing extra otherwise.
        if (Logger.isOpen()) {
            val stringBuilder = StringBuilder()
            var paramStr: String? = null
            if (baseRequest != null) {
                stringBuilder.append("URL: ").append(baseRequest.url).append("\n")
                        .append("User-Agent: ").append(if (baseRequest.headers == null) "" else baseRequest.headers!!["User-Agent"]).append("\n")
                if (baseRequest is PostRequestBuilder) {
                    val params = baseRequest.params
                    if (params != null) {
                        // Form params are copied into a HashMap and printed with its toString;
                        // when params is null but a body is set, the body is printed as JSON
                        // instead.
                        val paramsCopy = HashMap<String, Any>(params)
                        stringBuilder.append("Params: ").append("\n")
                        paramStr = paramsCopy.toString()
                    } else if (baseRequest.body != null) {
                        stringBuilder.append("Params: ").append("\n")
                        paramStr = JsonUtils.toJson<Any>(baseRequest.body)
                    }
                }
            }
            // paramStr stays null for non-POST requests and POSTs with neither params nor body,
            // and is then passed to Logger.print as null.
            stringBuilder.append("\n")
            Logger.d(stringBuilder.toString())
            Logger.print(paramStr)
            Logger.d("Response: \n")
            Logger.print(data.body)
        }
    }

    /**
     * 处理错误响应
     *
     * @param baseRequest 请求对象
     * @param data          请求结果
     */
    protected abstract fun onBizError(code: Int, baseRequest: RequestBuilder<*>, data: T?)

    /**
     * Progress updates are ignored.
     */
    override fun onProgress(totalSize: Long, current: Long) {

    }


    /**
     * 处理成功响应
     *
     * @param baseRequest 请求对象
     * @param data          请求结果
     */
    protected abstract fun onBizSuccess(baseRequest: RequestBuilder<*>, data: T?)

    /**
     * 解析返回结果
     *
     * @param data 请求结果
     */
    protected abstract fun onData(data: T?)
}
