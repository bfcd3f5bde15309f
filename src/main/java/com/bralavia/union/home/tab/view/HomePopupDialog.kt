/*
 * Shows a promotional image in a fragment-based dialog and follows a link when the image is
 * tapped. Callers go through create(activity), chain the with* setters and call build(). build()
 * makes the dialog, attaches the Builder as its params, shows it in the activity and sets
 * cancelability from the close-button flag. When the view is set up, initView sizes the image from
 * the screen width, loads the image URL and wires the image and close button. It dismisses the
 * dialog at once if no Builder was attached.
 */
package com.bralavia.union.home.tab.view

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.ScreenUtils
import com.bralavia.component.page.BasePageFragment
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.router.RouteNavigator
import com.bralavia.union.home.R

class HomePopupDialog : BasePageFragment<BizViewModel>()  {

    private var params: Builder? = null
    private lateinit var mImageView: ImageView
    private lateinit var mCloseBtn: ImageButton

    override fun getLayoutId(): Int {
        return R.layout.dialog_home_popup
    }

    override fun bindView(rootView: View) {
        mImageView = findViewById(R.id.iv_dialog) as ImageView
        mCloseBtn = findViewById(R.id.ib_close) as ImageButton
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        val layoutParams = mImageView.layoutParams
        // The image takes the screen width less 38 dp on each side, at a 3:4 width-to-height
        // ratio; a 1080 px screen at density 3 gives 852 × 1136.
        layoutParams.width = ScreenUtils.getScreenWidth(context!!) - DensityUtils.dp2px(38f) * 2
        layoutParams.height = layoutParams.width * 4 / 3
        mImageView.layoutParams = layoutParams

        // params is only ever set by Builder.build(), so a dialog created any other way closes
        // itself here.
        val builder = params
        if (builder == null) {
            dismiss()
            return
        }
        ImageLoader.display(mImageView, builder.imageUrl)
        mImageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // params is read again at tap time; the link goes to RouteNavigator with the
                // Builder's activity, and then the dialog closes.
                RouteNavigator.openIfNotEmpty(params!!.activity, params!!.linkUrl)
                dismiss()
            }
        })

        // Without the flag the button keeps the visibility set in the layout and gets no listener.
        if (builder.closeVisible) {
            mCloseBtn.visibility = View.VISIBLE
            mCloseBtn.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    dismiss()
                }
            })
        }
    }

    fun onPageVisible() {

    }

    class Builder(val activity: FragmentActivity){
        var imageUrl: String? = null

        var linkUrl: String? = null

        var closeVisible: Boolean = false

        fun withImageUrl(imgUrl: String?): Builder {
            imageUrl = imgUrl
            return this
        }

        fun withLinkUrl(url: String?): Builder {
            this.linkUrl = url
            return this
        }

        fun withCloseVisible(visible: Boolean): Builder {
            closeVisible = visible
            return this
        }

        fun build(): HomePopupDialog {
            val dialog = HomePopupDialog()
            dialog.params = this
            dialog.showIn(activity, "首页活动弹窗")
            // Cancelability follows the close-button flag, so a popup shown without the button is
            // not cancelable.
            dialog.isCancelable = closeVisible
            return dialog
        }
    }

    companion object Factory {
        fun create(activity: FragmentActivity): Builder {
            return Builder(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
