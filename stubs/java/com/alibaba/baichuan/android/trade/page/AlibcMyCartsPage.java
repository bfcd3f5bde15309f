// Stand-in for AlibcMyCartsPage (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): the shopping cart page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
