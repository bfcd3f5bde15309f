// Stand-in for AlibcFailModeType (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): what to do when the native app cannot open a page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
