/*
 * Feeds the router component a fixed scheme and host, and rewriteUrl returns each url unchanged.
 */
package com.bralavia.union.config.impl

import com.miretor.stl.router.UriRouteApplier
import com.bralavia.component.router.config.RouterConfigSource
import com.bralavia.union.config.HttpRouterHandler

/**
 * The scheme and host that the app's routers declare (@RouterScheme("union"), @RouterHost("app.example")); http and
 * https links go to HttpRouterHandler.
 */
class RouterConfig : RouterConfigSource {

    override val envName: String
        get() = "union"

    override val host: String
        get() = "app.example"

    override val router: UriRouteApplier?
        get() = HttpRouterHandler()

    override fun rewriteUrl(url: String): String {
        return url
    }
}
