/*
 * Shows a bottom list dialog of options for a web page and replies with the chosen position or a
 * cancel flag. A missing list or fewer than two items is rejected with a failure. Three listeners
 * on the dialog each reply: an item tap sends "selectIndex", while the cancel button and the back
 * key both send "cancel": true. The method returns the callback without replying and leaves the
 * answer to those listeners.
 */
package com.bralavia.component.protocol.tools

import android.app.Dialog
import com.miretor.btl.page.Dismissible
import com.miretor.btl.page.impl.PageDialogFragment
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.page.dialog.BottomListDialog
import com.bralavia.component.page.dialog.DialogHelper
import com.bralavia.component.protocol.tools.param.SelectParam
import com.bralavia.component.util.MapUtil
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class SelectDialogProtocol : BizWebHandler<SelectParam>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: SelectParam?
    ):ResultCallback {
        // At least two items are required, so a single option is rejected just like a missing
        // list.
        if (param?.items == null || param.items!!.size < 2) {
            return fail(callBack)
        }
        val activity = web.hostActivity!!
        val title = param.title ?: ""
        DialogHelper.showTitledListDialog(
            activity, title, param.items!!,
            object : BottomListDialog.OnItemClickListener {
                override fun onItemClick(dismissible: Dismissible, position: Int, item: String) {
                    val res = HashMap<String, Any>()
                    res["selectIndex"] = position
                    replyWithMap(callBack, res)
                }
            })
            .setOnCancelButtonListener(object : BottomListDialog.OnCancelListener {
                // The cancel button and the back key send the same reply, so the page cannot tell
                // them apart.
                override fun onCancel() {
                    replyWithMap(callBack, MapUtil().add("cancel", true))
                }
            })
            .setBackKeyListener(object : PageDialogFragment.OnBackKeyListener {
                override fun onBackKey(dialog: Dialog) {
                    replyWithMap(callBack, MapUtil().add("cancel", true))
                }
            })
        return callBack
    }
}
