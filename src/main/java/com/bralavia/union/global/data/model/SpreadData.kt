/*
 * Holds a route URL, a spread id and an expiry flag.
 */
package com.bralavia.union.global.data.model

import androidx.annotation.Keep

@Keep
data class SpreadData(
    var routeUrl: String? = null,
    var spreadId: String? = null,
    var hasExpired: Boolean = false
)
