/*
 * The JsInject prefix lies inside AUTO_INJECT_PACKAGE, so the package scan finds the prefixed
 * classes.
 */
package com.miretor.stl.web.inject.util

object WebConstants {
    const val WEB = "Web"

    const val SEPARATOR = "\$\$"

    const val DOT = "."

    const val AUTO_INJECT_PACKAGE = "com.miretor.stl.web.autoInject"
    const val JS_INJECT_PREFIX = "com.miretor.stl.web.autoInject.Web\$\$Container\$\$JsInject"
}
