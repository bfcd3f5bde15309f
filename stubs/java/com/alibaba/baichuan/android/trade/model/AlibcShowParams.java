// Stand-in for AlibcShowParams (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): how trade pages are shown.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {

    private final OpenType openType;
    private String backUrl;
    private AlibcFailModeType nativeOpenFailedMode;

    public AlibcShowParams(OpenType openType) {
        this.openType = openType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        this.nativeOpenFailedMode = mode;
    }
}
