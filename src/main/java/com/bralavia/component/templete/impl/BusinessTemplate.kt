/*
 * Renders a template whose content items appear as a three-column grid of icons with bold titles,
 * and each item opens its url when tapped. createHolder builds a BusinessHolder, which sets up the
 * RecyclerView and its grid layout once. bindData then casts the holder and model and hands them
 * to bindBusinessData. That method runs the inherited binding and installs a fresh adapter over
 * data.content on every bind, so a recycled holder never keeps items from an earlier model.
 */
package com.bralavia.component.templete.impl

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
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

class BusinessTemplate(activity: FragmentActivity) : HeaderFooterTemplate<ITemplateModel, TemplateViewHolder>(activity) {
    override fun createHolder(parent: ViewGroup): TemplateViewHolder = createBusinessHolder(parent)

    /**
     * The casts hold only when the holder came from this template's createHolder and the model is
     * a TemplateData; anything else throws ClassCastException.
     */
    override fun bindData(holder: TemplateViewHolder, data: ITemplateModel) =
        bindBusinessData(holder as BusinessHolder, data as TemplateData)

    fun createBusinessHolder(group: ViewGroup) = BusinessHolder(group)

    fun bindBusinessData(holder: BusinessHolder, data: TemplateData) {
        // super here is HeaderFooterTemplate.bindData, not the override above, so this call does
        // not recurse.
        super.bindData(holder, data)
        holder.businessList.adapter =
            object : BaseRecyclerAdapter<TemplateContent>(context, R.layout.item_temp_business, data.content) {
                override fun convert(position: Int, view: ViewHolderHelper, data: TemplateContent?) {
                    if (data == null) return

                    ImageLoader.display(view.getView(R.id.icon) as ImageView, data.image)

                    (view.getView(R.id.tv_title) as TextView).apply {
                        text = data.title
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }

                    // The whole item view takes the tap, and each listener keeps its own
                    // TemplateContent, so a rebind swaps in the new item's url.
                    view.getConvertView().setOnClickListener(BusinessClickListener(data))
                }
            }
    }

    class BusinessClickListener(val content: TemplateContent) : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            RouteNavigator.openIfNotEmpty(content.url)
        }
    }

    class BusinessHolder(group: ViewGroup) :
        TemplateViewHolder2(group, R.layout.template_list_business) {
        var businessList: RecyclerView

        init {
            businessList = findView<View>(R.id.business_list)!! as RecyclerView
            businessList.layoutManager = GridLayoutManager(itemView.context, 3)
            businessList.isNestedScrollingEnabled = false
        }
    }
}
