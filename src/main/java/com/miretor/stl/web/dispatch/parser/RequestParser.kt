package com.miretor.stl.web.dispatch.parser

import com.miretor.stl.web.dispatch.bean.CallRequest

/**
 * 解析请求
 */
interface RequestParser {
    /**
     * 转换请求处理方式
     * @param text 请求字符串
     */
    fun parseRequest(text: String): CallRequest
}
