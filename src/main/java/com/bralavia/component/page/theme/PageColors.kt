/*
 * Resolves the page component colours. Each getter returns the colour from a PageColorProvider
 * taken from ComponentConfig, and falls back to a fixed parsed colour when there is no provider or
 * the provider returns 0. The provider is fetched only once, when getInstance first builds the
 * singleton. It must therefore be registered in ComponentConfig before that first call, because a
 * later registration is never picked up.
 */
package com.bralavia.component.page.theme

import androidx.annotation.ColorInt
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.base.config.ComponentConfig

/**
 * 页面颜色管理 - 优先使用 ComponentConfig 提供的颜色，
 * 未提供或为 0 时使用默认颜色。
 */
class PageColors {
    companion object {
        private var instance: PageColors? = null

        fun getInstance(): PageColors {
            if (instance == null) {
                synchronized(PageColors::class.java) {
                    if (instance == null) {
                        instance = PageColors()
                        instance!!.loadColors()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * This is null when ComponentConfig had no colour provider at load time, and then every getter
     * returns its default colour.
     */
    private var colorSource: PageColorProvider? = null

    @ColorInt
    fun getBackgroundColor(): Int {
        // 0 means "unset", so a provider cannot choose fully transparent black (ARGB 0). For
        // example, a provider returning 0 here gets the fallback colour. The provider is called
        // twice: once for the check and once for the returned value.
        return if (colorSource != null && colorSource!!.getBackgroundColor() != 0) {
            colorSource!!.getBackgroundColor()
        } else {
            UICompatUtils.parseColor("#F7F7F7")
        }
    }

    @ColorInt
    fun getDividerColor(): Int {
        return if (colorSource != null && colorSource!!.getDividerColor() != 0) {
            colorSource!!.getDividerColor()
        } else {
            UICompatUtils.parseColor("#EBEBEB")
        }
    }

    @ColorInt
    fun getTextPrimaryColor(): Int {
        return if (colorSource != null && colorSource!!.getTextPrimaryColor() != 0) {
            colorSource!!.getTextPrimaryColor()
        } else {
            UICompatUtils.parseColor("#333333")
        }
    }

    @ColorInt
    fun getTextSecondaryColor(): Int {
        return if (colorSource != null && colorSource!!.getTextSecondaryColor() != 0) {
            colorSource!!.getTextSecondaryColor()
        } else {
            UICompatUtils.parseColor("#666666")
        }
    }

    @ColorInt
    fun getTextTertiaryColor(): Int {
        return if (colorSource != null && colorSource!!.getTextTertiaryColor() != 0) {
            colorSource!!.getTextTertiaryColor()
        } else {
            UICompatUtils.parseColor("#999999")
        }
    }

    @ColorInt
    fun getAccentColor(): Int {
        return if (colorSource != null && colorSource!!.getAccentColor() != 0) {
            colorSource!!.getAccentColor()
        } else {
            UICompatUtils.parseColor("#F2A900")
        }
    }

    /**
     * 从 ComponentConfig 加载颜色提供者。
     */
    private fun loadColors() {
        colorSource = ComponentConfig.getInstance().colorConfig
    }
}
