/*
 * Base for index tab fragments; by default it reports no further pages.
 */
package com.bralavia.union.home.tab.base

import com.bralavia.component.page.BizFragment

abstract class BaseIndexFragment<VM : BaseIndexViewModel> : BizFragment<VM>(), PagingState {
    override fun hasMore(): Boolean {
        return false
    }
}
