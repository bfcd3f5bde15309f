/*
 * Process-wide logger slot; reading it creates an AndroidLogger whenever none has been set.
 */
package com.miretor.stl.cache.log

object LoggerHolder {
    var logger: Logger? = null
        get() {
            if (field == null) {
                field = AndroidLogger()
            }
            return field
        }
    var enabled: Boolean = true
}
