/*
 * Holds the constants shared by the dispatch package: the bridge namespace and script method
 * names, a bad-request status code, and the keys under which page parameters are passed.
 */
package com.miretor.stl.web.dispatch

/**
 * @Description  常量类
 */
object DispatchConstants {
    const val NAMESPACE: String = "appJS"

    const val TRIGGER_METHOD: String = "JSAPI.trigger"

    const val POST_MESSAGE_METHOD: String = "appJS.postMessage"

    const val GET_RESULT_METHOD: String = "appJS.getResult"

    const val STATUS_BAD_REQUEST: Int = 400

    // page params
    object PageParams {
        const val URL_KEY: String = "url"
        const val REFERER_KEY: String = "referer"
        const val HEAD_KEY: String = "head"
        const val AUTOLOAD_KEY: String = "autoload"
        const val PAGE_JS_KEY: String = "pageJs"
    }
}
