/*
 * Holds the home/mine response: income and balance as Long values defaulting to 0, plus titled
 * sections of amount-and-description rows with optional right-side text and link.
 */
package com.bralavia.union.home.tab.data.model

import androidx.annotation.Keep

@Keep
data class MineResult(

		var monthIncome: Long = 0,

		var detailedList: List<DetailedListItem>? = null,

		var balance: Long = 0
) {

	@Keep
    data class ListItem(

		var amount: String? = null,

		var desc: String? = null
)

	@Keep
    data class DetailedListItem(

		var rightLink: String? = null,

		var rightText: String? = null,

		var title: String? = null,

		var list: List<ListItem>? = null
)
}
