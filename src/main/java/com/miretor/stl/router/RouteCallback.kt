/*
 * Declares success and failure notifications, the failure carrying its exception.
 */
package com.miretor.stl.router

interface RouteCallback {

    fun onSuccess()


    fun onFailure(exception: Exception)
}
