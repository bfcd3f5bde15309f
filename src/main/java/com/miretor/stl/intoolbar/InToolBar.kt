/*
 * Builds the bar's content once, at construction: a FrameLayout holding left, centre and right
 * LinearLayouts plus a bottom divider, so the title is centred on the whole bar width whatever
 * sits on either side. Setters fill or replace the wrappers, and the menu helpers create TextView
 * or ImageView items and append them to the right wrapper. menuColor is the shared state:
 * setMenuWidgetColor stores it and tints what already exists, and the text and icon builders read
 * it when they create views.
 */
package com.miretor.stl.intoolbar

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.TextViewCompat

/**
 * A Toolbar laid out as three wrappers: the back button and left views, the title in the centre,
 * and the menus on the right; with a divider line along its bottom.
 */
class InToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    val leftWrapper = LinearLayout(context)
    val centerWrapper = LinearLayout(context)
    val rightWrapper = LinearLayout(context)
    val titleView = TextView(context)
    private val subTitleView = TextView(context)
    private val backView = ImageView(context)
    private val divider = View(context)
    /**
     * Null until setMenuWidgetColor is called; while it is null, new menu views keep their default
     * colours.
     */
    private var menuColor: Int? = null
    private var imageLoader: ((ImageView, String?) -> Unit)? = null

    init {
        // Clears Toolbar's content insets so the root frame starts at the bar's edge instead of
        // after the start inset.
        setContentInsetsAbsolute(0, 0)
        val root = FrameLayout(context)
        leftWrapper.gravity = Gravity.CENTER_VERTICAL
        // The back button gets a fixed 44dp width and the full height. It stays GONE until
        // setLeftBackMenu or setBackVisible(true), and shows no image until setBackIcon.
        leftWrapper.addView(backView, LinearLayout.LayoutParams(dp(44f), ViewGroup.LayoutParams.MATCH_PARENT))
        backView.scaleType = ImageView.ScaleType.CENTER
        backView.visibility = View.GONE
        root.addView(leftWrapper, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START))

        centerWrapper.orientation = LinearLayout.VERTICAL
        centerWrapper.gravity = Gravity.CENTER
        titleView.setSingleLine()
        titleView.gravity = Gravity.CENTER
        centerWrapper.addView(titleView)
        subTitleView.setSingleLine()
        subTitleView.visibility = View.GONE
        centerWrapper.addView(subTitleView)
        root.addView(centerWrapper, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))

        rightWrapper.gravity = Gravity.CENTER_VERTICAL
        root.addView(rightWrapper, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))

        divider.setBackgroundColor(0x1f000000)
        // A height of 1 is raw pixels, not dp, so the line is one physical pixel thick on every
        // density.
        root.addView(divider, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
        addView(root, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Converts dp to pixels and truncates: 44dp at density 2.75 is 121.0, giving 121, and 10dp at
     * 1.5 gives 15.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    fun setBarTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setBarTitle(title: CharSequence?, listener: OnClickListener?) {
        titleView.text = title
        titleView.setOnClickListener(listener)
    }

    fun setSubTitle(subTitle: String?) {
        subTitleView.text = subTitle
        subTitleView.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setTitleColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
        subTitleView.setTextColor(color)
    }

    /** The size is a dimension resource id, or else a size in pixels. */
    fun setTitleSize(size: Int) {
        // A resource id carries its package in the top byte, so shifting it right by 24 leaves a
        // non-zero value and the dimension is looked up. A pixel size such as 48 shifts to 0 and
        // is used as given.
        val px = if (size ushr 24 != 0) resources.getDimensionPixelSize(size) else size
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
    }

    /** Applies a text appearance style to the title. */
    fun applyStyle(@StyleRes style: Int) {
        TextViewCompat.setTextAppearance(titleView, style)
    }

    fun setRootWrapper(view: View) {
        // Appends without clearing, after the back button, so repeated calls stack several views
        // on the left.
        leftWrapper.addView(view)
    }

    fun setCenterWrapper(view: View) {
        // Also removes the title and subtitle. Afterwards setBarTitle and setSubTitle still change
        // those views, but they are no longer shown.
        centerWrapper.removeAllViews()
        centerWrapper.addView(view)
    }

    fun setRightWrapper(view: View) {
        // Also drops every menu added through the add*Menu methods.
        rightWrapper.removeAllViews()
        rightWrapper.addView(view)
    }

    fun setLeftBackMenu(listener: OnClickListener?) {
        backView.visibility = View.VISIBLE
        backView.setOnClickListener(listener)
    }

    fun setBackIcon(@DrawableRes resId: Int) {
        backView.setImageResource(resId)
        menuColor?.let { backView.setColorFilter(it) }
    }

    fun setBackVisible(visible: Boolean) {
        backView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDividerVisible(visible: Boolean) {
        divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setShadowVisible(visible: Boolean) {
        elevation = if (visible) dp(4f).toFloat() else 0f
    }

    /** Tints the back button and the menus, those added later included. */
    fun setMenuWidgetColor(@ColorInt color: Int) {
        menuColor = color
        backView.setColorFilter(color)
        // Tints only direct children that are TextViews or ImageViews; other views, and anything
        // nested inside them, are left unchanged.
        for (i in 0 until rightWrapper.childCount) {
            tint(rightWrapper.getChildAt(i), color)
        }
    }

    private fun tint(view: View, color: Int) {
        when (view) {
            is TextView -> view.setTextColor(color)
            is ImageView -> view.setColorFilter(color)
        }
    }

    fun setImageLoader(loader: (ImageView, String?) -> Unit) {
        imageLoader = loader
    }

    /**
     * Views passed here directly are not tinted by menuColor; only addTextMenu and the icon-based
     * menus apply it.
     */
    fun addViewMenu(view: View, listener: OnClickListener?) {
        if (listener != null) view.setOnClickListener(listener)
        rightWrapper.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun addTextMenu(text: String, listener: OnClickListener?) {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setPadding(dp(12f), 0, dp(12f), 0)
        menuColor?.let { view.setTextColor(it) }
        addViewMenu(view, listener)
    }

    fun addIconMenu(@DrawableRes resId: Int, listener: OnClickListener?) {
        val view = iconView()
        view.setImageResource(resId)
        addViewMenu(view, listener)
    }

    /** The image is drawn by the loader given to setImageLoader; without one it stays empty. */
    fun addImageMenu(url: String?, listener: OnClickListener?) {
        val view = iconView()
        // The loader is called before the view is attached, and url is passed on even when it is
        // null.
        imageLoader?.invoke(view, url)
        addViewMenu(view, listener)
    }

    /** The icon comes from a base64 image, with or without a "data:...;base64," prefix. */
    fun addBase64Menu(base64: String, listener: OnClickListener?) {
        val view = iconView()
        // substringAfter returns the whole string when there is no comma, so bare base64 works
        // too. Invalid base64 makes Base64.decode throw, and bytes that are not an image give a
        // null bitmap and an empty icon.
        val bytes = Base64.decode(base64.substringAfter(","), Base64.DEFAULT)
        view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        addViewMenu(view, listener)
    }

    private fun iconView(): ImageView {
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        view.setPadding(dp(10f), dp(10f), dp(10f), dp(10f))
        menuColor?.let { view.setColorFilter(it) }
        return view
    }
}
