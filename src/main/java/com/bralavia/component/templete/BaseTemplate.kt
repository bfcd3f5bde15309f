/*
 * Base for template delegates that holds the owning activity and gives empty attach, bind, detach
 * and release hooks, so subclasses override only what they use. The click listener falls back to
 * one shared no-op listener until a real one is set.
 */
package com.bralavia.component.templete

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * Description: 模板基类
 */
abstract class BaseTemplate<M : ITemplateModel, VH : TemplateViewHolder>(val activity: FragmentActivity) : TemplateDelegate<M, VH> {
    private var clickListener: View.OnClickListener? = null

    /**
     * The application context, not the activity itself.
     */
    protected val context: Context
        get() = activity.applicationContext

    override fun onAttach(activity: FragmentActivity) {}

    override fun bindData(holder: VH, templateData: M) {

    }

    override fun onDetach(activity: FragmentActivity) {

    }

    override fun release() {

    }

    /**
     * Never returns null. An unset listener is replaced by the shared no-op instance, which is
     * then kept.
     */
    fun getClickListener(): View.OnClickListener {
        if (clickListener == null) {
            clickListener = NoOpClickListener.instance
        }
        return clickListener!!
    }

    fun setClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    private class NoOpClickListener : View.OnClickListener {

        companion object {
            val instance: NoOpClickListener = NoOpClickListener()
        }

        override fun onClick(v: View?) {

        }
    }


}
