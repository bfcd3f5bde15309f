/*
 * Implements the delegate by passing each call unchanged to the wrapped greenrobot EventBus.
 * Registration, sticky posting and delivery cancellation therefore follow that library's own
 * rules, and the bus instance is fixed at construction.
 */
package com.miretor.stl.eventbus

import org.greenrobot.eventbus.EventBus

internal class EventBusWrapper(private val bus: EventBus) : EventBusDelegate {

    override fun register(subscriber: Any) {
        bus.register(subscriber)
    }

    override fun unregister(subscriber: Any) {
        bus.unregister(subscriber)
    }

    override fun isRegistered(subscriber: Any): Boolean {
        return bus.isRegistered(subscriber)
    }

    override fun post(event: Any) {
        bus.post(event)
    }

    override fun postSticky(event: Any) {
        bus.postSticky(event)
    }

    override fun cancelEventDelivery(event: Any) {
        bus.cancelEventDelivery(event)
    }

}
