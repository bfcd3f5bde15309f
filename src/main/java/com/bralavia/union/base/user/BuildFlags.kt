/*
 * Holds build constants. DEBUG is a compile-time false, INITIAL_EVENT is an event name, and
 * isPublish returns PUBLISH, which compares "publish" with itself once.
 */
package com.bralavia.union.base.user

import com.miretor.stl.util.StringUtils

/**
 * build相关配置
 */
object BuildFlags {

        /**
         * debug开关
         */
        const val DEBUG = false

        /** 编译类型是否为publish **/
        private val PUBLISH = StringUtils.isEqual("publish", "publish")

        /**
         * 初始事件
         */
        const val INITIAL_EVENT = "BIZ_EVENT_INITIAL"

        fun isPublish(): Boolean {
                return PUBLISH
        }
}
