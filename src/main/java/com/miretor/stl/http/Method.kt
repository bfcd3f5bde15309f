package com.miretor.stl.http

/**
 * HTTP verb for a request; only GET and POST are supported.
 */
enum class Method {
    // 使用Get方式请求
    GET,

    // 使用Post方式请求
    POST
}
