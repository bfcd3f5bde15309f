/*
 * Exposes the host activity and its context, and starts activities, optionally with a request code
 * for results.
 */
package com.miretor.stl.mvvm.host

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * 封装容器功能
 *
 */
interface ViewContainer {
    fun hostActivity(): FragmentActivity
    fun context(): Context
    fun startActivity(intent: Intent?)
    fun startActivityForResult(intent: Intent?, requestCode: Int)
}
