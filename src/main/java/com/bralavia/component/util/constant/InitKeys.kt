/*
 * Holds the string keys that name startup stages and init steps; annotations such as AutoBowArrow
 * take them as target values, so each must be a compile-time constant.
 */
package com.bralavia.component.util.constant

/**
 * 阶段key
 *
 */
object InitKeys {
    const val onMainThread: String = "on_main_thread"
    const val onChannelProcess: String = "on_channel_process"
    const val onBackgroundThread: String = "on_background_thread"

    //友盟初始化
    const val initUmengSdk: String = "init_umeng_sdk"

    const val addRouterIndex: String = "addRouterIndex"

    const val addMisIndex: String = "addMisIndex"

    //组件初始化
    const val initComponent: String = "init_component"

    const val initLocation: String = "INIT_LOCATION"
}
