/*
 * Recruit reply holding a QR link and bottom description, both nullable.
 */
package com.bralavia.union.subteam.data.model

import androidx.annotation.Keep

@Keep
data class RecruitResult(
        var qrLink: String? = null,
        var bottomDesc: String? = null
)
