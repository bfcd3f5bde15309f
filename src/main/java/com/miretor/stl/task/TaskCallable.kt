/*
 * Work that produces a result and may throw any checked Exception.
 */
package com.miretor.stl.task

interface TaskCallable<T> {
    @Throws(Exception::class)
    fun call():T
}
