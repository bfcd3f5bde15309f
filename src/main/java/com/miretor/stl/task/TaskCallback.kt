/*
 * Work plus the lifecycle hooks that BaseTask posts to the main thread.
 */
package com.miretor.stl.task

interface TaskCallback<T> : TaskCallable<T> {
    fun onResult(result: T)
    fun onException(throwable: Throwable)
    fun onStart()
    fun onFinish()
    fun onCancel()
}
