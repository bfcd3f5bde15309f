/*
 * Holds a Long balance plus nullable alipayAccount and realname strings.
 */
package com.bralavia.union.cash.data.model

import androidx.annotation.Keep

@Keep
data class CashOutInit(
    var balance: Long = 0L,
    var alipayAccount: String? = null,
    var realname: String? = null
)
