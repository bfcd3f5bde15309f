/*
 * One list row. unRead is false when the server omits it.
 */
package com.bralavia.union.message.data.model

import androidx.annotation.Keep

@Keep
data class MessageItem(
        var msgId: String? = null,
        var msgType: String? = null,
        var msgTitle: String? = null,
        var msgDate: String? = null,
        var unRead: Boolean = false
)
