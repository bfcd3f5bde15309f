/*
 * Maps a URL to a cached string result; put reports whether it stored the entry.
 */
package com.miretor.stl.http

interface HttpCache {

    fun get(url: String): String?

    fun put(url: String, result: String): Boolean

}
