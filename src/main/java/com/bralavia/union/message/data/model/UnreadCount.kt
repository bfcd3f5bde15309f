/*
 * The unread count body; count is 0 when the response lacks it.
 */
package com.bralavia.union.message.data.model

import androidx.annotation.Keep

@Keep
data class UnreadCount(
        var count: Int = 0
)
