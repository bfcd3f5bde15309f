/*
 * One row of the record list; every field is a nullable string.
 */
package com.bralavia.union.cash.data.model

import androidx.annotation.Keep

@Keep
data class CashRecodeItem(
    var recordId: String? = null,
    var title: String? = null,
    var date: String? = null,
    var recodeAmountDesc: String? = null
)
