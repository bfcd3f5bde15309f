package com.bralavia.callback

/**
 * 带有文字信息的数据源
 */
interface TextInfoSource {

    /**
     * 标题
     */
    val title: String?

    /**
     * 标签
     */
    val tags: List<String>?

    /**
     * 简介
     */
    val description: String?
}
