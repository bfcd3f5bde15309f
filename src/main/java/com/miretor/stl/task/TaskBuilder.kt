/*
 * Task subclass whose fluent with-methods set fields on the task itself and return it. The private
 * constructors make the create functions the only way to build one.
 */
package com.miretor.stl.task

class TaskBuilder<Result> : BaseTask<Result> {

    private constructor(taskCallable: TaskCallable<Result>, callback: TaskCallback<Result>) : super(taskCallable, callback)

    private constructor(runnable: Runnable) : super(runnable)

    fun withTaskName(taskName: String): TaskBuilder<Result> {
        this.taskName = taskName
        return this
    }

    fun withGroupName(groupName: String): TaskBuilder<Result> {
        this.groupName = groupName
        return this
    }

    fun withSerialExecute(serialExecute: Boolean): TaskBuilder<Result> {
        this.serialExecute = serialExecute
        return this
    }

    fun withPriority(priority: Int): TaskBuilder<Result> {
        this.priority = priority
        return this
    }

    /**
     * Sets the value exposed as priorityLevel, which is separate from the ordering priority set
     * above.
     */
    fun withThreadPriority(threadPriority: Int): TaskBuilder<Result> {
        this.threadPriority = threadPriority
        return this
    }

    companion object {

        @JvmStatic
        fun create(runnable: Runnable): TaskBuilder<Void> {
            return TaskBuilder(runnable)
        }

        @JvmStatic
        fun <Result> create(taskCallback: TaskCallback<Result>): TaskBuilder<Result> {
            // The callback serves both as the work to run and as the lifecycle listener.
            return TaskBuilder(taskCallback, taskCallback)
        }
    }


}
