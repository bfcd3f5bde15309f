/*
 * Builds a flat list of ProtocolBeans by scanning the auto-inject package for provider classes,
 * creating each one through its no-argument constructor, and collecting the beans from every entry
 * each provider returns. The single shared instance caches the providers in a volatile set.
 * collectJsInjects is the entry point and fills that set through loadProviders under a lock.
 * Classes that cannot be found or created are printed and skipped, so the returned list may be
 * empty but never null.
 */
package com.miretor.stl.web.inject

import android.content.Context
import com.miretor.stl.web.inject.util.ClassFinder
import com.miretor.stl.web.inject.util.WebConstants
import com.miretor.stl.web.dispatch.bean.ProtocolBean

class JsInjectLoader private constructor() {
    @Volatile
    private var jsInjects: MutableSet<JsInjectProvider>? = null

    fun collectJsInjects(mContext: Context): List<ProtocolBean> {
        val list = ArrayList<ProtocolBean>()
        // A null provider set or a null entry list from a provider adds nothing to the result.
        loadProviders(mContext)?.forEach {
            it.provideJsInject()?.forEach {
                list.add(it.getBean())
            }
        }
        return list
    }

    // Scans the auto-inject package for generated JsInject providers and instantiates them.
    private fun loadProviders(context: Context): MutableSet<JsInjectProvider>? {
        // An empty cache counts as not loaded, so a scan that finds no providers is repeated on
        // the next call. The second check inside the lock stops two threads from both scanning.
        if (null == jsInjects || jsInjects!!.isEmpty()){
            synchronized(this) {
                if (null == jsInjects || jsInjects!!.isEmpty()) {
                    val found = HashSet<JsInjectProvider>()
                    try {
                        val providerSet: Set<String>? = ClassFinder.find(context, WebConstants.AUTO_INJECT_PACKAGE)
                        if (providerSet != null) {
                            for (s in providerSet) {
                                // Only names starting with the JsInject prefix are treated as
                                // providers; other classes in the package are ignored.
                                if (s.startsWith(WebConstants.JS_INJECT_PREFIX)) {
                                    var clazz: Class<*>? = null
                                    try {
                                        clazz = Class.forName(s)
                                    } catch (e: ClassNotFoundException) {
                                        e.printStackTrace()
                                    }
                                    if (null != clazz) {
                                        val instance: JsInjectProvider? = instantiate(s)
                                        if (instance != null) { found.add(instance) }
                                    }
                                }
                            }
                        }

                    } catch (e: Throwable) { e.printStackTrace() }
                    // The set is published only after it is fully built, so readers outside the
                    // lock never see a partial set.
                    jsInjects = found
                }
            }
        }
        return jsInjects
    }

    /**
     * Returns null instead of throwing when the class cannot load, has no public no-argument
     * constructor, or its constructor throws.
     */
    private fun <T> instantiate(s: String): T? {
        var result: T? = null
        var clazz: Class<T>? = null
        try {
            clazz = Class.forName(s) as Class<T>
            val constructor = clazz!!.getConstructor()
            result = constructor.newInstance()
        } catch (e: Throwable) { e.printStackTrace() }
        return result
    }

    companion object {
        private val INSTANCE: JsInjectLoader = JsInjectLoader()

        @JvmStatic
        fun getInstance(): JsInjectLoader {
            return INSTANCE
        }
    }
}
