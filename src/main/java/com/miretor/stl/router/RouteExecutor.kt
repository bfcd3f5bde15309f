/*
 * Declares executing RouteParams in a Context, reporting progress to a NavigationCallback.
 */
package com.miretor.stl.router

import android.content.Context

interface RouteExecutor {
    fun execute(context: Context, routerInfo: RouteParams, callback: NavigationCallback)
}
