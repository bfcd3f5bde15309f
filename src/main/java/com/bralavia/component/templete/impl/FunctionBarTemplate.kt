/*
 * Shows TemplateData content as a grid of icon-and-title cells in a header/footer template. Each
 * bind runs the base header/footer binding, then builds a new FunctionBarAdapter over the content
 * list and sets it on the holder's GridView. For each cell, the adapter loads the image, sets the
 * title and attaches a debounced click listener that routes to the content's url.
 */
package com.bralavia.component.templete.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.adapter.CommonAdapter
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

class FunctionBarTemplate(activity: FragmentActivity) : HeaderFooterTemplate<ITemplateModel, TemplateViewHolder>(activity) {

    override fun createHolder(group: ViewGroup): TemplateViewHolder {
        return createHolder3(group)
    }

    override fun bindData(holder: TemplateViewHolder, model: ITemplateModel) {
        // Safe only because createHolder builds FunctionBarHolder; other holder or model types
        // throw ClassCastException.
        bindHolder(holder as FunctionBarHolder, model as TemplateData)
    }

    fun createHolder3(parent: ViewGroup): FunctionBarHolder {
        return FunctionBarHolder(parent)
    }

    fun bindHolder(holder: FunctionBarHolder, templateData: TemplateData) {
        super.bindData(holder, templateData)
        // A new adapter on each bind means no cell state carries over from the holder's previous
        // item.
        val functionBarAdapter = FunctionBarAdapter(this, templateData, context, R.layout.item_temp_fun_bar, templateData.content)
        holder.gridView.adapter = functionBarAdapter
    }

    class FunctionBarAdapter(private val template: FunctionBarTemplate, private val templateData: TemplateData, context: Context?, layoutId: Int, list: List<TemplateContent?>?) : CommonAdapter<TemplateContent>(context, layoutId, list) {
        override fun convert(position: Int, helper: ViewHolderHelper, content: TemplateContent?) {
            // Null entries skip all binding, including the click listener.
            if (content == null) return
            ImageLoader.display(helper.getView(R.id.icon) as ImageView, content.image)
            helper.setText(R.id.title, content.title)
            // The listener is replaced on every convert, so a reused cell always opens the url of
            // its current item.
            helper.convertView.setOnClickListener(FunctionBarItemClickListener(content))
        }

        /**
         * Declared inner so it can reach the enclosing adapter's context when routing.
         */
        inner class FunctionBarItemClickListener(private val content: TemplateContent) : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                RouteNavigator.openIfNotEmpty(context, content.url)
            }
        }
    }

    class FunctionBarHolder(parent: ViewGroup) : TemplateViewHolder2(parent, R.layout.template_function_bar) {
        var gridView: GridView

        init {
            // The !! throws if the layout lacks bar_container, and the cast throws if that view is
            // not a GridView.
            gridView = findView<View>(R.id.bar_container)!! as GridView
        }
    }
}
