/*
 * Renders ITemplateModel items in a RecyclerView by handing each view type to a TemplateDelegate,
 * which Templates.createTemplate creates on first use and the templates cache then keeps. Both
 * holder creation and binding look up the same cached delegate, so one delegate instance serves
 * every holder of its view type. After binding a holder, the adapter calls the delegate's
 * onAttach. The host's onResume, onPause and releaseTemplates calls reach every cached delegate.
 */
package com.bralavia.component.templete

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.util.Logger
import com.bralavia.view.adapter.RecyclerListAdapter
import com.bralavia.view.adapter.RecyclerViewHolder

internal class TemplateAdapter(private val activity: FragmentActivity) : RecyclerListAdapter<ITemplateModel, RecyclerViewHolder>(activity) {
    /**
     * Keyed by view type and filled only by getOrCreateDelegate, so lifecycle calls reach only
     * delegates that have created or bound a holder.
     */
    private val templates = SparseArray<TemplateDelegate<ITemplateModel, TemplateViewHolder>>()

    override fun bindCustomerViewHolder(holder: RecyclerViewHolder, position: Int) {
        bindViewHolder(holder as TemplateViewHolder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        recycleHolder(holder as RecyclerViewHolder)
    }

    private fun getOrCreateDelegate(viewType: Int): TemplateDelegate<ITemplateModel, TemplateViewHolder>? {
        var delegate = templates?.get(viewType)
        if (delegate == null) {
            delegate = Templates.createTemplate(activity, viewType)
            templates?.put(viewType, delegate)
        }
        return delegate
    }

    override fun createCustomerViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        // A null delegate throws NullPointerException here, so every view type from
        // getItemViewType2 must be one that Templates.createTemplate can build.
        return getOrCreateDelegate(viewType)?.createHolder(parent) ?: throw NullPointerException()
    }

    override fun getItemViewType2(position: Int): Int {
        val model = getItemAt(position)
        // Items that are null or carry no template fall back to the base view type.
        return model?.template?.getLocalViewType() ?: super.getItemViewType2(position)
    }

    /**
     * Each bind calls onAttach right after bindData, so work such as banner autoplay starts at
     * bind time; a null model or delegate leaves the holder unchanged.
     */
    fun bindViewHolder(holder: TemplateViewHolder, position: Int) {
        Logger.d("bindCustomerViewHolder position=%d", position)
        val model = getItemAt(position)
        val viewType = getItemViewType(position)
        val delegate = getOrCreateDelegate(viewType)
        if (delegate != null && model != null) {
            delegate.bindData(holder, model)
            delegate.onAttach(activity)
        }
    }

    /**
     * Template holders handle their own recycle; any other holder goes to the base adapter's
     * onViewRecycled.
     */
    fun recycleHolder(holder: RecyclerViewHolder) {
        if (holder is TemplateViewHolder) holder?.recycle()
        else super.onViewRecycled(holder)
    }

    /**
     * Forwards resume to every cached delegate; it pairs with onPause below.
     */
    fun onResume(activity: FragmentActivity) {
        for (i in 0 until templates.size()) {
            if (templates.valueAt(i) != null)
                templates.valueAt(i).onAttach(activity)
        }
    }

    fun onPause(activity: FragmentActivity) {
        for (i in 0 until templates.size()) {
            if (templates.valueAt(i) != null)
                templates.valueAt(i).onDetach(activity)
        }
    }

    /**
     * Releases each delegate, but the delegates stay in the cache after this call.
     */
    fun releaseTemplates() {
        for (i in 0 until templates.size()) {
            if (templates.valueAt(i) != null)
                templates.valueAt(i).release()
        }
    }
}
