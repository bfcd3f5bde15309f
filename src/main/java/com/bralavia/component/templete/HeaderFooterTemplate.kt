/*
 * Fills a header and a footer for templates whose model is a TemplateData and whose holder is a
 * TemplateViewHolder2. bindData casts both and binds each section, hiding a section whose model is
 * null. Heights are given on a 750-unit design width and scaled to the current screen width.
 * Images take priority over background colours, and a title or link colour that fails to parse is
 * skipped. Subclasses that call super.bindData get both sections bound, and can read content items
 * with getContentAt.
 */
package com.bralavia.component.templete

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.templete.data.TemplateContent
import com.bralavia.component.templete.data.TemplateData
import com.bralavia.component.templete.data.TemplateFooter
import com.bralavia.component.templete.data.TemplateHeader
import com.bralavia.component.util.AppContext

abstract class HeaderFooterTemplate<M : ITemplateModel, VH : TemplateViewHolder>(activity: FragmentActivity) : BaseTemplate<M, VH>(activity) {
    companion object {

        /**
         * Returns the default display width in pixels. It returns 0 for a null context or when the
         * service is not a WindowManager.
         */
        fun getScreenWidth(context: Context?): Int {
            if (context != null) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE)
                if (windowManager is WindowManager) {
                    val point = Point()
                    windowManager.defaultDisplay.getSize(point)
                    return point.x
                }
            }

            return 0
        }

        /**
         * Scales a size from a 750-wide design to pixels. On a 1080 px screen, 100 becomes
         * 1080*100/750 = 144. Multiplying as Long before dividing keeps the fraction.
         */
        fun designToPx(sizeWith750: Long): Int {
            return (getScreenWidth(AppContext.getContext()) * sizeWith750 / 750).toInt()
        }
    }

    private fun bindHeader(viewHolder: TemplateViewHolder2, header: TemplateHeader?) {
        if (header == null) {
            viewHolder.templateHeader.visibility = View.GONE
        } else {
            viewHolder.templateHeader.visibility = View.VISIBLE
            // A zero or negative height keeps the layout's own height.
            if (header.height > 0) {
                applyHeight(header.height, viewHolder.templateHeader)
            }

            // The background colour applies only when no image is given.
            if (StringUtils.isNotEmpty(header.image)) {
                ImageLoader.display(viewHolder.headerBackgroundImg, header.image)
            } else if (StringUtils.isNotEmpty(header.color)) {
                viewHolder.templateHeader.setBackgroundColor(UICompatUtils.parseColor(header.color))
            }

            // The title line colour is set only when no icon is shown.
            if (StringUtils.isNotEmpty(header.icon)) {
                viewHolder.headerIcon.visibility = View.VISIBLE
                ImageLoader.display(viewHolder.headerIcon, header.icon)
            } else {
                viewHolder.headerIcon.visibility = View.GONE

                if (StringUtils.isNotEmpty(header.titleLineColor)) {
                    viewHolder.templateHeaderLeftLine.setDefaultColor(header.titleLineColor)
                    viewHolder.templateHeaderLeftLine.setPressedColor(header.titleLineColor)
                }
            }

            viewHolder.headerTitle.text = header.title
            viewHolder.headerTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // A color that fails to parse is skipped, leaving the current text color.
            val titleColor = parseColorOrNull(header.titleColor)
            if (titleColor != null) {
                viewHolder.headerTitle.setTextColor(titleColor)
            }

            // Only "center" and "right" change the gravity. "left" and any other value give start
            // plus vertical centre, while an empty alignment leaves the current gravity.
            if (StringUtils.isNotEmpty(header.alignment)) {
                var gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL
                when (header.alignment) {
                    "center" ->
                        gravity = Gravity.CENTER
                    "right" ->
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    "left" -> {
                    }
                    else -> {
                    }
                }

                viewHolder.headerTitle.gravity = gravity
            }

            if (StringUtils.isNotEmpty(header.linkText)) {
                viewHolder.headerRight.visibility = View.VISIBLE
                viewHolder.headerRight.text = header.linkText
                // A null linkUrl is passed as an empty string.
                viewHolder.headerRight.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {
                        RouteNavigator.openIfNotEmpty(this@HeaderFooterTemplate.activity, header.linkUrl?: "")
                    }

                })
                val linkColor = parseColorOrNull(header.linkColor)
                if (linkColor != null) {
                    viewHolder.headerRight!!.setTextColor(linkColor)
                }
            } else {
                viewHolder.headerRight.visibility = View.GONE
            }
        }
    }

    private fun bindFooter(viewHolder: TemplateViewHolder2, footer: TemplateFooter?) {
        if (footer == null) {
            viewHolder.templateFooter.visibility = View.GONE
        } else {
            viewHolder.templateFooter.visibility = View.VISIBLE
            if (footer.height > 0) {
                applyHeight(footer.height, viewHolder.templateFooter)
            }
            if (StringUtils.isNotEmpty(footer.image)) {
                ImageLoader.display(viewHolder.footerBackgroundImg, footer.image)
            } else if (StringUtils.isNotEmpty(footer.color)) {
                viewHolder.templateFooter.setBackgroundColor(UICompatUtils.parseColor(footer.color))
            }
        }
    }

    /**
     * Like UICompatUtils.parseColor, but opaque white (-1) is a colour and a failure gives null.
     */
    private fun parseColorOrNull(color: String?): Int? {
        // Blank input gives null; otherwise the string is trimmed before Color.parseColor.
        if (color.isNullOrBlank()) return null
        return try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * The height is written into the shared params object first. Reassigning the params, which
     * asks the view to lay out again, happens only when the scaled height is positive.
     */
    private fun applyHeight(height: Long, templateView: View) {
        val heightX = designToPx(height)
        val layoutParams = templateView.layoutParams
        layoutParams.height = heightX
        if (layoutParams.height > 0) {
            templateView.layoutParams = layoutParams
        }
    }

    /**
     * Returns null when there is no content list or the position is at or past its size, e.g. size
     * 3 and position 3.
     */
    protected fun getContentAt(templateData: TemplateData, position: Int): TemplateContent? {
        val content = templateData.content
        return if (content != null && position < content.size) {
            content[position]
        } else null
    }

    /**
     * The casts throw ClassCastException if the holder is not a TemplateViewHolder2 or the model
     * is not a TemplateData.
     */
    override fun bindData(holder: VH, templateData: M) {
        super.bindData(holder, templateData)

        val viewHolder = holder as TemplateViewHolder2

        val data = templateData as TemplateData

        bindHeader(viewHolder, data.header)
        bindFooter(viewHolder, data.footer)
    }
}
