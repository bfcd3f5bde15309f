/*
 * Callback notified after the numeric keyboard has been shown or hidden.
 */
package com.bralavia.view.keyboard

interface OnKeyboardStateListener {

    fun onKeyboardShow()

    fun onKeyboardHide()
}
