// Stand-in for AlibcDetailPage (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): a goods detail page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {

    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
