/*
 * Builds a home tab's view once, in the constructor, from a builder's settings: a vertical,
 * centred LinearLayout holding an ImageView above a TextView. Icon size and padding are given in
 * dp and converted with DensityUtils, while textSize is taken as sp. Selection is pushed to both
 * children, and the text colour follows it through a ColorStateList.
 */
package com.bralavia.union.home.tab.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.miretor.stl.util.DensityUtils

/**
 * 主页的默认Tab：图标在上，文字在下
 */
class DefaultTabItem private constructor(builder: TabItemBuilder) : TabItem {

    private val iconView: ImageView = ImageView(builder.context)

    private val textView: TextView = TextView(builder.context)

    private val layout: LinearLayout = LinearLayout(builder.context)

    override val tabView: View
        get() = layout

    override val tabIconView: View
        get() = iconView

    init {
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        // Padding is given in dp as left, top, right, bottom.
        val padding = builder.padding
        // An array shorter than four entries throws here: intArrayOf(8, 4) fails at index 2.
        layout.setPadding(
            DensityUtils.dp2px(padding[0]), DensityUtils.dp2px(padding[1]),
            DensityUtils.dp2px(padding[2]), DensityUtils.dp2px(padding[3])
        )

        // A null icon leaves the ImageView empty, but it still takes up iconWidth by iconHeight.
        iconView.setImageDrawable(builder.icon)
        // With the builder's 0 defaults, the icon gets a 0 by 0 box and doesn't show until both
        // sizes are set.
        layout.addView(iconView, LinearLayout.LayoutParams(DensityUtils.dp2px(builder.iconWidth), DensityUtils.dp2px(builder.iconHeight)))

        textView.text = builder.text
        textView.textSize = builder.textSize
        textView.gravity = Gravity.CENTER
        // The selected state is listed first because the first matching state set wins. The empty
        // set matches every state, so it must stay last as the normal colour.
        textView.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                intArrayOf(builder.selectedColor, builder.normalColor)
            )
        )
        layout.addView(textView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Both children are marked, because the colour list reads the TextView's own selected state
     * and the icon's drawable sees only the ImageView's.
     */
    override fun setTabSelected(isSelect: Boolean) {
        iconView.isSelected = isSelect
        textView.isSelected = isSelect
    }

    /**
     * Collects settings for build. Every setter returns the builder for chaining, and unset values
     * keep the defaults below.
     */
    class TabItemBuilder(internal val context: Context) {
        internal var text: String = ""
        /**
         * 10 sp when unset.
         */
        internal var textSize = 10.0f
        /**
         * Colour 0 is fully transparent, so the text is invisible until both colours are set.
         */
        internal var normalColor = 0
        internal var selectedColor = 0
        internal var icon: Drawable? = null
        internal var iconWidth = 0
        internal var iconHeight = 0
        /**
         * setPadding keeps the caller's array, not a copy, so changing it before build changes the
         * padding.
         */
        internal var padding = intArrayOf(0, 0, 0, 0)

        fun setText(text: String): TabItemBuilder {
            this.text = text
            return this
        }

        fun setTextSize(textSize: Float): TabItemBuilder {
            this.textSize = textSize
            return this
        }

        fun setNormalColor(color: Int): TabItemBuilder {
            this.normalColor = color
            return this
        }

        fun setSelectedColor(color: Int): TabItemBuilder {
            this.selectedColor = color
            return this
        }

        fun setIcon(icon: Drawable?): TabItemBuilder {
            this.icon = icon
            return this
        }

        fun setIconWidth(width: Int): TabItemBuilder {
            this.iconWidth = width
            return this
        }

        fun setIconHeight(height: Int): TabItemBuilder {
            this.iconHeight = height
            return this
        }

        fun setPadding(padding: IntArray): TabItemBuilder {
            this.padding = padding
            return this
        }

        fun build(): TabItem {
            return DefaultTabItem(this)
        }
    }
}
