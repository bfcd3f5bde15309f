/*
 * Shows TemplateData content as an auto-playing XBanner carousel inside a header/footer template.
 * Binding turns each content entry into a BannerImages with its image and url. It hands the list
 * to the banner along with a shared image loader and a click handler that routes to the item's
 * url, then restarts autoplay. The template remembers the last holder it bound, so the adapter's
 * attach, detach and release calls start or stop that banner's autoplay.
 */
package com.bralavia.component.templete.impl

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.templete.HeaderFooterTemplate
import com.bralavia.component.templete.ITemplateModel
import com.bralavia.component.templete.TemplateViewHolder
import com.bralavia.component.templete.TemplateViewHolder2
import com.bralavia.component.templete.data.BannerImages
import com.bralavia.component.templete.data.TemplateData
import com.bralavia.union.base.R
import com.stx.xhb.xbanner.XBanner
import com.miretor.btl.image.ImageLoader
import android.widget.ImageView

class BannerTemplate(activity: FragmentActivity) : HeaderFooterTemplate<ITemplateModel, TemplateViewHolder>(activity) {
    /**
     * Only the most recently bound holder is kept, so lifecycle calls affect that one banner
     * alone.
     */
    private var bannerHolder: BannerHolder? = null

    override fun createHolder(group: ViewGroup): TemplateViewHolder {
        return createHolder2(group)
    }

    override fun bindData(holder: TemplateViewHolder, model: ITemplateModel) {
        // These casts match because this template's own createHolder builds BannerHolder; a
        // different holder or model type throws ClassCastException.
        bindHolder(holder as BannerHolder, model as TemplateData)
    }

    fun createHolder2(parent: ViewGroup): BannerHolder {
        return BannerHolder(parent)
    }

    fun bindHolder(holder: BannerHolder, templateData: TemplateData) {
        super.bindData(holder, templateData)
        this.bannerHolder = holder
        val bannerList = ArrayList<BannerImages>()
        val content = templateData.content
        // With null or empty content the banner is stopped and emptied.
        if (content == null || content.isEmpty()) {
            holder.banner.stopAutoPlay()
            holder.banner.setBannerData(bannerList)
            return
        }
        // Autoplay is stopped before the data is replaced, and it restarts only after the loader
        // and the click listener are set.
        holder.banner.stopAutoPlay()
        for (c in content) {
            bannerList.add(BannerImages(c.image, c.url))
        }

        holder.banner.setBannerData(bannerList)
        holder.banner.loadImage(BannerImageLoader)
        holder.banner.setOnItemClickListener { banner, model, view, position ->
            val item = model as BannerImages
            RouteNavigator.openIfNotEmpty(activity, item.url)
        }
        holder.banner.startAutoPlay()
    }

    override fun onDetach(activity: FragmentActivity) {
        super.onDetach(activity)
        bannerHolder?.banner?.stopAutoPlay()
    }

    override fun onAttach(activity: FragmentActivity) {
        super.onAttach(activity)
        bannerHolder?.banner?.startAutoPlay()
    }

    override fun release() {
        super.release()
        bannerHolder?.banner?.stopAutoPlay()
    }

    /**
     * Inflates template_banner_top, which therefore needs the header and footer ids from
     * TemplateViewHolder2 as well as banner_temp_a.
     */
    class BannerHolder(parent: ViewGroup) :
        TemplateViewHolder2(parent, R.layout.template_banner_top) {
        var banner: XBanner

        init {
            banner = findView<View>(R.id.banner_temp_a)!! as XBanner
            val lp = banner.layoutParams
            // Fixes the banner height at 150 design units, which designToPx converts to pixels.
            lp.height = HeaderFooterTemplate.designToPx(150L)
            banner.layoutParams = lp
        }
    }

    /**
     * A stateless singleton shared by every banner; it expects each page view to be an ImageView
     * and each model to be a BannerImages.
     */
    private object BannerImageLoader : XBanner.XBannerAdapter {
        override fun loadBanner(banner: XBanner, model: Any?, view: View?, position: Int) {
            val imageView = view as ImageView
            val item = model as BannerImages
            ImageLoader.display(imageView, item.image)
        }
    }

}
