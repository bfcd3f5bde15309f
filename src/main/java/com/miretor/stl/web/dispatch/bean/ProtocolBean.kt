/*
 * Describes one native operation: the class that runs it, its method symbol, and an optional
 * module and callback. It also holds flags for needing a response, skipping the cache and debug
 * mode. Every property has a private setter, so values change only through create and the
 * chainable setters, each of which returns the same instance.
 */
package com.miretor.stl.web.dispatch.bean

/**
 * native 实现的具体方法实体类
 */
class ProtocolBean private constructor() {
    /**
     * 获取真正执行任务的类
     */
    var executeClass: Class<*>? = null
        private set

    /**
     * 获取回调方法
     * @return 回调方法
     */
    var callback: String? = null
        private set

    /**
     * 获取当前 Method 的符号
     */
    var method: String? = null
        private set

    /**
     * 获取 module 的符号
     */
    var module: String? = null
        private set
    /**
     * Defaults to true, so a response is expected unless setNeedResponse(false) is called; noCache
     * and debug both default to false.
     */
    var needResponse = true
        private set

    var noCache = false
        private set

    var debug = false
        private set

    /**
     * 设置回调函数
     */
    fun setCallback(callback: String): ProtocolBean {
        this.callback = callback
        return this
    }

    /**
     * 设置用于分级请求的模块符号 ，用于标记 执行方法的模块名
     */
    fun setModule(module: String): ProtocolBean {
        this.module = module
        return this
    }

    /**
     * 设置请求后是否响应
     */
    fun setNeedResponse(needResponse: Boolean): ProtocolBean {
        this.needResponse = needResponse
        return this
    }

    /**
     * 设置请求是否不使用缓存
     */
    fun setNoCache(noCache: Boolean): ProtocolBean {
        this.noCache = noCache
        return this
    }

    /**
     * 设置为调试模式
     */
    fun setDebug(debug: Boolean): ProtocolBean {
        this.debug = debug
        return this
    }

    /**
     * Because the constructor is private, this is the only way to get an instance. executeClass
     * and method are therefore always non-null, while module and callback stay null until set.
     */
    companion object Factory {
        /**
         * 创建协议对象
         * @param executeCls 处理该协议请求的类的 class 对象
         * @param method 协议执行的方法，不包含参数
         */
        fun create(executeCls: Class<*>, method: String): ProtocolBean {
            val protocolBean = ProtocolBean()
            protocolBean.executeClass = executeCls
            protocolBean.method = method
            return protocolBean
        }
    }
}
