/*
 * Response model for the SMS request; @Keep preserves it through code shrinking.
 */
package com.bralavia.union.login.data.model

import androidx.annotation.Keep

@Keep
data class SendSmsResult(
    var smsVerifyToken: String? = null
)
