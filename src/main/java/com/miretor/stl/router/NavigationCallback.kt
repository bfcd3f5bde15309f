/*
 * Declares start, success-with-URL and finish notifications for one navigation.
 */
package com.miretor.stl.router

interface NavigationCallback {
    fun onStart()
    fun onSuccess(url: String)
    fun onFinish()
}
