/*
 * Builds a vertically centred empty-data placeholder by inflating view_no_data into itself and
 * colouring its hint text and button from the shared PageColors and PageDimens singletons. Both
 * constructors run initView, which fills the three view references, so the chainable setters work
 * on any constructed instance; each setter changes one child view and returns this.
 */
package com.bralavia.component.page.empty

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.DensityUtils
import com.bralavia.component.base.R
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageDimens

/**
 * 快速展示空数据页面，可设置点击按钮文字  图片  是否展示按钮  是否显示可设置
 */
open class EmptyLayout : LinearLayout {

    /**
     * Set only in initView; they point at children of the inflated layout, so reading them is
     * valid from the end of construction on.
     */
    lateinit var btn1: ShapeButton
    lateinit var ivIcon: ImageView
    lateinit var txtHint: TextView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }


    private fun initView(context: Context) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // Top and bottom padding are given in dp and converted to pixels, so the spacing scales
        // with screen density.
        setPadding(0, DensityUtils.dp2px(25f), 0, DensityUtils.dp2px(20f))

        // Attaching to this view makes the layout's children children of this LinearLayout, which
        // is why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true)
        btn1 = findViewById(R.id.btn_empty_ok)
        ivIcon = findViewById(R.id.iv_empty_icon)
        txtHint = findViewById(R.id.txt_empty_hint)

        txtHint.setTextColor(PageColors.getInstance().getTextTertiaryColor())
        txtHint.textSize = PageDimens.getInstance().getSubtitleSize().toFloat()

        btn1.setStrokeColor(PageColors.getInstance().getAccentColor())
        btn1.setTextColor(PageColors.getInstance().getAccentColor())
    }

    /**
     * 是否显示按钮
     */
    fun setButtonVisibility(visibility: Int): EmptyLayout {
        btn1.visibility = visibility
        return this
    }

    /**
     * 设置按钮的文本
     */
    fun setButtonText(text: String): EmptyLayout {
        btn1.text = text
        return this
    }

    /**
     * 设置文本的 text
     */
    fun setHintText(text: String): EmptyLayout {
        txtHint.text = text
        return this
    }

    /**
     * 设置空布局的 icon
     */
    fun setIconResource(resId: Int): EmptyLayout {
        ivIcon.setImageResource(resId)
        return this
    }

    /**
     * 设置图标的宽高
     */
    fun setIconSize(width: Int, height: Int): EmptyLayout {
        // Width and height are taken in dp: at density 2, setIconSize(60, 40) sets 120 by 80 px.
        // The params are changed in place, so requestLayout is needed to apply them.
        ivIcon.layoutParams.width = DensityUtils.dp2px(width.toFloat())
        ivIcon.layoutParams.height = DensityUtils.dp2px(height.toFloat())
        ivIcon.requestLayout()
        return this
    }

    /**
     * 设置按钮的点击监听器
     */
    fun setButtonClickListener(onClickListener: View.OnClickListener): EmptyLayout {
        btn1.setOnClickListener(onClickListener)
        return this
    }

}
