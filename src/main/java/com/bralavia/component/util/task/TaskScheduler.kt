/*
 * Wraps the library's singleton TaskScheduler in static calls usable from Java. Submit methods
 * build a TaskBuilder with task and group names, set the serial flag, submit it and return the
 * builder so callers can later hand it to removeTask. Cancel, pause and resume act on the same
 * shared manager by group name, and the default-task methods all use the group "dg".
 */
package com.bralavia.component.util.task

import com.miretor.stl.task.BaseTask
import com.miretor.stl.task.TaskBuilder
import com.miretor.stl.task.TaskCallback

/**
 * Work: 单例：任务管理
 */

object TaskScheduler {
    /**
     * Captured once when the object initializes; every method below goes through this one manager.
     */
    private var taskManager: com.miretor.stl.task.TaskScheduler = com.miretor.stl.task.TaskScheduler.singleInstance

    /**
     * cancel a group task
     *
     * @param groupName 取消某个任务组名
     */
    @JvmStatic
    fun cancelGroup(groupName: String) {
        taskManager.cancelGroup(groupName)
    }

    /**
     * pause a group task
     *
     * @param groupName 暂停某个任务组名
     */
    @JvmStatic
    fun pauseGroup(groupName: String) {
        // Pausing does not stop the group here; it only lowers the group's priority, and
        // resumeGroup raises it back.
        taskManager.lowerGroupPriority(groupName)
    }

    /**
     * resume a group task
     *
     * @param groupName 需要恢复的组名
     */
    @JvmStatic
    fun resumeGroup(groupName: String) {
        taskManager.raiseGroupPriority(groupName)
    }

    /**
     * 取消任务
     *
     * @param taskName
     * @param groupName
     */
    @JvmStatic
    fun cancelTask(taskName: String, groupName: String) {
        // The manager takes the group first, the reverse of this method's parameter order.
        taskManager.cancelTask(groupName, taskName)
    }

    @JvmStatic
    fun cancelDefaultTask(taskName: String) {
        taskManager.cancelTask("dg", taskName)
    }

    /**
     * 从任务队列中删除当前执行完的任务
     *
     * @param taskInstance
     */
    @JvmStatic
    fun removeTask(taskInstance: TaskBuilder<*>) {
        // Takes the builder returned by a submit call; the cast fails for any TaskBuilder that is
        // not a BaseTask.
        taskManager.postFinish(taskInstance as BaseTask<*>)
    }

    /**
     * 提交一个任务给调度器
     *
     * @param taskName
     * @param groupName
     * @param taskCallback
     */
    @JvmStatic
    fun submitTask(taskName: String, groupName: String, taskCallback: TaskCallback<*>): TaskBuilder<*> {
        val taskBuilder = buildCallbackTask(taskName, groupName, taskCallback)
        taskBuilder.withSerialExecute(false)
        taskManager.submit(taskBuilder as BaseTask<*>)
        return taskBuilder
    }

    @JvmStatic
    fun submitRunnable(taskName: String, groupName: String, runnable: Runnable): TaskBuilder<*> {
        val taskBuilder = buildRunnableTask(taskName, groupName, runnable)
        taskBuilder.withSerialExecute(false)
        taskManager.submit(taskBuilder as BaseTask<*>)
        return taskBuilder
    }

    /**
     * 提交任务给调度器，区别在于：优先级
     *
     * @param taskName
     * @param groupName
     * @param taskCallback
     */
    @JvmStatic
    fun submitPriorityTask(taskName: String, groupName: String, taskCallback: TaskCallback<*>): TaskBuilder<*> {
        val taskBuilder = buildCallbackTask(taskName, groupName, taskCallback)
        // The only difference from submitTask: this task is flagged for serial execution.
        taskBuilder.withSerialExecute(true)
        taskManager.submit(taskBuilder as BaseTask<*>)
        return taskBuilder
    }

    /**
     * 提交一个默认任务给调度器
     *
     * @param taskName
     * @param taskCallback
     */
    @JvmStatic
    fun submitDefaultTask(taskName: String, taskCallback: TaskCallback<*>): TaskBuilder<*> {
        // Uses the same "dg" group that cancelDefaultTask targets, so the two pair up by task name
        // alone.
        return submitTask(taskName, "dg", taskCallback)
    }


    @JvmStatic
    private fun buildRunnableTask(taskName: String, groupName: String, runnable: Runnable): TaskBuilder<*> {
        // Returns a configured builder but submits nothing; the caller sets the serial mode and
        // submits.
        return TaskBuilder.create(runnable)
            .withTaskName(taskName)
            .withGroupName(groupName)
    }

    @JvmStatic
    private fun buildCallbackTask(taskName: String, groupName: String, taskCallback: TaskCallback<*>): TaskBuilder<*> {
        return TaskBuilder.create(taskCallback)
            .withTaskName(taskName)
            .withGroupName(groupName)
    }
}
