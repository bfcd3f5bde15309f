/*
 * Adapts the page request-handler interface onto the shared TaskScheduler singleton and scopes
 * every task it builds to the group name given at construction. Callbacks and runnables are
 * wrapped by TaskBuilder, named with the caller tag from the stack trace, tagged with the group,
 * then cast to BaseTask and submitted. Other overrides pass group or task names straight to
 * scheduler operations. startRequest submits with serial execution on, while cancelRequest and
 * postTask submit with it off.
 */
package com.bralavia.component.page.pagestate

import com.miretor.btl.page.PageRequestHandler
import com.miretor.stl.task.BaseTask
import com.miretor.stl.task.TaskBuilder
import com.miretor.stl.task.TaskCallback
import com.miretor.stl.task.TaskScheduler
import com.miretor.stl.util.StackTraceTags

class TaskGroupWrapper(private val groupName: String) : PageRequestHandler {
    private val taskManager: TaskScheduler = TaskScheduler.singleInstance

    /**
     * The getter reads a fixed depth of 5 in the current thread's stack trace, so which frame
     * becomes the task name depends on how many calls sit between the public method and this
     * getter; adding a helper layer in createCallbackTask or createRunnableTask shifts the
     * reported caller.
     */
    override var tag: String
        get() = StackTraceTags.getCallerTag(Thread.currentThread().stackTrace, 5)

        set(groupName) = taskManager.cancelGroup(groupName)

    override fun removeParam(groupName:String) = taskManager.lowerGroupPriority(groupName)

    override fun clearParam(groupName:String) = taskManager.raiseGroupPriority(groupName)

    override fun putParam(taskName:String,groupName:String) = taskManager.cancelTask(groupName,taskName)

    /**
     * The cast throws ClassCastException for any TaskBuilder that is not also a BaseTask; the same
     * cast is made before every submit below.
     */
    override fun setCurrentRequest(taskInstance:TaskBuilder<*>){
        taskManager.postFinish(taskInstance as BaseTask<*>)
    }

    /**
     * Serial execution is on only here; cancelRequest and postTask build the same kind of task but
     * submit it with serial execution off.
     */
    override fun startRequest(taskCallback:TaskCallback<*>):TaskBuilder<*>? {
        return createCallbackTask(taskCallback).also {
            it.withSerialExecute(true)
            taskManager.submit(it as BaseTask<*>)
        }
    }

    override fun cancelRequest(taskCallback:TaskCallback<*>):TaskBuilder<*>? {
        return createCallbackTask(taskCallback).also {
            it.withSerialExecute(false)
            taskManager.submit(it as BaseTask<*>)
        }
    }

    override fun postTask(runnable: Runnable): TaskBuilder<*>? {
        return createRunnableTask(runnable).also {
            it.withSerialExecute(false)
            taskManager.submit(it as BaseTask<*>)
        }
    }

    private fun createCallbackTask(taskCallback:TaskCallback<*>): TaskBuilder<*> {
        return TaskBuilder.create(taskCallback).withTaskName(tag).withGroupName(groupName)
    }

    private fun createRunnableTask(runnable: Runnable): TaskBuilder<*> {
        return TaskBuilder.create(runnable).withTaskName(tag).withGroupName(groupName)
    }
}
