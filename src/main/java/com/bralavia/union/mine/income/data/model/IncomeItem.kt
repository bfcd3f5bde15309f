/*
 * One row of a paged income list, with nullable text fields for date, amount, title and record id.
 */
package com.bralavia.union.mine.income.data.model

import androidx.annotation.Keep

@Keep
data class IncomeItem(
    var date: String? = null,
    var recodeAmountDesc: String? = null,
    var recordId: String? = null,
    var title: String? = null
)
