/*
 * Declares applying RouteParams in a Context with an optional RouteCallback.
 */
package com.miretor.stl.router

import android.content.Context

interface RouteApplier {
    fun applyRouter(context: Context, routerInfo: RouteParams, callback: RouteCallback?)
}
