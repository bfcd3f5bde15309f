/*
 * Sets page collection to manual mode and turns on encryption. UmengSDKInit calls it right after
 * UMConfigure.init.
 */
package com.bralavia.component.umeng.tracking

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class AnalyticsSetup {

    fun setup() {
        // 设置页面收集模式, 仅手动收集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        UMConfigure.setEncryptEnabled(true)
    }
}
