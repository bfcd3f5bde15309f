/*
 * Ranks for events. EventQueue.poll compares them by declaration order, and ENFORCE can preempt.
 */
package com.bralavia.component.base.dialog

enum class Priority(internal var priority: Int) {
    LOWEST(-100),
    DEFAULT(0),
    HIGHEST(100),
    ENFORCE(10000)
}
