/*
 * Wraps one ImmersionBar so a page configures its status and navigation bars through chained
 * calls. with picks the activity or dialog fragment, and each setter records a setting on the
 * wrapped bar and returns this. Nothing reaches the window until applyDefaults calls init, so
 * every setter has to come before it. The companion height getters need only an activity, not a
 * helper.
 */
package com.miretor.stl.intoolbar.bar

import android.app.Activity
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnKeyboardListener

/**
 * Status bar settings of one page, handed on to ImmersionBar. Setters collect the settings and
 * chain; applyDefaults applies them to the window.
 */
class StatusBarHelper private constructor(private val bar: ImmersionBar) {

    /**
     * The constructor is private, so instances come only from these factories, each wrapping
     * ImmersionBar.with for its page.
     */
    companion object {
        @JvmStatic
        fun with(activity: Activity) = StatusBarHelper(ImmersionBar.with(activity))

        @JvmStatic
        fun with(dialogFragment: DialogFragment) = StatusBarHelper(ImmersionBar.with(dialogFragment))

        @JvmStatic
        fun getStatusBarHeight(activity: Activity): Int = ImmersionBar.getStatusBarHeight(activity)

        @JvmStatic
        fun getToolbarHeight(activity: Activity): Int = ImmersionBar.getActionBarHeight(activity)
    }

    /** Applies the collected settings. */
    fun applyDefaults(): StatusBarHelper {
        bar.init()
        return this
    }

    /**
     * colorRes is a colour resource id, not an ARGB int; viewPadding is the only setter here that
     * takes an ARGB int.
     */
    fun barColor(@ColorRes colorRes: Int): StatusBarHelper {
        bar.statusBarColor(colorRes)
        return this
    }

    /** Picks dark or light status bar icons from the bar colour. */
    fun autoMode(enable: Boolean): StatusBarHelper {
        bar.autoStatusBarDarkModeEnable(enable)
        return this
    }

    /** A light status bar: dark icons and text. */
    fun lightMode(): StatusBarHelper {
        bar.statusBarDarkFont(true)
        return this
    }

    /** Pads the view down by the status bar height, the bar painted in the given colour. */
    fun viewPadding(view: View, @ColorInt color: Int): StatusBarHelper {
        // titleBar and statusBarColorInt act on the same wrapped bar, so the colour given here
        // replaces one set earlier by barColor or colorAlpha.
        bar.titleBar(view).statusBarColorInt(color)
        return this
    }

    fun hideStatusBar(): StatusBarHelper {
        bar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
        return this
    }

    fun showStatusBar(): StatusBarHelper {
        bar.hideBar(BarHide.FLAG_SHOW_BAR)
        return this
    }

    fun colorAlpha(@ColorRes colorRes: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): StatusBarHelper {
        bar.statusBarColor(colorRes, alpha)
        return this
    }

    /** Resizes the page above the soft keyboard; mode is a WindowManager SOFT_INPUT_* value. */
    fun fullScreenColor(enable: Boolean, mode: Int): StatusBarHelper {
        bar.keyboardEnable(enable, mode)
        return this
    }

    /** Dark status bar text; where the system can't darken it, the bar is darkened by alpha. */
    fun fullScreenAlpha(dark: Boolean, @FloatRange(from = 0.0, to = 1.0) alpha: Float): StatusBarHelper {
        bar.statusBarDarkFont(dark, alpha)
        return this
    }

    /** Dark navigation bar icons; where the system can't darken them, the bar is darkened by alpha. */
    fun darkAlpha(dark: Boolean, @FloatRange(from = 0.0, to = 1.0) alpha: Float): StatusBarHelper {
        bar.navigationBarDarkIcon(dark, alpha)
        return this
    }

    fun keyboardListener(listener: OnKeyboardListener): StatusBarHelper {
        bar.setOnKeyboardListener(listener)
        return this
    }

    /** Drops the collected colours and modes back to ImmersionBar's defaults. */
    fun refresh(): StatusBarHelper {
        bar.reset()
        return this
    }
}
