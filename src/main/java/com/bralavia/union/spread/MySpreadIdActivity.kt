/*
 * Shows the signed-in user's spread id and its QR code, reading both from MySpreadIdViewModel
 * through two LiveData observers. The id observer fills the text, binds the copy button and
 * reveals the container, while the QR observer fills the image.
 */
package com.bralavia.union.spread

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.ClipboardUtil
import com.miretor.stl.util.StringUtils
import com.bralavia.component.page.BasePageActivity
import com.bralavia.union.home.R

class MySpreadIdActivity : BasePageActivity<MySpreadIdViewModel>() {

    private lateinit var qrImage : ImageView
    private lateinit var spreadIdText : TextView
    private lateinit var copyButton : ShapeButton
    private lateinit var containerView : View

    override fun getLayoutId(): Int
        = R.layout.activity_spread_id

    override fun bindView(rootView: View) {
        containerView = findViewById(R.id.view_container)
        spreadIdText = findViewById(R.id.tv_spread_id)
        copyButton = findViewById(R.id.btn_copy)
        qrImage = findViewById(R.id.iv_qr)
    }

    override fun initView(rootView: View, saveInstanceState: Bundle?) {
        setTitle("我的创盟号")
    }

    override fun registerObservers() {
        super.registerObservers()
        // Both LiveData fields are reached through a null-safe chain, so if there is no view model
        // no observer is registered.
        viewModel?.qrLiveData?.observe(this, qrObserver)
        viewModel?.spreadIdLiveData?.observe(this, spreadIdObserver)
    }

    private val qrObserver = object : Observer<Bitmap> {

        override fun onChanged(t: Bitmap?) {
            // A null bitmap is ignored, so the image keeps whatever it showed before.
            t?.let {
                qrImage.setImageBitmap(t)
            }
        }

    }

    private val spreadIdObserver = object : Observer<String> {

        override fun onChanged(g: String?) {
            // Empty or null ids change nothing. Each non-empty value replaces the copy listener,
            // so the button copies the latest id, and the container is only made visible here.
            if (StringUtils.isNotEmpty(g)) {
                spreadIdText.text = g

                copyButton.setOnClickListener(object : DebouncedClickListener() {

                    override fun onDebouncedClick(v: View) {
                        ClipboardUtil.copyText(applicationContext, g)
                        viewState.showText("复制成功")
                    }

                })
                containerView.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun getModuleName(): String
        = "spread"

}
