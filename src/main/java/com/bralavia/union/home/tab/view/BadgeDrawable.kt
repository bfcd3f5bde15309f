/*
 * Draws an icon as a badge inside its own bounds, placed by gravity and nudged by padding. The
 * Builder turns dp widths, heights and padding into pixels with the screen density. build() hands
 * over the Builder itself, so draw() reads its current fields on every pass and later changes to
 * the Builder show up. Nothing is drawn while the visible flag is false, which is its default.
 */
package com.bralavia.union.home.tab.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.view.Gravity

class BadgeDrawable private constructor(private val builder: Builder) : Drawable() {

    override fun setAlpha(alpha: Int) {

    }

    /**
     * Read by draw(), so it takes effect the next time the drawable is drawn.
     */
    fun setBadgeVisible(visible: Boolean) {
        builder.visible = visible
    }


    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return -3
    }

    override fun draw(canvas: Canvas) {
        if (!builder.visible) {
            return
        }
        val bound = bounds
        // draw() needs withPadding with at least four entries and withIcon first; entries 0 and 1
        // move the badge right and down, entries 2 and 3 move it left and up.
        val padding = builder.padding!!
        var left: Int
        left = when (builder.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> bound.centerX() - builder.width / 2
            Gravity.RIGHT -> bound.right - builder.width
            Gravity.LEFT -> bound.left
            else -> bound.left
        }
        // Example: RIGHT gravity, bounds 0 to 100, width 20 px and padding [0, 4, 6, 0] give left
        // = 100 − 20 + 0 − 6 = 74.
        left += padding[0] - padding[2]

        var top: Int
        top = when (builder.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> bound.top
            Gravity.CENTER_VERTICAL -> bound.centerY() - builder.height / 2
            Gravity.BOTTOM -> bound.bottom - builder.height
            else -> bound.top
        }
        top += padding[1] - padding[3]

        val destBound = builder.icon!!
        destBound.setBounds(left, top, left + builder.width, top + builder.height)
        destBound.draw(canvas)
    }

    class Builder(private val context: Context) {
        var gravity = Gravity.TOP or Gravity.LEFT
        var text: String? = null
        var width: Int = 0
        var height: Int = 0
        var icon: Drawable? = null
        var padding: IntArray? = null
        var visible = false

        fun withText(text: String): Builder {
            this.text = text
            return this
        }

        fun withWidth(width: Int): Builder {
            this.width = dpToPx(context, width.toFloat())
            return this
        }

        fun withHeight(height: Int): Builder {
            this.height = dpToPx(context, height.toFloat())
            return this
        }

        fun withIcon(icon: Drawable): Builder {
            this.icon = icon
            return this
        }

        fun withPadding(padding: IntArray): Builder {
            this.padding = IntArray(padding.size) {
                dpToPx(context, padding[it].toFloat())
            }
            return this
        }

        fun withGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun withVisible(visible: Boolean): Builder {
            this.visible = visible
            return this
        }

        private fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources
                    .displayMetrics.density
            // Adding 0.5 rounds to the nearest pixel, so 10 dp at density 2.75 gives 28.
            return (dp * density + 0.5f).toInt()
        }

        fun build(): BadgeDrawable {
            return BadgeDrawable(this)
        }
    }

}
