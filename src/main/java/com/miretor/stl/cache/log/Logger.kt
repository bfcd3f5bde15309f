/*
 * Logging contract taking printf-style format strings with variadic arguments, at debug and error
 * levels.
 */
package com.miretor.stl.cache.log

interface Logger {
    fun debug(format: String, vararg args: Any?)

    fun error(format: String, vararg args: Any?)
}
