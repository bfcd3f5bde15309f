/*
 * Shows a titled dialog for a web page with a message and zero to three buttons, and reports which
 * button was tapped. Parameters are checked, then a highlight index is parsed and bounded. Next
 * one button layout is built, whose click handlers send their index through sendButtonIndex. The
 * reply comes later from a click or the back key, so createCallBack returns the callback without
 * replying.
 */
package com.bralavia.component.protocol.tools

import android.app.Dialog
import android.text.TextUtils
import com.miretor.btl.page.Dismissible
import com.miretor.btl.page.impl.PageDialogFragment
import com.miretor.stl.util.StringUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.page.dialog.CommonDialog
import com.bralavia.component.page.dialog.CommonDialog.ButtonOption
import com.bralavia.component.page.dialog.CommonDialog.PositiveButton
import com.bralavia.component.page.dialog.CommonDialog.TextButton
import com.bralavia.component.page.dialog.DialogHelper
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.protocol.tools.param.AlertParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class AlertDialogProtocol : BizWebHandler<AlertParam>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: AlertParam?
    ): ResultCallback {
        if (param == null) {
            throw NullPointerException()
        }
        // A message is required, while title may be null and is then shown as an empty string.
        if (TextUtils.isEmpty(param.message)) {
            return fail(callBack)
        }
        val title = param.title
        val message = param.message
        val buttons = param.buttons
        // -1 means no highlight. The text is parsed to an int, giving -1 on bad input, and values
        // not below the button count are reset to -1. For example, with 2 buttons "1" highlights
        // the second button and "5" gives -1.
        var highlightIndex = -1
        if (StringUtils.isNotEmpty(param.highlight)) {
            val parsedIndex: Int = StringUtils.toIntOrDefault(param.highlight, -1)
            highlightIndex = if (parsedIndex < buttons.size) parsedIndex else -1
        }
        // The host activity is needed to show the dialog, so a null activity throws here.
        val activity = web.hostActivity!!
        // Stays null when there are more than three buttons, so no dialog is shown and no back-key
        // listener is set.
        var dialog: CommonDialog? = null
        // A single button is drawn in the secondary text colour unless it is highlighted as index
        // 0, in which case it gets the accent colour.
        if (buttons.size == 1) {
            var b1Color: Int = PageColors.getInstance().getTextSecondaryColor()
            if (highlightIndex == 0) {
                b1Color = PageColors.getInstance().getAccentColor()
            }
            dialog = DialogHelper.showTitledDialog(
                activity,
                title ?: "",
                message!!,
                *arrayOf<ButtonOption>(object : TextButton(buttons.get(0), b1Color) {
                    // Sends index 0 to the page first, then lets TextButton handle the click and
                    // returns its result.
                    override fun onClick(dismissible: Dismissible): Boolean {
                        sendButtonIndex(callBack, 0)
                        return super.onClick(dismissible)
                    }
                })
            )
        } else if (buttons.size == 2) {

            // Without a valid highlight the last button gets the accent colour; a highlight moves
            // the accent to that button and draws the others in the secondary colour.
            var b1Color: Int = PageColors.getInstance().getTextSecondaryColor()
            var b2Color: Int = PageColors.getInstance().getAccentColor()
            when (highlightIndex) {
                0 -> {
                    b1Color = PageColors.getInstance().getAccentColor()
                    b2Color = PageColors.getInstance().getTextSecondaryColor()
                }
                1 -> {
                    b1Color = PageColors.getInstance().getTextSecondaryColor()
                    b2Color = PageColors.getInstance().getAccentColor()
                }
            }

            dialog = DialogHelper.showTitledDialog(
                activity, title ?: "", message!!, *arrayOf<ButtonOption>(
                    object : TextButton(buttons[0], b1Color) {
                        override fun onClick(dismissible: Dismissible): Boolean {
                            sendButtonIndex(callBack, 0)
                            return super.onClick(dismissible)
                        }
                    },
                    object : TextButton(buttons[1], b2Color) {
                        override fun onClick(dismissible: Dismissible): Boolean {
                            sendButtonIndex(callBack, 1)
                            return super.onClick(dismissible)
                        }
                    }
                )
            )

        } else if (buttons.size == 3) {
            var b1Color: Int = PageColors.getInstance().getTextSecondaryColor()
            var b2Color: Int = PageColors.getInstance().getTextSecondaryColor()
            var b3Color: Int = PageColors.getInstance().getAccentColor()
            // Any index outside 0..2, including -1 or a negative parsed value, keeps the default
            // of accent on the third button.
            when (highlightIndex) {
                0 -> {
                    b1Color = PageColors.getInstance().getAccentColor()
                    b2Color = PageColors.getInstance().getTextSecondaryColor()
                    b3Color = PageColors.getInstance().getTextSecondaryColor()
                }
                1 -> {
                    b1Color = PageColors.getInstance().getTextSecondaryColor()
                    b2Color = PageColors.getInstance().getAccentColor()
                    b3Color = PageColors.getInstance().getTextSecondaryColor()
                }
                2 -> {
                    b1Color = PageColors.getInstance().getTextSecondaryColor()
                    b2Color = PageColors.getInstance().getTextSecondaryColor()
                    b3Color = PageColors.getInstance().getAccentColor()
                }
            }

            dialog = DialogHelper.showTitledDialog(
                activity, title ?: "", message!!, *arrayOf<ButtonOption>(
                    object : TextButton(buttons[0], b1Color) {
                        override fun onClick(dismissible: Dismissible): Boolean {
                            sendButtonIndex(callBack, 0)
                            return super.onClick(dismissible)
                        }
                    },
                    object : TextButton(buttons[1], b2Color) {
                        override fun onClick(dismissible: Dismissible): Boolean {
                            sendButtonIndex(callBack, 1)
                            return super.onClick(dismissible)
                        }
                    },
                    object : TextButton(buttons[2], b3Color) {
                        override fun onClick(dismissible: Dismissible): Boolean {
                            sendButtonIndex(callBack, 2)
                            return super.onClick(dismissible)
                        }
                    }
                )
            )

        } else if (buttons.isEmpty()) {
            dialog = DialogHelper.showTitledDialog(
                activity,
                title ?: "",
                message!!,
                *arrayOf<ButtonOption>(PositiveButton())
            )
        }
        // Pressing back cancels the request instead of sending a button index.
        dialog?.setBackKeyListener(object : PageDialogFragment.OnBackKeyListener {
            override fun onBackKey(dialog: Dialog) {
                cancel(callBack)
            }
        })
        // The callback is returned unanswered, and one of the handlers above answers it later.
        return callBack
    }

    /**
     * Replies with a map that holds the tapped button's position under "buttonIndex".
     */
    private fun sendButtonIndex(callBack: ResultCallback, index: Int) {
        val data: MutableMap<String, Any> = HashMap()
        data["buttonIndex"] = index
        replyWithMap(callBack, data)
    }
}
