package com.miretor.stl.web.dispatch.bean

/**
 * 调用请求
 *
 */
class CallRequest {
    /**
     * 获取请求的方法名
     */
    var method: String? = null

    /**
     * 请求的模块名 用来分类 具体的方法
     */
    var module: String? = null

    /**
     * 获取参数
     */
    var params: String? = null

    /**
     * 获取扩展数据
     */
    var extra: String? = null

    companion object Factory {
        /**
         * 构建 CallRequest
         * @param module 执行的 module
         * @param method 执行的方法
         * @param params 方法参数
         * @return 请求对象
         */
        fun create(module: String, method: String, params: String): CallRequest {
            // Arguments come as module, method, params.
            val request = CallRequest()
            request.method = method
            request.module = module
            request.params = params
            return request
        }

        /**
         * Copies the bean's current method and module; module is null if setModule was never
         * called.
         */
        fun create(protocolBean: ProtocolBean, params: String): CallRequest {
            val request = CallRequest()
            request.method = protocolBean.method
            request.module = protocolBean.module
            request.params = params
            return request
        }
    }
}
