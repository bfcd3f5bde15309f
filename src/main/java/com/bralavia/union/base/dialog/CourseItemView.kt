/*
 * List item view for a course. It inflates item_course, caches its four child views in bindView,
 * and bind copies a CourseItem into them. Title and the price/income line go through
 * HtmlText.linkify, while description is set as plain text. Each bind also installs a click
 * listener that opens the item's url through RouteNavigator.
 */
package com.bralavia.union.base.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.router.RouteNavigator
import com.bralavia.union.base.R
import com.bralavia.union.base.data.CourseItem
import com.bralavia.union.base.util.CommonUtils

/**
 * 课程列表项
 *
 *
 */
class CourseItemView : BaseItemView<CourseItem?> {
    private lateinit var mTitle: TextView
    private lateinit var mIcon: ImageView
    private lateinit var mTvDesc: TextView
    private lateinit var mTvCoursePrice: TextView

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun getRootLayoutId(): Int {
        return R.layout.item_course
    }

    override fun bindView(rootView: View) {
        mTitle = findViewById(R.id.title)
        mIcon = findViewById(R.id.icon)
        mTvDesc = findViewById(R.id.tv_desc)
        mTvCoursePrice = findViewById(R.id.tv_course_price)
    }

    override fun bind(item: CourseItem?): BaseItemView<CourseItem?>? {
        // A null item leaves the previous content and click listener in place and returns null
        // instead of this.
        item ?: return null
        mTitle.text = HtmlText.linkify(item.title)
        ImageLoader.display(mIcon, item.image)
        mTvDesc.text = item.desc
        //设置价格和收益
        val priceAndIncom = String.format("课程售价¥%s&nbsp;&nbsp;预计收益¥%s",
                HtmlText.colorTag(CommonUtils.formatAmount(item.price), "#F76507", 32),
                HtmlText.colorTag(CommonUtils.formatAmount(item.income), "#F76507", 32))
        // Both amounts are formatted by CommonUtils.formatAmount and wrapped in colorTag with
        // colour #F76507 and size 32. The template holds &nbsp; markup, so it goes through linkify
        // like the title rather than being set as plain text.
        mTvCoursePrice.text = HtmlText.linkify(priceAndIncom)

        // Each bind replaces the previous listener, so a reused view always opens the url of the
        // item bound last.
        setOnClickListener(CourseClickListener(item))
        return this
    }

    private class CourseClickListener(private val item: CourseItem) : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.openIfNotEmpty(item.url)
        }
    }
}
