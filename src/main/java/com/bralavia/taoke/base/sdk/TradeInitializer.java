/*
 * Starts the Baichuan trade SDK asynchronously with the application context. The taoke promotion
 * parameters are set only in the success callback, so they are never applied if initialization
 * fails. A failure is only logged.
 */
package com.bralavia.taoke.base.sdk;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.miretor.stl.util.Logger;
import com.bralavia.component.util.AppContext;

import java.util.HashMap;

public class TradeInitializer {
    public void init() {
        AlibcTradeSDK.asyncInit(AppContext.getApplication(), new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {
                Logger.d("阿里百川初始化成功");

                // 配置淘客推广参数
                AlibcTradeSDK.setSyncForTaoke(true);
                String pid = "YOUR_TAOKE_PID";
                // The same pid fills the first and third constructor slots with the second left
                // empty, and setPid then sets it once more.
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(pid, "", pid);
                alibcTaokeParams.setPid(pid);
                // A fresh map replaces whatever extraParams held, so it carries only taokeAppkey.
                alibcTaokeParams.extraParams = new HashMap<String, String>();
                alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APP_KEY");
                AlibcTradeSDK.setTaokeParams(alibcTaokeParams);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only the code and message are logged. No retry follows, so the taoke parameters
                // stay unset for this run.
                Logger.error("阿里百川SDK初始化失败code=%s msg=%s", code, msg);
            }
        });
    }
}
