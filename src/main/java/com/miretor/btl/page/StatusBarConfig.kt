package com.miretor.btl.page

import android.app.Activity
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.annotation.IdRes
import com.gyf.immersionbar.OnKeyboardListener

/**
 * Fluent status bar setup. Most setters return StatusBarConfig so calls can be chained, but
 * setToolbarColor returns nothing and ends a chain. The height getters need the Activity. Alpha
 * parameters are annotated to the 0.0 to 1.0 range. Colors come in two forms that must not be
 * mixed: setColorRes, setColorAlpha and setDarkColorRes take a color resource id, while
 * setToolbarColor takes an already resolved color value. setFullScreenColor's colorRes carries no
 * annotation, so nothing checks which form is passed. resetColor clears the status bar and
 * background color. It returns the config, so defaults or new colors can be chained after it.
 */
interface StatusBarConfig {
    /**
     * set defaults.
     *
     * 使用默认参数
     *
     * @return status bar 状态栏
     */
    fun useDefaults(): StatusBarConfig

    /**
     * set defaults.
     *
     * 设置配置
     *
     * @return status bar 状态栏
     */
    fun setConfig(config: OnKeyboardListener): StatusBarConfig

    /**
     * set text color dark.
     *
     * 深色字体
     *
     * @param dark set dark mode 深色模式
     * @return status bar 状态栏
     */
    fun setDarkMode(dark: Boolean): StatusBarConfig

    /**
     * set text color light.
     *
     * 浅色字体
     *
     * @return status bar 状态栏
     */
    fun setLightMode(): StatusBarConfig

    /**
     * set full screen.
     *
     * 设置全屏
     *
     * @param fullscreen fullscreen mode 全屏模式
     * @return status bar 状态栏
     */
    fun setFullScreen(fullscreen: Boolean): StatusBarConfig

    /**
     * set full screen and window background color.
     *
     * 设置全屏
     *
     * @param fullscreen fullscreen mode 全屏模式
     * @param colorRes color resource 颜色资源
     * @return status bar 状态栏
     */
    fun setFullScreenColor(fullscreen: Boolean, colorRes: Int): StatusBarConfig

    /**
     * set full screen with alpha.
     *
     * 设置全屏
     *
     * @param fullscreen fullscreen mode 全屏模式
     * @param alpha alpha 透明度
     * @return status bar 状态栏
     */
    fun setFullScreenAlpha(fullscreen: Boolean, @FloatRange(from = 0.0, to = 1.0) alpha: Float): StatusBarConfig

    /**
     * set status bar and window background color.
     *
     * 设置状态栏及背景色
     *
     * @param colorId color resource 颜色资源
     * @return status bar 状态栏
     */
    fun setColorRes(@ColorRes colorId: Int): StatusBarConfig

    /**
     * set status bar and window background color.
     *
     * 设置状态栏及背景色
     *
     * @param colorRes color resource 颜色资源
     * @param alpha alpha 透明度
     * @return status bar 状态栏
     */
    fun setColorAlpha(@ColorRes colorRes: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): StatusBarConfig

    /**
     * set dark color from resource id.
     *
     * 设置深色模式颜色
     *
     * @param colorId color resource 颜色资源
     * @return status bar 状态栏
     */
    fun setDarkColorRes(@ColorRes colorId: Int): StatusBarConfig

    /**
     * set dark color from resource id.
     *
     * 设置深色模式颜色
     *
     * @param alpha alpha 透明度
     * @param colorId color resource 颜色资源
     * @return status bar 状态栏
     */
    fun setDarkAlpha(dark: Boolean, @FloatRange(from = 0.0, to = 1.0) alpha: Float): StatusBarConfig

    /**
     * push view up view status bar height
     *
     * 状态栏顶起View
     *
     * @param v view
     * @param paddingTop padding top
     * @return status bar 状态栏
     */
    fun setViewPadding(v: View, paddingTop: Int): StatusBarConfig

    /**
     * set status bar visible.
     *
     * 设置显示状态栏
     *
     * @param show set visible 显示
     * @return status bar 状态栏
     */
    fun setStatusBarVisible(show: Boolean): StatusBarConfig

    /**
     * set toolbar title visible.
     *
     * 设置是否显示标题栏
     *
     * @param show set visible 显示
     * @return status bar 状态栏
     */
    fun setTitleVisible(show: Boolean): StatusBarConfig

    /**
     * set toolbar color.
     *
     * 设置标题栏颜色
     *
     * @param activity activity instance 页面
     * @param idRes toolbar component id 标题栏ID
     * @param color color 颜色值
     */
    fun setToolbarColor(activity: Activity, @IdRes idRes: Int, @ColorInt color: Int)

    /**
     * get status bar height.
     *
     * 获取状态栏高度
     *
     * @param activity activity instance 页面
     * @return status bar height 状态栏高度
     */
    fun getStatusBarHeight(activity: Activity): Int

    /**
     * get toolbar height.
     *
     * 获取标题栏高度
     *
     * @param activity activity instance 页面
     * @return toolbar height 标题栏高度
     */
    fun getToolbarHeight(activity: Activity): Int

    /**
     * clear status bar and background color.
     *
     * 重置颜色
     *
     * @return status bar 状态栏
     */
    fun resetColor(): StatusBarConfig
}
