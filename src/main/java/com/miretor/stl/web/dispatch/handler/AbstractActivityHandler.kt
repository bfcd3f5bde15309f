/*
 * Gives ActivityHandler implementations reply helpers that push values into a ResultCallback and
 * return that same callback, so handle can end with a call such as return replyOk(callback). It
 * also leaves the activity-result hook empty by default, and getRequestCodes returns null, so the
 * dispatcher registers no request codes for the handler.
 */
package com.miretor.stl.web.dispatch.handler

import android.content.Intent
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.miretor.stl.web.webcontainer.WebContainer

abstract class AbstractActivityHandler<P> : ActivityHandler<P> {
    /**
     * 将参数投递给callback
     *
     * @return 返回该callback，callback为null时返回空实现的callback
     */
    fun callWithArgs(callback: ResultCallback?, vararg arg: Any): ResultCallback {
        // A null callback yields the shared no-op instance, and nothing is delivered.
        return if (callback == null) {
            ResultCallback.noOp
        } else {
            callback.deliver(arg)
            callback
        }
    }

    open fun callWithResult(callback: ResultCallback, result: Any): ResultCallback {
        return callWithArgs(callback, result)
    }

    open fun replyEmpty(callback: ResultCallback): ResultCallback {
        return callWithArgs(callback)
    }

    fun replyOk(callback: ResultCallback): ResultCallback {
        return callWithArgs(callback)
    }

    fun replyDone(callback: ResultCallback): ResultCallback {
        return callWithArgs(callback)
    }

    override fun onActivityResult(
        webContainer: WebContainer<*>,
        callback: ResultCallback,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // 默认不做任何处理
    }

    override fun getRequestCodes(): IntArray? {
        return null
    }

}
