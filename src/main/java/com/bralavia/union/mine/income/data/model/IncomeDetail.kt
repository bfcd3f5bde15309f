/*
 * Holds one income record's detail: title, description and a list of Items rows.
 */
package com.bralavia.union.mine.income.data.model

import androidx.annotation.Keep

@Keep
data class IncomeDetail(
    //标题
    var title: String? = null,
    var desc: String? = null,
    var items: List<Items>? = null
)
