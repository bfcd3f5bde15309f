/*
 * Full-screen image preview shown from a Builder that carries either a Bitmap or an image URL.
 * build attaches the Builder to a new dialog and shows it. initView then puts the bitmap, or else
 * the URL loaded through ImageLoader, into the big image view. onActivityCreated stretches the
 * window to full size with no dimming, and a debounced close button dismisses it.
 */
package com.bralavia.union.base.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.bralavia.component.page.BasePageFragment
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.base.R

/**
 * 图片预览弹框
 */
class ImagePreviewDialog : BasePageFragment<BizViewModel>() {

    /**
     * Set only by Builder.build, so an instance created any other way has null here and closes
     * itself in initView.
     */
    private var builder: Builder? = null
    lateinit var image: ImageView

    override fun getLayoutId(): Int {
        return R.layout.dialog_image_show
    }

    override fun bindView(rootView: View) {
        image = findViewById(R.id.bigimage) as ImageView
        // Debounced, so rapid repeat taps on close do not call dismiss again.
        findViewById<View>(R.id.close).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                dismiss()
            }
        })
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        // Without a builder there is nothing to show, so the dialog dismisses immediately.
        val builder: Builder = builder ?: let {
            dismiss()
            return
        }

        // A bitmap takes priority; imageUrl is used only when no bitmap was set.
        if (builder.bitmap != null) {
            image.setImageBitmap(builder.bitmap)
        } else {
            ImageLoader.display(image, builder.imageUrl)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let {
            // -1 is MATCH_PARENT for both sides. dimAmount 0 removes the darkening behind the
            // window, and assigning attributes back applies the change.
            it.setLayout(-1, -1)
            val attr = it.attributes
            attr.dimAmount = 0f
            it.attributes = attr
        }
    }

    fun onContentReady() {

    }

    /**
     * All with* calls must come before build, which shows the dialog immediately.
     */
    class Builder(private val mActivity: FragmentActivity) {

        var imageUrl: String? = null
        var bitmap: Bitmap? = null

        fun withImageUrl(imgUrl: String): Builder {
            imageUrl = imgUrl
            return this
        }

        fun withBitmap(bitmap: Bitmap): Builder {
            this.bitmap = bitmap
            return this
        }

        fun build(): ImagePreviewDialog {
            return ImagePreviewDialog().apply {
                this.builder = this@Builder
                showIn(this@Builder.mActivity)
            }
        }
    }

    companion object {
        const val TITLE = "图片预览弹框"

        @JvmStatic
        fun newBuilder(activity: FragmentActivity): Builder = Builder(activity)
    }
}
