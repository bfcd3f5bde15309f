/*
 * Callbacks for an authorization flow: start, success carrying an AuthInfo, failure with a reason,
 * logout and refresh.
 */
package com.bralavia.component.umeng.auth

import com.bralavia.component.umeng.auth.data.AuthInfo

/**
 * 作用：自定义权限回调接口
 */
interface AuthCallback {
    fun onAuthStart()

    fun onAuthSuccess(authInfo: AuthInfo)

    fun onAuthError(reason: String)

    fun onLogout()

    fun onRefresh()
}
