/*
 * A title paired with a rightDesc string, used as one entry of IncomeDetail.items.
 */
package com.bralavia.union.mine.income.data.model

import androidx.annotation.Keep

@Keep
data class Items(
    var rightDesc: String? = null,
    var title: String? = null
)
