/*
 * Supplies the pager's tabs and the start index read from the launch parameters. Each tab pairs a
 * title with a consume-type string.
 */
package com.bralavia.union.customer

import androidx.annotation.Keep
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.customer.data.CustomerConstants

class AchieveCustomerViewModel : BizViewModel() {

    fun getTabItems(): List<TabItem> {
        val items = ArrayList<TabItem>()
        items.add(TabItem("已消费", CustomerConstants.ConsumeType.CONSUMED))
        items.add(TabItem("未消费", CustomerConstants.ConsumeType.UNCONSUMED))
        return items
    }

    /**
     * Recomputed on each read. With no index parameter it falls back to 0, the first tab.
     */
    val currentIndex: Int
        get() {
            return getParamsBundle().getInt("index", 0)
        }

    override fun loadData() {
    }

    fun onDetach() {
    }

    @Keep
    class TabItem(title: String, type: String) {
        var title: String? = title
        var type: String? = type
    }
}
