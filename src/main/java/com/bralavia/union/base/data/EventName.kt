/*
 * Groups string keys for events; as const vals, each value is inlined wherever it is used.
 */
package com.bralavia.union.base.data

object EventName {
    /**
     * 摇一摇
     */
    const val EVENT_SHAKE = "event_shake"

    const val EVENT_APP_UPDATE = "event_app_update"
    const val DIALOG_IMP_EVENT = "dialog_imp_event"
    const val EVENT_BACK_HOME = "event_back_home"

    const val OPEN_WITH_TAOBAO = "open_with_taobao"
    const val SUPERIOR = "superior" //我的上级
}
