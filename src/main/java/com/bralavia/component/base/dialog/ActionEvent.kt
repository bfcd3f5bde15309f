/*
 * A PendingEvent whose work is a Callback. EventDispatcher.handleMessage calls run with the event
 * itself, so the callback can hand it back to release.
 */
package com.bralavia.component.base.dialog

/**
 * 阻塞执行的动作事件，执行完后需调用 release 才会继续处理后续事件
 */
class ActionEvent private constructor(priority: Priority,
                                      var callback: Callback) : PendingEvent(priority) {

    interface Callback {
        fun run(event: ActionEvent)
    }

    companion object {

        @JvmStatic
        fun create(priority: Priority,
                   callback: Callback): ActionEvent {
            return ActionEvent(priority, callback)
        }
    }
}
