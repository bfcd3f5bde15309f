/*
 * Contract that RouterConfig reads its env name, host, applier and URL rewriting from.
 */
package com.bralavia.component.router.config

import com.miretor.stl.router.UriRouteApplier

interface RouterConfigSource {

    val envName: String

    val host: String

    val router: UriRouteApplier?

    fun rewriteUrl(url: String): String
}
