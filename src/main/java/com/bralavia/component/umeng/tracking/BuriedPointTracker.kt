/*
 * Global entry point that forwards page and event tracking to a single BuriedTracker. The event
 * and error methods fill in the application context from AppContext, so callers do not pass one.
 */
package com.bralavia.component.umeng.tracking

import com.bralavia.component.umeng.tracking.impl.UmengBuriedTracker
import com.bralavia.component.util.AppContext

object BuriedPointTracker {

    /**
     * Every call goes to this instance, a UmengBuriedTracker created when the object is first
     * used.
     */
    private var delegate: BuriedTracker = UmengBuriedTracker()

    /**
     * Enter and leave are sent as custom events built from PageInfo. They are separate from the
     * resume/pause session pair below.
     */
    fun trackPageEnter(pageBuried: PageInfo) {
        delegate.trackPageEnter(pageBuried)
    }

    fun trackPageLeave(pageBuried: PageInfo) {
        delegate.trackPageLeave(pageBuried)
    }

    /**
     * Maps to onPagePause. Each resumePage should be matched by a pausePage with the same page
     * name.
     */
    fun pausePage(buriedName: BuriedPage) {
        delegate.onPagePause(buriedName)
    }

    fun resumePage(buriedName: BuriedPage) {
        delegate.onPageResume(buriedName)
    }

    fun trackEvent(eventId: String) {
        delegate.trackEvent(AppContext.getContext(), eventId)
    }

    fun trackEventWithDesc(eventId: String, eventDesc: String) {
        delegate.trackEventWithDesc(AppContext.getContext(), eventId, eventDesc)
    }

    fun trackEventWithParams(eventId: String, eventParams: Map<String, Any>) {
        delegate.trackEventWithParams(AppContext.getContext(), eventId, eventParams)
    }

    fun reportError(error: String) {
        delegate.reportError(AppContext.getContext(), error)
    }

    fun reportException(e: Throwable) {
        delegate.reportException(AppContext.getContext(), e)
    }


}
