/*
 * Response model holding the list type, a total count and paged rows of name, telephone, date and
 * status text. @Keep stops shrinkers from renaming these fields.
 */
package com.bralavia.union.customer.data

import androidx.annotation.Keep
import com.bralavia.component.page.PagedList

@Keep
data class CustomerResult(
    var type: String? = null,
    var total: Int = 0
) : PagedList<CustomerResult.ListItem>() {

    @Keep
    data class ListItem(
        var name: String? = null,
        var telephone: String? = null,
        var date: String? = null,
        var statusDesc: String? = null
    )
}
