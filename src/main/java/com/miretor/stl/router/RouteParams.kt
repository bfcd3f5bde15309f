/*
 * Holds a route's URL, parameter names, values and extras, and turns them into a Bundle through
 * BundleArgsFiller.
 */
package com.miretor.stl.router

import android.os.Bundle

open class RouteParams {

    var url: String? = null
    var names: Array<String>? = null
    var values: Array<Any>? = null
    var extras: Array<Any>? = null
    var extraNames: Array<String>? = null

    fun toBundle(): Bundle {
        val temp = Bundle()
        BundleArgsFiller.fillBundle(temp, this)
        return temp
    }
}
