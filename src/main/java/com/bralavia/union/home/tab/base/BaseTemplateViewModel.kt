/*
 * Loads a tab's template list, first from the HTTP cache keyed by the subclass's API URL, then
 * from the network through the repository. Cached templates are published once through
 * templateList, while network pages go to pagedTemplateList. A non-empty first page overwrites the
 * cache and records the refresh time. refreshCache must be assigned before showLoading runs,
 * because it is dereferenced there and after page 1 loads.
 */
package com.bralavia.union.home.tab.base

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.TypeReference
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.PagedList
import com.bralavia.component.templete.data.TemplateData
import com.bralavia.component.util.cache.CacheManager
import com.bralavia.union.base.RefreshCache

abstract class BaseTemplateViewModel : BaseIndexViewModel() {
    var refreshCache: RefreshCache? = null
    /**
     * True once cached templates are found; it then suppresses the network callback's loading
     * indicator.
     */
    private var dataLoaded = false
    var templateList: MutableLiveData<List<TemplateData>?> =
        MutableLiveData<List<TemplateData>?>()
    var pagedTemplateList: MutableLiveData<PagedList<TemplateData>?> =
        MutableLiveData<PagedList<TemplateData>?>()
    /**
     * Limits the cache read and its loading message to the first loadCachedTemplates call.
     */
    private var firstLoad = true

    override fun init() {
        super.init()
    }

    override fun loadData() {
        loadPage(1)
    }

    /**
     * Cached data is shown first, and page 1 is fetched only when refreshCache reports that a
     * refresh is due.
     */
    override fun showLoading() {
        super.showLoading()
        loadCachedTemplates()
        if (refreshCache!!.needRefresh()) {
            loadPage(1)
        }
    }

    open fun loadCachedTemplates() {
        if (firstLoad) {
            viewState.showMessage(PromptMessage.BUILDER.loading())
            firstLoad = false
            val templates: List<TemplateData>? =
                CacheManager.HTTP.get(getApiUrl(), TemplateListType().type) as List<TemplateData>?
            val templateNum = templates?.size ?: 0
            if (templateNum > 0) {
                dataLoaded = true
                templateList.value = templates
                viewState.destroy()
            } else {
                dataLoaded = false
            }
        }
    }

    fun loadPage(page: Int) {
        indexData.loadPage(getApiUrl(), page, object : BizResponseCallback<PagedList<TemplateData>>(viewState) {
            override fun onFinish(hasError: Boolean) {
                super.onFinish(hasError)
                // The view state is cleared whether the request succeeded or failed.
                viewState.destroy()
            }

            override fun isSilent(): Boolean {
                return true
            }

            override fun onBizData(t: PagedList<TemplateData>?) {
                onPageLoaded(t)
            }

            override fun shouldShowLoading(): Boolean {
                return !dataLoaded && enabled
            }

            override fun handleError(code: Int, response: BizResponse<PagedList<TemplateData>>?): Boolean {
                return false
            }

            override fun getLoadingView(): PromptMessage? {
                return null
            }

            private fun onPageLoaded(pagedList: PagedList<TemplateData>?) {
                if (pagedList != null) {
                    // Only page 1 refreshes the cache, and an empty list leaves the previous cache
                    // and refresh time untouched; other pages are just published.
                    if (page == 1) {
                        if (pagedList.list != null && pagedList.list!!.isNotEmpty()) {
                            refreshCache!!.updateRefreshTime()
                            CacheManager.HTTP.put(getApiUrl(), pagedList.list)
                        }
                    }
                    pagedTemplateList.value = pagedList
                }
            }
        })
    }

    protected abstract fun getApiUrl(): String

    class TemplateListType : TypeReference<List<TemplateData?>?>()
}
