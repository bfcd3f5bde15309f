/*
 * Shows one course's detail: a web page hosted in a BizWebViewFragment, an expected-income line, a
 * QR image and a share button. The view model's detail LiveData drives the screen. Each non-null
 * detail loads its coursePageUrl into the fragment and rebinds the income text and both click
 * listeners. The QR bitmap lives in the view model, so a tap either starts generating it or, once
 * it exists, opens CourseQrDialog with it.
 */
package com.bralavia.union.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.UICompatUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.share.ShareManager
import com.bralavia.component.umeng.share.model.ShareContent
import com.bralavia.component.web.biz.fragment.BizWebViewFragment
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.course.view.CourseQrDialog
import com.bralavia.union.home.R

class CourseDetailActivity : BasePageActivity<CourseDetailViewModel>() {
    private lateinit var incomeView: TextView
    private lateinit var qrView: ImageView
    private lateinit var shareButton: ShapeButton

    /**
     * Set by initWebView, either newly created or found again after recreation. The detail
     * observer dereferences it with !!, so initView must have run before any detail arrives.
     */
    private var webFragment: BizWebViewFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_course_detail
    }

    override fun getModuleName(): String {
        return "course"
    }

    override fun bindView(rootView: View) {
        incomeView = findViewById(R.id.tv_income)
        qrView = findViewById(R.id.iv_qr)
        shareButton = findViewById(R.id.btn_share)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        initWebView(savedInstanceState)
        setTitle("商品详情")
    }

    private fun initWebView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            addWebFragment()
        } else {
            // After recreation the fragment manager has already restored the fragment under the
            // class-name tag, so it is reused with its restored state. A new one is added only
            // when the tag finds nothing.
            webFragment = supportFragmentManager.findFragmentByTag(javaClass.toString()) as BizWebViewFragment?
            if (webFragment == null) {
                addWebFragment()
            }
        }
    }

    private fun addWebFragment() {
        val fragment = BizWebViewFragment.create()

        webFragment = fragment

        supportFragmentManager.beginTransaction()
                .replace(R.id.web_container, fragment, javaClass.toString())
                .commit()
    }

    override fun registerObservers() {
        viewModel!!.detail.observe(this, Observer { detail ->
            detail?.let {
                webFragment!!.loadUrl2(it.coursePageUrl)

                // The amount is the RMB string resource followed by the formatted income, wrapped
                // in a colour tag and passed through linkify so the text is treated as HTML.
                incomeView.text = HtmlText.linkify("预计收益：" + HtmlText.colorTag(UICompatUtils.getString(this, R.string.str_rmb) + CommonUtils.formatAmount(it.income), "#F76507", 30))

                // The listener captures this emission's detail, so every new value replaces it.
                // While qrBitmap is still null, a tap only starts generation from qrLink and shows
                // nothing. A later tap, after the bitmap is stored, opens the dialog.
                qrView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {
                        if (viewModel?.qrBitmap == null) {
                            viewModel?.generateQrCode(it.qrLink?:"")
                        } else {
                            CourseQrDialog.createBuilder(this@CourseDetailActivity)
                                    .withQrBitmap(viewModel!!.qrBitmap)
                                    .build()
                        }
                    }
                })

                // Without shareInfo no listener is attached here, so the button keeps whatever
                // listener it already had.
                if (it.shareInfo != null) {
                    shareButton.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View) {
                            val shareContent = ShareContent.newBuilder()
                                    .apply { channels = it.shareInfo!!.shareChannel }
                                    .withThumbUrl(it.shareInfo!!.shareImg)
                                    .withText(it.shareInfo!!.shareContent)
                                    .withTitle(it.shareInfo!!.shareTitle)
                                    .withUrl(it.shareInfo!!.shareLink)
                                    .build()
                            ShareManager.share(this@CourseDetailActivity, shareContent, ShareManager.getGlobalListener())
                        }
                    })
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        ShareManager.release2(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is forwarded to ShareManager after the base
        // handling.
        ShareManager.onActivityResult2(this, requestCode, resultCode, data)
    }
}
