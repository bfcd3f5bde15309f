/*
 * Runs queued events one at a time through a Handler. enqueue stores an event and posts a message
 * when idle, handleMessage makes the top-priority event current and starts it, and release of that
 * same event clears it and posts the next message. The running flag and currentEvent, guarded by
 * the instance lock, keep one event active.
 */
package com.bralavia.component.base.dialog

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Binds to the looper of the thread that first reads sharedInstance, so handleMessage and the
 * dialogs or callbacks it starts run on that thread.
 */
class EventDispatcher private constructor() : Handler(Looper.myLooper()) {

    private val queue: EventQueue
    private var currentEvent: PendingEvent? = null
    private var running: Boolean = false

    init {
        this.queue = EventQueue()
    }

    companion object {
        private var instance: EventDispatcher? = null

        @JvmStatic
        val sharedInstance: EventDispatcher
            get() {
                if (instance == null) {
                    instance = EventDispatcher()
                }
                return instance!!
            }
    }

    fun enqueue(pendingEvent: PendingEvent) {
        synchronized<Unit>(this) {
            queue.enqueue(pendingEvent)
            if (!running) {
                //只触发一次
                running = true
                sendMessage(obtainMessage())
            } else if (pendingEvent.priority == Priority.ENFORCE && currentEvent != null) {
                if (currentEvent!!.priority != Priority.ENFORCE) {
                    val preempted = currentEvent
                    currentEvent = null
                    if (preempted is DialogEvent) {
                        preempted.dialog?.dismiss()
                    }
                    sendMessage(obtainMessage())
                }
            }
        }
    }

    fun release(pendingEvent: PendingEvent) {
        synchronized(this) {
            // A release for an event that is no longer current, such as a preempted one, is
            // ignored.
            if (pendingEvent !== currentEvent) {
                return
            }
            if (pendingEvent is DialogEvent && pendingEvent.dialog != null) {
                pendingEvent.dialog!!.dismiss()
                pendingEvent.dialog = null
            }
            this.currentEvent = null
            running = true
            sendMessage(obtainMessage())
        }
    }

    fun clear() {
        queue.clear()
    }

    fun remove(pendingEvent: PendingEvent) {
        queue.remove(pendingEvent)
    }

    override fun handleMessage(msg: Message) {
        var event = queue.poll()
        if (event == null) {
            // Polls again under the same lock enqueue holds before clearing running. An event
            // added after the first poll is therefore either found here or posts its own message.
            synchronized(this) {
                event = queue.poll()
                if (event == null) {
                    running = false
                    currentEvent = null
                    return
                }
            }
        }
        currentEvent = event

        if (currentEvent is DialogEvent) {
            val dialogEvent = currentEvent as DialogEvent
            val dialog = dialogEvent.listener.createDialog(dialogEvent)
            if (dialog == null) {
                release(dialogEvent)
            } else {
                dialogEvent.dialog = dialog
            }
        } else {
            val actionEvent = currentEvent as ActionEvent
            actionEvent.callback.run(actionEvent)
        }
    }
}
