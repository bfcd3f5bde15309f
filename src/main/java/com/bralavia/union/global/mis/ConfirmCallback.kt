/*
 * Declares a callback that receives the activity and whether the user confirmed.
 */
package com.bralavia.union.global.mis

import androidx.fragment.app.FragmentActivity

/**
 * 通用确认回调。
 */
interface ConfirmCallback {
    fun onConfirm(activity: FragmentActivity, confirmed: Boolean)
}
