package com.miretor.stl.web.dispatch.parser

import java.lang.reflect.Type

/**
 * 解析参数字符串
 */
interface ParamParser {
    /**
     * 参数转换处理方式类型
     * @param type 参数最终的类型
     * @param paramStr 参数字符串
     */
    fun <T> parse(type: Type, paramStr: String): T?
}
