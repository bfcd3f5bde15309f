// Stand-in for AlibcTradeInitCallback (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
