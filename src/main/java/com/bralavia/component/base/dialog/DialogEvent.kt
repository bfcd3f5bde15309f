/*
 * Holds a DialogFactory that EventDispatcher calls when the event's turn comes. The result is kept
 * in dialog so that release or an ENFORCE preemption can dismiss it, and a null result releases at
 * once.
 */
package com.bralavia.component.base.dialog

import com.miretor.btl.page.Dismissible

/**
 * 阻塞的弹对话框事件，对话框由 [DialogFactory] 创建
 */
class DialogEvent private constructor(priority: Priority,
                                      var listener: DialogFactory) : PendingEvent(priority) {

    var dialog: Dismissible? = null

    interface DialogFactory {
        fun createDialog(event: DialogEvent): Dismissible?
    }

    companion object {

        @JvmStatic
        fun create(priority: Priority,
                   listener: DialogFactory): DialogEvent {
            return DialogEvent(priority, listener)
        }
    }
}
