package com.bralavia.union.global.mis

import androidx.fragment.app.c

/**
 * 通用确认回调。
 */
interface ConfirmCallback {
    fun onConfirm(activity: c, confirmed: Boolean)
}
