/*
 * Base type for ActionEvent and DialogEvent. Its priority decides poll order.
 */
package com.bralavia.component.base.dialog

open class PendingEvent internal constructor(var priority: Priority)
