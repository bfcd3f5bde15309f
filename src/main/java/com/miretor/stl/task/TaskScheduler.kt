/*
 * Schedules BaseTask objects onto a priority thread pool while keeping the per-group bookkeeping
 * consistent. Public entry points only post a message, so registry changes, duplicate checks and
 * status updates all happen on one handler thread, one message at a time. A task flows from submit
 * to doSubmit (register, then run or mark waiting), then runs on a worker, whose afterExecute
 * posts MSG_FINISH so that finishTask removes it and tries to start a waiting task. Status codes
 * are shared with TaskGroupRegistry: 1 waiting, 2 pending in the queue, 3 running, 4 finished, 5
 * cancelled.
 */
package com.miretor.stl.task

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.miretor.stl.log.Logger
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

// 任务调度器
class TaskScheduler private constructor() {
    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * With 4 processors: 9 core threads, at most 65 threads, and a queue limit of 10.
     */
    private val corePoolSize = cpuCount * 2 + 1
    private val maxPoolSize = cpuCount * 16 + 1
    private val queueCapacity = corePoolSize + 1
    private val keepAliveSeconds = 1
    private val handler = Handler(
        HandlerThread("task-handler-thread").apply { start() }.looper,
        TaskMessageHandler()
    )
    private val executor: PriorityPoolExecutor
    private val registry: TaskGroupRegistry

    init {
        // queueCapacity is only the initial size of the PriorityBlockingQueue, which grows as
        // needed; canRunNow applies it as a limit.
        val queue = PriorityBlockingQueue<Runnable>(queueCapacity)
        executor = PriorityPoolExecutor(
            corePoolSize,
            maxPoolSize,
            keepAliveSeconds.toLong(), TimeUnit.SECONDS,
            queue,
            10,
            TaskExecutionListener()
        )

        registry = TaskGroupRegistry(this, queue)
    }

    fun submit(task: BaseTask<*>) {
        handler.sendMessage(handler.obtainMessage(MSG_SUBMIT, task))
    }

    private fun doSubmit(task: BaseTask<*>) {
        Logger.getInstance().debug(
            "before submit task(taskName=%s, groupName=%s）", task.taskName, task.groupName
        )

        task.markSubmitTime()
        // Tasks in the "at" group are queued at once and skip the duplicate and capacity checks.
        if ("at" == task.groupName) {
            runTask(task)
            registry.addTask(task)
            return
        }

        // priorityLevel decides what happens to a duplicate already in the registry: 0 drops the
        // new task, 1 cancels and removes the old one, 2 keeps both by appending the current time
        // to the new task's name.
        val existTask = registry.findTask(task)
        if (existTask != null) {
            when (task.priorityLevel) {
                // discard(new submit)
                0 -> {
                    Logger.getInstance().warn(
                        "discard repeat(new submit) task（taskName=%s, groupName=%s）",
                        task.taskName, task.groupName
                    )
                    return
                }
                // stop old submit
                1 -> {
                    cancelAndRemove(existTask)
                    Logger.getInstance().warn(
                        "stop old submit task(taskName=%s, groupName=%s）",
                        task.taskName, task.groupName
                    )
                }
                // force submit
                2 -> {
                    task.taskName += "_" + System.currentTimeMillis()
                    Logger.getInstance().warn(
                        "force submit task(taskName=%s, groupName=%s）",
                        task.taskName, task.groupName
                    )
                }
                else -> {}
            }
        }

        registry.addTask(task)

        // A task that cannot start stays registered with status 1, for startNextPending to pick up
        // later.
        if (canRunNow(task)) {
            Logger.getInstance().debug(
                "task(taskName=%s, groupName=%s） can submit", task.taskName, task.groupName
            )
            runTask(task)
        } else {
            Logger.getInstance().debug(
                "task(taskName=%s, groupName=%s） must wait to submit", task.taskName, task.groupName
            )
            // waiting
            task.status = 1
        }
    }

    /**
     * Status 5 is set only when this call does the cancelling; the task is removed from the
     * registry either way.
     */
    private fun cancelAndRemove(task: BaseTask<*>) {
        if (!task.isCancelled) {
            task.cancel(true)
            // cancelled
            task.status = 5
        }
        removeFromRegistry(task)
    }

    /**
     * Public because TaskGroupRegistry.resubmitTask requeues tasks through it after changing their
     * priority.
     */
    fun runTask(task: BaseTask<*>) {
        // pending
        task.status = 2
        executor.submit(task)
    }

    /**
     * A task may start only while the executor queue holds fewer than queueCapacity entries and,
     * if serial, while no task of its group is pending or running. The group lookup is not null
     * for a task from doSubmit, which registers the task before calling this.
     */
    private fun canRunNow(task: BaseTask<*>): Boolean {
        if (executor.queue.size >= queueCapacity) {
            return false
        }
        if (!task.isSerial) {
            return true
        }
        for (item in registry.groups[task.groupName]!!) {
            // running or pending
            if (item.status == 3 || item.status == 2) {
                Logger.getInstance().error(
                    "task(taskName=%s, groupName=%s） need wait,has other task in status:",
                    task.taskName, task.groupName, item.status
                )
                return false
            }
        }
        return true
    }

    private fun removeFromRegistry(task: BaseTask<*>) {
        registry.removeTask(task)
    }

    /**
     * Only the first waiting task of the chosen group is tried; if it cannot start, the loop still
     * stops, and that task waits for a later finish.
     */
    private fun startNextPending() {
        val group = registry.pickRandomGroup()
        group?.let {
            for (next in group) {
                // waiting
                if (next.status == 1) {
                    if (canRunNow(next)) {
                        runTask(next)
                    }
                    break
                }
            }
        }
    }

    /**
     * Reached through MSG_FINISH, either after a task ran or from a cancel action; each finish
     * frees a slot and tries to start one waiting task.
     */
    private fun finishTask(task: BaseTask<*>) {
        cancelAndRemove(task)
        startNextPending()
    }

    /**
     * The group and task names travel as a String array in msg.obj, and the action code in arg1.
     */
    fun postGroupAction(action: Int, groupName: String, taskName: String?) {
        handler.sendMessage(
            handler.obtainMessage(
                MSG_GROUP_ACTION,
                action,
                0,
                arrayOf(groupName, taskName ?: "")
            )
        )
    }

    fun cancelGroup(groupName: String) {
        postGroupAction(2, groupName, null)
    }

    fun lowerGroupPriority(groupName: String) {
        postGroupAction(1, groupName, null)
    }

    fun raiseGroupPriority(groupName: String) {
        postGroupAction(0, groupName, null)
    }

    fun cancelTask(groupName: String, taskName: String) {
        postGroupAction(2, groupName, taskName)
    }

    fun postFinish(task: BaseTask<*>) {
        handler.sendMessage(handler.obtainMessage(MSG_FINISH, task))
    }

    /**
     * Runs on task-handler-thread, so these handlers never run at the same time as each other over
     * the registry.
     */
    private inner class TaskMessageHandler : Handler.Callback {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message): Boolean {
            val msgType = msg.what
            if (msgType == MSG_SUBMIT) {
                val task = msg.obj as BaseTask<*>
                doSubmit(task)
            } else if (msgType == MSG_FINISH) {
                finishTask(msg.obj as BaseTask<*>)
            } else if (msgType == MSG_GROUP_ACTION) {
                val info = msg.obj as Array<String>
                var groupName: String? = null
                var taskName: String? = null
                info?.run {
                    if (size == 1) {
                        groupName = info[0]
                    } else if (size == 2) {
                        groupName = info[0]
                        taskName = info[1]
                    }
                }
                if (groupName != null) {
                    registry.applyGroupAction(msg.arg1, groupName!!, taskName)
                }
            }
            return true
        }
    }

    /**
     * Called on worker threads; it only sets the status and hands the finish back to the handler
     * thread, which does the registry work.
     */
    private inner class TaskExecutionListener : PriorityPoolExecutor.ExecutionInterceptor {
        override fun beforeExecute2(runnable: Runnable) {
            (runnable as BaseTask<*>).apply {
                // running
                status = 3
            }
        }

        override fun afterExecute2(runnable: Runnable, throwable: Throwable?) {
            (runnable as BaseTask<*>).apply {
                // finished
                status = 4
                handler.sendMessage(handler.obtainMessage(MSG_FINISH, this))
            }
        }

    }

    companion object {
        private const val MSG_SUBMIT = 0
        private val MSG_FINISH = 1
        private val MSG_GROUP_ACTION = 2

        /**
         * Created on first access, with a second null check under the class lock so that
         * concurrent first calls build one instance.
         */
        @JvmStatic
        val singleInstance: TaskScheduler
            get() {
                if (instance == null) {
                    synchronized(TaskScheduler::class.java) {
                        if (instance == null) {
                            instance = TaskScheduler()
                        }
                    }
                }
                return instance!!
            }

        private var instance: TaskScheduler? = null
    }
}
