/*
 * Shows two side-by-side images taken from the first two content entries, and each image opens its
 * entry's url on tap. SquareBoxHolder finds both ImageViews once. bindData casts the holder and
 * model and forwards them to bindSquareData, which runs the inherited binding, fixes both heights,
 * loads the images and installs click listeners.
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

class SquareBoxTemplate(activity: FragmentActivity) : HeaderFooterTemplate<ITemplateModel, TemplateViewHolder>(activity) {
    override fun createHolder(parent: ViewGroup): TemplateViewHolder = createSquareHolder(parent)

    override fun bindData(holder: TemplateViewHolder, data: ITemplateModel) =
        bindSquareData(holder as SquareBoxHolder, data as TemplateData)

    fun createSquareHolder(group: ViewGroup) = SquareBoxHolder(group)

    fun bindSquareData(squareBoxHolder: SquareBoxHolder, data: TemplateData) {
        super.bindData(squareBoxHolder, data)
        // A missing entry shows no image and its tap opens nothing, so a recycled holder keeps
        // nothing of an earlier template.

        // both boxes get the same fixed height
        val leftParams = squareBoxHolder.leftImage.layoutParams
        val rightParams = squareBoxHolder.rightImage.layoutParams
        // Both heights come from the same designToPx(200L) value, so the two boxes always match.
        leftParams.height = HeaderFooterTemplate.designToPx(200L)
        rightParams.height = HeaderFooterTemplate.designToPx(200L)
        // Assigning the params back is what makes the view lay out again; changing the height
        // field alone would not request a new layout.
        squareBoxHolder.leftImage.layoutParams = leftParams
        squareBoxHolder.rightImage.layoutParams = rightParams

        ImageLoader.display(squareBoxHolder.leftImage, getContentAt(data, 0)?.image)
        ImageLoader.display(squareBoxHolder.rightImage, getContentAt(data, 1)?.image)

        squareBoxHolder.leftImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // The entry is looked up again at tap time from the captured data, at index 0 here
                // and index 1 for the right box, and the template's activity is passed to open the
                // route.
                RouteNavigator.openIfNotEmpty(activity, getContentAt(data, 0)?.url)
            }
        })
        squareBoxHolder.rightImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                RouteNavigator.openIfNotEmpty(activity, getContentAt(data, 1)?.url)
            }
        })
    }

    class SquareBoxHolder(group: ViewGroup) :
        TemplateViewHolder2(group, R.layout.template_square_box) {
        var leftImage: ImageView
        var rightImage: ImageView

        init {
            // Both lookups throw when the holder is built if the layout lacks either ImageView id.
            leftImage = findView<View>(R.id.iv_left_img)!! as ImageView
            rightImage = findView<View>(R.id.iv_right_img)!! as ImageView
        }
    }
}
