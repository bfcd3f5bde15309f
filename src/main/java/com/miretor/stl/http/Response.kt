/*
 * Result of one request: status, headers, raw body, decoded data, the originating builder and any
 * failure.
 */
package com.miretor.stl.http

import com.miretor.stl.http.exception.HttpException
import com.miretor.stl.http.request.RequestBuilder

class Response<T> {
    var statusCode: Int=0
    var headers: MutableMap<String, String>? = null
    var body: String? = null
    var data: T? = null
    var request:RequestBuilder<*>?=null
    var exception:HttpException?=null

    constructor()

    constructor(statusCode:Int){
        this.statusCode=statusCode
    }

    constructor(data:T){
        this.data=data
    }

    constructor(statusCode: Int, data: T) {
        this.statusCode = statusCode
        this.data = data
    }

    /**
     * exception没有设置的情况下http是200~299则认为请求成功
     */
    fun isSuccessful(): Boolean {
        // statusCode defaults to 0, so a Response built without a status fails this check; a 200
        // that carries an exception also fails.
        return statusCode in 200..299 && exception==null
    }
}
