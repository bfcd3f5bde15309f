/*
 * Answers a web page's request to read a stored value. It checks the key, picks one of three
 * caches from the level, looks up the prefixed key and replies with code 0 and the value under
 * "data".
 */
package com.bralavia.component.protocol.storage

import android.text.TextUtils
import com.miretor.stl.cache.Cache
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.storage.param.StorageParam
import com.bralavia.component.util.cache.CacheManager
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class StorageReadProtocol : BizWebHandler<StorageParam>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>, callBack: ResultCallback, param: StorageParam?
    ): ResultCallback {
        if (param == null || TextUtils.isEmpty(param.key)) {
            return fail(callBack)
        }
        // Levels other than 1, 2 or 3 fall back to CacheManager.LOGOUT, the same cache as level 1.
        var cache: Cache = CacheManager.LOGOUT
        if (param.level == 1) {
            cache = CacheManager.LOGOUT
        } else if (param.level == 2) {
            cache = CacheManager.UPDATE
        } else if (param.level == 3) {
            cache = CacheManager.APP
        }
        val data: MutableMap<String, Any?> = HashMap()
        // The "#web_cache#_" prefix matches the one StorageWriteProtocol writes with, so both
        // handlers reach the same entries.
        val v: String? = cache.getString("#web_cache#_" + param.key!!)
        // A missing entry is sent as an empty string rather than null.
        data["data"] = v ?: ""
        return replyWithCodeData(callBack, 0, data)
    }
}
