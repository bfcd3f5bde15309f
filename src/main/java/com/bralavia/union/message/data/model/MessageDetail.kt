/*
 * @Keep stops shrinking from renaming the fields that JSON maps to.
 */
package com.bralavia.union.message.data.model

import androidx.annotation.Keep

@Keep
data class MessageDetail(
        var msgTitle: String? = null,
        var msgDate: String? = null,
        var msgContent: String? = null
)
