/*
 * Implements UnreadCountSource with one request per listener call. The listener isn't kept, so it
 * hears no later changes.
 */
package com.bralavia.union.message

import com.bralavia.component.http.DefaultBizHttpCallback
import com.bralavia.union.message.api.UnreadCountSource
import com.bralavia.union.message.data.MessageRepository
import com.bralavia.union.message.data.model.UnreadCount

/**
 * Asks the server for the unread count each time a listener is set, and hands it to that listener.
 */
class UnreadCountProvider : UnreadCountSource {

    /**
     * This class's own repository instance; nothing is cached between requests.
     */
    private val repository = MessageRepository()

    override fun setUnreadCountListener(listener: UnreadCountSource.UnreadCountListener) {
        repository.fetchUnreadCount(object : DefaultBizHttpCallback<UnreadCount>() {
            override fun onBizData(data: UnreadCount?) {
                // A null body reports 0 unread.
                listener.onUnreadCountChanged(data?.count ?: 0)
            }
        })
    }
}
