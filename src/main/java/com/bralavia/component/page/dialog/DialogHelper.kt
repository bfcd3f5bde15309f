/*
 * Gives one-call shortcuts that build common dialogs from a FragmentActivity. The message dialogs
 * chain calls on CommonDialog.builder and return the result of create(). The list dialogs chain
 * calls on BottomListDialog.create and finish with build(), which shows the bottom list straight
 * away. Only the offline dialog keeps state: one static reference, so each new offline dialog
 * first closes the one before it.
 */
package com.bralavia.component.page.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.Dismissible
import kotlin.jvm.JvmStatic

/**
 * 对话框调用帮助类
 */

object DialogHelper {

    /**
     * Holds the most recent offline dialog so the next showOfflineDialog call can dismiss it; no
     * other method reads it.
     */
    @SuppressLint("StaticFieldLeak")
    private var sDialog: CommonDialog? = null

    @JvmStatic
    fun showTitledDialogWithGravity(fragmentActivity: FragmentActivity, title: String, content: String, gravity: Int = 0, vararg btns: CommonDialog.ButtonOption): CommonDialog {
        return CommonDialog.builder(fragmentActivity).withTitle(title).withMessage(content).withGravity(gravity).withButtons(*btns).create()
    }

    @JvmStatic
    fun showTitledDialog(fragmentActivity: FragmentActivity, title: String, content: String, vararg btns: CommonDialog.ButtonOption): CommonDialog {
        return CommonDialog.builder(fragmentActivity).withTitle(title).withMessage(content).withButtons(*btns).create()
    }

    @JvmStatic
    fun showContentDialogWithGravity(fragmentActivity: FragmentActivity, content: String, gravity: Int = 0, vararg btns: CommonDialog.ButtonOption): CommonDialog {
        return CommonDialog.builder(fragmentActivity).withMessage(content).withGravity(gravity).withButtons(*btns).create()
    }

    @JvmStatic
    fun showContentDialog(fragmentActivity: FragmentActivity, content: String, vararg btns: CommonDialog.ButtonOption): CommonDialog {
        return CommonDialog.builder(fragmentActivity).withMessage(content).withButtons(*btns).create()
    }

    @JvmStatic
    fun showTitledDialogWithContentId(fragmentActivity: FragmentActivity, title: String, contentId: Int, gravity: Int = 0, vararg btns: CommonDialog.ButtonOption): CommonDialog {
        // The message text is resolved from contentId through the activity's resources before it
        // reaches the builder.
        return CommonDialog.builder(fragmentActivity).withTitle(title).withMessage(fragmentActivity.getString(contentId)).withGravity(gravity).withButtons(*btns).create()
    }

    @JvmStatic
    fun showHtmlDialog(fragmentActivity: FragmentActivity, content: String, vararg btns: CommonDialog.ButtonOption): CommonDialog {
        // The content is wrapped in a font tag with colour #333333, size 32 and a true flag before
        // it becomes the message.
        return CommonDialog.builder(fragmentActivity).withMessage(com.miretor.stl.util.html.HtmlText.fontTag(content, "#333333", 32, true)).withButtons(*btns).create()
    }

    @JvmStatic
    fun showOfflineDialog(activity: FragmentActivity, content: String, clickListener: View.OnClickListener): CommonDialog {
        // Dismisses the earlier offline dialog so a new one replaces it instead of stacking on
        // top.
        sDialog?.dismiss()
        sDialog = CommonDialog.builder(activity).withTitle("下线提示")
                .withGravity(Gravity.CENTER_VERTICAL)
                .withMessage(content)
                .withButtons(object : CommonDialog.PositiveButton() {
                    // Forwards the tap to the caller's View.OnClickListener with a null view,
                    // since no view is passed to this callback.
                    override fun onClick(dialog: Dismissible): Boolean {
                        clickListener.onClick(null)
                        return true
                    }
                })
                .create()
        // Set on the returned dialog, so back presses and outside taps do not close it; only the
        // button does.
        sDialog!!.isCancelable = false
        return sDialog!!
    }

    @JvmStatic
    fun showListDialog(activity: FragmentActivity, data: List<Any>, onItemClickListener: BottomListDialog.OnItemClickListener): BottomListDialog {
        // Passes -1 as the selected index, so no row is highlighted.
        return BottomListDialog.create(activity).withItems(-1, data, onItemClickListener).build()
    }

    @JvmStatic
    fun showListDialogWithGravity(activity: FragmentActivity, data: List<Any>, gravity: Int, onItemClickListener: BottomListDialog.OnItemClickListener): BottomListDialog {
        // withGravity is applied after withItems and before build, so the rows are drawn with that
        // gravity.
        return BottomListDialog.create(activity).withItems(-1, data, onItemClickListener).withGravity(gravity).build()
    }

    @JvmStatic
    fun showListDialogWithSelection(activity: FragmentActivity, selectedIndex: Int, data: List<Any>, onItemClickListener: BottomListDialog.OnItemClickListener): BottomListDialog {
        // The selected index is passed through unchecked; a value outside the list simply
        // highlights nothing.
        return BottomListDialog.create(activity).withItems(selectedIndex, data, onItemClickListener).build()
    }

    @JvmStatic
    fun showListDialogWithSelectionGravity(activity: FragmentActivity, selectedIndex: Int, data: List<Any>, gravity: Int, onItemClickListener: BottomListDialog.OnItemClickListener): BottomListDialog {
        return BottomListDialog.create(activity).withItems(selectedIndex, data, onItemClickListener).withGravity(gravity).build()
    }

    @JvmStatic
    fun showTitledListDialog(activity: FragmentActivity, title: String, data: List<Any>, onItemClickListener: BottomListDialog.OnItemClickListener): BottomListDialog {
        // Adds a title bar above the list; an empty title leaves the bar as the layout defines it.
        return BottomListDialog.create(activity).withTitle(title).withItems(-1, data, onItemClickListener).build()
    }

    @JvmStatic
    fun showTitledListDialogWithSelection(activity: FragmentActivity, title: String, selectedIndex: Int, data: List<Any>, onItemClickListener: BottomListDialog.OnItemClickListener): BottomListDialog {
        // Combines a title with a highlighted row, and is otherwise the same as
        // showListDialogWithSelection.
        return BottomListDialog.create(activity).withTitle(title).withItems(selectedIndex, data, onItemClickListener).build()
    }


}
