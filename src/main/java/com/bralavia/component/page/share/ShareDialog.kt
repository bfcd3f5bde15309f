/*
 * Shows a bottom sheet of share channels as a fragment dialog. Callers configure a Builder with
 * title, share content and listener, and build() creates the dialog, hands it the builder and
 * shows it under TAG. initView reads the builder to choose the channel list and grid width, and
 * each grid item click passes the chosen channel, content and listener to ShareManager.shareItem
 * and then closes the dialog.
 */
package com.bralavia.component.page.share

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.ScreenUtils
import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.R
import com.bralavia.component.page.BasePageFragment
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.umeng.share.ShareChannel
import com.bralavia.component.umeng.share.listener.ShareListener
import com.bralavia.component.umeng.share.model.ShareContent
import com.bralavia.component.util.ToastUtils
import com.bralavia.view.adapter.ItemAdapter

class ShareDialog : BasePageFragment<BizViewModel>() {
    /**
     * Set only by Builder.build; view setup and every item click read from it.
     */
    private lateinit var builder: Builder
    private lateinit var mDialogTitle: TextView
    private lateinit var gridView: GridView
    private lateinit var mCancel: ShapeButton

    override fun getLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun bindView(rootView: View) {
        mDialogTitle = findViewById(R.id.dialog_title) as TextView
        gridView = findViewById(R.id.share_gridview) as GridView
        mCancel = findViewById(R.id.cancel) as ShapeButton
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // A dialog not made through Builder.build, such as one the fragment manager re-creates,
        // has no builder, so it closes itself; the post defers dismissal until view setup has
        // returned.
        if (!::builder.isInitialized) {
            rootView.post { dismiss() }
            return
        }
        if (StringUtils.isNotEmpty(builder.dialogTitle)) {
            mDialogTitle.text = builder.dialogTitle
        }
        val adapter = ShareAdapter(context!!)
        // Channels come from the share content's own builder; a null share content or channel list
        // gives an empty list, which falls back to every channel.
        val targets = builder.shareModel?.builder?.channels.orEmpty()
        if (targets.isNotEmpty()) {
            adapter.addAll(resolveTargets(targets))
        } else {
            adapter.addAll(ShareChannel.getAll())
        }
        // Columns are capped at five: three channels give one row of three columns, eight channels
        // give five columns filled as five and three.
        if (adapter.count > 5) {
            gridView.numColumns = 5
        } else {
            gridView.numColumns = adapter.count
        }
        gridView.adapter = adapter

        mCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                dismiss()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Once the dialog window exists, it is anchored to the bottom, stretched to the full
        // screen width and given the DialogBottomAnim window animation.
        dialog?.window?.apply {
            attributes.also {
                it.windowAnimations = R.style.DialogBottomAnim
                it.gravity = Gravity.BOTTOM
                it.width = ScreenUtils.getScreenWidth(activity!!)
            }
        }
    }

    /**
     * Maps each key to its channel in input order and drops keys with no match; for example an
     * unknown key followed by a known one yields just the known channel, and if no key matches at
     * all, every channel is used.
     */
    private fun resolveTargets(values: List<String>): List<ShareChannel> {
        val targets = ArrayList<ShareChannel>()
        for (value in values) {
            if (ShareChannel.findByKey(value) != null && ShareChannel.findByKey(value) != null) {
                targets.add(ShareChannel.findByKey(value)!!)
            }
        }
        return targets.ifEmpty { ShareChannel.getAll() }
    }

    fun loadData() {

    }

    /**
     * Inner so its click handlers can read the dialog's builder and activity and call dismiss.
     */
    private inner class ShareAdapter(context: Context) :
        ItemAdapter<ShareChannel?>(context, R.layout.share_item) {
        override fun bindView(holderFactory: ViewHolder, position: Int, item: ShareChannel?) {
            val shareIcon = holderFactory.findView<ImageView>(R.id.share_icon)
            val shareTitle = holderFactory.findView<TextView>(R.id.share_title)
            if (item != null) {
                holderFactory.convertView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {
                        // Without share content the dialog shows a toast and stays open; otherwise
                        // it shares and then closes.
                        if (builder.shareModel == null) {
                            ToastUtils.showToast("分享参数不能为空")
                            return
                        }
                        ShareManager.shareItem(activity!!, item, builder.shareModel!!, builder.shareListener)
                        dismiss()
                    }
                })
                shareIcon!!.setImageResource(item.icon)
                shareTitle!!.text = item.title
            }
        }
    }

    /**
     * Collects dialog settings through chainable setters; each build() call creates, shows and
     * returns a new dialog under the same TAG.
     */
    class Builder(private val mActivity: FragmentActivity) {
        var dialogTitle: String? = null
        fun withDialogTitle(dialogTitle: String): Builder {
            this.dialogTitle = dialogTitle
            return this
        }

        var shareModel: ShareContent? = null
        fun withShareModel(shareModel: ShareContent): Builder {
            this.shareModel = shareModel
            return this
        }

        var shareListener: ShareListener? = null
        fun withShareListener(shareListener: ShareListener): Builder {
            this.shareListener = shareListener
            return this
        }

        fun build(): ShareDialog {
            val shareDialog = ShareDialog()
            shareDialog.builder = this
            shareDialog.showIn(mActivity, TAG)
            shareDialog.isCancelable = false
            return shareDialog
        }
    }

    companion object {
        const val TAG = "share_dialog"
        @JvmStatic
        fun newBuilder(mActivity: FragmentActivity): Builder {
            return Builder(mActivity)
        }
    }
}
