// Stand-in for AlibcBasePage (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): a Taobao page opened by its business code.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
