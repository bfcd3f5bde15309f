/*
 * Lazily creates one shared RouterConfig that takes its RouterConfigSource from ComponentConfig,
 * then serves the env name, host, route applier and URL rewriting. Each getter falls back to a
 * built-in default when there is no source or the source gives an empty value.
 */
package com.bralavia.component.router.config

import com.miretor.stl.router.UriRouteApplier
import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.config.ComponentConfig

class RouterConfig {

    companion object {

        private var instance: RouterConfig? = null

        /**
         * The first caller creates the instance and loads its source inside the lock. Every later
         * call returns that same object.
         */
        fun getInstance(): RouterConfig {
            if (instance == null) {
                synchronized(RouterConfig::class.java) {
                    if (instance == null) {
                        instance = RouterConfig()
                        instance!!.loadConfig()
                    }
                }
            }
            return Companion.instance!!
        }
    }

    private var config: RouterConfigSource? = null

    val envName: String
        get() = if (config != null && !StringUtils.isEmpty(config!!.envName)) config!!.envName else "yy"

    fun rewriteUrl(url: String): String {
        // An empty rewrite result, or no source at all, returns the input url unchanged.
        return if (config != null && !StringUtils.isEmpty(config!!.rewriteUrl(url))) {
            config!!.rewriteUrl(url)
        } else url
    }

    val host: String
        get() = if (config != null && !StringUtils.isEmpty(config!!.host)) config!!.host else "app.host.example"

    val router: UriRouteApplier?
        get() = if (config != null) config!!.router else null

    private fun loadConfig() {
        config = ComponentConfig.getInstance().routerConfig
    }
}
