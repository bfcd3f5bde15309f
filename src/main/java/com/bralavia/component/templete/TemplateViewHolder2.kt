/*
 * Extends TemplateViewHolder with a header area (title bar, icon, background, right-hand text,
 * left line) and a footer area. Both constructors look up these views by fixed ids in itemView
 * right after the superclass sets it up. This means the fields are filled before any template
 * binds data, and any layout used with this holder has to contain all of those ids.
 */
package com.bralavia.component.templete

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.miretor.stl.ui.widget.ShapeButton
import com.bralavia.union.base.R

/**
 * 声明一个模板支持头部和底部的区域
 */
open class TemplateViewHolder2 : TemplateViewHolder {

    /**
     * Root of the header area, found by the image_title id; the views below are found by their own
     * ids in the same itemView.
     */
    lateinit var templateHeader: View
    lateinit var templateHeaderLeftLine: ShapeButton
    lateinit var headerBackgroundImg: ImageView
    lateinit var headerIcon: ImageView
    lateinit var headerTitle: TextView
    lateinit var headerRight: TextView

    /**
     * Root of the footer area, with its background image below.
     */
    lateinit var templateFooter: View
    lateinit var footerBackgroundImg: ImageView

    constructor(parent: ViewGroup, @LayoutRes resId: Int) : super(parent, resId) {
        findHeaderViews(itemView)
        findFooterViews(itemView)
    }

    constructor(view: ViewGroup) : super(view) {
        findHeaderViews(itemView)
        findFooterViews(itemView)
    }

    /**
     * Protected so that a subclass that changes itemView can run the header lookups again.
     */
    protected fun findHeaderViews(itemView: View) {
        templateHeader = itemView.findViewById(R.id.image_title)
        headerBackgroundImg = itemView.findViewById(R.id.iv_header_back)
        headerIcon = itemView.findViewById(R.id.iv_header_icon)
        headerTitle = itemView.findViewById(R.id.tv_header_title)
        headerRight = itemView.findViewById(R.id.tv_header_right)
        templateHeaderLeftLine = itemView.findViewById(R.id.title_left_line)
    }

    /**
     * Does the same as findHeaderViews for the two footer views.
     */
    protected fun findFooterViews(itemView: View) {
        templateFooter = itemView.findViewById(R.id.rl_footer)
        footerBackgroundImg = itemView.findViewById(R.id.iv_footer_img)
    }
}
