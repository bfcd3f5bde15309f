/*
 * Static facade over a single event bus: every call forwards to one delegate, which wraps the
 * default greenrobot EventBus. postAction wraps a plain action string, optionally with params, in
 * an ActionEvent before posting it.
 */
package com.miretor.stl.eventbus

import com.miretor.stl.eventbus.event.ActionEvent
import org.greenrobot.eventbus.EventBus

object EventBusManager {

    private var delegate: EventBusDelegate? = null

    /**
     * Builds the delegate lazily on the first call of any method, so no setup call is needed
     * beforehand.
     */
    private fun getDelegate(): EventBusDelegate {
        if (delegate == null) {
            delegate = EventBusWrapper(EventBus.getDefault())
        }
        return delegate!!
    }

    @JvmStatic
    fun register(subscriber: Any) {
        getDelegate().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) = getDelegate().unregister(subscriber)

    @JvmStatic
    fun isRegistered(subscriber: Any) = getDelegate().isRegistered(subscriber)

    @JvmStatic
    fun post(event: Any) = getDelegate().post(event)

    @JvmStatic
    fun postAction(action: String) {
        getDelegate().post(ActionEvent(action))
    }

    @JvmStatic
    fun postAction(action: String, params: Any) {
        getDelegate().post(ActionEvent(action, params))
    }

    @JvmStatic
    fun postSticky(event: Any) = getDelegate().postSticky(event)

    @JvmStatic
    fun cancelEventDelivery(event: Any) = getDelegate().cancelEventDelivery(event)

}
