/*
 * Holds one nullable key and value pair of partner info.
 */
package com.bralavia.union.home.tab.data.model

import androidx.annotation.Keep

@Keep
data class PartnerInfoItem(
        var key: String? = null,
        var value: String? = null
)
