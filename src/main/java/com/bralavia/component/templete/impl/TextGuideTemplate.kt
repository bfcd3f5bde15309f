/*
 * Renders a text guide template: the first content entry's title and subtitle in two TextViews,
 * and a tap anywhere on the row opens that entry's url. bindData casts to Holder and TemplateData
 * and delegates to bindTemplate, which runs the parent binding first.
 */
package com.bralavia.component.templete.impl

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.templete.HeaderFooterTemplate
import com.bralavia.component.templete.ITemplateModel
import com.bralavia.component.templete.TemplateViewHolder
import com.bralavia.component.templete.TemplateViewHolder2
import com.bralavia.component.templete.data.TemplateData
import com.bralavia.union.base.R

class TextGuideTemplate(activity: FragmentActivity) : HeaderFooterTemplate<ITemplateModel, TemplateViewHolder>(activity) {

    /**
     * 文字导航模板的 ViewHolder
     */
    class Holder(parent: ViewGroup) : TemplateViewHolder2(parent, R.layout.template_text_guide) {
        /**
         * Forced non-null and cast, so a layout without these ids fails when the holder is
         * created.
         */
        var title: TextView = findView<View>(R.id.title)!! as TextView
        var subtitle: TextView = findView<View>(R.id.subtitle)!! as TextView
    }

    override fun createHolder(parent: ViewGroup): Holder = newHolder(parent)

    override fun bindData(holder: TemplateViewHolder, model: ITemplateModel) = bindTemplate(holder as Holder, model as TemplateData)

    fun newHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    fun bindTemplate(holder: Holder, templateData: TemplateData) {
        // With null or empty content the title, subtitle and click target are cleared.
        super.bindData(holder, templateData)

        // A null title or subtitle leaves the TextView empty, so a missing entry shows a blank
        // line.
        holder.title.text = getContentAt(templateData, 0)?.title
        holder.subtitle.text = getContentAt(templateData, 0)?.subtitle

        // The listener is set on itemView, so it covers the whole row. It navigates with context
        // and looks up entry 0 only when clicked.
        holder.itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                RouteNavigator.openIfNotEmpty(context, getContentAt(templateData, 0)?.url)
            }
        })
    }
}
