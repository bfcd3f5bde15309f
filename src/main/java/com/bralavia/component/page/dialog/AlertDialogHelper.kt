/*
 * Turns a page's alert requests into dialogs built with CommonDialog's builder on the activity
 * given at construction. The three text variants differ only in title and cancelable flag.
 * showAlert adds one button per entry of buttons, and each button carries the action at the same
 * index.
 */
package com.bralavia.component.page.dialog

import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.Dismissible
import com.bralavia.component.router.RouteNavigator

/**
 * Default AlertPresenter of a page: every alert is a CommonDialog on the page's activity. Nothing
 * is shown without an activity or while it is finishing.
 */
class AlertDialogHelper(private val activity: FragmentActivity?) : AlertPresenter {

    /**
     * Delegates with cancelable set to true, so the user can dismiss a plain message.
     */
    override fun showText(message: CharSequence) {
        showTextCancelable(message, true)
    }

    override fun showTextCancelable(message: CharSequence, cancelable: Boolean) {
        val host = activity ?: return
        if (host.isFinishing) return
        // toString() drops the spans of a styled CharSequence, so only plain text reaches the
        // dialog.
        CommonDialog.builder(host).withMessage(message.toString()).withCancelable(cancelable).create()
    }

    override fun showTitledText(title: String, message: CharSequence, cancelable: Boolean) {
        val host = activity ?: return
        if (host.isFinishing) return
        CommonDialog.builder(host).withTitle(title).withMessage(message.toString()).withCancelable(cancelable).create()
    }

    /**
     * buttons and actions are parallel: a button whose action is a non-empty link opens it
     * through the router; every button dismisses the dialog.
     */
    override fun showAlert(
        title: String,
        message: CharSequence,
        buttons: Array<String>?,
        actions: Array<String>?,
        cancelable: Boolean
    ) {
        val host = activity ?: return
        if (host.isFinishing) return
        // A null buttons array gives no buttons. When actions is null or shorter, the extra
        // buttons get a null action: three buttons and one action leave buttons 2 and 3 without a
        // link.
        val options = buttons.orEmpty().mapIndexed { index, text ->
            val action = actions?.getOrNull(index)
            object : CommonDialog.TextButton(text) {
                override fun onClick(dialog: Dismissible): Boolean {
                    RouteNavigator.openIfNotEmpty(host, action)
                    return true
                }
            }
        }
        CommonDialog.builder(host).withTitle(title).withMessage(message.toString())
            .withButtons(*options.toTypedArray()).withCancelable(cancelable).create()
    }
}
