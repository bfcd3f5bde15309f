/*
 * Adapts an InToolBar to the TitleBarView interface, mostly by forwarding one call to the
 * toolbar's own setters and wrapper containers. The init block stores the toolbar, applies the
 * page title style and a 17 size resource, and installs ImageLoader.display as the toolbar's image
 * loader. Each title or subtitle setter then reapplies the PageConfig text colour after changing
 * the text. setRightLabel preloads the URL before adding the image menu.
 */
package com.bralavia.component.page.titlebar

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.miretor.btl.image.ImageLoader
import com.miretor.btl.page.TitleBarView
import com.miretor.stl.intoolbar.InToolBar
import com.bralavia.component.base.R
import com.bralavia.component.page.theme.PageConfig

/**
 *
 * 描述:基于InToolBar的标题栏实现
 */
class ToolBarPage(mInToolBar: InToolBar) :TitleBarView{
    /**
     * Assigned once in the init block, because the constructor parameter of the same name shadows
     * it there.
     */
    private val mInToolBar: InToolBar
    override fun getTitleText(): TextView = mInToolBar.titleView
    override fun getLeftContainer(): LinearLayout = mInToolBar.leftWrapper
    override fun getRightContainer(): LinearLayout = mInToolBar.rightWrapper
    override fun getTitleContainer(): LinearLayout = mInToolBar.centerWrapper

    /**
     * The colour is read from PageConfig on every call, so a colour set earlier through
     * setTitleColor is replaced the next time setTitle runs.
     */
    override fun setTitle(text: CharSequence) {
        mInToolBar.setBarTitle(text)
        mInToolBar.setTitleColor(PageConfig.getInstance().getTextColor())
    }

    override fun setRightText(text:CharSequence,listener:View.OnClickListener?) {
        mInToolBar.setBarTitle(text, listener )
        mInToolBar.setTitleColor(PageConfig.getInstance().getTextColor())
    }

    /**
     * The string is resolved through the toolbar's own resources.
     */
    override fun setTitleRes(titleRes: Int) {
        mInToolBar.setBarTitle(mInToolBar.resources.getString(titleRes))
        mInToolBar.setTitleColor(PageConfig.getInstance().getTextColor())
    }

    /**
     * The subtitle is converted to a String, and the title colour from PageConfig is applied
     * again.
     */
    override fun setSubtitle(text: CharSequence) {
        mInToolBar.setSubTitle(text.toString())
        mInToolBar.setTitleColor(PageConfig.getInstance().getTextColor())
    }

    override fun setTitleColor(color: Int) = mInToolBar.setTitleColor(color)
    /**
     * The one-argument view setters replace wrapper content through the toolbar setters, whereas
     * the overload with a listener adds a view menu item.
     */
    override fun addLeftView(view: View) = mInToolBar.setRootWrapper(view)
    override fun addRightView(view: View) = mInToolBar.setRightWrapper(view)
    override fun removeRightView(view: View) = mInToolBar.rightWrapper.removeView(view)
    override fun hideTitleBar() = mInToolBar.setVisibility(View.VISIBLE)
    override fun clearViews() =  mInToolBar.setVisibility(View.GONE)

    /**
     * Adds the view as a menu entry with its listener, unlike the one-argument addRightView, which
     * calls setRightWrapper.
     */
    override fun addRightView(view:View,listener: View.OnClickListener?) =
         mInToolBar.addViewMenu(view, listener)

    override fun setLeftText(title:CharSequence,listener: View.OnClickListener?) =
         mInToolBar.addTextMenu(title.toString(), listener)

    override fun setRightIconRes(resId:Int,listener: View.OnClickListener?) =
         mInToolBar.addIconMenu(resId, listener)

    /**
     * Preloads the image by URL before the menu entry that shows it is added.
     */
    override fun setRightLabel(url:String,listener: View.OnClickListener?) {
        ImageLoader.preload(url)
        mInToolBar.addImageMenu(url, listener)

    }

    /**
     * The base64 string is passed unchanged to the toolbar.
     */
    override fun setLeftLabel(base64:String,listener: View.OnClickListener?) =
            mInToolBar.addBase64Menu(base64, listener)

    override fun setBackVisible(visible:Boolean) =mInToolBar.setBackVisible(visible)
    override fun setDividerVisible(visible:Boolean) = mInToolBar.setDividerVisible(visible)
    override fun setShadowVisible(visible:Boolean) = mInToolBar.setShadowVisible(visible)
    override fun setBackClickListener(listener: View.OnClickListener?) =
            mInToolBar.setLeftBackMenu(listener)

    override fun setBackgroundColor(color: Int) = mInToolBar.setBackgroundColor(color)
    override fun setIconColor(color:Int) = mInToolBar.setMenuWidgetColor(color)
    override fun setBackIconRes(resId: Int) = mInToolBar.setBackIcon(resId)


    /**
     * setTitleSize is called after applyStyle, so reversing the two calls changes which one is
     * applied last.
     */
    init {
        this.mInToolBar = mInToolBar
        mInToolBar.applyStyle(R.style.PageTitleBarText)
        mInToolBar.setTitleSize(R.dimen.size_font_17)
        // The loader accepts a nullable path and forwards both arguments to ImageLoader.display.
        mInToolBar.setImageLoader { imgView: ImageView, imgPath: String? -> ImageLoader.display(imgView, imgPath) }
    }
}
