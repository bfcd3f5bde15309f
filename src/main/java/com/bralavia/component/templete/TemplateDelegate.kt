/*
 * Contract for one template kind: it builds its view holder, binds a model into it, and receives
 * activity attach, detach and release calls.
 */
package com.bralavia.component.templete

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

/**
 * Description: 模板视图
 */
interface TemplateDelegate<M : ITemplateModel, VH : TemplateViewHolder> {

    fun createHolder(parent: ViewGroup): VH

    fun onAttach(activity: FragmentActivity)

    fun bindData(holder: VH, templateData: M)

    fun onDetach(activity: FragmentActivity)

    fun release()
}
