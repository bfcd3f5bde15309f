// Stand-in for AlibcTradeSDK (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry).
// The trade service is not installed here, so initialising it fails through the callback.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public final class AlibcTradeSDK {

    static final int SERVICE_NOT_INSTALLED = -1;

    private static boolean syncForTaoke;
    private static AlibcTaokeParams taokeParams;

    private AlibcTradeSDK() {
    }

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onFailure(SERVICE_NOT_INSTALLED, "trade service is not installed");
    }

    public static void setSyncForTaoke(boolean sync) {
        syncForTaoke = sync;
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }

    public static void destory() {
        taokeParams = null;
    }
}
