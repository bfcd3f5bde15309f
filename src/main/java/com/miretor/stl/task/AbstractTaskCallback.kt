/*
 * Base callback whose hooks all do nothing by default, so subclasses override only the ones they
 * need; publishProgress delivers progress to onProgress on the main thread.
 */
package com.miretor.stl.task

import com.miretor.stl.log.Logger

abstract class AbstractTaskCallback <T> : TaskCallback<T> {

    override fun onResult(result: T) {
    }

    override fun onException(t: Throwable) {
    }

    override fun onStart() {
    }

    override fun onFinish() {
    }

    open fun onProgress(progressInfo: Any) {}

    override fun onCancel() {
    }

    /**
     * A throwable from onProgress is logged here rather than rethrown on the main looper.
     */
    protected fun publishProgress(progressInfo: Any) {
        ThreadUtil.postToMain(object : Runnable {
            override fun run() {
                try {
                    onProgress(progressInfo)
                } catch (t: Throwable) {
                    Logger.getInstance().logThrowable(t)
                }
            }
        })
    }

}
