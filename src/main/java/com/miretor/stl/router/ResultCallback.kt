/*
 * Declares the RouteCallback that ActivityResultRouter calls with the activity, both codes and the
 * merged result Intent.
 */
package com.miretor.stl.router

import android.content.Intent

import androidx.fragment.app.FragmentActivity

interface ResultCallback<T : FragmentActivity> : RouteCallback {

    fun onResult(activity: T, requestCode: Int, resultCode: Int, data: Intent?)

}
