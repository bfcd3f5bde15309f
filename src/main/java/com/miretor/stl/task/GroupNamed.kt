/*
 * Exposes a group name; DEFAULT_GROUP is the initial value used by BaseTask.
 */
package com.miretor.stl.task

interface GroupNamed {

    companion object {
        const val DEFAULT_GROUP = "dg"
    }

    val groupName: String
}
