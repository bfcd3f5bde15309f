/*
 * Declares a callback receiving a URL and the exception reported for it.
 */
package com.miretor.stl.router

interface ErrorCallback {
    fun onError(url: String, exception: Exception)
}
