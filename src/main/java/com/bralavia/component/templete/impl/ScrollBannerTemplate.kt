/*
 * Lays out a template's content items as a horizontal row of images, and each image opens its
 * item's url on tap. ScrollBannerHolder fixes a left-to-right LinearLayoutManager once, when it is
 * built. bindData casts the holder and model and forwards them to bindScrollData, which runs the
 * inherited binding and then clears the row or installs a new ScrollBannerAdapter. The adapter
 * loads each item's image and attaches a listener that holds that item.
 */
package com.bralavia.component.templete.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.templete.HeaderFooterTemplate
import com.bralavia.component.templete.ITemplateModel
import com.bralavia.component.templete.TemplateViewHolder
import com.bralavia.component.templete.TemplateViewHolder2
import com.bralavia.component.templete.data.TemplateContent
import com.bralavia.component.templete.data.TemplateData
import com.bralavia.union.base.R

class ScrollBannerTemplate(activity: FragmentActivity) : HeaderFooterTemplate<ITemplateModel, TemplateViewHolder>(activity) {

    override fun createHolder(parent: ViewGroup): TemplateViewHolder = createScrollHolder(parent)

    override fun bindData(holder: TemplateViewHolder, data: ITemplateModel) =
        bindScrollData(holder as ScrollBannerHolder, data as TemplateData)

    fun createScrollHolder(group: ViewGroup) = ScrollBannerHolder(group)

    fun bindScrollData(holder: ScrollBannerHolder, data: TemplateData) {
        // super reaches HeaderFooterTemplate.bindData rather than this class's override, so there
        // is no recursion.
        super.bindData(holder, data)
        val contentList = data.content
        // On null or empty content the row's adapter is cleared.
        if (contentList.isNullOrEmpty()) {
            holder.scrollList.adapter = null
            return
        }

        // A new adapter on each bind means a recycled holder shows only the current model's items.
        holder.scrollList.adapter =
            ScrollBannerAdapter(
                data,
                context,
                R.layout.item_template_scroll_banner,
                contentList
            )
    }

    private inner class ScrollBannerAdapter(
        private val templateData: TemplateData,
        context: Context,
        layoutRes: Int,
        data: List<TemplateContent>
    ) : BaseRecyclerAdapter<TemplateContent>(context, layoutRes, data) {

        override fun convert(position: Int, view: ViewHolderHelper, data: TemplateContent?) {
            if (data == null) return

            val icon = view.getView(R.id.item_icon) as ImageView
            ImageLoader.display(icon, data.image)

            // Only the icon takes the tap, not the whole item view, and the listener holds this
            // item, so a rebound row routes to the new url.
            icon.setOnClickListener(ScrollBannerClickListener(data))
        }

        private inner class ScrollBannerClickListener(private val content: TemplateContent) :
            DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                RouteNavigator.openIfNotEmpty(this@ScrollBannerAdapter.context, content.url)
            }
        }
    }

    class ScrollBannerHolder(group: ViewGroup) :
        TemplateViewHolder2(group, R.layout.template_scroll_banner) {
        var scrollList: RecyclerView

        init {
            // The !! and the cast fail as soon as the holder is built if the layout has no
            // RecyclerView under R.id.horizontal_scroller.
            scrollList = findView<View>(R.id.horizontal_scroller)!! as RecyclerView
            val linearLayoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            scrollList.layoutManager = linearLayoutManager
        }
    }
}
