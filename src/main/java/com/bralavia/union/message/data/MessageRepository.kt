/*
 * Wraps the three message endpoints under AppConfig.BASE_URL. Results reach the given callback
 * instead of being returned.
 */
package com.bralavia.union.message.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.page.PagedList
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.message.data.model.MessageDetail
import com.bralavia.union.message.data.model.MessageItem
import com.bralavia.union.message.data.model.UnreadCount

/**
 * Each call is a GET made through ApiClient. The list takes a page number, starting at 1 as
 * MessageViewModel asks. Detail takes the message id and type, and the unread count takes no
 * parameters.
 */
class MessageRepository : ApiClient() {

    /**
     * 消息列表
     */
    fun fetchList(page: Int, callBack: BizResponseCallback<PagedList<MessageItem>>) {
        get(AppConfig.BASE_URL + "message/list", MapUtil().add("page", page), callBack)
    }

    /**
     * 消息详情，读过的消息不再算作未读
     */
    fun fetchDetail(msgId: String, msgType: String, callBack: BizResponseCallback<MessageDetail>) {
        get(AppConfig.BASE_URL + "message/detail",
            MapUtil().add("msgId", msgId).add("msgType", msgType),
            callBack)
    }

    /**
     * 未读消息数
     */
    fun fetchUnreadCount(callBack: BizResponseCallback<UnreadCount>) {
        get(AppConfig.BASE_URL + "message/unreadCount", callBack)
    }
}
