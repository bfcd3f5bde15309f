/*
 * Builds JavaScript source for calls from native code into a web page, and parses bridge URLs
 * coming back. buildJavascript wraps the output of buildArgument, which recurses through nested
 * calls and their arguments. Long serialized values are parked in ResultStore and replaced by an
 * appJS.getResult call. parseAction splits a prefixed URL into the module, api and query string of
 * a CallRequest, and parseQuery turns a query into a key/value map.
 */
package com.miretor.stl.web.dispatch.support

import android.text.TextUtils
import com.miretor.stl.web.WebLogger
import com.miretor.stl.web.dispatch.ResultStore
import com.miretor.stl.web.dispatch.bean.CallRequest
import com.miretor.stl.web.dispatch.bean.JsCall
import com.miretor.stl.web.dispatch.support.SpecialChars.AMPERSAND
import com.miretor.stl.web.dispatch.support.SpecialChars.COMMA
import com.miretor.stl.web.dispatch.support.SpecialChars.EQUALS
import com.miretor.stl.web.dispatch.support.SpecialChars.QUESTION
import com.miretor.stl.web.dispatch.support.SpecialChars.QUOTE_SINGLE
import com.miretor.stl.web.dispatch.support.SpecialChars.SLASH
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object BridgeUtils {

    private var urlPrefix: String? = null

    /**
     * A script error is logged to the page console instead of propagating; for f(1) the result is
     * javascript:try{f(1);}catch(e){console.error(e);}; .
     */
    fun buildJavascript(jsCall: JsCall?): String {
        val sb = StringBuilder()
        sb.append("javascript:");
        sb.append("try{").append(buildArgument(jsCall, true)).append(";")
                .append("}catch(e){console.error(e);}").append(";")
        return sb.toString()

    }

    /**
     * Null becomes the empty literal ''. A JsCall becomes pre + func(args) + ext, with each
     * argument rendered recursively and separated by commas. A String becomes a quoted, escaped
     * literal, and anything else goes in as its JSON text, e.g. a list of 1, 2, 3 gives [1,2,3].
     */
    fun buildArgument(arg: Any?, allowSaveResult: Boolean): String {
        val sb = StringBuilder()
        if (arg == null) {
            sb.append(QUOTE_SINGLE).append(QUOTE_SINGLE)
        } else if (arg is JsCall) {
            if (arg.pre != null) {
                sb.append(arg.pre)
            }
            sb.append(arg.func)
            val args = arg.firstOption
            sb.append('(')
            if (args != null) {
                for (i in args.indices) {
                    sb.append(buildArgument(args[i], allowSaveResult))
                    if (i + 1 != args.size) {
                        sb.append(COMMA)
                    }
                }
            }
            sb.append(')')
            if (arg.ext != null) {
                sb.append(arg.ext)
            }
        } else {
            var needWrapEval = false
            val result: String
            if (arg is String) result = arg
            else {
                result = JsonUtils.toJsonString(arg)
                needWrapEval = !arg.javaClass.isPrimitive
            }
            // Results longer than 400 characters are kept in ResultStore and the page receives
            // appJS.getResult(key) instead; that call is built with allowSaveResult false, so the
            // key is never stored again.
            if (result.length > 400 && allowSaveResult) {
                val key = ResultStore.store(result)
                val call = JsCall.create("appJS.getResult", key)
                if (needWrapEval) call!!.wrapEval()
                sb.append(buildArgument(call, false))
            } else if (arg is String) {
                sb.append(QUOTE_SINGLE)
                        .append(escapeJsString(result))
                        .append(QUOTE_SINGLE)
            } else {
                sb.append(result)
            }
        }
        return sb.toString()
    }

    /**
     * Keeps the text inside one single-quoted literal by escaping backslashes, both quote kinds,
     * line breaks and U+2028/U+2029; a percent sign becomes \x25, so no literal % remains.
     */
    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length + 16)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                '%' -> sb.append("\\x25")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        return !TextUtils.isEmpty(url) && (url!!.startsWith("http://") || url.startsWith("https://"))
    }

    fun parseAction(url: String, prefix: String): CallRequest? {
        urlPrefix = prefix
        var module: String? = null
        if (!url.startsWith(prefix)) {
            return null
        }
        val paramIndex = url.indexOf(QUESTION)
        var path: String
        var qs: String? = null
        if (paramIndex != -1) {
            path = url.substring(prefix.length, paramIndex)
            qs = url.substring(paramIndex + 1)
        } else {
            path = url.substring(prefix.length)
        }
        val temp = path.split(SLASH.toString().toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val api: String
        if (temp.size >= 2) {
            module = temp[0]
            api = temp[1]
        } else {
            // an empty path has no segments and is rejected below
            api = if (temp.isNotEmpty()) temp[0] else ""
        }
        if (TextUtils.isEmpty(api)) {
            WebLogger.instance.log("this action is not support (url= %s )", url)
            return null
        }
        return CallRequest.create(module ?: "", api, if (qs == null) "" else qs)
    }

    /**
     * Only text after the first ? is read: a?x=1&y gives x=1 and y with an empty value. Keys keep
     * their order, a repeated key keeps its last value, and no ? gives an empty map.
     */
    @JvmStatic
    fun parseQuery(url: String): HashMap<String, String> {
        val temp = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val params = LinkedHashMap<String, String>()
        if (temp.size >= 2) {
            val pars = temp[1].split(AMPERSAND.toString().toRegex()).dropLastWhile { it.isEmpty() }
            for (par in pars) {
                val kv = par.split(EQUALS.toString().toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (kv.isNotEmpty()) {
                    val k = kv[0]
                    var v = ""
                    if (kv.size >= 2) {
                        v = kv[1]
                    }
                    params[k] = v
                }

            }
        }
        return params
    }

    /**
     * Reads the whole stream with the default charset and closes it; any failure yields an empty
     * string.
     */
    @Throws(IOException::class)
    fun readStream(inputStream: InputStream): String {
        return try {
            BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
        } catch (e: Exception) {
            ""
        }
    }
}
