/*
 * Keeps pending events in insertion order behind the instance lock. poll removes and returns one
 * event of the highest priority present.
 */
package com.bralavia.component.base.dialog

import android.util.Log
import java.util.LinkedList

class EventQueue {

    private val events: LinkedList<PendingEvent>

    init {
        this.events = LinkedList()
    }

    @Synchronized
    internal fun enqueue(pendingEvent: PendingEvent?) {
        if (pendingEvent == null) {
            throw NullPointerException("null cannot be enqueued")
        }
        Log.d("PendingEventQueue", "enqueue")
        events.add(pendingEvent)
    }

    @Synchronized
    fun clear() {
        events.clear()
    }

    @Synchronized
    internal fun remove(pendingEvent: PendingEvent) {
        events.remove(pendingEvent)
    }

    /**
     * Works in two passes: it finds the top priority, then keeps the last-added event with that
     * priority. For example, DEFAULT a, HIGHEST b, HIGHEST c yields c, and an empty queue returns
     * null. Enum compareTo follows declaration order.
     */
    @Synchronized
    fun poll(): PendingEvent? {
        var result: PendingEvent? = null
        var priority = Priority.LOWEST
        for (aPendingEvent in this.events) {
            if (aPendingEvent.priority.compareTo(priority) > 0) {
                priority = aPendingEvent.priority
            }
        }
        for (aPendingEvent in this.events) {
            if (aPendingEvent.priority.compareTo(priority) == 0) {
                result = aPendingEvent
            }
        }
        if (result != null) {
            events.remove(result)
        }
        Log.d("PendingEventQueue", "poll")
        return result
    }
}
