/*
 * Supplies a holder inflated from template_empty for models that show no content. It overrides no
 * bindData, so binding is whatever BaseTemplate provides, and unlike the other templates here it
 * extends BaseTemplate rather than HeaderFooterTemplate.
 */
package com.bralavia.component.templete.impl

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bralavia.component.templete.BaseTemplate
import com.bralavia.component.templete.ITemplateModel
import com.bralavia.component.templete.TemplateViewHolder
import com.bralavia.union.base.R

class EmptyTemplate(activity: FragmentActivity) : BaseTemplate<ITemplateModel, TemplateViewHolder>(activity) {
    override fun createHolder(parent: ViewGroup): TemplateViewHolder = createEmptyHolder(parent)

    fun createEmptyHolder(group: ViewGroup) = EmptyHolder(group)

    class EmptyHolder(group: ViewGroup) :
        TemplateViewHolder(group, R.layout.template_empty)
}
