/*
 * Describes a JavaScript call made from the Android side: a function name, its argument array, and
 * optional pre and ext text. Instances come only from create. The with methods and wrapEval change
 * the same object and return it, so the calls can be chained.
 */
package com.miretor.stl.web.dispatch.bean

import com.miretor.stl.web.WebLogger

/**
 * 在 Android 端通过 js 调用 js 方法
 */
class JsCall private constructor() {
    var func: String? = null

    /**
     * 参数
     */
    var firstOption: Array<out Any?>? = null

    var ext: String? = null

    var pre: String? = null

    /**
     * Replaces the arguments passed to create, and accepts null.
     */
    fun withArgs(args: Array<out Any?>?): JsCall {
        firstOption = args
        return this
    }

    fun withPre(pre: String): JsCall {
        this.pre = pre
        return this
    }

    fun withExt(ext: String): JsCall {
        this.ext = ext
        return this
    }

    /**
     * 包装 eval 执行
     */
    fun wrapEval(): JsCall {
        // Overwrites any pre or ext value set earlier with the two halves of an eval('(' + ... +
        // ')') wrapper.
        withPre("eval(\'(\'+")
        withExt("+\')\')")
        return this
    }

    companion object {

        /**
         * 创建 jsCall，func 为空时返回 null
         */
        @JvmStatic
        fun create(func: String?, vararg results: Any?): JsCall? {
            // When func is null this logs and returns null instead of throwing, so callers chain
            // with ?. as WebCallback does. When func is given but no results are, firstOption
            // becomes an empty array, not null.
            var jsCall: JsCall? = null
            if (func != null) {
                jsCall = JsCall()
                jsCall.func = func
                jsCall.firstOption = results
            } else {
                WebLogger.instance.log("func is null")
            }
            return jsCall
        }
    }

}
