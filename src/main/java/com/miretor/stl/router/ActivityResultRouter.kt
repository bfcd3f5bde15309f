/*
 * Launches activities for result through one tagged headless fragment per activity and hands each
 * result to the callback stored under its request code. startForResult gets onto the main thread,
 * finds or adds ResultFragment, then calls launch, which keeps the callback and the intent's
 * extras before starting the activity. onActivityResult removes the callback and passes it a new
 * Intent that merges those extras with the returned data. Across a state save, pending callbacks
 * are parked in FragmentCallbackRegistry under the fragment's hash code and taken back in
 * onCreate.
 */
package com.miretor.stl.router

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.collection.SparseArrayCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import kotlin.jvm.JvmStatic

object ActivityResultRouter {

    @JvmStatic
    fun <T : FragmentActivity> startForResult(activity: T, intent: Intent,
                                              requestCode: Int, callback: ResultCallback<T>) {
        // Off the main thread the launch is posted to the main looper, so it runs after this
        // method has returned.
        if (Looper.getMainLooper() !== Looper.myLooper()) {
            MainThreadHandler(Looper.getMainLooper()).post {
                getOrCreateFragment(activity).launch(intent, requestCode, callback)
            }
        } else {
            getOrCreateFragment(activity).launch(intent, requestCode, callback)
        }
    }

    private fun getOrCreateFragment(activity: FragmentActivity): ResultFragment {
        var fragment = activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as ResultFragment?
        if (null == fragment) {
            fragment = ResultFragment()
            activity.supportFragmentManager.beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commit()
            // Executing the pending add at once attaches the fragment before launch calls
            // startActivityForResult on it.
            activity.supportFragmentManager.executePendingTransactions()
        }
        return fragment
    }

    class ResultFragment : Fragment() {
        private var extras: Bundle? = null
        private var callbacks = SparseArrayCompat<ResultCallback<FragmentActivity>>(1)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
            if (savedInstanceState != null) {
                extras = savedInstanceState.getBundle("params")
                val uiThreadDataKey = savedInstanceState.getInt("callbacksKey")
                // remove hands the parked callbacks back once and drops the registry entry; with
                // no entry the fragment keeps its empty array.
                val tmp = FragmentCallbackRegistry.registry.remove(uiThreadDataKey)
                if (tmp != null) {
                    callbacks = tmp
                }
            }
        }

        fun launch(intent: Intent, i: Int, callback: ResultCallback<*>?) {
            extras = intent.extras
            if (null != callback) {
                @Suppress("UNCHECKED_CAST")
                callbacks.put(i, callback as ResultCallback<FragmentActivity>)
            }
            startActivityForResult(intent, i)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Results for request codes with no callback are ignored; removing the callback before
            // calling it delivers each registered one at most once.
            val callback = callbacks[requestCode]
            if (callback != null) {
                callbacks.remove(requestCode)
                val result = Intent()
                if (null != extras) {
                    result.putExtras(extras!!)
                }
                if (null != data) {
                    // Returned data goes in after the launch extras, so its keys win when both
                    // hold the same key.
                    result.putExtras(data)
                }
                val activity = activity
                if (null != activity) {
                    callback.onResult(activity, requestCode, resultCode, result)
                }
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            outState.putInt("callbacksKey", hashCode())
            FragmentCallbackRegistry.registry.put(hashCode(), callbacks)
            if (null != extras) {
                outState.putBundle("params", extras)
            }
            super.onSaveInstanceState(outState)
        }
    }

    private const val FRAGMENT_TAG = "OnActivityResultInnerFragment"

    private class MainThreadHandler(looper: Looper) : Handler(looper)


    // Holds pending callbacks across fragment state saves, keyed by the fragment's hash code.
    private object FragmentCallbackRegistry {
        var registry = androidx.collection.ArrayMap<Int, SparseArrayCompat<ResultCallback<FragmentActivity>>>()

    }
}
