/*
 * Declares applying a route given as a URL string, with an optional RouteCallback.
 */
package com.miretor.stl.router

import android.content.Context

interface UriRouteApplier {
    fun applyRouter(context: Context, url: String, callback: RouteCallback?)
}
