/*
 * Shows a template's content items in a GridView, with one icon and title per cell, and each cell
 * opens its item's url on tap. createHolder builds a GridHolder that finds the GridView once.
 * bindData casts the holder and model and passes them to bindGridData, which runs the inherited
 * binding and then either clears the grid or gives it a new GridItemAdapter over the content list.
 * The adapter's convert fills each cell and attaches a listener bound to that cell's item.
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

class GridTemplate(activity: FragmentActivity) : HeaderFooterTemplate<ITemplateModel, TemplateViewHolder>(activity) {

    override fun createHolder(parent: ViewGroup): TemplateViewHolder = createGridHolder(parent)

    /**
     * The casts assume the holder came from createHolder here and the model is a TemplateData;
     * otherwise ClassCastException is thrown.
     */
    override fun bindData(holder: TemplateViewHolder, data: ITemplateModel) =
        bindGridData(holder as GridHolder, data as TemplateData)

    fun createGridHolder(group: ViewGroup) = GridHolder(group)

    fun bindGridData(holder: GridHolder, data: TemplateData) {
        super.bindData(holder, data)

        val contentList = data.content
        // On null or empty content the grid's adapter is cleared.
        if (contentList.isNullOrEmpty()) {
            holder.gridView.adapter = null
            return
        }

        holder.gridView.adapter = GridItemAdapter(
            data,
            context,
            R.layout.item_temp_grid_2,
            contentList
        )
    }

    class GridHolder(group: ViewGroup) :
        TemplateViewHolder2(group, R.layout.template_grid_2) {
        var gridView: GridView

        init {
            // The !! and the cast make a layout without a GridView under R.id.container fail as
            // soon as the holder is built.
            gridView = findView<View>(R.id.container)!! as GridView
        }
    }

    private inner class GridItemAdapter(
        private val templateData: TemplateData,
        context: Context,
        layoutRes: Int,
        data: List<TemplateContent>
    ) : CommonAdapter<TemplateContent>(context, layoutRes, data) {
        override fun convert(position: Int, view: ViewHolderHelper, data: TemplateContent?) {
            if (data == null) return

            ImageLoader.display(view.getView(R.id.icon) as ImageView, data.image)
            view.setText(R.id.title, data.title)

            view.getConvertView().setOnClickListener(GridItemClickListener(data))
        }

        private inner class GridItemClickListener(private val content: TemplateContent) :
            DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // The label takes the adapter's context rather than the template's context
                // property, which is also in scope here.
                RouteNavigator.openIfNotEmpty(this@GridItemAdapter.context, content.url)
            }
        }
    }
}
