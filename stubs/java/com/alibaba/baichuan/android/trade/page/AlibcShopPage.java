// Stand-in for AlibcShopPage (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): a shop page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {

    private final String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }
}
