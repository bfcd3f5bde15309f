/*
 * Pluggable sink that HttpLog hands a tag, a format message and its arguments to.
 */
package com.miretor.stl.http.logging

interface Logger {

    fun debug(tag: String, message: String, vararg args: Any)

    fun error(tag: String, message: String, vararg args: Any)
}
