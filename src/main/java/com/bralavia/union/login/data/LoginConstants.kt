/*
 * Groups the login module's string constants; AuthTypes and LoginTypes hold identical values.
 */
package com.bralavia.union.login.data

/**
 * 登录模块常量定义
 */
object LoginConstants {

    const val WECHAT = "weixin"

    object AuthTypes {
        const val LOGIN = "login"
        const val BIND_PHONE = "bindPhone"
    }

    object LoginTypes {
        const val LOGIN = "login"
        const val BIND_PHONE = "bindPhone"
    }
}
