/*
 * Drives the home template page by pointing the base template loader at the home/index endpoint
 * and tying it to the home refresh cache. Each showLoading call also relays unread message counts
 * into messageCount for observers.
 */
package com.bralavia.union.home.tab.fragment

import androidx.lifecycle.MutableLiveData
import com.eastwood.common.mis.MisService
import com.bralavia.union.base.RefreshCache
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.home.tab.base.BaseTemplateViewModel
import com.bralavia.union.message.api.UnreadCountSource

class HomeViewModel : BaseTemplateViewModel() {

    var messageCount = MutableLiveData<Int>()

    override fun getApiUrl(): String {
        return AppConfig.BASE_URL + "home/index"
    }

    override fun init() {
        super.init()
        refreshCache = RefreshCache.home
        // Set after super.init, so it overrides whatever the base init assigned.
        enabled = false
    }

    override fun showLoading() {
        super.showLoading()
        subscribeMessageCount()
    }

    // Forwards unread message count updates into messageCount
    private fun subscribeMessageCount() {
        val source = MisService.getService(UnreadCountSource::class.java)
        val listener = object : UnreadCountSource.UnreadCountListener {
            override fun onUnreadCountChanged(count: Int) {
                // Assigning value directly is allowed by LiveData only on the main thread.
                messageCount.value = count
            }
        }
        // Each showLoading installs a fresh listener through setUnreadCountListener.
        source.setUnreadCountListener(listener)
    }
}
