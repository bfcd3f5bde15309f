// Stand-in for AlibcMyOrdersPage (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): the orders page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {

    private final int orderType;
    private final boolean allOrders;

    public AlibcMyOrdersPage(int orderType, boolean allOrders) {
        this.orderType = orderType;
        this.allOrders = allOrders;
    }
}
