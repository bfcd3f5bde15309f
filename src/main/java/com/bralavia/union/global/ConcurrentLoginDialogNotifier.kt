/*
 * Shows the offline dialog used when the account has been logged in elsewhere. show() substitutes
 * a default message when the given one is empty and enqueues a DialogEvent at ENFORCE priority on
 * the shared EventDispatcher. The dispatcher later calls createDialog, which shows DialogHelper's
 * offline dialog with a logout click handler. On dismiss, the dispatcher is cleared and this event
 * is released.
 */
package com.bralavia.union.global

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.Dismissible
import com.miretor.btl.page.impl.PageDialogFragment.OnDismissCallback
import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.dialog.DialogEvent
import com.bralavia.component.base.dialog.EventDispatcher
import com.bralavia.component.base.dialog.Priority
import com.bralavia.component.page.dialog.DialogHelper
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.global.mis.UpdateDialogLauncher

class ConcurrentLoginDialogNotifier : UpdateDialogLauncher {
    override fun show(activity: FragmentActivity, errorMsg: String) {
        // A finishing activity is not used to host the dialog, so nothing is queued for it.
        if (activity.isFinishing) {
            return
        }
        val errMsg = if (StringUtils.isEmpty(errorMsg)) {
            "您的账号在别处登录，如有需要请及时修改密码！"
        } else {
            errorMsg
        }
        val dialogEvent = DialogEvent.create(
            Priority.ENFORCE,
            ConcurrentLoginDialogFactory(activity, errMsg)
        )
        EventDispatcher.sharedInstance.enqueue(dialogEvent)
    }

    class ConcurrentLoginDialogFactory(private val activity: FragmentActivity, private val message: String) :
        DialogEvent.DialogFactory {

        override fun createDialog(pendingDialog: DialogEvent): Dismissible {
            val dialog = DialogHelper.showOfflineDialog(activity, message, LogoutClickListener)
            dialog.setDismissCallback(ConcurrentLoginDialogDismissListener(pendingDialog))
            return dialog
        }

        private object LogoutClickListener : View.OnClickListener {
            override fun onClick(view: View?) {
                // Switches to home tab index 4 before logging the user out.
                CommonUtils.openHomeTab(4)
                // 退出登录
                UserHelper.getInstance().logout()
            }
        }

        internal class ConcurrentLoginDialogDismissListener(private val pendingDialog: DialogEvent) : OnDismissCallback {
            override fun onDismiss2() {
                // Calls clear() on the shared dispatcher before releasing this event, whereas the
                // update dialog's listener only releases its event.
                EventDispatcher.sharedInstance.clear()
                EventDispatcher.sharedInstance.release(pendingDialog)
            }
        }
    }
}
