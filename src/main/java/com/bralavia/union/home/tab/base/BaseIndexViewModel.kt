/*
 * Base view model giving each index tab its own HomeTabRepository for loading data.
 */
package com.bralavia.union.home.tab.base

import com.bralavia.component.page.BizViewModel
import com.bralavia.union.home.tab.data.HomeTabRepository

abstract class BaseIndexViewModel : BizViewModel() {

    protected var indexData: HomeTabRepository = HomeTabRepository()

}
