/*
 * Wraps a StatusBarHelper bound to an activity or dialog fragment behind the StatusBarConfig
 * interface. Both constructors create the helper only on API 23 and above and then apply the same
 * default setup. Below that level the helper stays null, so every helper-backed setter does
 * nothing but still returns this for chaining. Several setters delegate to a two-argument variant
 * with a fixed value, such as alpha 0 or 1 or colour 18. The height getters and setToolbarColor
 * never touch the helper.
 */
package com.bralavia.component.page.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.fragment.app.DialogFragment
import com.miretor.btl.page.StatusBarConfig
import com.gyf.immersionbar.OnKeyboardListener
import com.miretor.stl.intoolbar.bar.StatusBarHelper
import com.miretor.stl.util.thread.ThreadUtils
import com.bralavia.component.base.R
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.component.util.AppContext

/**
 *
 * 描述:状态栏配置
 */
class ImmersionBarPage: StatusBarConfig {
    /**
     * Stays null below API 23, and every method that uses it checks for null first, so callers may
     * chain freely on any API level.
     */
    private var immersionBar: StatusBarHelper? = null
	/**
	 * Defaults are applied in this order: status bar visibility taken from PageConfig, dark mode
	 * on, white dark colour at alpha 0, then title visible.
	 */
	constructor(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            immersionBar = StatusBarHelper.with(activity)
            setStatusBarVisible(PageConfig.getInstance().shouldShowTitleBar())
            setDarkMode(true)
            setDarkColorRes(R.color.color_white)
            setTitleVisible(true)
        }
    }

	/**
	 * Runs the same default sequence as the activity constructor, so a change to the defaults must
	 * be made in both.
	 */
	constructor(dialogFragment: DialogFragment) {
        if (Build.VERSION.SDK_INT >= 23) {
            immersionBar = StatusBarHelper.with(dialogFragment)
            setStatusBarVisible(PageConfig.getInstance().shouldShowTitleBar())
            setDarkMode(true)
            setDarkColorRes(R.color.color_white)
            setTitleVisible(true)
        }
    }

    override fun useDefaults(): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.applyDefaults()
        }
        return this
    }

    /**
     * Switches autoMode off right after setting the bar colour.
     */
    override fun setColorRes(@ColorRes colorRes: Int): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.barColor(colorRes)
                    .autoMode(false)
        }
        return this
    }

    override fun setLightMode(): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.lightMode()
        }
        return this
    }

    /**
     * The colour resource is resolved to a colour int through the application context before it
     * reaches the helper.
     */
    override fun setViewPadding(view: View, @ColorRes colorRes: Int): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.viewPadding(view,
                    androidx.core.content.ContextCompat.getColor(AppContext.getContext(),
                            colorRes))
        }
        return this
    }

    /**
     *
     * 描述:是否开启全屏
     */
    override fun setFullScreen(h: Boolean): StatusBarConfig {
        // true hides the status bar for full screen and false shows it again.
        if (immersionBar != null) {
            if (h) {
                //隐藏状态栏，即全屏
                immersionBar!!.hideStatusBar()
            } else {
                //显示状态栏，即不是全屏
                immersionBar!!.showStatusBar()
            }
        }
        return this
    }

    /**
     * Works on the activity directly, without the helper, and does nothing when no view has the
     * given id.
     */
    override fun setToolbarColor(activity: Activity, viewId: Int,
                                 color: Int) {
        val view = activity.findViewById<View>(viewId)
        view?.setBackgroundColor(color)
    }

    /**
     * Passes the resource with alpha 0f to setColorAlpha.
     */
    override fun setDarkColorRes(@ColorRes colorRes: Int): StatusBarConfig {
        return setColorAlpha(colorRes, 0f)
    }

    override fun setColorAlpha(@ColorRes colorRes: Int,
                               alpha: Float): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.colorAlpha(colorRes, alpha)
        }
        return this
    }

    override fun setDarkMode(h: Boolean): StatusBarConfig {
        // Passes the flag together with the fixed value 18 as the colour argument of
        // setFullScreenColor.
        return setFullScreenColor(h, 18)
    }

    override fun setFullScreenColor(h: Boolean, color: Int): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.fullScreenColor(h, color)
        }
        return this
    }

    override fun setConfig(onKeyboardListener: OnKeyboardListener): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.keyboardListener(onKeyboardListener)
        }
        return this
    }

    override fun setStatusBarVisible(h: Boolean): StatusBarConfig {
        // Passes the flag with alpha 1f to setFullScreenAlpha.
        return setFullScreenAlpha(h, 1f)
    }

    override fun setFullScreenAlpha(h: Boolean, alpha: Float): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.fullScreenAlpha(h, alpha)
        }
        return this
    }

    /**
     * Passes the flag with alpha 1.0f to setDarkAlpha.
     */
    override fun setTitleVisible(h: Boolean): StatusBarConfig {
        return setDarkAlpha(h, 1.0f)
    }

    override fun setDarkAlpha(h: Boolean, alpha: Float): StatusBarConfig {
        if (immersionBar != null) {
            immersionBar!!.darkAlpha(h, alpha)
        }
        return this
    }

    /**
     * Refresh runs on the main thread: a call from another thread posts it and returns before the
     * refresh has happened, while a main-thread call refreshes at once.
     */
    override fun resetColor(): StatusBarConfig {
        if (immersionBar != null) {
            if (!ThreadUtils.isMainThread()) {
                ThreadUtils.post(Runnable { immersionBar!!.refresh() })
            } else {
                immersionBar!!.refresh()
            }
        }
        return this
    }

    /**
     * The static helper call works even when no helper instance was created below API 23.
     */
    override fun getStatusBarHeight(activity: Activity): Int {
        return StatusBarHelper.getStatusBarHeight(activity)
    }

    override fun getToolbarHeight(activity: Activity): Int {
        return StatusBarHelper.getToolbarHeight(activity)
    }
}
