/*
 * A contract for supplying JsInject entries; a null list contributes nothing when the entries are
 * collected.
 */
package com.miretor.stl.web.inject

interface JsInjectProvider {
    fun provideJsInject(): List<JsInjectEntry>?
}
