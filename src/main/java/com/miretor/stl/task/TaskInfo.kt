/*
 * Task metadata contract covering name, serial flag and priority level, plus a default name and
 * three priority constants.
 */
package com.miretor.stl.task

interface TaskInfo : GroupNamed, Schedulable {

    companion object {

        const val DEFAULT_TASK_NAME = "at"
        const val PRIORITY_LOW = 0
        const val PRIORITY_NORMAL = 1
        const val PRIORITY_HIGH = 2
    }

    val taskName: String
    val isSerial: Boolean
    val priorityLevel: Int
}
