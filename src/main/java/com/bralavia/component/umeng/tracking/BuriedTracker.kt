/*
 * Contract for a tracking backend. Page enter/leave take a PageInfo, resume/pause take a
 * BuriedPage, and event and error reports take an explicit Context.
 */
package com.bralavia.component.umeng.tracking

import android.content.Context

interface BuriedTracker {

    fun trackPageEnter(pageBuried: PageInfo)

    fun trackPageLeave(pageBuried: PageInfo)

    /**
     * Called from resumePage; onPagePause is its counterpart from pausePage.
     */
    fun onPageResume(buriedName: BuriedPage)

    fun onPagePause(buriedName: BuriedPage)

    fun trackEvent(context: Context, eventId: String)

    fun trackEventWithDesc(context: Context, eventId: String, eventDesc: String)

    fun trackEventWithParams(context: Context, eventId: String, eventParams: Map<String, Any>)

    fun reportError(context: Context, error: String)

    fun reportException(context: Context, e: Throwable)

}
