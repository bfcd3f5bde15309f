/*
 * Declares a mapping from one URL string to another.
 */
package com.miretor.stl.router

interface UrlProcessor {
    fun transform(url: String): String
}
