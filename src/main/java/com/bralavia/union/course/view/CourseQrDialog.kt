/*
 * Shows a page fragment with a QR image and a close button, set up through a nested Builder.
 * Callers get a Builder from createBuilder, set the bitmap with setQrBitmap or the chaining
 * withQrBitmap, then call build. build attaches the builder to a new dialog and shows it in the
 * held activity. initView later reads the bitmap back from that builder, and the close button
 * dismisses the dialog.
 */
package com.bralavia.union.course.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.bralavia.component.page.BasePageFragment
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.home.R

class CourseQrDialog : BasePageFragment<BizViewModel>() {

    override fun getLayoutId() = R.layout.dialog_course_qr

    fun initData() {
    }

    private lateinit var mIvQr: ImageView
    private lateinit var mIvClose: ImageView

    /**
     * initView uses both lateinit views, so they must be assigned here first or touching them
     * throws.
     */
    override fun bindView(rootView: View) {
        mIvQr = findViewById(R.id.iv_qr) as ImageView
        mIvClose = findViewById(R.id.iv_close) as ImageView
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        builder?.getQrBitmap()?.let {
            mIvQr.setImageBitmap(it)
        }
        mIvClose.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                dismiss()
            }
        })
    }

    /**
     * Only build assigns this, so a dialog created any other way shows no image.
     */
    private var builder: Builder? = null

    companion object BuilderFactory {
        fun createBuilder(fragmentActivity: FragmentActivity): Builder {
            return Builder(fragmentActivity)
        }
    }

    class Builder(private val mActivity: FragmentActivity) {

        private var qrBitmap: Bitmap? = null

        fun getQrBitmap(): Bitmap? {
            return qrBitmap
        }

        fun setQrBitmap(qrBitmap: Bitmap?) {
            this.qrBitmap = qrBitmap
        }

        /**
         * Returns this same Builder through also, so calls can be chained straight into build.
         */
        fun withQrBitmap(qrBitmap: Bitmap?) = also {
            this.qrBitmap = qrBitmap
        }

        fun build(): CourseQrDialog {
            val dialog = CourseQrDialog()
            dialog.builder = this
            dialog.showIn(mActivity)
            return dialog
        }
    }
}
