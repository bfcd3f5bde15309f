/*
 * Holds an operation outcome as a mutable status code with an optional Bundle of extras. The
 * companion factories build success and failure results, and a cancelled result is made with the
 * constructor and STATUS_CANCELLED.
 */
package com.miretor.btl.message

import android.os.Bundle

class CallResult @JvmOverloads constructor(var code: Int, var extras: Bundle? = null) {

    companion object {
        const val STATUS_SUCCESS = 0
        const val STATUS_FAILURE = -1
        const val STATUS_CANCELLED = -2

        @JvmStatic
        fun failure(extras: Bundle?): CallResult {
            return CallResult(STATUS_FAILURE, extras)
        }

        @JvmStatic
        fun failure(): CallResult {
            return CallResult(STATUS_FAILURE)
        }

        @JvmStatic
        fun success(): CallResult {
            return CallResult(STATUS_SUCCESS)
        }
    }
}
