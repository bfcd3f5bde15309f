/*
 * Home module contract: login state, logout, and a login check that takes a deep link and reports
 * completion through LoginCallback.
 */
package com.bralavia.union.home.api

import android.app.Activity
import androidx.fragment.app.FragmentActivity

interface HomeMisIndex {

    fun isLoggedIn():Boolean

    fun checkLogin(
        host: FragmentActivity,
        deepLink: String,
        callback: LoginCallback
    )

    fun logout()

    interface LoginCallback{
        fun onLoginFinished(activity: Activity?)
    }

}
