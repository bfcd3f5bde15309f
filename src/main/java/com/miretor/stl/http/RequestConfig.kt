/*
 * Holds settings applied to requests: optional header and parameter maps, an optional handler hook
 * and three timeouts. Every setter returns the same instance for chaining, and the getters return
 * the live maps rather than copies.
 */
package com.miretor.stl.http

import com.miretor.stl.http.request.RequestBuilder

/**
 * 请求配置：请求头、参数、请求处理器及超时时间
 */
class RequestConfig {

    /**
     * Hook that receives a request builder; it is reached through getRequestHandler.
     */
    interface RequestHandler{

        fun handle(request:RequestBuilder<*>)
    }

    private var headers:MutableMap<String,String>?=null
    private var parameters:MutableMap<String,Any>?=null
    private var requestHandler : RequestHandler ?=null

    /**
     * All three timeouts default to 10000, and no unit or range is enforced here.
     */
    private var connectTimeout:Long=10000
    private var readTimeout:Long=10000
    private var writeTimeout:Long=10000

    fun getConnectTimeout():Long{
        return connectTimeout
    }

    fun getReadTimeout():Long{
        return readTimeout
    }

    fun getWriteTimeout():Long{
        return writeTimeout
    }


    fun setRequestHandler(requestHandler: RequestHandler):RequestConfig{
        this.requestHandler=requestHandler
        return this
    }

    /**
     * Stores the caller's map itself, so later addHeader calls write into that map and the
     * caller's own changes show up here too.
     */
    fun setHeaders(headers: MutableMap<String, String>):RequestConfig{
        this.headers=headers
        return this
    }

    fun addHeader(key:String,value:String):RequestConfig{
        if(headers==null){
            // Created lazily on the first add, so the maps stay null until a setter or add call
            // and the getters may return null.
            headers=HashMap(1)
        }
        headers!![key]=value
        return this
    }

    fun setParameters(parameters: MutableMap<String, Any>):RequestConfig{
        this.parameters=parameters
        return this
    }

    fun addParameter(key:String,value:Any):RequestConfig{
        if(parameters==null){
            parameters=HashMap(1)
        }
        parameters!![key]=value
        return this
    }

    fun setConnectTimeout(connectTimeout:Long):RequestConfig{
        this.connectTimeout=connectTimeout
        return this
    }

    fun setReadTimeout(readTimeout:Long):RequestConfig{
        this.readTimeout=readTimeout
        return this
    }

    fun setWriteTimeout(writeTimeout:Long):RequestConfig{
        this.writeTimeout=writeTimeout
        return this
    }

    fun getHeaders(): Map<String, String>? {
        return headers
    }
    fun getParameters():Map<String,Any>?{
        return parameters
    }
    fun getRequestHandler(): RequestHandler? {
        return requestHandler
    }

}
