/*
 * Checks for an app update and queues an update dialog when one applies. onConfirm fetches
 * AppUpdateInfo through AppConfigRepository. onBizData then filters the result by the needUpdate
 * flag, a non-empty download URL, a version comparison and the channel list, and
 * enqueueUpdateDialog posts a DialogEvent to the shared EventDispatcher. The dispatcher later
 * calls UpdateDialogFactory.createDialog to show AppUpdateDialog, and the dismiss listener
 * releases the event back to the dispatcher. isNewerVersion compares version strings segment by
 * segment and is used for both the target version and the minimum version.
 */
package com.bralavia.union.global

import androidx.fragment.app.FragmentActivity
import com.miretor.btl.message.PromptMessage
import com.miretor.btl.page.Dismissible
import com.miretor.btl.page.impl.PageDialogFragment.OnDismissCallback
import com.miretor.stl.util.AppUtils
import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.dialog.DialogEvent
import com.bralavia.component.base.dialog.EventDispatcher
import com.bralavia.component.base.dialog.Priority
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.util.ChannelUtil
import com.bralavia.union.global.data.AppConfigRepository
import com.bralavia.union.global.data.model.AppUpdateInfo
import com.bralavia.union.global.mis.ConfirmCallback
import com.bralavia.union.global.update.AppUpdateDialog

class AppUpdateChecker : ConfirmCallback {

    private val repository = AppConfigRepository()

    override fun onConfirm(activity: FragmentActivity, confirmed: Boolean) {
        // Only a BasePageActivity exposes a viewState for the callback to report into; any other
        // activity passes null.
        val sink = if (activity is BasePageActivity<*>) activity.viewState else null
        repository.fetchAppUpdateInfo(object : BizResponseCallback<AppUpdateInfo>(sink) {
            override fun onBizData(info: AppUpdateInfo?) {
                if (info != null && info.needUpdate && StringUtils.isNotEmpty(info.downloadUrl)) {
                    val currentVersion = AppUtils.getAppVersionName(activity)
                    // A null target version becomes an empty string, which isNewerVersion treats
                    // as newer, so the dialog still goes ahead.
                    if (isNewerVersion(currentVersion, info.version ?: "")) {
                        // If the installed version is also below miniVersion, the update is marked
                        // forced and the dialog shows miniVersionDesc instead of the normal
                        // description.
                        if (StringUtils.isNotEmpty(info.miniVersion) &&
                            isNewerVersion(AppUtils.getAppVersionName(activity), info.miniVersion ?: "")
                        ) {
                            info.isforce = true
                            info.versionDesc = info.miniVersionDesc
                        }
                        // A null or empty channel list targets every channel. Otherwise the dialog
                        // appears only when the list contains the current ChannelUtil.channel.
                        if (info.channels == null || info.channels!!.isEmpty()) {
                            enqueueUpdateDialog(activity, info)
                        } else if (info.channels!!.contains(ChannelUtil.channel)) {
                            enqueueUpdateDialog(activity, info)
                        }
                    }
                }
            }

            override fun shouldShowLoading(): Boolean {
                return false
            }

            override fun getLoadingView(): PromptMessage? {
                // When confirmed is true, the callback gets the error prompt and isSilent()
                // returns false. When it is false, the callback gets no prompt and stays silent.
                return if (confirmed) PromptMessage.BUILDER.error() else null
            }

            override fun handleError(code: Int, response: BizResponse<AppUpdateInfo>?): Boolean {
                return false
            }

            override fun isSilent(): Boolean {
                return !confirmed
            }
        })
    }

    /**
     * The dialog is not shown here. The dispatcher decides when to call the factory, and this
     * event is queued at DEFAULT priority.
     */
    private fun enqueueUpdateDialog(activity: FragmentActivity, info: AppUpdateInfo) {
        val dialogEvent = DialogEvent.create(Priority.DEFAULT, UpdateDialogFactory(activity, info))
        EventDispatcher.sharedInstance.enqueue(dialogEvent)
    }

    class UpdateDialogFactory : DialogEvent.DialogFactory {
        private val activity: FragmentActivity
        private val info: AppUpdateInfo

        constructor(activity: FragmentActivity, info: AppUpdateInfo) {
            this.activity = activity
            this.info = info
        }

        override fun createDialog(pendingDialog: DialogEvent): Dismissible {
            val dialog = AppUpdateDialog.createBuilder(activity).withUpdateInfo(info).show()
            // The dismiss listener releases this event back to the dispatcher. Without it, this
            // class would never release the event.
            dialog.setDismissCallback(UpdateDialogDismissListener(pendingDialog))
            return dialog
        }

        internal class UpdateDialogDismissListener : OnDismissCallback {
            private val pendingDialog: DialogEvent

            constructor(pendingDialog: DialogEvent) {
                this.pendingDialog = pendingDialog
            }

            override fun onDismiss2() {
                EventDispatcher.sharedInstance.release(pendingDialog)
            }
        }
    }

    /**
     * Walks both strings in parallel, parsing one dot-separated numeric segment from each per
     * pass, and returns at the first segment that differs. For example, "1.2.10" against "1.10"
     * compares 1 with 1, then 2 with 10, and returns true.
     */
    fun isNewerVersion(oldVersion: String, newVersion: String): Boolean {
        // An empty string on either side counts as newer, so a missing version never stops the
        // update path.
        if (StringUtils.isEmpty(oldVersion) || StringUtils.isEmpty(newVersion)) {
            return true
        }
        val oldVersionSize = oldVersion.length
        val newVersionSize = newVersion.length
        var i = 0
        var j = 0
        var oldNum = 0
        var newNum = 0
        // Compare dot-separated numeric segments one by one
        while (true) {
            while (i < oldVersionSize) {
                val temp = oldVersion[i++].toInt()
                // 48..57 are the character codes of '0'..'9', and 46 is '.'. Any other character
                // is skipped without ending the segment, so "1.2a" parses as the segments 1 and 2.
                if (temp in 48..57) {
                    oldNum = oldNum * 10 + (temp - 48)
                } else if (temp == 46) {
                    break
                }
            }
            while (j < newVersionSize) {
                val temp = newVersion[j++].toInt()
                if (temp in 48..57) {
                    newNum = newNum * 10 + (temp - 48)
                } else if (temp == 46) {
                    break
                }
            }
            if (oldNum < newNum) {
                return true
            } else if (oldNum > newNum) {
                return false
            } else if (i >= oldVersionSize && j >= newVersionSize) {
                break
            } else {
                // Resets both accumulators before the next pair of segments is parsed.
                oldNum = 0
                newNum = 0
            }
        }
        return false
    }
}
