package com.miretor.stl.task

/**
 * Comparable so tasks can be ordered; BaseTask puts higher priority first.
 */
interface Prioritized : Comparable<Prioritized> {

    companion object {
        const val MAX_WEIGHT = 256
        const val WEIGHT_UNIT = 32
        const val MIN_WEIGHT = 1
    }
    /**
     * Returns the priority of this object.
     *
     * @return priority value, greater values mean higher priorities
     */
    val priority: Int
}
