// Stand-in for AlibcTradeCallback (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry).
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
