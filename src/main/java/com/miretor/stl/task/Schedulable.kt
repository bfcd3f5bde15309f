/*
 * Implementers hold a mutable status code and do their work in schedule().
 */
package com.miretor.stl.task

/**
 * A unit of work that the scheduler can run; status is the scheduler's state code for it.
 */
interface Schedulable {
    var status: Int

    fun schedule()
}
