// Stand-in for OpenType (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): how a trade page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto,
    Native
}
