/*
 * Keeps the list of JS protocol beans collected by JsInjectLoader in the in-memory cache, so later
 * lookups reuse it instead of collecting again.
 */
package com.bralavia.component.web.biz.handler

import com.alibaba.fastjson.TypeReference
import com.miretor.stl.web.inject.JsInjectLoader
import com.miretor.stl.web.dispatch.bean.ProtocolBean
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.cache.CacheManager
import kotlin.jvm.JvmStatic

object JsProtocolCache {

    @JvmStatic
    fun preload() {
    }

    @JvmStatic
    fun loadProtocols(): List<ProtocolBean> {
        var jsProtocols = CacheManager.MEMORY.get(CACHE_KEY, object: TypeReference<List<ProtocolBean>>(){}.type) as List<ProtocolBean>?
        if (null == jsProtocols || jsProtocols.isEmpty()) {
            jsProtocols = JsInjectLoader.getInstance().collectJsInjects(AppContext.getContext())
            CacheManager.MEMORY.put(CACHE_KEY, jsProtocols)
        }
        return jsProtocols;
    }

    private const val CACHE_KEY = "cache_js_protocol"

}
