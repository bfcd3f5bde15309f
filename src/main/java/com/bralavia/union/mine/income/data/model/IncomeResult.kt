/*
 * A page of IncomeItem rows from PagedList, plus a date and a total income that stays 0 when
 * absent.
 */
package com.bralavia.union.mine.income.data.model

import androidx.annotation.Keep
import com.bralavia.component.page.PagedList

@Keep
data class IncomeResult(
    //收入合计
    var totalIncome: Long = 0L,
    var date: String? = null
) : PagedList<IncomeItem>()
