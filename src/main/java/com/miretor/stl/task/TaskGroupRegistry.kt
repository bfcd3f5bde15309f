/*
 * Keeps tasks in named groups, each a CopyOnWriteArrayList in a ConcurrentHashMap keyed by
 * groupName, and acts on them for TaskScheduler. The scheduler adds and removes tasks as they are
 * submitted and finished, asks here for a group to scan for waiting tasks, and forwards group
 * actions. Changing a task's priority pulls it out of the shared work queue and sends it back
 * through TaskScheduler.runTask.
 */
package com.miretor.stl.task

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// 分组注册
internal class TaskGroupRegistry(
    private val taskScheduler: TaskScheduler,
    private val workQueue: BlockingQueue<Runnable>,
) {
    val groups: MutableMap<String, MutableList<BaseTask<*>>> = ConcurrentHashMap()

    /**
     * Returns the group at a random index if it has tasks, else the first non-empty group the loop
     * reached, or null. With sizes [0, 2, 0] and random index 0, that group is empty, so the loop
     * goes on and returns the group at index 1; with random index 2, also empty, the group at
     * index 1 is returned.
     */
    fun pickRandomGroup(): List<BaseTask<*>>? {
        val allGroups = groups.values
        if (allGroups.isEmpty()) {
            return null
        }
        var fromGroup: MutableList<BaseTask<*>>? = null
        var log: MutableList<BaseTask<*>>? = null
        val randomCount = (Math.random() * allGroups.size).toInt()
        var index = 0
        for (group in allGroups) {
            if (fromGroup == null && group.size > 0) {
                if (log != null) {
                    fromGroup = group
                    break
                } else {
                    fromGroup = group
                }
            }
            if (index++ == randomCount) {
                if (fromGroup != null) {
                    log = group
                    break
                } else {
                    log = group
                }
            }
        }
        return if (log == null || log.isEmpty()) fromGroup else log
    }

    fun addTask(task: BaseTask<*>) {
        getOrCreateGroup(task.groupName).add(task)
    }

    fun getOrCreateGroup(groupName: String): MutableList<BaseTask<*>> {
        var group = groups[groupName]
        if (group == null) {
            group = CopyOnWriteArrayList()
            groups[groupName] = group
        }
        return group
    }

    fun findTask(task: BaseTask<*>): BaseTask<*>? {
        val group = groups[task.groupName]
        if (group.isNullOrEmpty()) {
            return null
        }
        for (item in group) {
            if (item == task) {
                return item
            }
        }
        return null
    }

    fun removeTask(task: BaseTask<*>) {
        val group = groups[task.groupName]
        if (group.isNullOrEmpty()) {
            return
        }

        group.remove(task)
        if (group.isEmpty()) {
            groups.remove(task.groupName)
        }
    }

    /**
     * A new priority only takes effect by re-queuing, so the task is first taken out of the
     * priority queue; if a worker already took it, remove returns false and nothing changes.
     */
    fun resubmitTask(task: BaseTask<*>, priority: Int) {
        if (workQueue.isEmpty()) {
            return
        }
        // only tasks still pending in the work queue
        if (task.status != 2) {
            return
        }
        val result = workQueue.remove(task)
        if (result) {
            task.priority = priority
            taskScheduler.runTask(task)
        }
    }

    /**
     * Action 2 finishes matching tasks through the scheduler, 1 requeues them one priority lower
     * and 0 one higher; a null taskName matches every task in the group.
     */
    fun applyGroupAction(
        action: Int,
        groupName: String,
        taskName: String?,
    ) {
        val group = groups[groupName]
        if (group.isNullOrEmpty()) {
            return
        }
        when (action) {
            // cancel
            2 -> for (task in group) {
                if (taskName == null || taskName == task.taskName) {
                    taskScheduler.postFinish(task)
                }
            }
            // lower priority
            1 -> for (task in group) {
                if (taskName == null || taskName == task.taskName) {
                    resubmitTask(task, task.priority - 1)
                }
            }
            // raise priority
            0 -> for (task in group) {
                if (taskName == null || taskName == task.taskName) {
                    if (task.priority == 1) {
                        continue
                    }
                    resubmitTask(task, task.priority + 1)
                }
            }
        }
    }
}
