/*
 * Renders a square-box template: one large image on the left and two stacked images on the right.
 * The three images show content entries 0, 1 and 2, and a tap on each opens that entry's url.
 * createHolder inflates the layout and looks up the three ImageViews once. bindData casts the
 * holder and model and delegates to bindTemplate, which runs the parent binding before it fills
 * the images and click handlers.
 */
package com.bralavia.component.templete.impl

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.templete.HeaderFooterTemplate
import com.bralavia.component.templete.ITemplateModel
import com.bralavia.component.templete.TemplateViewHolder
import com.bralavia.component.templete.TemplateViewHolder2
import com.bralavia.component.templete.data.TemplateData
import com.bralavia.union.base.R

class SquareBoxTemplate2(activity: FragmentActivity) : HeaderFooterTemplate<ITemplateModel, TemplateViewHolder>(activity) {

    /**
     * 宫格图模板的 ViewHolder
     */
    class Holder(parent: ViewGroup) : TemplateViewHolder2(parent, R.layout.template_square_box2) {
        /**
         * Each lookup is forced non-null and cast, so a layout missing one of these ids throws
         * when the holder is built.
         */
        var leftImage: ImageView = findView<View>(R.id.iv_left_img)!! as ImageView
        var rightTopImage: ImageView = findView<View>(R.id.iv_right_img_top)!! as ImageView
        var rightBottomImage: ImageView = findView<View>(R.id.iv_right_img_bottom)!! as ImageView
    }

    override fun createHolder(parent: ViewGroup): Holder = newHolder(parent)

    /**
     * The casts assume this template only ever receives its own Holder and a TemplateData model;
     * any other pairing throws ClassCastException.
     */
    override fun bindData(holder: TemplateViewHolder, model: ITemplateModel) = bindTemplate(holder as Holder, model as TemplateData)

    fun newHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    fun bindTemplate(holder: Holder, templateData: TemplateData) {
        // With null or empty content the images and click targets are cleared.
        super.bindData(holder, templateData)

        holder.leftImage.apply {
            layoutParams = layoutParams.apply {
                // Only the left image gets a fixed height, converted from 336 design units by
                // designToPx. The right images keep the sizing from the layout.
                height = designToPx(336)
            }
        }

        ImageLoader.display(holder.leftImage, getContentAt(templateData, 0)?.image)

        ImageLoader.display(holder.rightTopImage, getContentAt(templateData, 1)?.image)

        ImageLoader.display(holder.rightBottomImage, getContentAt(templateData, 2)?.image)

        // Each listener calls getContentAt again at click time instead of capturing the entry, so
        // it reads templateData's content as it is when tapped. A missing entry or url reaches
        // openIfNotEmpty as null.
        holder.leftImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                RouteNavigator.openIfNotEmpty(activity, getContentAt(templateData, 0)?.url)
            }
        })

        holder.rightTopImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                RouteNavigator.openIfNotEmpty(activity, getContentAt(templateData, 1)?.url)
            }
        })

        holder.rightBottomImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                RouteNavigator.openIfNotEmpty(activity, getContentAt(templateData, 2)?.url)
            }
        })
    }
}
