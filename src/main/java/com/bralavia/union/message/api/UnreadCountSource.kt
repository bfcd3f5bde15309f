/*
 * The contract between the message module and others. The count arrives through
 * UnreadCountListener rather than as a return value.
 */
package com.bralavia.union.message.api

/**
 * The unread message count, served to other modules through MisService.
 */
interface UnreadCountSource {

    fun setUnreadCountListener(listener: UnreadCountListener)

    interface UnreadCountListener {
        fun onUnreadCountChanged(count: Int)
    }
}
