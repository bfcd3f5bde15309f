/*
 * Holds app-wide values read from ConfigProvider once, when the object is first used.
 */
package com.bralavia.union.base.util

object AppConfig {
    @JvmField
    val BASE_URL = ConfigProvider.getConfigValue() + "app/"

    const val EMPTY = ""

    val hostList: List<String>? = ConfigProvider.getConfigList()
}
