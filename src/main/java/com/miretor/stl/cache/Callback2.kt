/*
 * Receives one possibly-null result from an asynchronous cache call.
 */
package com.miretor.stl.cache

interface Callback2<T> {

    fun onResult(value: T?)

}
