/*
 * Holds negative result codes for login conflicts and phone-binding errors.
 */
package com.bralavia.union.config

object ResultCodes {

    /**
     * 两次登录冲突导出的返回码
     */
    const val LOGIN_CONFLICT = -1998

    /**
     * 在其他设备上登陆导致的登出，会自动刷新 token 进行重试
     */
    const val LOGIN_ON_OTHER_DEVICE = -1999

    /**
     * 绑定手机号异常
     */
    const val BIND_PHONE_ERROR = -1997
}
