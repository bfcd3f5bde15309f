/*
 * Turns the page title into a drop-down menu: the title shows the selected item, tapping it opens
 * a popup list, and picking an entry retitles the bar and reports that entry's code.
 * createCallBack validates the input, then showMenu builds the popup and adapter into the two
 * lateinit fields. The title click listener reads those fields, so showMenu must run before any
 * tap. The first reply carries the item at param.selected, and each later pick replies again
 * through the same callback. param.selected is updated in place on every pick.
 */
package com.bralavia.component.protocol.webview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.miretor.btl.page.TitleBarView
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.BasePopupWindow
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.UICompatUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.base.R
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.component.page.theme.PageDimens
import com.bralavia.component.protocol.webview.param.MenuTitleParam
import com.bralavia.component.protocol.webview.param.MenuTitleParam.TitleMenuItemInfo
import com.bralavia.component.protocol.webview.param.MenuTitleParam.TitleMenuResultInfo
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView
import com.bralavia.view.adapter.ItemAdapter
import com.bralavia.view.adapter.ItemAdapter.ViewHolder

/**
 * 点击标题后弹下来菜单事件的Handler
 */
class MenuTitleHandler : BizWebHandler<MenuTitleParam>() {

    /**
     * Rebuilt by showMenu on each createCallBack; the title click listener uses whichever popup
     * and adapter were built last.
     */
    private lateinit var mPopupWindowAll: BasePopupWindow
    private lateinit var mAdapter: TitleMenuAdapter

    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: MenuTitleParam?
    ): ResultCallback {
        val menuItems = param?.items
        val host = web.hostActivity

        // Fails unless there is at least one item and the host is a BizWebViewActivity, which the
        // cast in showMenu depends on.
        if (param == null || menuItems.isNullOrEmpty() || host !is BizWebViewActivity) {
            return fail(callBack)
        }

        val titleBar = host.getTitleBar()
        showMenu(web, titleBar, param, callBack)

        // Each tap refills the adapter with the full item list and hides the shadow while the list
        // is open; PopupDismissListener shows the shadow again.
        titleBar.getTitleContainer().setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                titleBar.setShadowVisible(false)
                mAdapter.replaceAll(menuItems)
                mPopupWindowAll.showAsDropDown(titleBar.getTitleContainer())
            }
        })

        // param.selected must be a valid index into items, e.g. 0 to 2 for three items; showMenu
        // has already read the same index.
        val item = menuItems[param.selected]
        return replyWithParams(callBack, TitleMenuResultInfo(0, item.code ?: ""))
    }

    /**
     * Sets the title and shadow for the initial selection, then builds the popup, list and
     * adapter, and wires item clicks to report the pick and retitle the bar.
     */
    private fun showMenu(
        web: WebStateListener<*>,
        titleBar: TitleBarView,
        param: MenuTitleParam,
        callBack: ResultCallback
    ) {
        val activity = web.hostActivity as BizWebViewActivity
        val items = param.items
        val item = items[param.selected]
        titleBar.setTitle(item.name ?: "")
        titleBar.setShadowVisible(true)

        if (!PageConfig.getInstance().shouldShowTitleBar()) {
            // 标题栏图标设为白色
            titleBar.setIconColor(Color.WHITE)
        }

        // 初始化弹出菜单
        val contentView = activity.layoutInflater.inflate(R.layout.title_menu_list_layout, null, false)
        // Full width and height, so the content view works as a backdrop; with focusable and
        // outside-touchable set, a tap on the backdrop or outside closes the popup.
        mPopupWindowAll = BasePopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        mPopupWindowAll.setBackgroundDrawable(UICompatUtils.getDrawable(activity, R.drawable.bg_stroke_gray))
        mPopupWindowAll.animationStyle = R.style.PopupNoAnim
        mPopupWindowAll.isFocusable = true
        mPopupWindowAll.isOutsideTouchable = true
        // Every dismissal path restores the title bar shadow through this listener.
        mPopupWindowAll.setOnDismissListener(PopupDismissListener(titleBar))

        val listView = contentView.findViewById<ListView>(R.id.listView)
        listView.divider = ColorDrawable(PageColors.getInstance().getDividerColor())
        // Divider height is given in pixels, here 1.
        listView.dividerHeight = 1

        mAdapter = TitleMenuAdapter(activity, titleBar)
        listView.adapter = mAdapter

        contentView.setOnClickListener { mPopupWindowAll.dismiss() }
        // replyWithParams runs once per pick, after the initial reply from createCallBack.
        listView.setOnItemClickListener { _, _, position, _ ->
            // 将选择的菜单保存
            param.selected = position
            // If getItem returns null, selected has already changed, but the title stays as it was
            // and the popup stays open.
            val item = mAdapter.getItem(position)
            if (item != null) {
                // 上报当前选择的菜单项
                replyWithParams(callBack, TitleMenuResultInfo(0, item.code ?: ""))

                // 更新标题，关闭列表
                titleBar.setTitle(item.name ?: "")
                // Dismissing here triggers PopupDismissListener, which brings the shadow back.
                mPopupWindowAll.dismiss()
            }
        }
    }

    /**
     * 关闭弹出菜单框的监听器
     */
    private class PopupDismissListener(private val titleBar: TitleBarView) : PopupWindow.OnDismissListener {

        override fun onDismiss() {
            // 关闭列表后，显示阴影
            titleBar.setShadowVisible(true)
        }

    }

    /**
     * 标题栏列表适配器
     */
    class TitleMenuAdapter(context: Context, private val iTitleBar: TitleBarView) :
        ItemAdapter<TitleMenuItemInfo>(context, R.layout.title_menu_item_layout) {

        /**
         * A row is marked as current by comparing its name with the title bar text, not with
         * param.selected. The matching row gets the image and the accent color; other rows get the
         * secondary color and a hidden image. Two items with the same name would both be marked.
         */
        override fun bindView(viewHolderFactory: ViewHolder, position: Int, info: TitleMenuItemInfo?) {
            if (info != null) {
                val textView = viewHolderFactory.findView<TextView>(R.id.textView)
                textView.text = info.name
                textView.textSize = PageDimens.getInstance().getSubtitleSize().toFloat()

                val imageView = viewHolderFactory.findView<View>(R.id.imageView)
                if (StringUtils.isEquals(iTitleBar.getTitleText().text, info.name)) {
                    imageView.visibility = View.VISIBLE
                    textView.setTextColor(PageColors.getInstance().getAccentColor())
                } else {
                    textView.setTextColor(PageColors.getInstance().getTextSecondaryColor())
                    imageView.visibility = View.GONE
                }
            }
        }
    }

}
