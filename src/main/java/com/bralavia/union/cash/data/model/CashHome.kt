/*
 * Holds one Long balance, which is zero unless set.
 */
package com.bralavia.union.cash.data.model

import androidx.annotation.Keep

@Keep
data class CashHome(
    var balance: Long = 0L
)
