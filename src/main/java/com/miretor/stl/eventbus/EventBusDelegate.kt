/*
 * Bus operations that EventBusManager forwards to; EventBusWrapper implements them over the
 * greenrobot EventBus.
 */
package com.miretor.stl.eventbus

internal interface EventBusDelegate {

    fun register(subscriber: Any)

    fun unregister(subscriber: Any)

    fun isRegistered(subscriber: Any): Boolean

    fun post(event: Any)

    fun postSticky(event: Any)

    fun cancelEventDelivery(event: Any)

}
