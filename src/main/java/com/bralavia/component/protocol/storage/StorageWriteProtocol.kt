/*
 * Stores a value sent by a web page under a prefixed key, in one of three caches chosen by level.
 * It replies with failure when the key is empty or the value is null, and with success after the
 * put.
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

class StorageWriteProtocol : BizWebHandler<StorageParam>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>, callBack: ResultCallback, param: StorageParam?
    ): ResultCallback {
        if (param == null || TextUtils.isEmpty(param.key) || param.value == null) {
            return fail(callBack)
        }
        // Unknown levels fall back to CacheManager.LOGOUT, the same choice StorageReadProtocol
        // makes, so reads find the same cache.
        var cache: Cache = CacheManager.LOGOUT
        if (param.level == 1) {
            cache = CacheManager.LOGOUT
        } else if (param.level == 2) {
            cache = CacheManager.UPDATE
        } else if (param.level == 3) {
            cache = CacheManager.APP
        }
        // The value is stored as given, of any type, while the read side fetches it with
        // getString.
        cache.put("#web_cache#_" + param.key, param.value)
        return success(callBack)
    }
}
