/*
 * FutureTask that runs a TaskCallable or a Runnable and reports its lifecycle to an optional
 * TaskCallback on the main thread through ThreadUtil.postToMain. run announces the start and
 * records timing before executing. FutureTask then calls done after completion, failure or
 * cancellation, and done posts onFinish and either onCancel or onResult. Tasks are ordered by
 * priority, count as equal when name and group match, and hand themselves to TaskScheduler through
 * schedule.
 */
package com.miretor.stl.task

import com.miretor.stl.log.Logger
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

abstract class BaseTask<Result> : FutureTask<Result>, TaskInfo, Prioritized, Schedulable {
    override var taskName: String = TaskInfo.DEFAULT_TASK_NAME
    override var groupName: String = GroupNamed.DEFAULT_GROUP
    /**
     * The default of 1 equals TaskInfo.PRIORITY_NORMAL; compareTo uses this value for ordering.
     */
    override var priority = 1
    override var status: Int = 0
    protected var callback: TaskCallback<Result>? = null
    protected var serialExecute: Boolean = false
    protected var threadPriority: Int = 0
    /**
     * Millisecond timestamps set by markSubmitTime, run and done; a step that is never reached
     * leaves its value at 0.
     */
    private var submitTime: Long = 0
    private var startTime: Long = 0
    private var endTime: Long = 0

    override val isSerial: Boolean
        get() = serialExecute

    override val priorityLevel: Int
        get() = threadPriority


    /**
     * The callable is adapted to a java Callable so FutureTask can run it; only this constructor
     * sets a callback.
     */
    constructor(callable: TaskCallable<Result>, callback: TaskCallback<Result>) : super(Callable { callable.call() }) {
        this.callback = callback
    }

    /**
     * Runnable tasks have no callback and a null result, so only logging happens on completion.
     */
    constructor(runnable: Runnable) : super(runnable, null)

    // higher priority sorts first
    override fun compareTo(another: Prioritized): Int {
        // Example: with this priority 2 and the other 1, the result is -1, so this task sorts
        // first.
        return another.priority - this.priority
    }

    /**
     * Call this before submission; otherwise waitTime and totalTime are measured from 0.
     */
    fun markSubmitTime() {
        this.submitTime = System.currentTimeMillis()
    }

    private fun dispatchStart() {
        ThreadUtil.postToMain(Runnable {
            try {
                callback!!.onStart()
            } catch (e: Throwable) {
                handleError("onTaskStart", e)
            }
        })

    }

    private fun dispatchFinish() {
        ThreadUtil.postToMain(Runnable {
            try {
                callback!!.onFinish()
            } catch (e: Throwable) {
                handleError("onTaskFinish", e)
            }
        })
    }

    private fun handleResult() {
        try {
            // get returns at once because done has already run; a callable failure arrives as an
            // ExecutionException and goes to handleError.
            val result = get()
            if (result != null) {
                callback!!.onResult(result)
            } else {
                Logger.getInstance().debug("task(taskName=%s, groupName=%s) result is null,callback.onResult will not call", taskName, groupName)
            }
        } catch (e: Throwable) {
            handleError("onResult", e)
        }

    }

    private fun handleError(method: String, throwable: Throwable) {
        var throwable = throwable
        // Unwraps the ExecutionException so that onException receives the callable's own
        // exception.
        if (throwable is ExecutionException) {
            throwable = throwable.cause!!
        }
        Logger.getInstance().error("task(taskName=%s, groupName=%s) exception at period= %s", taskName, groupName, method)
        try {
            // A throw from onException is only logged, so it cannot recurse back into this method.
            callback!!.onException(throwable)
        } catch (e: Throwable) {
            Logger.getInstance().errorWithThrowable(e, "exception on onException")
        }

    }

    private fun handleCancel() {
        Logger.getInstance().debug("task(taskName=%s, groupName=%s) canceled!!", taskName, groupName)
        try {
            callback!!.onCancel()
        } catch (throwable: Throwable) {
            handleError("onCancelled", throwable)
        }

    }

    override fun run() {
        if (callback != null) {
            dispatchStart()
        }
        Logger.getInstance().debug("task(taskName=%s, groupName=%s) execute start", taskName, groupName)
        ThreadUtil.setCurrentTask(groupName, taskName)
        this.startTime = System.currentTimeMillis()
        try {
            // FutureTask.run captures callable exceptions through setException, and they surface
            // later through get; this catch covers anything that escapes run.
            super.run()
        } catch (throwable: Throwable) {
            ThreadUtil.postToMain(Runnable {
                handleError("onBackground", throwable)
            })
        }

    }

    /**
     * FutureTask calls this once the outcome is fixed, including cancellation before run;
     * isCancelled then chooses onCancel over onResult.
     */
    override fun done() {
        this.endTime = System.currentTimeMillis()
        if (callback != null) {
            ThreadUtil.postToMain(Runnable {
                dispatchFinish()
                if (isCancelled) {
                    handleCancel()
                } else {
                    handleResult()
                }
            })
        }
        Logger.getInstance().debug("task(taskName=%s, groupName=%s) execute end. waitTime=%d,runTime=%d,totalTime=%d", taskName, groupName, this.startTime - this.submitTime, this.endTime - this.startTime, this.endTime - this.submitTime)
    }

    /**
     * FutureTask calls this when the callable throws; after delegating, it overwrites endTime and
     * logs the exception.
     */
    override fun setException(t: Throwable) {
        super.setException(t)
        val currentThread = Thread.currentThread()
        val stackTrace = currentThread.stackTrace
        this.endTime = System.currentTimeMillis()
        Logger.getInstance().error("execute task(taskName=%s, groupName=%s) exception \nexception: %s",
                taskName, groupName, t)
    }

    /**
     * Hands this task to the shared TaskScheduler instance.
     */
    override fun schedule() {
        TaskScheduler.singleInstance.submit(this)
    }


    /**
     * Identity is the exact class plus taskName and groupName, so two tasks left with the defaults
     * "at" and "dg" are equal; hashCode uses the same two fields.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val baseTask = o as BaseTask<*>

        return if (taskName != baseTask.taskName) false else groupName == baseTask.groupName

    }

    override fun hashCode(): Int {
        var result = taskName.hashCode()
        result = 31 * result + groupName.hashCode()
        return result
    }

    override fun toString(): String {
        return ("{"
                + "waitTime=" + (startTime - submitTime)
                + "\nrunTime=" + (endTime - startTime)
                + "\ntotalTime=" + (endTime - submitTime)
                + "\ngetTaskName='" + taskName + '\''.toString()
                + "\ngetGroupName='" + groupName + '\''.toString()
                + "\n\nserialExecute=" + serialExecute
                + "\npriority=" + priority
                + "\nstatus=" + status
                + "}")
    }

}
