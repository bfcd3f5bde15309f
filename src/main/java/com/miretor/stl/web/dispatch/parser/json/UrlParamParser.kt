/*
 * Turns a query-style string such as a=1&b=x into a map of URL-decoded values. It then serializes
 * that map to JSON and parses it into the requested type, so URL parameters reuse the JSON
 * conversion path.
 */
package com.miretor.stl.web.dispatch.parser.json

import android.text.TextUtils
import com.miretor.stl.web.WebLogger
import com.miretor.stl.web.dispatch.parser.ParamParser
import com.miretor.stl.web.dispatch.support.JsonUtils
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.URLDecoder

/**
 * 将参数字符串转换成 json 对象
 */
class UrlParamParser private constructor() : ParamParser {
    override fun <T> parse(type: Type, paramStr: String): T? {
        //根据 type 解析并转换成 json 格式
        if (TextUtils.isEmpty(paramStr)) {
            // Empty input returns null before any splitting.
            return null
        }

        val jsonMap = HashMap<String, String>()
        // Only trailing empty pieces are dropped. In a=1&&b=2 the middle empty piece survives,
        // splits into one part and is skipped.
        val v = paramStr.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (v.isNotEmpty()) {
            for (s in v) {
                // Only the first two parts count: a=b=c gives value b. For a= the trailing empty
                // part is dropped, leaving one part, so that key is skipped.
                val param = s.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (param.size >= 2) {
                    var value = param[1]
                    // If decoding fails, the raw undecoded value is kept and the exception is
                    // logged.
                    try {
                        value = URLDecoder.decode(value, "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        WebLogger.instance.logException(e)
                    } catch (e: IllegalArgumentException) {
                        WebLogger.instance.logException(e)
                    }

                    // On duplicate keys the last occurrence wins.
                    jsonMap[param[0]] = value
                }
            }
        }
        // Every value enters the JSON as a string, so conversion to numbers or other field types
        // is left to JsonUtils.fromJson.
        val jsonStr = JsonUtils.toJsonString(jsonMap)
        WebLogger.instance.debug("params= $jsonStr")

        return JsonUtils.fromJson(jsonStr, type)
    }

    companion object {
        private var instance: UrlParamParser? = null

        /**
         * 每次创建新的解析器并记录为当前实例
         */
        fun create(): UrlParamParser {
            // Each call returns a new parser and replaces the stored reference.
            instance = UrlParamParser()
            return instance!!
        }
    }


}
