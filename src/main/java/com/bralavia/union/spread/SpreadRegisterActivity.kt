/*
 * Shows the poster images from SpreadRegisterViewModel in a banner and shares the one currently
 * selected. The results observer fills the banner, and the QR observer seeds qrBitmap with the
 * first poster. Each page change swaps qrBitmap for the poster at that position, so the share
 * button sends whichever bitmap was stored last. Share results that come back through
 * onActivityResult are handed to ShareManager.
 */
package com.bralavia.union.spread

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.share.ShareManager
import com.bralavia.component.templete.data.BannerImages
import com.bralavia.component.umeng.share.model.ShareContent
import com.bralavia.union.home.R
import com.bralavia.union.spread.data.model.SpreadRegisterResult
import com.stx.xhb.xbanner.XBanner

class SpreadRegisterActivity : BasePageActivity<SpreadRegisterViewModel>() {

    override fun getModuleName(): String
        = "spread"

    override fun getLayoutId(): Int
        = R.layout.activity_spread_register

    private lateinit var banner : XBanner
    private lateinit var shareButton : ShapeButton

    /**
     * This is the bitmap the share button sends. It is null until the view model publishes its
     * first poster, and until then the share content is built without a bitmap.
     */
    private var qrBitmap: Bitmap? = null

    override fun bindView(rootView: View) {
        banner = findViewById(R.id.banner)
        shareButton = findViewById(R.id.btn_share)
    }

    override fun initView(rootView: View, saveInstanceState: Bundle?) {
        setTitle("分享海报邀请扫码")

        shareButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val shareContent = ShareContent.newBuilder()
                    .withBitmap(qrBitmap)
                    .withShareType("UMImage")
                    .build()
                ShareManager.share(hostActivity(), shareContent, ShareManager.getGlobalListener())
            }

        })

        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Reads the view model's results list, which is assigned just before the LiveData
                // is posted, so positions here match the banner built from the same list. If
                // results is still null, a page change does nothing.
                viewModel?.results?.let {
                    qrBitmap = it[position].imageBitmap
                }
            }
        })
    }

    override fun registerObservers() {
        viewModel?.resultsLiveData?.observe(this, mResultObserver)
        viewModel?.qrLiveData?.observe(this, qrObserver)
    }

    private val qrObserver = object : Observer<Bitmap> {
        override fun onChanged(t: Bitmap?) {
            qrBitmap = t
        }
    }

    private val mResultObserver = object : Observer<List<SpreadRegisterResult>> {

        override fun onChanged(results: List<SpreadRegisterResult>?) {
            // A null or empty list shows the presenter's empty state instead of a banner.
            if (results.isNullOrEmpty()) {
                getPresenter().showEmpty()
                return
            }

            val imageList = ArrayList<BannerImages>()

            if (!results.isNullOrEmpty()) {
                // Takes the third component of each result, the composed poster bitmap, and wraps
                // it for the banner.
                for ((_, _, imageBitmap) in results) {
                    val item = BannerImages(imageBitmap)
                    imageList.add(item)
                }

                banner.setBannerData(R.layout.item_spreadid_banner, imageList)
                // Each page's view must contain R.id.image. The model is cast back to BannerImages
                // to display its bitmap.
                banner.loadImage { banner, model, view, position ->
                    (view!!.findViewById<View>(R.id.image) as ImageView)
                        .let { ImageLoader.display(it, (model as BannerImages).imageBitmap) }
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareManager.onActivityResult2(this, requestCode, resultCode, data)
    }
}
