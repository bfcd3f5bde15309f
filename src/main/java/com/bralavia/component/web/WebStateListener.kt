/*
 * A WebContainer that also lets callers toggle its progress display and loading state.
 */
package com.bralavia.component.web

import com.miretor.stl.web.webcontainer.WebContainer
import com.miretor.stl.web.webcontainer.widget.LfWebView

interface WebStateListener<T : LfWebView> : WebContainer<T> {

    fun setProgressEnabled(progressEnabled: Boolean)

    fun setLoading(loading: Boolean)
}
