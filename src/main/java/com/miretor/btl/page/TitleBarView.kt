package com.miretor.btl.page

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Toolbar view related interface.
 *
 * 标题栏相关接口
 */
interface TitleBarView {
    /**
     * get title text view.
     *
     * 获取标题文本组件
     *
     * @return the title text view 标题文本组件
     */
    fun getTitleText(): TextView

    /**
     * set toolbar title.
     *
     * 设置标题栏标题
     *
     * @param titleRes title resource 标题资源
     */
    fun setTitleRes(@StringRes titleRes: Int)

    /**
     * set toolbar title.
     *
     * 设置标题栏标题
     *
     * @param title title text 标题文本
     */
    fun setTitle(title: CharSequence)

    /**
     * set toolbar sub title.
     *
     * 设置标题栏副标题
     *
     * @param subtitle sub title text 副标题文本
     */
    fun setSubtitle(subtitle: CharSequence)

    /**
     * set background color.
     *
     * 设置背景色
     *
     * @param color color 颜色
     */
    fun setBackgroundColor(@ColorInt color: Int)

    /**
     * set text color.
     *
     * 设置文本颜色
     *
     * @param color color 颜色
     */
    fun setTitleColor(@ColorInt color: Int)

    /**
     * set icon color.
     *
     * 设置图标文本颜色
     *
     * @param color color 颜色
     */
    fun setIconColor(@ColorInt color: Int)

    /**
     * set back icon resource.
     *
     * 设置返回图标
     *
     * @param resId resource id 资源ID
     */
    fun setBackIconRes(@DrawableRes resId: Int)

    /**
     * set divider visibility.
     *
     * 设置分割线可视性
     *
     * @param show set visible 是否显示
     */
    fun setDividerVisible(show: Boolean)

    /**
     * set shadow visibility.
     *
     * 设置阴影可视条
     *
     * @param show set visible 是否显示
     */
    fun setShadowVisible(show: Boolean)

    /**
     * hide title bar.
     *
     * 隐藏标题栏
     *
     */
    fun hideTitleBar()

    /**
     * set back button visibility.
     *
     * 设置返回按钮可视性
     *
     * @param show set visible 是否显示
     */
    fun setBackVisible(show: Boolean)

    /**
     * add left custom view.
     *
     * 增加左侧自定义View
     *
     * @param view the view to add 增加的View
     */
    fun addLeftView(view: View)

    /**
     * add left custom text view.
     *
     * 设置左侧显示的文本
     *
     * @param text text 文本
     * @param clickListener the click listener 点击事件监听器
     */
    fun setLeftText(text: CharSequence, clickListener: View.OnClickListener?)

    /**
     * add left custom text view.
     *
     * 设置左侧标签
     *
     * @param text text resource 文本资源
     * @param clickListener the click listener 点击事件监听器
     */
    fun setLeftLabel(text: String, clickListener: View.OnClickListener?)

    /**
     * set back event listener.
     *
     * 设置返回按钮点击事件监听器
     *
     * @param l click listener 回调监听器
     */
    fun setBackClickListener(l: View.OnClickListener?)

    /**
     * get left container.
     *
     * 获取左容器组件
     *
     * @return the container view 容器对象
     */
    fun getLeftContainer(): LinearLayout

    /**
     * add array of custom view to container.
     *
     * 添加自定义View容器
     *
     * @param view the view to add 增加的View
     */
    fun addRightView(view: View)

    /**
     * add array of custom view to container.
     *
     * 添加自定义View容器
     *
     * @param view the view to add 增加的View
     * @param listener the click listener 点击事件监听器
     */
    fun addRightView(view: View, listener: View.OnClickListener?)

    /**
     * remove right custom view.
     *
     * 移除自定义View容器
     *
     * @param view the view to remove 移除的View
     */
    fun removeRightView(view: View)

    /**
     * set right icon resource.
     *
     * 设置右侧图标
     *
     * @param iconId icon resource 图标资源ID
     * @param clickListener the click listener 点击事件监听器
     */
    fun setRightIconRes(@DrawableRes iconId: Int, clickListener: View.OnClickListener?)

    /**
     * set right text view.
     *
     * 设置右侧文本
     *
     * @param text text 文本
     * @param clickListener the click listener 点击事件监听器
     */
    fun setRightText(text: CharSequence, clickListener: View.OnClickListener?)

    /**
     * set right label view.
     *
     * 设置右侧标签
     *
     * @param text text resource 文本资源
     * @param clickListener the click listener 点击事件监听器
     */
    fun setRightLabel(text: String, clickListener: View.OnClickListener?)

    /**
     * get right container.
     *
     * 获取右容器组件
     *
     * @return the container view 容器对象
     */
    fun getRightContainer(): LinearLayout

    /**
     * get title container.
     *
     * 获取标题容器组件
     *
     * @return the container view 容器对象
     */
    fun getTitleContainer(): LinearLayout

    /**
     * clear tool bar custom view.
     *
     * 清除标题栏自定义View
     *
     */
    fun clearViews()
}
